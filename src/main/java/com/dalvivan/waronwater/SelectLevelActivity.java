/*
 * Shows the level-selection screen as two AndEngine panels that slide on and off the screen: an
 * island map with one island per group, and a grid of level buttons for one group. onCreate and
 * the engine callbacks prepare storage, camera, textures, fonts and the presenter. onCreateScene
 * then builds both panels off-screen. onGameCreated either shows the map or, when the intent names
 * a group, replays that island's command. Every button and island sends an integer command to the
 * click listener: 0 and 1 for back, 3 for upgrade, 100 plus the group index, 1000 plus the level
 * index. The ISelectLevelView callbacks below refill the level grid and slide the panels.
 */
package com.dalvivan.waronwater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dalvivan.waronwater.presenter.SelectLevelPresenter;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.ParameterParser;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.helper.CameraSizeHelper;
import com.dalvivan.waronwater.view.helper.DisplayHelper;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.interfaces.ISelectLevelView;
import com.dalvivan.waronwater.view.interfaces.IViewClickListener;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.sprite.MenuTextFieldButtonSprite;
import com.dalvivan.waronwater.view.texture.SelectLevelTextureFactory;
import com.dalvivan.waronwater.world.model.LevelModel;
import com.dalvivan.waronwater.world.model.ParameterModel;
import com.dalvivan.waronwater.world.model.WalletModel;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.EaseSineIn;

public class SelectLevelActivity extends GenericGameActivity implements
		ISelectLevelView {
	// =================== CONST ==========================

	private static final int NUMBER_OF_RADAR_POINTS = 15;

	/**
	 * The offsets below are in pixels, in the local coordinates of the sprite that each label or
	 * icon is attached to.
	 */
	private static final float ITEM_TOP_PADDING_Y = 30;
	private static final float ITEM_BOTTOM_PADDING__MEDAL_GROUP_Y = 12;
	private static final float ITEM_BOTTOM_PADDING_Y = 10;
	private static final float ITEM_TOP_PADDING__MEDAL_LEVEL_Y = 42;
	private static final float ITEM_BOTTOM_PADDING_X = 25;
	private static final float LEVEL_COMPLETED_PADDING_X = 130;
	private static final float LEVEL_COMPLETED_PADDING_Y = 97;
	private static final float MENU_ADS_PADDING = 0;
	/**
	 * Horizontal center of a level button's medal sprite; addMedalsToButton subtracts half the
	 * medal width from it.
	 */
	private static final float ITEM_TOP_PADDING_MEDAL_LEVEL_X = 223;
	/**
	 * Level-number text is centered on the point (103, 55) inside each level button.
	 */
	private static final float ITEM_PADDING_TEXT_LEVEL_X = 103;
	private static final float ITEM_PADDING_TEXT_LEVEL_Y = 55;

	// =================== FIELD ==========================

	private Scene mScene;
	private Camera mCamera;
	/**
	 * mGroup is overwritten from the intent in onCreate; with extras present but no group key,
	 * getInt yields 0.
	 */
	private int mLevel = 1;
	private int mGroup = 1;
	private IViewClickListener mViewClickListener;
	private DSprite mGroupHeader;
	private DSprite mLevelHeader;
	/**
	 * The four arrays are filled by index in the build methods: index i holds level i+1 or group
	 * i+1.
	 */
	private MenuTextFieldButtonSprite[] mItemsLevel;
	private Text[] mItemsLevelRating;
	private AnimatedSprite[] mItemsLevelMedal;
	private Sprite[] mItemsGroup;
	private DisplayHelper mDisplayHelper;
	private SelectLevelTextureFactory mTextureFactory;
	private Font mFontBody;
	private Font mFontHeader;
	private Font mFontCredit;
	private Text mLevelHeaderText;
	private Color mColorNormal;
	private Color mColorPressed;
	/**
	 * True only when the intent supplied a group above 0; onGameCreated then opens that group's
	 * level grid directly instead of the island map.
	 */
	private boolean mDisplayLevel = false;
	private Sprite mRadarSprite;
	/**
	 * Blips are hidden and shown every frame by the update handler registered in buildSelectGroup.
	 */
	private Sprite mRadarPoints[];
	private ParameterParser mParser;
	private VertexBufferObjectManager mVertexBufferObjectManager;

	// =================== MODULES ==========================
	private SelectLevelPresenter mPresenter;

	// =================== OVERRIDED ==========================

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Storage singletons are created with the application context before anything reads
		// LevelStorage.getInstance() without arguments, as buildSelectGroup does.
		super.onCreate(pSavedInstanceState);

		// Load data from storage
		SettingsStorage.getInstance(this.getApplicationContext());
		LevelStorage.getInstance(this.getApplicationContext());

		mTextureFactory = new SelectLevelTextureFactory();
		// Each array is sized to the configured maximum, and the loops in buildSelectGroup and
		// buildSelectLevel fill every slot.
		mItemsGroup = new Sprite[Constants.Main.MAX_NUMBER_OF_GROUPS];
		mItemsLevel = new MenuTextFieldButtonSprite[Constants.Main.MAX_NUMBER_OF_LEVELS];
		mItemsLevelRating = new Text[Constants.Main.MAX_NUMBER_OF_LEVELS];
		mItemsLevelMedal = new AnimatedSprite[Constants.Main.MAX_NUMBER_OF_LEVELS];
		// White tint for a released text button, and mid grey (0.5 per channel) while it is
		// pressed.
		mColorNormal = new Color(1.0f, 1.0f, 1.0f);
		mColorPressed = new Color(0.5f, 0.5f, 0.5f);
		// Example: a group extra of 3 sets mGroup to 3 and mDisplayLevel to true; an extra of 0
		// leaves the island map as the first panel.
		if (getIntent().getExtras() != null) {
			mGroup = getIntent().getExtras().getInt(Constants.IntentParameter.GROUP_INTENT_PARAMETER);
			if (mGroup > 0) {
				mDisplayLevel = true;
			}
		}

		mRadarPoints = new Sprite[NUMBER_OF_RADAR_POINTS];

	}

	@Override
	protected void onSetContentView() {

		// The render surface is added first and the banner second, so the banner is drawn above
		// the game at the bottom center.
		final FrameLayout frameLayout = new FrameLayout(this);

		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// The banner is created and asked to load before it is attached; it fills only its wrapped
		// size, anchored bottom-center over the surface.
		final AdView adView = new AdView(this, AdSize.BANNER,
				getString(R.string.admob_publisher_id));
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		adViewLayoutParams.topMargin = 0;

		AdRequest request = new AdRequest();
		adView.loadAd(request);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(mEngine, this);

		// The surface keeps the parent's computed size but is pinned to the top center of the
		// frame.
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);
		this.setContentView(frameLayout, frameLayoutLayoutParams);

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		System.gc();

		// The display helper is also published in Constants.mDisplayHelper so code outside this
		// activity can read it.
		mDisplayHelper = new DisplayHelper(getWindowManager()
				.getDefaultDisplay());
		Constants.mDisplayHelper = mDisplayHelper;
		// Camera
		CameraSizeHelper.CameraSize cameraSize = CameraSizeHelper.getGameraSize(mDisplayHelper);
		// Camera and ratio policy share one size, so the scene keeps that aspect ratio and is
		// scaled to fit the screen in fixed portrait.
		mCamera = new Camera(0, 0, cameraSize.getWidth(),
				cameraSize.getHeight());
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						cameraSize.getWidth(), cameraSize.getHeight()), mCamera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources() {
		FontFactory.setAssetBasePath("font/");
		// Textures must load here because onCreateScene reads every region from mTextureFactory.
		mTextureFactory.loadTextures(getVertexBufferObjectManager(),
				this.getTextureManager(), this);

		mMusicController = new MusicController(getMusicManager(), this);
		mSoundController = new SoundController(getSoundManager(), this);
		mSoundController.updateVolume(0);
		// The presenter is created after both controllers because it receives them;
		// buildSelectLevel later calls mPresenter.getGroup(), so this must run before
		// onCreateScene.
		mPresenter = new SelectLevelPresenter(this, mSoundController,
				mMusicController);
		mPresenter.bind();

		// Each font gets its own 256x256 bilinear atlas: the body font at size 56, and the header
		// and credit fonts at size 40 with their own colors.
		final ITexture fontTextureMenu = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontBody = FontFactory.createFromAsset(this.getFontManager(),
				fontTextureMenu, this.getAssets(),
				Constants.UILayer.Fonts.SELECT_LEVEL_BODY,
				56, true, Constants.UILayer.Colors.SELECT_LEVEL_ITEM);
		this.mFontBody.load();

		final ITexture fontHeaderTextureMenu = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontHeader = FontFactory.createFromAsset(this.getFontManager(),
				fontHeaderTextureMenu, this.getAssets(),
				Constants.UILayer.Fonts.SELECT_LEVEL_HEADER,
				40, true, Constants.UILayer.Colors.SELECT_LEVEL_HEADER);
		this.mFontHeader.load();

		final ITexture fontCreditTextureMenu = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontCredit = FontFactory.createFromAsset(this.getFontManager(),
				fontCreditTextureMenu, this.getAssets(),
				Constants.UILayer.Fonts.SELECT_LEVEL_BODY,
				40, true, Constants.UILayer.Colors.SELECT_LEVEL_CREDIT);
		this.mFontCredit.load();

		// Intializing
		loadTrack();

	}

	@Override
	public synchronized void onGameCreated() {
		super.onGameCreated();
		playMusic();
		// Island commands are 100 plus the zero-based group index, so group 2 becomes command 101,
		// the same as tapping the second island.
		if (mDisplayLevel) {
			// Group commands start at 100
			mViewClickListener.onViewClick(mGroup + 100
					- 1);
		} else {
			showSelectGroup();
		}

	}

	@Override
	protected void loadTrack() {
		mMusicController.loadMusicTrack(Constants.Music.SELECT_LEVEL);

	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();

	}

	@Override
	public Scene onCreateScene() {
		// Cached before the build methods, which all create sprites with this manager.
		mVertexBufferObjectManager = getVertexBufferObjectManager();

		mScene = new Scene();

		// Both panels are built at once and start above the screen; the callbacks only move them
		// afterwards.
		buildSelectGroup();
		buildSelectLevel();
		// Binding on down and move keeps sending move and up events to the touched area after the
		// finger leaves it, which the island sprites need to see their ACTION_UP.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mScene.sortChildren();
		return mScene;
	}

	private void buildSelectGroup() {
		// Header
		mGroupHeader = new DSprite(0, 0, mTextureFactory.getHeader(),
				mVertexBufferObjectManager);
		// The header is centered horizontally but starts one camera height above the view; its
		// destination (x, 0) is where show() slides it.
		float x = (mCamera.getWidth() - mGroupHeader.getWidth()) / 2;
		float y = -mCamera.getHeight();
		mGroupHeader.setPosition(x, y);
		mGroupHeader.setDestinationX(x);
		mGroupHeader.setDestinationY(0);

		String text = getString(R.string.select_level_group_header);
		// Text capacity is twice the string length so a longer string can later be set without
		// recreating the Text.
		Text goupHeaderText = new Text(0, 0, mFontHeader, text,
				text.length() * 2, mVertexBufferObjectManager);

		x = (mGroupHeader.getWidth() - goupHeaderText.getWidth()) / 2;
		y = (mGroupHeader.getHeight() - goupHeaderText.getHeight()) / 2;
		goupHeaderText.setPosition(x, y);

		mGroupHeader.attachChild(goupHeaderText);

		// Background
		Sprite background = new Sprite(0, mGroupHeader.getHeight(),
				mTextureFactory.getMapBackground(),
				mVertexBufferObjectManager);
		mGroupHeader.attachChild(background);

		// Display Groups
		for (int i = 0; i < Constants.Main.MAX_NUMBER_OF_GROUPS; i++) {
			int iGroup = i + 1;
			text = String.valueOf(iGroup);
			x = Constants.UILayer.ISLANDS_COORDINATES[i][0];
			y = Constants.UILayer.ISLANDS_COORDINATES[i][1];

			// Each island is an invisible touch target at its entry in ISLANDS_COORDINATES and
			// sends command 100 + i.
			Sprite item = buildOneIslandItem(background, x, y,
					mTextureFactory.getChapters()[i],
					100 + i);
			mItemsGroup[i] = item;
			// A group counts as completed only if every level is opened and has a nonzero rating;
			// a group with no levels keeps the starting value true.
			boolean levelCompleted = true;
			int medals = 0;
			// The badge shows the sum of the medal values of all levels in the group; for example,
			// medals 3, 2 and 0 display as ":5".
			ArrayList<LevelModel> levels = LevelStorage.getInstance()
					.getLevelsListByGroupID(iGroup);
			for (LevelModel level : levels) {
				medals += level.getMedal();
			}
			for (LevelModel level : levels) {
				if (!level.isOpened() || level.getRating() == 0) {
					levelCompleted = false;
					break;
				}
			}
			addMedalToButton(item, String.valueOf(medals), true,
					levelCompleted, i);

		}
		// Back Button
		x = 0;
		// The back button (command 0) sits in the bottom-left corner of the map.
		y = background.getHeight()
				- mTextureFactory.getBackButton().getHeight();
		buildOneItem(background, x, y, mTextureFactory.getBackButton(), 0);
		// upgrade Button
		x = mTextureFactory.getBackButton().getWidth() * 2;
		MenuButtonSprite upgradeButton = buildOneItem(background, x, y,
				mTextureFactory.getWeaponryButton(), 3);
		WalletStorage walletStorage = new WalletStorage(this);
		addTextToButton(upgradeButton, String.valueOf(walletStorage.load()
				.getCredit()));
		// Scale center is set to the middle first, so the pulse from animateUpgradeButton grows
		// around the button's center.
		upgradeButton.setScaleCenter(upgradeButton.getWidth() / 2,
				upgradeButton.getHeight() / 2);
		animateUpgradeButton(upgradeButton);

		// Two scaled radar widths make up 95% of the map width; for example, a 480-wide map and a
		// 200-wide radar region give scale 1.14 and a span of 456.
		float scale = background.getWidth() * 0.95f
				/ (mTextureFactory.getRadar().getWidth() * 2);

		mRadarSprite = new Sprite(0, 0, mTextureFactory.getRadar(),
				this.getVertexBufferObjectManager());
		mRadarSprite.setScaleCenter(0f, 0f);
		mRadarSprite.setScale(scale);

		// The radar span is centered horizontally and vertically within the top 80% of the map.
		x = (background.getWidth() - 2 * mRadarSprite.getWidthScaled()) / 2;
		y = (background.getHeight() * 0.8f - 2 * mRadarSprite.getHeightScaled()) / 2;
		mRadarSprite.setPosition(x, y);
		mRadarSprite.setColor(0, 1, 0, 1);
		// The pivot comes from the scaled size, and the modifier turns the sprite a full 360
		// degrees every 5 seconds at constant speed, looping forever.
		mRadarSprite.setRotationCenter(mRadarSprite.getWidthScaled(),
				mRadarSprite.getHeightScaled());
		mRadarSprite.registerEntityModifier(new LoopEntityModifier(
				new RotationModifier(5, 0, 360, EaseLinear.getInstance())));
		background.attachChild(mRadarSprite);

		// The scaled width of the quadrant is the circle's radius, and centre = top-left + radius.
		float radius = mRadarSprite.getWidthScaled();
		float radarCenterX = x + radius;
		float radarCenterY = y + radius;
		Random random = new Random();
		for (int i = 0; i < mRadarPoints.length; i++) {
			mRadarPoints[i] = new Sprite(0, 0, mTextureFactory.getRadarPoint(),
					this.mVertexBufferObjectManager);
			// Each blip gets a random angle and a random distance fraction of the radius.
			float angle = (float) (random.nextFloat() * 2 * Math.PI);
			float koef = random.nextFloat();
			// Fractions below 0.1 are mirrored, so 0.03 becomes 0.97; every fraction ends in [0.1,
			// 1), which keeps blips off the very center.
			if (koef < 0.1) {
				koef = 1 - koef;
			}
			// The blip's top-left corner is placed on the point; for example, a fraction of 0.5 at
			// angle 0 puts it half a radius right of the center.
			float pointX = radarCenterX
					+ (float) (koef * radius * Math.cos(angle));
			float pointY = radarCenterY
					+ (float) (koef * radius * Math.sin(angle));
			mRadarPoints[i].setPosition(pointX, pointY);
			mRadarPoints[i].setVisible(false);
			background.attachChild(mRadarPoints[i]);
		}

		// Runs every frame for the life of the scene, whether or not the map is on screen.
		mScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				for (int i = 0; i < mRadarPoints.length; i++) {
					// A blip is visible only while its bounds overlap the rotating sprite, so
					// blips appear as the sweep passes over them.
					if (mRadarPoints[i].collidesWith(mRadarSprite)) {
						mRadarPoints[i].setVisible(true);
					} else {
						mRadarPoints[i].setVisible(false);
					}
				}
			}
		});

		mScene.attachChild(mGroupHeader);

	}

	/**
	 * Builds a level button with a centered text label inside a background tile at (pX, pY); a tap
	 * sends pCommand to the listener stored at tap time.
	 */
	private MenuTextFieldButtonSprite buildOneItem(Sprite pParent, float pX,
			float pY, ITiledTextureRegion pRegion, String pText,
			final int pCommand) {

		float x = pX;
		float y = pY;

		Sprite background = new Sprite(x, y, mTextureFactory.getBackground(),
				mVertexBufferObjectManager);
		Text itemText = new Text(0, 0, mFontBody, pText, pText.length() * 2,
				mVertexBufferObjectManager);
		MenuTextFieldButtonSprite item = new MenuTextFieldButtonSprite(0, 0,
				pRegion, mVertexBufferObjectManager, new IMenuClick() {
					@Override
					public void onClick() {
						mViewClickListener.onViewClick(pCommand);
					}
				}, itemText, mColorNormal, mColorPressed);
		// The label is centered on the point (103, 55) of the button using its measured size, so
		// numbers of any width stay centered.
		x = ITEM_PADDING_TEXT_LEVEL_X - itemText.getWidthScaled() / 2;
		y = ITEM_PADDING_TEXT_LEVEL_Y - itemText.getHeightScaled() / 2;
		itemText.setPosition(x, y);
		item.attachChild(itemText);
		background.attachChild(item);
		// Registering the button as a touch area is what makes it receive taps; attaching alone
		// only draws it.
		mScene.registerTouchArea(item);
		pParent.attachChild(background);

		return item;

	}

	/**
	 * Builds an icon-only button in a background tile, with the same touch wiring and command
	 * forwarding as the text variant.
	 */
	private MenuButtonSprite buildOneItem(Sprite pParent, float pX, float pY,
			ITiledTextureRegion pRegion, final int pCommand) {

		Sprite background = new Sprite(pX, pY, mTextureFactory.getBackground(),
				mVertexBufferObjectManager);
		MenuButtonSprite item = new MenuButtonSprite(0, 0, pRegion,
				mVertexBufferObjectManager, new IMenuClick() {
					@Override
					public void onClick() {
						mViewClickListener.onViewClick(pCommand);
					}
				});
		background.attachChild(item);
		mScene.registerTouchArea(item);
		pParent.attachChild(background);

		return item;

	}

	private Sprite buildOneIslandItem(Sprite pParent, float pX, float pY,
			ITextureRegion pRegion, final int pCommand) {

		// The island image shows only while pressed: alpha 1 on down, and alpha 0 on up, outside
		// or cancel.
		Sprite island = new Sprite(pX, pY, pRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setAlpha(1f);
				} else if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE)
						|| (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
						|| (pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL)) {
					this.setAlpha(0f);
				}
				// The command fires only on ACTION_UP, so the action happens when the finger is
				// released.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mViewClickListener.onViewClick(pCommand);
				}
				// Returning true consumes every event on the island, so nothing under it also
				// reacts.
				return true;
			};
		};
		// Islands start fully transparent and the map background shows through them.
		island.setAlpha(0f);
		mScene.registerTouchArea(island);
		pParent.attachChild(island);

		return island;

	}

	private void buildSelectLevel() {
		// Header
		mLevelHeader = new DSprite(0, 0, mTextureFactory.getHeader(),
				mVertexBufferObjectManager);
		// Same off-screen start as the group header; the header and its children are the whole
		// level panel.
		float x = (mCamera.getWidth() - mLevelHeader.getWidth()) / 2;
		float y = -mCamera.getHeight();
		mLevelHeader.setPosition(x, y);
		mLevelHeader.setDestinationX(x);
		mLevelHeader.setDestinationY(0);

		// "[value]" in the header string is replaced by the presenter's group number here, and
		// again in showSelectLevel when the group changes.
		String text = getString(R.string.select_level_level_header).replace(
				"[value]", String.valueOf(mPresenter.getGroup()));
		mLevelHeaderText = new Text(0, 0, mFontHeader, text, text.length() * 2,
				mVertexBufferObjectManager);

		x = (mLevelHeader.getWidth() - mLevelHeaderText.getWidth()) / 2;
		y = (mLevelHeader.getHeight() - mLevelHeaderText.getHeight()) / 2;
		mLevelHeaderText.setPosition(x, y);

		mLevelHeader.attachChild(mLevelHeaderText);

		// Display Levels
		float deltaY = mLevelHeader.getHeight();
		for (int i = 0; i < Constants.Main.MAX_NUMBER_OF_LEVELS; i++) {
			int iLevel = i + 1;
			text = String.valueOf(iLevel);
			// Three columns per row: row = i / 3 with integer division, col = i % 3.
			float row = i / 3;
			float col = i % 3;
			x = mTextureFactory.getBackground().getWidth() * col;
			y = deltaY + mTextureFactory.getBackground().getHeight() * row;
			// The last level is moved one column right; with 10 levels, for example, level 10
			// lands at row 3, column 1 instead of column 0.
			if (iLevel == Constants.Main.MAX_NUMBER_OF_LEVELS) {
				x = mTextureFactory.getBackground().getWidth() * (1 + col);
			}

			// Level buttons send 1000 + i, so level 1 is command 1000.
			MenuTextFieldButtonSprite item = buildOneItem(mLevelHeader, x, y,
					mTextureFactory.getLevelButton(), text, 1000 + i);

			// "200" is only initial text; showSelectLevel replaces it with the stored rating, and
			// the double-length capacity from addTextToButton leaves room for that.
			mItemsLevelRating[i] = addTextToButton(item, "200");

			mItemsLevelMedal[i] = addMedalsToButton(item);

			mItemsLevel[i] = item;

		}
		// Back Button
		x = 0;
		buildOneItem(mLevelHeader, x, y, mTextureFactory.getBackButton(), 1);
		// upgrade Button
		x = mTextureFactory.getBackButton().getWidth() * 2;
		MenuButtonSprite upgradeButton = buildOneItem(mLevelHeader, x, y,
				mTextureFactory.getWeaponryButton(), 3);
		WalletStorage walletStorage = new WalletStorage(this);
		addTextToButton(upgradeButton, String.valueOf(walletStorage.load()
				.getCredit()));
		upgradeButton.setScaleCenter(upgradeButton.getWidth() / 2,
				upgradeButton.getHeight() / 2);
		animateUpgradeButton(upgradeButton);

		mScene.attachChild(mLevelHeader);

	}

	/**
	 * Reads the wallet again and pulses the button only when credit is above 50 and getActivated()
	 * returns 0.
	 */
	private void animateUpgradeButton(MenuButtonSprite pUpgradeButton) {
			WalletStorage walletStorage = new WalletStorage(
					this);
			WalletModel wallet = walletStorage.load();
			if ((wallet.getCredit() > 50)&&(wallet.getActivated() == 0)){
			// The pulse scales from 1 to 1.2 over 0.4 s and back over 0.4 s, repeating forever.
			pUpgradeButton.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new ScaleModifier(0.4f, 1, 1.2f), new ScaleModifier(
							0.4f, 1.2f, 1f))));
		}
	}

	/**
	 * Adds the animated medal sprite to a level button with its center at x = 223 and top at y =
	 * 42; showSelectLevel later picks its frame from the level's medal value.
	 */
	private AnimatedSprite addMedalsToButton(Sprite pButton) {
		float x;
		float y;

		y = ITEM_TOP_PADDING__MEDAL_LEVEL_Y;

		AnimatedSprite medals = new AnimatedSprite(0, y,
				mTextureFactory.getMedals(), mVertexBufferObjectManager);
		x = ITEM_TOP_PADDING_MEDAL_LEVEL_X - medals.getWidth() / 2;
		medals.setPosition(x, y);
		pButton.attachChild(medals);
		return medals;
	}
	
	/**
	 * Places the bullets icon in the bottom-left (25 in, 10 up from the bottom) and the
	 * ":"-prefixed value just to its right, centered vertically on the icon; returns the text so
	 * callers can update it.
	 */
	private Text addTextToButton(Sprite pButton, String pValue) {
		float x;
		float y;
		x = ITEM_BOTTOM_PADDING_X;
		y = pButton.getHeight() - mTextureFactory.getBullets().getHeight()
				- ITEM_BOTTOM_PADDING_Y;

		Sprite bulletsSprite = new Sprite(x, y, mTextureFactory.getBullets(),
				mVertexBufferObjectManager);

		x = bulletsSprite.getX() + bulletsSprite.getWidth();
		String value = ":" + pValue;
		// The Text is created at the icon's top and moved only after its height is known, so it
		// can be centered against the icon.
		Text creditText = new Text(x, y, mFontCredit, value, value.length() * 2,
				mVertexBufferObjectManager);
		y = bulletsSprite.getY()
				+ (bulletsSprite.getHeight() - creditText.getHeight()) / 2;
		creditText.setPosition(x, y);
		pButton.attachChild(bulletsSprite);
		pButton.attachChild(creditText);
		return creditText;
	}

	/**
	 * Like addTextToButton, but uses the medal icon and header font; pTop places it 12 from the
	 * top, otherwise at 0.
	 */
	private Text addMedalToButton(Sprite pButton, String pValue, boolean pTop,
			boolean pLevelCompleted, int pGroupIndex) {
		float x;
		float y = 0;
		x = ITEM_BOTTOM_PADDING_X;
		if (pTop) {
			y = ITEM_BOTTOM_PADDING__MEDAL_GROUP_Y;
		}
		Sprite medalSprite = new Sprite(x, y, mTextureFactory.getMedal(),
				mVertexBufferObjectManager);

		x = medalSprite.getX() + medalSprite.getWidth();
		String value = ":" + pValue;
		Text medalText = new Text(x, y, mFontHeader, value, value.length() * 2,
				mVertexBufferObjectManager);
		y = medalSprite.getY()
				+ (medalSprite.getHeight() - medalText.getHeight()) / 2;
		medalText.setPosition(x, y);
		pButton.attachChild(medalSprite);
		pButton.attachChild(medalText);
		// pGroupIndex indexes LEVEL_COMPLETED_COORDINATES and must be below its row count.
		if (pLevelCompleted) {
			x = Constants.UILayer.LEVEL_COMPLETED_COORDINATES[pGroupIndex][0];
			y = Constants.UILayer.LEVEL_COMPLETED_COORDINATES[pGroupIndex][1];
			Sprite levelCompleted = new Sprite(x, y,
					mTextureFactory.getLevelCompleted(),
					mVertexBufferObjectManager);
			pButton.attachChild(levelCompleted);
		}

		return medalText;
	}

	/**
	 * Slides a panel from where it is to pHideY over 0.5 s; it does nothing for a null sprite or
	 * one already at that height.
	 */
	private void hide(DSprite pSprite, float pHideY) {
		float duration = 0.5f;
		if ((pSprite == null) || (pSprite.getY() == pHideY) ){
			return;
		}

		// A two-point path keeps x fixed and moves only y, easing in with a sine curve.
		PathModifier.Path path = new PathModifier.Path(
				2).to(pSprite.getX(), pSprite.getY()).to(pSprite.getX(),
				pHideY);

		pSprite.registerEntityModifier(new PathModifier(duration, path,
				EaseSineIn.getInstance()));
	}

	/**
	 * Slides a panel from pHideY to its stored destination over 0.5 s, skipping null sprites and
	 * panels whose destination equals pHideY.
	 */
	private void show(DSprite pSprite, float pHideY) {
		float duration = 0.5f;
		if ((pSprite == null) || (pSprite.getDestinationY() == pHideY) ){
			return;
		}
		PathModifier.Path path = new PathModifier.Path(
				2).to(pSprite.getX(), pHideY).to(pSprite.getDestinationX(),
				pSprite.getDestinationY());
		pSprite.registerEntityModifier(new PathModifier(duration, path,
				EaseSineIn.getInstance()));
	}

	// ================================ CALLBACKS =======================

	@Override
	public void showSelectLevel() {
		// Refreshes the level panel for the presenter's current group, then slides it in from
		// below (start y = camera height).
		mSoundController.playMenuTransition();
		String text = getString(R.string.select_level_level_header).replace(
				"[value]", String.valueOf(mPresenter.getGroup()));
		mLevelHeaderText.setText(text);
		// Activation Level
		mParser = mPresenter.getParser();
		ArrayList<LevelModel> list = mPresenter.getData();
		// Levels beyond the button arrays are skipped, so the presenter's list may be longer than
		// the grid.
		for (int i = 0; i < list.size(); i++) {
			if (i < mItemsLevel.length) {
				// Configurations are 1-based, so list index 0 reads level 1; a timed attack level
				// gets the timer icon, an untimed attack level the attack icon, anything else the
				// defence icon, each in an on or off state depending on whether it is opened.
				ParameterModel parameters = mParser.getConfiguration(i + 1);
				boolean islevelOpened = list.get(i).isOpened();
				if (parameters.isAttack()) {
					if (parameters.getTotalTime() > 0) {
						if (islevelOpened) {
							mItemsLevel[i].setTimerOn();
						} else {
							mItemsLevel[i].setTimerOff();
						}

					} else {
						if (islevelOpened) {
							mItemsLevel[i].setAttackOn();
						} else {
							mItemsLevel[i].setAttackOff();
						}
					}
				} else {
					if (islevelOpened) {
						mItemsLevel[i].setDefenceOn();
					} else {
						mItemsLevel[i].setDefenceOff();
					}
				}
				try {
					// Rating is cut to an int before display, so 37.8 shows as ":37"; the medal
					// value picks the tile of the medal sprite.
					mItemsLevelRating[i].setText(":"
							+ String.valueOf((int) list.get(i).getRating()));
					mItemsLevelMedal[i].setCurrentTileIndex(list.get(i)
							.getMedal());
				} catch (Exception e) {
				}
			}
		}

		show(mLevelHeader, mCamera.getHeight());

	}

	@Override
	public void hideSelectLevel() {
		// Slides the level panel down to one camera height, below the view.
		hide(mLevelHeader, mCamera.getHeight());

	}

	@Override
	public void showSelectGroup() {
		mSoundController.playMenuTransition();
		// The group panel enters from above and leaves upward, the opposite direction from the
		// level panel.
		show(mGroupHeader, -mCamera.getHeight());
	}

	@Override
	public void hideSelectGroup() {
		hide(mGroupHeader, -mCamera.getHeight());

	}

	@Override
	public void startParentActivity() {
		// Back navigation goes explicitly to MenuActivity; onKeyDown then finishes this activity.
		final Intent intent = new Intent(this, MenuActivity.class);
		this.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Only the key-down of Back triggers navigation, so the key-up does not start the menu a
		// second time.
		if (KeyEvent.KEYCODE_BACK == pKeyCode && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			startParentActivity();
			this.finish();
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	protected void onResume() {
		// Load data from storage
		SettingsStorage.getInstance(this.getApplicationContext());
		LevelStorage.getInstance(this.getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// References are dropped before the superclass teardown.
		mPresenter = null;
		mViewClickListener = null;
		super.onDestroy();
	}

	@Override
	public void setViewClickListener(IViewClickListener pViewClickListener) {
		// Every button, island and onGameCreated call this listener without a null check, so it
		// must be set before the scene is built or any touch arrives.
		mViewClickListener = pViewClickListener;

	}

	@Override
	public void showLevelUnaccessibleMessage() {

	}

	@Override
	public Context getActivityContext() {
		return this;
	}

	@Override
	public Intent getActivityIntent() {
		return this.getIntent();
	}

	@Override
	public void stopCurrentActivity() {
		// Closes this screen without starting another activity, unlike startParentActivity.
		this.finish();
	}

	@Override
	public String getResourceString(int pResourceId) {
		return getString(pResourceId);
	}

}
