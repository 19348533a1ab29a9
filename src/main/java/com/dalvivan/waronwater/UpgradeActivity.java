/*
 * Builds and runs the weapon upgrade screen on AndEngine. It shows a credit header, three weapon
 * panels (torpedo, air bomb, machine gun) with damage and speed rows, Buy and Back buttons, and a
 * slide-in panel of credit packs. onCreate sets up storage and presenters, then the engine calls
 * onCreateEngineOptions, onCreateResources and onCreateScene, each using the camera, fonts and
 * textures made by the step before. Taps go out as integer commands to the click listener or to
 * StorePresenter.purchase, and the view-interface methods (upgrade, disableUpgrade, renderItems,
 * updateProgressBars, showBuyMenu, hideBuyMenu, updateUi) change the existing scene objects in
 * place. Each weapon panel is a list in a fixed element order that the getters near the end read
 * by position, and mActive tracks whether the buy panel is hidden.
 */
package com.dalvivan.waronwater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvivan.waronwater.presenter.MenuPresenter;
import com.dalvivan.waronwater.presenter.StorePresenter;
import com.dalvivan.waronwater.presenter.UpgradePresenter;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.LogGame;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.control.GameWeaponryTutorialControl;
import com.dalvivan.waronwater.view.helper.CameraSizeHelper;
import com.dalvivan.waronwater.view.helper.DisplayHelper;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.interfaces.IStoreView;
import com.dalvivan.waronwater.view.interfaces.ITutorialMenuView;
import com.dalvivan.waronwater.view.interfaces.IUpgradeView;
import com.dalvivan.waronwater.view.interfaces.IViewClickListener;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuTextButtonSprite;
import com.dalvivan.waronwater.view.sprite.MenuTextButtonWithBackgroundSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.view.texture.UpgradeTextureFactory;
import com.dalvivan.waronwater.world.WeaponManager;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

/**
 * Serves as the view for three interfaces at once: upgrade rows, the credit store and the weapon
 * tutorial. Scene objects are built once in onCreateScene and only changed afterwards, never
 * rebuilt.
 */
public class UpgradeActivity extends GenericGameActivity implements IUpgradeView, IStoreView, ITutorialMenuView {

	/**
	 * Count of credit packs in the buy panel; buildBuy indexes WorldConstants.Credit.SKU,
	 * WorldConstants.Price.SKU, StorePresenter.Command.Buy and the buy bullet textures with 0 to
	 * 4, so each needs at least five entries.
	 */
	private static final int NUMBER_OF_ITENS_TO_BUY = 5;
	private static final float ITEM__BUY_BULLETS_PADDING_X = 40f;
	private static final float ITEM_BULLETS_PADDING_X = 20f;
	private static final int ITEM_IMAGE_PADDING_X = 65;
	private static final float ITEM_PADDING_Y = 30f;
	private static final float SMALL_PADDING_X = 10f;
	private static final float SMALL_PADDING_Y = 30f;
	/**
	 * Progress bar size in panel-local pixels; BAR_WIDTH is the width at 100 percent, so update
	 * grows a bar from 0 to 313.
	 */
	private static final int BAR_HEIGHT = 20;
	private static final int BAR_WIDTH = 313;
	/**
	 * Speed bar sits at y 200 and damage bar at y 30 inside each weapon panel, both starting at x
	 * 422.
	 */
	private static final int BOTTOM_BAR_X = 422;
	private static final int BOTTOM_BAR_Y = 200;
	private static final int TOP_BAR_X = 422;
	private static final int TOP_BAR_Y = 30;
	/**
	 * Left edge and top offset of the damage row in a weapon panel; the speed row uses the same x
	 * and adds half the panel height to this y.
	 */
	private static final float PADDING_X = 420f;
	private static final float PADDING_Y = 54f;
	/**
	 * Right edge of the strip, starting at ITEM_IMAGE_PADDING_X, in which both item message lines
	 * are centred.
	 */
	private static final float MENU_BALANCE = 400f;
	/**
	 * x where a buy row splits: the description is centred to its left and the price button is
	 * centred in the space to its right.
	 */
	private static final float MENU_BUY_BALANCE = 462f;
	private UpgradePresenter mPresenter;
	private Font mFontSmall;
	private Font mFontLarge;
	private Font mFontMedium;
	private Font mFontSmallWhite;
	private Scene mScene;
	private MenuTextButtonWithBackgroundSprite mBuyButton;
	private MenuTextButtonWithBackgroundSprite mBackButton;
	private IViewClickListener mTextViewClickListener;
	private DSprite mBuyTitle;
	/**
	 * Each list holds one weapon panel's widgets in the order buildOneUpgrade adds them:
	 * background, icon, two message lines, damage text, damage button, damage price, speed text,
	 * speed button, speed price, damage bar, speed bar.
	 */
	private List<IEntity> mTorpedoList;
	private List<IEntity> mMachinegunList;
	private List<IEntity> mBombList;
	private Camera mCamera;
	/**
	 * True while the buy panel is hidden; showBuyMenu clears it, hideBuyMenu sets it, and the Buy,
	 * Back and upgrade handlers do nothing while it is false.
	 */
	private boolean mActive = true;
	private Sprite mBuyMainBackground;
	private DisplayHelper mDisplayHelper;
	/**
	 * Full buy panel height from buildBuy; hideBuyMenu moves the panel to minus this value so it
	 * sits entirely above the screen.
	 */
	private float mTotalBuyHeight;
	private GameWeaponryTutorialControl mTutorialControl;
	/**
	 * Stops the tutorial from being pushed again when onResumeGame runs more than once for the
	 * same activity instance.
	 */
	private boolean mTutorialDisplayed = false;
	private SettingsStorage mSettingsStorage;
	private DSprite mBalance;
	private Text mBalanceText;
	private WalletStorage mWalletStorage;
	private WeaponStorage mWeaponStorage;
	private WeaponManager mWeaponManager;
	/**
	 * Read from the launching intent; decides which activity startParentActivity opens when
	 * leaving.
	 */
	private boolean mParentSelectLevel;
	private UpgradeTextureFactory mUpgradeTextureFactory;
	/**
	 * Item description lines indexed by weapon level in renderItems; each ...Messages2 array holds
	 * the second line for the same level.
	 */
	private String[] mBombItemMessages;
	private String[] mTorpedoItemMessages;
	private String[] mMachinegunItemMessages;
	private String[] mBombItemMessages2;
	private String[] mTorpedoItemMessages2;
	private String[] mMachinegunItemMessages2;

	private StorePresenter mStorePresenter;

	public UpgradeActivity() {
		super();
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// A missing extra reads as false, so without it the screen returns to the main menu.
		if (getIntent().getBooleanExtra(Constants.IntentParameter.SELECT_LEVEL_PARAMETER, false)) {
			mParentSelectLevel = true;
		}

		mBombItemMessages = getResources().getStringArray(R.array.upgrade_airbomb_messages);
		mTorpedoItemMessages = getResources().getStringArray(R.array.upgrade_torpedo_messages);
		mMachinegunItemMessages = getResources().getStringArray(R.array.upgrade_machinegun_messages);
		mBombItemMessages2 = getResources().getStringArray(R.array.upgrade_airbomb_messages2);
		mTorpedoItemMessages2 = getResources().getStringArray(R.array.upgrade_torpedo_messages2);
		mMachinegunItemMessages2 = getResources().getStringArray(R.array.upgrade_machinegun_messages2);

		// Stores the application context, not the activity, in a static field on MenuPresenter, so
		// it does not tie the static to this screen.
		MenuPresenter.ApplicationContext = getApplicationContext();
		mSettingsStorage = SettingsStorage.getInstance(getApplicationContext());
		LevelStorage.getInstance(getApplicationContext());
		mWeaponStorage = new WeaponStorage(this);
		// WeaponManager holds the configuration as loaded now; onCreateScene reads labels and
		// prices from it, while updateProgressBars loads the configuration from storage again.
		mWeaponManager = new WeaponManager(mWeaponStorage.load());
		mWalletStorage = new WalletStorage(this);
		mUpgradeTextureFactory = new UpgradeTextureFactory();
		// Only the view is passed here; the store presenter's init runs later in onGameCreated and
		// its cleanup in onDestroy.
		mStorePresenter = new StorePresenter(this);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		System.gc();
		mDisplayHelper = new DisplayHelper(getWindowManager().getDefaultDisplay());
		// Published through a static field on Constants so other classes can reach the display
		// metrics.
		Constants.mDisplayHelper = mDisplayHelper;
		CameraSizeHelper.CameraSize size = CameraSizeHelper.getGameraSize(mDisplayHelper);
		mCamera = new Camera(0, 0, size.getWidth(), size.getHeight());
		// RatioResolutionPolicy keeps the camera's aspect ratio on the physical screen, leaving
		// bars where the ratios differ.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(size.getWidth(), size.getHeight()), mCamera);
		engineOptions.getRenderOptions().setDithering(true);
		// Music and sound are enabled here, before onCreateResources builds the music and sound
		// controllers from the engine's managers.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources() {
		// Must be set before the createFromAsset calls below, which look up the font name under
		// this asset folder.
		FontFactory.setAssetBasePath("font/");

		// Uses mDisplayHelper, which already exists because the engine calls onCreateEngineOptions
		// first.
		GameplayTextureFactory.getInstance().loadTexturesLight(getVertexBufferObjectManager(), getTextureManager(), mDisplayHelper, this, 0);
		mUpgradeTextureFactory.loadTextures(getVertexBufferObjectManager(), getTextureManager(), this);
		mMusicController = new MusicController(getMusicManager(), this);
		mSoundController = new SoundController(getSoundManager(), this);
		// Created after the sound controller it takes; onCreateScene calls bind on it only once
		// every widget exists.
		mPresenter = new UpgradePresenter(this, mWalletStorage, mWeaponStorage, mSoundController);

		// Each font gets its own 256 by 256 atlas; the four differ only by size (60, 66, 32, 32)
		// and color, and each load() must run before any Text uses that font.
		ITexture fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontMedium = FontFactory.createFromAsset(getFontManager(), fontTexture, getAssets(), Constants.UILayer.Fonts.UPGRADE, 60, true, Constants.UILayer.Colors.UPGRADE_MEDIUM);
		mFontMedium.load();

		fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontLarge = FontFactory.createFromAsset(getFontManager(), fontTexture, getAssets(), Constants.UILayer.Fonts.UPGRADE, 66, true, Constants.UILayer.Colors.UPGRADE_LARGE);
		mFontLarge.load();

		fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontSmall = FontFactory.createFromAsset(getFontManager(), fontTexture, getAssets(), Constants.UILayer.Fonts.UPGRADE, 32, true, Constants.UILayer.Colors.UPGRADE_SMALL);
		mFontSmall.load();

		fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mFontSmallWhite = FontFactory.createFromAsset(getFontManager(), fontTexture, getAssets(), Constants.UILayer.Fonts.UPGRADE, 32, true, Constants.UILayer.Colors.UPGRADE_SMALL_WHITE);
		mFontSmallWhite.load();

		// loadTrack uses mMusicController, so it has to stay after the controller is created.
		loadTrack();
	}

	@Override
	public synchronized void onResumeGame() {
		// The tutorial is pushed only when the setting is on and onCreateScene built the control,
		// and at most once per activity instance.
		if (mSettingsStorage.getSettingsModel().isShowWeaponryTip()) {
			if (mTutorialControl != null && !mTutorialDisplayed) {
				mTutorialDisplayed = true;
				// Flags are modal draw off, modal update and touch on, so the upgrade screen stays
				// visible but frozen and untouchable behind the tutorial.
				mScene.setChildScene(mTutorialControl.getMenuScene(), false, true, true);
				mTutorialControl.show();
			}
		}

		// Runs on every resume, so the slide-in restarts each widget from off-screen each time.
		animateButtons();

		super.onResumeGame();
	}

	/**
	 * Centres pSpriteParent inside pSpriteDrawableOver in the latter's local coordinates and
	 * attaches it there; a 200-wide outer sprite and a 120-wide inner one give x = (200 - 120) / 2
	 * = 40.
	 */
	private void attachInTheMiddle(Sprite pSpriteParent, Sprite pSpriteDrawableOver) {
		float x = (pSpriteDrawableOver.getWidth() - pSpriteParent.getWidth()) / 2f;
		float y = (pSpriteDrawableOver.getHeight() - pSpriteParent.getHeight()) / 2f;
		pSpriteParent.setPosition(x, y);
		pSpriteDrawableOver.attachChild(pSpriteParent);
	}

	/**
	 * Same centring for a Text; used for the header so the credit line sits in the middle of the
	 * header sprite.
	 */
	private void attachInTheMiddle(Text pSpriteParent, Sprite pSpriteDrawableOver) {
		float x = (pSpriteDrawableOver.getWidth() - pSpriteParent.getWidth()) / 2f;
		float y = (pSpriteDrawableOver.getHeight() - pSpriteParent.getHeight()) / 2f;
		pSpriteParent.setPosition(x, y);
		pSpriteDrawableOver.attachChild(pSpriteParent);
	}

	@Override
	public Scene onCreateScene() {
		mScene = new Scene();

		// Binds every touch to the area that got ACTION_DOWN, so move and up events reach the same
		// button even after the finger slides off it.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		VertexBufferObjectManager vbom = getVertexBufferObjectManager();

		float currentY = 0f;
		// Header is centred horizontally and starts one header height above the top; its
		// destination y is 0, where animateButtons brings it.
		float currentX = (mCamera.getWidth() - mUpgradeTextureFactory.getHeader().getWidth()) / 2f;
		mBalance = new DSprite(currentX, -mUpgradeTextureFactory.getHeader().getHeight(), mUpgradeTextureFactory.getHeader(), vbom);
		mBalance.setDestinationX(currentX);
		mBalance.setDestinationY(currentY);

		mScene.attachChild(mBalance);
		// The credit comes from WalletStorage and replaces the [value] token in the header string.
		String balanceText = getString(R.string.upgrade_header).replace("[value]", String.valueOf(mWalletStorage.load().getCredit()));
		// Capacity is twice the starting length so later setText calls in upgrade and updateUi can
		// hold a longer credit number.
		mBalanceText = new Text(0, 0, mFontSmall, balanceText, balanceText.length() * 2, vbom);
		attachInTheMiddle(mBalanceText, mBalance);

		currentY += mBalance.getHeight();
		// Panels stack under the header; the torpedo panel starts one texture width to the left,
		// fully off-screen.
		currentX = -mUpgradeTextureFactory.getUpgradeTorpedo().getWidth();

		// Creates the torpedo upgrade panel
		String damage = getString(R.string.upgrade_damage).replace("[value]", String.valueOf(mWeaponManager.getTorpedoDamage()));
		// Values and prices come from the WeaponManager built in onCreate, and each label is the
		// resource string with [value] replaced.
		String damagePrice = String.valueOf(mWeaponManager.getTorpedoDamagePrice());
		String speed = getString(R.string.upgrade_speed).replace("[value]", String.valueOf(mWeaponManager.getTorpedoSpeed()));
		String speedPrice = String.valueOf(mWeaponManager.getTorpedoSpeedPrice());
		// 1 and 4 are the torpedo damage and speed commands; the bomb panel sends 2 and 5 and the
		// machine gun 3 and 6, the same numbers upgrade and disableUpgrade switch on.
		mTorpedoList = buildOneUpgrade(currentX, currentY, 0f, mUpgradeTextureFactory.getUpgradeTorpedo(), mUpgradeTextureFactory.getTorpedoItems(), damage, damagePrice, speed, speedPrice,
						1, 4);

		// Creates the air bomb upgrade panel
		currentX = -mCamera.getWidth();
		// The bomb panel starts one camera width to the left and sits directly under the torpedo
		// panel.
		currentY += getBackgroundSprite(mTorpedoList).getHeight();
		damage = getString(R.string.upgrade_damage).replace("[value]", String.valueOf(mWeaponManager.getAirbombDamage()));
		damagePrice = String.valueOf(mWeaponManager.getAirbombDamagePrice());
		speed = getString(R.string.upgrade_speed).replace("[value]", String.valueOf(mWeaponManager.getAirbombSpeed()));
		speedPrice = String.valueOf(mWeaponManager.getAirbombSpeedPrice());
		mBombList = buildOneUpgrade(currentX, currentY, 0f, mUpgradeTextureFactory.getUpgradeBomb(), mUpgradeTextureFactory.getBombItems(), damage, damagePrice, speed, speedPrice,
						2, 5);

		// Creates the machine gun upgrade panel
		currentX = -mUpgradeTextureFactory.getUpgradeMachinegun().getWidth();
		// The machine gun panel is placed one torpedo-panel height below the bomb panel.
		currentY += getBackgroundSprite(mTorpedoList).getHeight();
		damage = getString(R.string.upgrade_damage).replace("[value]", String.valueOf(mWeaponManager.getMachinegunDamage()));
		damagePrice = String.valueOf(mWeaponManager.getMachinegunDamagePrice());
		speed = getString(R.string.upgrade_speed).replace("[value]", String.valueOf(mWeaponManager.getMachinegunSpeed()));
		speedPrice = String.valueOf(mWeaponManager.getMachinegunSpeedPrice());
		mMachinegunList = buildOneUpgrade(currentX, currentY, 0f, mUpgradeTextureFactory.getUpgradeMachinegun(), mUpgradeTextureFactory.getMachinegunItems(), damage, damagePrice, speed,
						speedPrice, 3, 6);

		// y is now the bottom edge of the third panel, which becomes the shared y of the Buy and
		// Back buttons.
		currentY += mUpgradeTextureFactory.getUpgradeTorpedo().getHeight();

		// Creates the BUY MENU button
		currentX = 0f;
		float bottomMenuY = currentY;
		String buy = getString(R.string.upgrade_buy_button);
		// Starts at the camera height, just below the visible area, and animateButtons slides it
		// up to bottomMenuY at x 0; its handler sends command 7 only while mActive is true.
		mBuyButton = new MenuTextButtonWithBackgroundSprite(currentX, mCamera.getHeight(), mUpgradeTextureFactory.getBackgroundButton(), mUpgradeTextureFactory.getSplatterBig(), vbom,
						new IMenuClick() {
							@Override
							public void onClick() {
								if (mActive) {
									mTextViewClickListener.onViewClick(7);
								}
							}
						}, buy, mFontMedium, Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL), Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED));
		mBuyButton.setDestinationX(currentX);
		mBuyButton.setDestinationY(bottomMenuY);
		// Only the first buy bullet texture is used, as a small icon on the Buy button.
		Sprite buyBulletsSprite = new Sprite(0, 0, mUpgradeTextureFactory.getBuyBullets()[0], getVertexBufferObjectManager());
		// Icon sits near the right edge: x = buttonWidth - 1.3 * iconWidth, so a 300-wide button
		// and 50-wide icon give 235, leaving a 15 px margin; y centres it vertically.
		currentX = mBuyButton.getWidth() - 1.3f * buyBulletsSprite.getWidth();
		currentY = (mBuyButton.getHeight() - buyBulletsSprite.getHeight()) / 2f;
		buyBulletsSprite.setPosition(currentX, currentY);
		mBuyButton.attachChild(buyBulletsSprite);
		mScene.attachChild(mBuyButton);

		// Creates the BACK button
		currentX = mCamera.getWidth() - mBuyButton.getWidth();
		String back = getString(R.string.upgrade_back_button);
		mBackButton = new MenuTextButtonWithBackgroundSprite(currentX, mCamera.getHeight(), mUpgradeTextureFactory.getBackgroundButton(), mUpgradeTextureFactory.getSplatterBig(), vbom,
						new IMenuClick() {
							@Override
							public void onClick() {
								if (mActive) {
									// Sends command 8 to the listener, gated by mActive like the
									// Buy button.
									mTextViewClickListener.onViewClick(8);
								}
							}
						}, back, mFontMedium, Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL), Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED));
		mBackButton.setDestinationX(currentX);
		mBackButton.setDestinationY(bottomMenuY);
		mScene.attachChild(mBackButton);

		// Only these two are toggled by showBuyMenu and hideBuyMenu; the upgrade buttons stay
		// registered and rely on the mActive check instead.
		mScene.registerTouchArea(mBackButton);
		mScene.registerTouchArea(mBuyButton);

		// The buy panel is built after the main widgets, so its overlay and panel are attached
		// later and drawn over them.
		buildBuy();

		// Bars start with zero width in buildOneUpgrade; this sets their real lengths from the
		// stored configuration.
		updateProgressBars();

		mScene.sortChildren();

		mPresenter.bind();

		// The control exists only when the weaponry tip setting is on, which is why onResumeGame
		// checks it for null.
		if (mSettingsStorage.getSettingsModel().isShowWeaponryTip()) {
			mTutorialControl = new GameWeaponryTutorialControl(this, mCamera, getVertexBufferObjectManager(), getTextureManager(), mUpgradeTextureFactory, mSoundController);
			mTutorialControl.createMenuScene();
		}

		return mScene;
	}

	@Override
	public void updateProgressBars() {
		// Reloads the configuration on each call, so the bars follow the stored levels rather than
		// the copy held by mWeaponManager.
		WeaponConfiguration weaponConfiguration = mWeaponStorage.load();
		// Second argument is the current level and third the top level: 21 for damage, 11 for
		// torpedo and bomb speed, 19 for machine gun speed.
		update(getDamageBar(mTorpedoList), weaponConfiguration.getTorpedoDamage(), 21f);
		update(getSpeedBar(mTorpedoList), weaponConfiguration.getTorpedoSpeed(), 11f);

		update(getDamageBar(mBombList), weaponConfiguration.getAirbombDamage(), 21f);
		update(getSpeedBar(mBombList), weaponConfiguration.getAirbombSpeed(), 11f);

		update(getDamageBar(mMachinegunList), weaponConfiguration.getMachinegunDamage(), 21f);
		update(getSpeedBar(mMachinegunList), weaponConfiguration.getMachinegunSpeed(), 19f);
	}

	/**
	 * Builds one weapon panel as a DSprite attached to the scene, with every widget as its child
	 * so the panel moves as one during the slide-in. The returned list order must match the index
	 * getters (0 to 11); inserting, removing or reordering an add shifts every later index. The
	 * two upgrade buttons are registered as touch areas and send their command numbers only while
	 * mActive is true.
	 */
	private List<IEntity> buildOneUpgrade(float pX, float pY, float pDestinationX, TextureRegion pTexture, TextureRegion pItem, String pDamage, String pDamagePrice, String pSpeed,
					String pSpeedPrice, int pUpgradeDamageStrategyCommand, int pUpgradeSpeedStrategyCommand) {
		List<IEntity> res = new ArrayList<IEntity>();

		// Panel background
		DSprite backgroundSprite = new DSprite(pX, pY, pTexture, getVertexBufferObjectManager());
		// Destination keeps the same y, so the slide-in only moves the panel along x, from pX to
		// pDestinationX.
		backgroundSprite.setDestinationX(pDestinationX);
		backgroundSprite.setDestinationY(pY);
		mScene.attachChild(backgroundSprite);
		res.add(backgroundSprite);

		// Item icon
		float currentX = 232.5f - pItem.getWidth() / 2f;
		float currentY = ITEM_PADDING_Y;
		Sprite item = new Sprite(currentX, currentY, pItem, getVertexBufferObjectManager());
		backgroundSprite.attachChild(item);
		res.add(item);

		// Starts with the first bomb message so it can be measured for layout; renderItems
		// replaces the text later, and capacity 100 caps the replacement length.
		Text itemMessage = new Text(0, 0, mFontSmall, mBombItemMessages[0], 100, getVertexBufferObjectManager());
		// Centred in the strip from 65 to 400: x = 65 + (335 - width) / 2, so a 135-wide text
		// lands at 165.
		currentX = ITEM_IMAGE_PADDING_X + (MENU_BALANCE - ITEM_IMAGE_PADDING_X - itemMessage.getWidth()) / 2f;
		// Two text heights plus ITEM_PADDING_Y above the bottom edge leaves room for the second
		// line beneath it.
		currentY = backgroundSprite.getHeight() - 2 * itemMessage.getHeight() - ITEM_PADDING_Y;
		itemMessage.setPosition(currentX, currentY);
		backgroundSprite.attachChild(itemMessage);
		res.add(itemMessage);

		Text itemMessage2 = new Text(0, 0, mFontSmall, mBombItemMessages[0], 100, getVertexBufferObjectManager());
		currentX = ITEM_IMAGE_PADDING_X + (MENU_BALANCE - ITEM_IMAGE_PADDING_X - itemMessage2.getWidth()) / 2f;
		// The second line starts 3 px below the first.
		currentY = itemMessage.getY() + itemMessage.getHeight() + 3f;
		itemMessage2.setPosition(currentX, currentY);
		backgroundSprite.attachChild(itemMessage2);
		res.add(itemMessage2);
		
		// Damage texts
		currentX = PADDING_X;
		// The damage row starts at (420, 54) inside the panel.
		currentY = PADDING_Y;
		// Capacity is twice the starting length so upgrade can write a longer value into it.
		Text damageText = new Text(currentX, currentY, mFontSmall, pDamage, pDamage.length() * 2, getVertexBufferObjectManager());
		backgroundSprite.attachChild(damageText);
		res.add(damageText);

		MenuTextButtonSprite upgradeDamageButton = new MenuTextButtonSprite(0, 0, mUpgradeTextureFactory.getUpgradeSplatter(), getVertexBufferObjectManager(), new IMenuClick() {
			@Override
			public void onClick() {
				if (mActive) {
					mTextViewClickListener.onViewClick(pUpgradeDamageStrategyCommand);
				}
			}
		}, getString(R.string.upgrade_upgrade_button), mFontSmallWhite, Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.UPGRADE_BUTTON_NORMAL),
						Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.UPGRADE_BUTTON_PRESSED), false);
		// Button is centred on 3/8 of the panel height, lifted 5 px: a 320-tall panel and 60-tall
		// button give 120 - 30 - 5 = 85.
		currentY = 3 * backgroundSprite.getHeight() / 8 - upgradeDamageButton.getHeight() / 2f - 5f;
		upgradeDamageButton.setPosition(currentX, currentY);
		backgroundSprite.attachChild(upgradeDamageButton);
		res.add(upgradeDamageButton);
		mScene.registerTouchArea(upgradeDamageButton);

		Text damagePriceText = new Text(0, 0, mFontSmall, pDamagePrice, pDamagePrice.length() * 2, getVertexBufferObjectManager());
		// Price follows the button with a 10 px gap and is centred on the same 3/8 line, without
		// the 5 px lift.
		currentX = upgradeDamageButton.getX() + upgradeDamageButton.getWidth() + SMALL_PADDING_X;
		currentY = 3 * backgroundSprite.getHeight() / 8 - damagePriceText.getHeight() / 2f;
		damagePriceText.setPosition(currentX, currentY);
		backgroundSprite.attachChild(damagePriceText);
		res.add(damagePriceText);

		currentX = PADDING_X;
		// The speed row repeats the damage row in the lower half, with its button and price
		// centred on 7/8 of the height.
		currentY = PADDING_Y + backgroundSprite.getHeight() / 2f;
		Text speedText = new Text(currentX, currentY, mFontSmall, pSpeed, pSpeed.length() * 2, getVertexBufferObjectManager());
		backgroundSprite.attachChild(speedText);
		res.add(speedText);

		MenuTextButtonSprite upgradeSpeedButton = new MenuTextButtonSprite(0, 0, mUpgradeTextureFactory.getUpgradeSplatter(), getVertexBufferObjectManager(), new IMenuClick() {
			@Override
			public void onClick() {
				if (mActive) {
					mTextViewClickListener.onViewClick(pUpgradeSpeedStrategyCommand);
				}
			}
		}, getString(R.string.upgrade_upgrade_button), mFontSmallWhite, Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.UPGRADE_BUTTON_NORMAL),
						Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.UPGRADE_BUTTON_PRESSED), false);
		currentY = 7 * backgroundSprite.getHeight() / 8 - upgradeSpeedButton.getHeight() / 2f - 5f;
		upgradeSpeedButton.setPosition(currentX, currentY);
		backgroundSprite.attachChild(upgradeSpeedButton);
		res.add(upgradeSpeedButton);
		mScene.registerTouchArea(upgradeSpeedButton);

		Text speedpriceText = new Text(0, 0, mFontSmall, pSpeedPrice, pSpeedPrice.length() * 2, getVertexBufferObjectManager());
		currentX = upgradeSpeedButton.getX() + upgradeSpeedButton.getWidth() + SMALL_PADDING_X;
		currentY = 7 * backgroundSprite.getHeight() / 8 - speedpriceText.getHeight() / 2f;
		speedpriceText.setPosition(currentX, currentY);
		backgroundSprite.attachChild(speedpriceText);
		res.add(speedpriceText);

		// Bars start at zero width; update sets the width later from a level.
		Rectangle damageBar = new Rectangle(TOP_BAR_X, TOP_BAR_Y, 0, BAR_HEIGHT, getVertexBufferObjectManager());
		damageBar.setColor(Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.UPGRADE_PROGRESS_BAR));
		damageBar.setAlpha(1f);
		damageBar.setVisible(true);
		res.add(damageBar);
		backgroundSprite.attachChild(damageBar);

		Rectangle speedBar = new Rectangle(BOTTOM_BAR_X, BOTTOM_BAR_Y, 0, BAR_HEIGHT, getVertexBufferObjectManager());
		speedBar.setColor(Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.UPGRADE_PROGRESS_BAR));
		speedBar.setAlpha(1f);
		speedBar.setVisible(true);
		res.add(speedBar);
		backgroundSprite.attachChild(speedBar);
		// Negative z-index plus the sortChildren call below draw both bars behind the panel's
		// other children.
		damageBar.setZIndex(-1);
		speedBar.setZIndex(-1);

		backgroundSprite.sortChildren();
		return res;
	}

	/**
	 * Maps a level in 1 to pTotalProgress onto a width from 0 to BAR_WIDTH: progress = (level - 1)
	 * * 100 / (total - 1), clamped to 0..100. Level 11 of 21 gives 10 * 100 / 20 = 50 and a width
	 * of 156.5; level 1 gives 0, and any level at or above the total gives the full 313.
	 */
	public void update(Rectangle pRectangle, float pNewProgress, float pTotalProgress) {
		float progress = (pNewProgress - 1) * 100f / (pTotalProgress - 1);
		if (progress > 100) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		}
		float newWidth = BAR_WIDTH * progress / 100f;
		pRectangle.setWidth(newWidth);
	}

	/**
	 * Builds the credit store with mBuyTitle as parent of every row and the cancel button, so one
	 * PathModifier on mBuyTitle moves the whole panel. The panel starts fully above the screen and
	 * is centred vertically when shown.
	 */
	private void buildBuy() {
		float currentX = (mCamera.getWidth() - mUpgradeTextureFactory.getBuyTitle().getWidth()) / 2f;
		// Height is title plus one row per bullet texture plus the cancel row: 100 + 5 * 120 + 100
		// = 800, and on a 1280-tall camera the destination y is (1280 - 800) / 2 = 240.
		mTotalBuyHeight = mUpgradeTextureFactory.getBuyTitle().getHeight() + mUpgradeTextureFactory.getBuyBackground().getHeight()
						* mUpgradeTextureFactory.getBuyBullets().length + mUpgradeTextureFactory.getBuyButtonBackgroundCancel().getHeight();
		float currentY = (mCamera.getHeight() - mTotalBuyHeight) / 2f;
		mBuyTitle = new DSprite(currentX, -mTotalBuyHeight, mUpgradeTextureFactory.getBuyTitle(), getVertexBufferObjectManager());
		mBuyTitle.setDestinationX(currentX);
		mBuyTitle.setDestinationY(currentY);

		String buyTitleText = getString(R.string.upgrade_buy_header);
		Text buyTitleSprite = new Text(0, 0, mFontMedium, buyTitleText, buyTitleText.length() * 2, getVertexBufferObjectManager());
		currentX = (mBuyTitle.getWidth() - buyTitleSprite.getWidth()) / 2f;
		currentY = (mBuyTitle.getHeight() - buyTitleSprite.getHeight()) / 2f;
		buyTitleSprite.setPosition(currentX, currentY);
		mBuyTitle.attachChild(buyTitleSprite);

		currentX = (mBuyTitle.getWidth() - mUpgradeTextureFactory.getBuyBackground().getWidth()) / 2f;
		currentY = mBuyTitle.getHeight();
		// Rows stack under the title, each one row height lower than the last.
		for (int i = 0; i < NUMBER_OF_ITENS_TO_BUY; ++i) {
			buildOneBuyItem(currentX, currentY, String.valueOf(WorldConstants.Credit.SKU[i]), WorldConstants.Price.SKU[i], StorePresenter.Command.Buy[i], mUpgradeTextureFactory.getBuyBullets()[i]);
			currentY += mUpgradeTextureFactory.getBuyBackground().getHeight();
		}

		currentX = (mBuyTitle.getWidth() - mUpgradeTextureFactory.getBuyButtonBackgroundCancel().getWidth()) / 2f;
		Sprite buyButtonCancelBackground = new Sprite(currentX, currentY, mUpgradeTextureFactory.getBuyButtonBackgroundCancel(), getVertexBufferObjectManager());
		mBuyTitle.attachChild(buyButtonCancelBackground);

		// Sends command 9 with no mActive check; mActive is false whenever the panel is on screen.
		MenuTextButtonSprite backButton = new MenuTextButtonSprite(0, 0, mUpgradeTextureFactory.getBuyCancelSplatter(), getVertexBufferObjectManager(), new IMenuClick() {
			@Override
			public void onClick() {
				mTextViewClickListener.onViewClick(9);
			}
		}, getString(R.string.upgrade_buy_back_button), mFontMedium, Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL),
						Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED), true);
		currentX = (buyButtonCancelBackground.getWidth() - backButton.getWidth()) / 2f;
		currentY = (buyButtonCancelBackground.getHeight() - backButton.getHeight()) / 2f;
		backButton.setPosition(currentX, currentY);
		buyButtonCancelBackground.attachChild(backButton);
		mScene.registerTouchArea(backButton);

		// Full-screen overlay that swallows touches while the buy menu is shown
		mBuyMainBackground = new Sprite(-mCamera.getWidth(), 0, mCamera.getWidth(), mCamera.getHeight(), mUpgradeTextureFactory.getBuyMainBackground(), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return true;
			}
		};
		// Attached before mBuyTitle so the panel is drawn over the overlay.
		mScene.attachChild(mBuyMainBackground);
		mScene.registerTouchArea(mBuyMainBackground);

		mScene.attachChild(mBuyTitle);
	}

	/**
	 * Builds one buy row as a child of mBuyTitle: bullet icon on the left, description in the
	 * middle and a price button that plays a sound and calls StorePresenter.purchase with its
	 * command. The handler does not check mActive; the row can only be touched while the panel is
	 * on screen.
	 */
	private void buildOneBuyItem(float pX, float pY, String pDescriptionText, String pPriceText, int pBuyStrategyCommand, TextureRegion pItemBullet) {
		float currentX = pX;
		float currentY = pY;
		Sprite buyItem = new Sprite(currentX, currentY, mUpgradeTextureFactory.getBuyBackground(), getVertexBufferObjectManager());

		Sprite bullets = new Sprite(0, 0, pItemBullet, getVertexBufferObjectManager());
		currentY = (buyItem.getHeight() - bullets.getHeight()) / 2f;
		currentX = ITEM_BULLETS_PADDING_X;
		bullets.setPosition(currentX, currentY);

		buyItem.attachChild(bullets);

		// Capacity equals the description's length, so this text cannot later grow past it.
		Text bulletsText = new Text(0, 0, mFontMedium, pDescriptionText, pDescriptionText.length(), getVertexBufferObjectManager());
		// Centred in the first 462 px and shifted 40 px right to clear the icon: a 200-wide text
		// gives (462 - 200) / 2 + 40 = 171.
		currentX = (MENU_BUY_BALANCE - bulletsText.getWidth()) / 2f + ITEM__BUY_BULLETS_PADDING_X;
		currentY = (buyItem.getHeight() - bulletsText.getHeight()) / 2f;
		bulletsText.setPosition(currentX, currentY);

		MenuTextButtonSprite buyButton = new MenuTextButtonSprite(0, 0, mUpgradeTextureFactory.getBuySplatter(), getVertexBufferObjectManager(), new IMenuClick() {
			@Override
			public void onClick() {
				mSoundController.playCartridges();
				mStorePresenter.purchase(pBuyStrategyCommand);
			}
		}, pPriceText, mFontMedium, Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL), Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED), false);
		// The price button is centred in the space from x 462 to the row's right edge.
		currentX = MENU_BUY_BALANCE + (buyItem.getWidth() - MENU_BUY_BALANCE - buyButton.getWidth()) / 2f;
		currentY = (buyItem.getHeight() - buyButton.getHeight()) / 2f;
		buyButton.setPosition(currentX, currentY);

		buyItem.attachChild(bulletsText);

		mScene.registerTouchArea(buyButton);
		buyItem.attachChild(buyButton);

		mBuyTitle.attachChild(buyItem);
	}

	/**
	 * Opens the store: clears mActive, unregisters Buy and Back, moves the overlay on-screen so it
	 * swallows touches meant for the panels below, and slides mBuyTitle from its current spot to
	 * its centred destination over Constants.Main.MENU_ANIMATION.
	 */
	@Override
	public void showBuyMenu() {
		mSoundController.playMenuTransition();
		mActive = false;
		mScene.unregisterTouchArea(mBackButton);
		mScene.unregisterTouchArea(mBuyButton);

		mBuyMainBackground.setPosition(0, 0);

		float menuTransitionTime = Constants.Main.MENU_ANIMATION;
		PathModifier.Path path;
		path = new PathModifier.Path(2).to(mBuyTitle.getX(), mBuyTitle.getY()).to(mBuyTitle.getDestinationX(), mBuyTitle.getDestinationY());
		mBuyTitle.registerEntityModifier(new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
	}

	/**
	 * Reverses showBuyMenu: sets mActive, registers Buy and Back again, parks the overlay
	 * off-screen and slides the panel from where it is up to -mTotalBuyHeight.
	 */
	@Override
	public void hideBuyMenu() {
		mSoundController.playMenuTransition();
		mActive = true;

		mScene.registerTouchArea(mBackButton);
		mScene.registerTouchArea(mBuyButton);

		mBuyMainBackground.setPosition(-mCamera.getWidth(), 0);

		float menuTransitionTime = Constants.Main.MENU_ANIMATION;
		PathModifier.Path path;
		path = new PathModifier.Path(2).to(mBuyTitle.getX(), mBuyTitle.getY()).to(mBuyTitle.getDestinationX(), -mTotalBuyHeight);
		mBuyTitle.registerEntityModifier(new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
	}

	@Override
	public synchronized void onGameCreated() {
		super.onGameCreated();
		playMusic();
		mStorePresenter.init();
	}

	/**
	 * Slides each main widget in after Constants.Time.UPGRADE_MENU_DELAY: header from above,
	 * torpedo and machine gun panels from the left, Buy and Back from below. The null checks skip
	 * any widget not yet created.
	 */
	private void animateButtons() {
		float menuTransitionTime = Constants.Time.UPGRADE_MENU;
		float timeDelay = Constants.Time.UPGRADE_MENU_DELAY;
		SequenceEntityModifier seq;
		PathModifier.Path path;

		if (mBalance != null) {
			path = new PathModifier.Path(2).to(mBalance.getX(), -mBalance.getHeight()).to(mBalance.getDestinationX(), mBalance.getDestinationY());
			seq = new SequenceEntityModifier(new DelayModifier(timeDelay), new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
			mBalance.registerEntityModifier(seq);
		}

		if (mTorpedoList != null) {
			DSprite currentBackgroundSprite = getBackgroundSprite(mTorpedoList);
			path = new PathModifier.Path(2).to(-currentBackgroundSprite.getWidth(), currentBackgroundSprite.getY()).to(currentBackgroundSprite.getDestinationX(), currentBackgroundSprite.getDestinationY());
			seq = new SequenceEntityModifier(new DelayModifier(timeDelay), new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
			currentBackgroundSprite.registerEntityModifier(seq);
		}

		if (mBombList != null) {
			DSprite currentBackgroundSprite = getBackgroundSprite(mBombList);
			// The bomb panel starts from the camera's right edge, not from where it was created,
			// so it enters from the right.
			path = new PathModifier.Path(2).to(mCamera.getWidth(), currentBackgroundSprite.getY()).to(currentBackgroundSprite.getDestinationX(), currentBackgroundSprite.getDestinationY());
			seq = new SequenceEntityModifier(new DelayModifier(timeDelay), new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
			currentBackgroundSprite.registerEntityModifier(seq);
		}

		if (mMachinegunList != null) {
			DSprite currentBackgroundSprite = getBackgroundSprite(mMachinegunList);
			path = new PathModifier.Path(2).to(-currentBackgroundSprite.getWidth(), currentBackgroundSprite.getY()).to(currentBackgroundSprite.getDestinationX(), currentBackgroundSprite.getDestinationY());
			seq = new SequenceEntityModifier(new DelayModifier(timeDelay), new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
			currentBackgroundSprite.registerEntityModifier(seq);
		}

		if (mBackButton != null) {
			path = new PathModifier.Path(2).to(mBackButton.getX(), mCamera.getHeight() + mBackButton.getHeight()).to(mBackButton.getDestinationX(), mBackButton.getDestinationY());
			seq = new SequenceEntityModifier(new DelayModifier(timeDelay), new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
			mBackButton.registerEntityModifier(seq);
		}

		if (mBuyButton != null) {
			path = new PathModifier.Path(2).to(mBuyButton.getX(), mCamera.getHeight() + mBuyButton.getHeight()).to(mBuyButton.getDestinationX(), mBuyButton.getDestinationY());
			seq = new SequenceEntityModifier(new DelayModifier(timeDelay), new PathModifier(menuTransitionTime, path, EaseSineIn.getInstance()));
			mBuyButton.registerEntityModifier(seq);
		}
	}

	@Override
	protected void onDestroy() {
		// The store presenter is released before the activity's own teardown.
		mStorePresenter.onDestroy();
		super.onDestroy();
		System.gc();
	}

	public IViewClickListener getTextViewClickListener() {
		return mTextViewClickListener;
	}

	@Override
	public void setTextViewClickListener(final IViewClickListener pTextViewClickListener) {
		mTextViewClickListener = pTextViewClickListener;
	}

	@Override
	public Context getActivityContext() {
		return this;
	}

	@Override
	public void stopCurrentActivity() {
		finish();
	}

	@Override
	protected void loadTrack() {
		mMusicController.loadMusicTrack(Constants.Music.UPGRADE);
	}

	/**
	 * Opens SelectLevelActivity when the screen came with the select-level extra, otherwise
	 * MenuActivity; it does not finish this activity itself.
	 */
	@Override
	public void startParentActivity() {
		Intent intent;
		if (!mParentSelectLevel) {
			intent = new Intent(this, MenuActivity.class);
		} else {
			intent = new Intent(this, SelectLevelActivity.class);
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back key opens the parent screen and finishes this one; the event is still passed to
		// super afterwards.
		if (KeyEvent.KEYCODE_BACK == pKeyCode && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			startParentActivity();
			this.finish();
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public void upgrade(int pCommand, int pNewValue, int pNewPrice) {
		Text textToChange = null;
		String newText = "";
		Text priceToChange = null;
		switch (pCommand) {
			case 1:
				newText = getString(R.string.upgrade_damage).replace("[value]", String.valueOf(pNewValue));
				textToChange = getDamageText(mTorpedoList);
				priceToChange = getDamagePriceText(mTorpedoList);
				break;
			case 2:
				newText = getString(R.string.upgrade_damage).replace("[value]", String.valueOf(pNewValue));
				textToChange = getDamageText(mBombList);
				priceToChange = getDamagePriceText(mBombList);
				break;
			case 3:
				newText = getString(R.string.upgrade_damage).replace("[value]", String.valueOf(pNewValue));
				textToChange = getDamageText(mMachinegunList);
				priceToChange = getDamagePriceText(mMachinegunList);
				break;
			case 4:
				newText = getString(R.string.upgrade_speed).replace("[value]", String.valueOf(pNewValue));
				textToChange = getSpeedText(mTorpedoList);
				priceToChange = getSpeedPriceText(mTorpedoList);
				break;
			case 5:
				newText = getString(R.string.upgrade_speed).replace("[value]", String.valueOf(pNewValue));
				textToChange = getSpeedText(mBombList);
				priceToChange = getSpeedPriceText(mBombList);
				break;
			case 6:
				newText = getString(R.string.upgrade_speed).replace("[value]", String.valueOf(pNewValue));
				textToChange = getSpeedText(mMachinegunList);
				priceToChange = getSpeedPriceText(mMachinegunList);
				break;
			default:
				break;
		}
		textToChange.setText(newText);
		priceToChange.setText(String.valueOf(pNewPrice));
		mBalanceText.setText(getString(R.string.upgrade_header).replace("[value]", String.valueOf(mWalletStorage.load().getCredit())));
	}

	@Override
	public void disableUpgrade(int pCommand) {
		Sprite buttonToDisable = null;
		Text priceToDisable = null;
		switch (pCommand) {
			case 1:
				buttonToDisable = getUpgradeDamageButton(mTorpedoList);
				priceToDisable = getDamagePriceText(mTorpedoList);
				break;
			case 2:
				buttonToDisable = getUpgradeDamageButton(mBombList);
				priceToDisable = getDamagePriceText(mBombList);
				break;
			case 3:
				buttonToDisable = getUpgradeDamageButton(mMachinegunList);
				priceToDisable = getDamagePriceText(mMachinegunList);
				break;
			case 4:
				buttonToDisable = getUpgradeSpeedButton(mTorpedoList);
				priceToDisable = getSpeedPriceText(mTorpedoList);
				break;
			case 5:
				buttonToDisable = getUpgradeSpeedButton(mBombList);
				priceToDisable = getSpeedPriceText(mBombList);
				break;
			case 6:
				buttonToDisable = getUpgradeSpeedButton(mMachinegunList);
				priceToDisable = getSpeedPriceText(mMachinegunList);
				break;
			default:
				break;
		}
		buttonToDisable.setVisible(false);
		mScene.unregisterTouchArea(buttonToDisable);
		priceToDisable.setVisible(false);
	}

	/**
	 * Sets the text, then centres it again in the 65 to 400 strip because the new width can
	 * differ; y is kept.
	 */
	private void setMessageText(Sprite pCurrentBackground, Text pTextToSet, String pMessage) {
		pTextToSet.setText(pMessage);

		float currentX = ITEM_IMAGE_PADDING_X + (MENU_BALANCE - ITEM_IMAGE_PADDING_X - pTextToSet.getWidth()) / 2f;
		pTextToSet.setPosition(currentX, pTextToSet.getY());
	}

	@Override
	public void renderItems(int pNewBombLvl, int pNewTorpedoLvl, int pNewMachinegunLvl) {
		mUpgradeTextureFactory.reload(pNewBombLvl + 1, pNewTorpedoLvl + 1, pNewMachinegunLvl + 1, this);

		DSprite currentBackground = getBackgroundSprite(mBombList);
		String message = "", message2 = "";
		if (pNewBombLvl < mBombItemMessages.length) {
			message = mBombItemMessages[pNewBombLvl];
			message2 = mBombItemMessages2[pNewBombLvl];
		}
		setMessageText(currentBackground, getItemMessageText(mBombList), message);
		setMessageText(currentBackground, getItemMessageText2(mBombList), message2);

		if (pNewTorpedoLvl < mTorpedoItemMessages.length) {
			message = mTorpedoItemMessages[pNewTorpedoLvl];
			message2 = mTorpedoItemMessages2[pNewTorpedoLvl];
		}
		setMessageText(currentBackground, getItemMessageText(mTorpedoList), message);
		setMessageText(currentBackground, getItemMessageText2(mTorpedoList), message2);

		if (pNewMachinegunLvl < mMachinegunItemMessages.length) {
			message = mMachinegunItemMessages[pNewMachinegunLvl];
			message2 = mMachinegunItemMessages2[pNewMachinegunLvl];
		}
		setMessageText(currentBackground, getItemMessageText(mMachinegunList), message);
		setMessageText(currentBackground, getItemMessageText2(mMachinegunList), message2);
	}

	/**
	 * Index getters into a panel list; each position matches the add order in buildOneUpgrade, and
	 * the cast fails if that order changes.
	 */
	private DSprite getBackgroundSprite(List<IEntity> pList) {
		return (DSprite) pList.get(0);
	}

	private Sprite getItemSprite(List<IEntity> pList) {
		return (Sprite) pList.get(1);
	}

	private Text getItemMessageText(List<IEntity> pList) {
		return (Text) pList.get(2);
	}

	private Text getItemMessageText2(List<IEntity> pList) {
		return (Text) pList.get(3);
	}

	private Text getDamageText(List<IEntity> pList) {
		return (Text) pList.get(4);
	}

	private Sprite getUpgradeDamageButton(List<IEntity> pList) {
		return (Sprite) pList.get(5);
	}

	private Text getDamagePriceText(List<IEntity> pList) {
		return (Text) pList.get(6);
	}

	private Text getSpeedText(List<IEntity> pList) {
		return (Text) pList.get(7);
	}

	private Sprite getUpgradeSpeedButton(List<IEntity> pList) {
		return (Sprite) pList.get(8);
	}

	private Text getSpeedPriceText(List<IEntity> pList) {
		return (Text) pList.get(9);
	}

	private Rectangle getDamageBar(List<IEntity> pList) {
		return (Rectangle) pList.get(10);
	}

	private Rectangle getSpeedBar(List<IEntity> pList) {
		return (Rectangle) pList.get(11);
	}

	// Game purchase
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing results go to StorePresenter first; only results it does not handle reach the
		// activity's own handler.
		LogGame.debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (!mStorePresenter.handleActivityResult(requestCode, resultCode, data)) {
			// IABUtil could not handle this activity result. Pass to super
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			LogGame.debug("onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void complain(String pText) {
		// Store errors are only logged, not shown to the player.
		LogGame.info(pText);
	}

	/**
	 * Closes the buy panel if it is open, then refreshes the credit header from WalletStorage.
	 */
	@Override
	public void updateUi() {
		if(!mActive) {
			hideBuyMenu();
		}
		
		mBalanceText.setText(getString(R.string.upgrade_header).replace("[value]", String.valueOf(mWalletStorage.load().getCredit())));
	}

	//Tutorial
	@Override
	public void onNextAction() {
	}

	/**
	 * The tutorial callbacks onNextAction and goToUpgradeScreen do nothing on this screen.
	 */
	@Override
	public void goToUpgradeScreen() {
	}

	/**
	 * pVisible is ignored; any call while the buy panel is open closes it.
	 */
	@Override
	public void setWaitScreen(boolean pVisible) {
		if(!mActive) {
			hideBuyMenu();
		}
	}

	@Override
	public String getResourceString(int pId) {
		return getString(pId);
	}

	/**
	 * Saves the choice so later onCreateScene calls skip creating the tutorial control.
	 */
	@Override
	public void notShowTutorial() {
		mSettingsStorage.getSettingsModel().setShowWeaponryTip(false);
		mSettingsStorage.save();
	}
}
