/*
 * Builds and animates a second tutorial overlay: a MenuScene with one background panel, a weaponry
 * button and a "no message" button, with header and body text added when it is shown.
 * createMenuScene must run first, because show, hide and getMenuScene all use the scene and panel
 * it creates. show loads fonts on first use and attaches four new Text children to the panel on
 * each call, then slides the panel down from above. hide slides the panel up and, when the slide
 * ends, closes the scene and calls the view's onNextAction. Both buttons end in hide through
 * onMenuItemClicked.
 */
package com.dalvivan.waronwater.view.control;

import android.content.Context;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.interfaces.ITutorialMenuView;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.texture.UpgradeTextureFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class GameWeaponryTutorialControl implements IGameMenuControl {

	private MenuScene mMenuScene;
	private DSprite mBackgroundSprite;
	private Camera mCamera;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private ITutorialMenuView mView;
	private TextureManager mTextureManager;
	/**
	 * Supplied by the caller. createMenuScene asks it to load the tutorial textures before reading
	 * the panel and button regions.
	 */
	private UpgradeTextureFactory mFactory;
	private Font mFontHeader;
	private Font mFontBodyGreen;
	private Font mFontBodyYellow;
	private Font mFontBodyRed;
	private Font mFontBodyWhite;
	private SoundController mSoundController;

	public GameWeaponryTutorialControl(ITutorialMenuView pView, Camera pCamera,
			VertexBufferObjectManager pVertexBufferObjectManager, TextureManager pTextureManager,
			UpgradeTextureFactory pFactory, SoundController pSoundController) {
		super();

		mCamera = pCamera;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mView = pView;
		mSoundController = pSoundController;
		mTextureManager = pTextureManager;
		mFactory = pFactory;
	}
	
	/**
	 * Creates five fonts, each on its own 256x256 bilinear atlas, and loads them immediately. show
	 * calls it only while mFontHeader is still null.
	 */
	private void loadFonts() {
		ITexture headerFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontHeader = FontFactory.createFromAsset(mView.getFontManager(),
				headerFontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 38, true,
				Constants.UILayer.Colors.TUTORIAL_GREEN);
		mFontHeader.load();

		ITexture bodyGreenFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontBodyGreen = FontFactory.createFromAsset(mView.getFontManager(),
				bodyGreenFontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true,
				Constants.UILayer.Colors.TUTORIAL_GREEN);
		mFontBodyGreen.load();
		
		ITexture bodyYellowFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontBodyYellow = FontFactory.createFromAsset(mView.getFontManager(),
				bodyYellowFontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true,
				Constants.UILayer.Colors.TUTORIAL_YELLOW);
		mFontBodyYellow.load();
		
		ITexture bodyRedFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontBodyRed = FontFactory.createFromAsset(mView.getFontManager(),
				bodyRedFontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true,
				Constants.UILayer.Colors.TUTORIAL_RED);
		mFontBodyRed.load();

		ITexture bodyWhiteFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontBodyWhite = FontFactory.createFromAsset(mView.getFontManager(),
				bodyWhiteFontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true,
				Constants.UILayer.Colors.TUTORIAL_WHITE);
		mFontBodyWhite.load();
	}

	@Override
	public void show() {
		
		// Fonts load on the first show, not in createMenuScene, so they exist before any Text here
		// is built.
		if (mFontHeader == null) {
			loadFonts();
		}
	
		// The header is centred on the panel, and the other three blocks use fixed panel
		// coordinates. Each capacity is twice the string length.
		String tutorialText = mView.getResourceString(R.string.tutorial_weaponry1);
		Text text = new Text(256, 28, mFontHeader,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		float baseX = (mBackgroundSprite.getWidth() - text.getWidth()) / 2;
		text.setPosition(baseX, text.getY());

		mBackgroundSprite.attachChild(text);
		
		tutorialText = mView.getResourceString(R.string.tutorial_weaponry2);
		
		text = new Text(498, 100, mFontBodyGreen,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		
		mBackgroundSprite.attachChild(text);
		
		tutorialText = mView.getResourceString(R.string.tutorial_weaponry3);
		
		text = new Text(88, 730, mFontBodyGreen,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		
		mBackgroundSprite.attachChild(text);
		
		tutorialText = mView.getResourceString(R.string.tutorial_weaponry4);
		
		text = new Text(479, 730, mFontBodyGreen,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		
		mBackgroundSprite.attachChild(text);
		
		float slideTime = Constants.Time.TUTORIAL;
		// Cancels a running hide slide, so its listener never closes the scene during the
		// slide-in.
		mBackgroundSprite.clearEntityModifiers();
		// slide in background
		Path pathIn = new Path(2).to(mBackgroundSprite.getX(), -mBackgroundSprite.getHeight())
				.to(mBackgroundSprite.getDestinationX(), mBackgroundSprite.getDestinationY());

		mBackgroundSprite.registerEntityModifier(new PathModifier(slideTime, pathIn, EaseSineIn.getInstance()));
	}

	@Override
	public void hide() {
		float slideTime = Constants.Time.TUTORIAL;

		// Only onPathFinished acts. It closes the scene and notifies the view once the panel has
		// left the screen.
		IPathModifierListener listener = new IPathModifierListener() {

			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
			}

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {

			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {

			}

			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
				mMenuScene.back();
				mView.onNextAction();
			}
		};

		// hide background sprite
		Path pathOut = new Path(2).to(mBackgroundSprite.getX(), mBackgroundSprite.getY()).to(
				mBackgroundSprite.getDestinationX(), -mBackgroundSprite.getHeight());
		// Removes any slide-in still running before the slide-out is registered.
		mBackgroundSprite.clearEntityModifiers();
		mBackgroundSprite.registerEntityModifier(new PathModifier(slideTime, pathOut, listener, EaseSineIn.getInstance()));
	}

	@Override
	public MenuScene getMenuScene() {
		return mMenuScene;
	}

	@Override
	public MenuScene createMenuScene() {
		// Builds a new scene on every call. mView is cast to Context for texture loading.
		mMenuScene = new MenuScene(mCamera);

		mFactory.loadTutorialTextures(mVertexBufferObjectManager, mTextureManager, (Context) mView);
		
		float baseX = 0;
		float baseY = 0;

		// Starts hidden above the screen, and show moves it to (0,0).
		mBackgroundSprite = new DSprite(baseX, -mFactory.getTutorialBackground().getHeight(),
				mFactory.getTutorialBackground(), mVertexBufferObjectManager);

		mBackgroundSprite.setDestinationX(0);
		mBackgroundSprite.setDestinationY(0);

		// weaponry button
		final MenuButtonSprite weaponryButton = new MenuButtonSprite(0, 0, mFactory.getTutorialWeaponryButton(),
				mVertexBufferObjectManager, new IMenuClick() {
					public void onClick() {
						onMenuItemClicked(mMenuScene, MenuCommands.MENU_WEAPONRY);
					}
				});

		// Bottom-right corner of the panel: panel size minus button size on each axis.
		baseX = mBackgroundSprite.getWidth() - weaponryButton.getWidth();
		baseY = mBackgroundSprite.getHeight() - weaponryButton.getHeight();

		weaponryButton.setPosition(baseX, baseY);
		mBackgroundSprite.attachChild(weaponryButton);
		mMenuScene.registerTouchArea(weaponryButton);

		// no message button
		final MenuButtonSprite noMessageButton = new MenuButtonSprite(0, 0, mFactory.getTutorialNoMessageButton(),
				mVertexBufferObjectManager, new IMenuClick() {
					public void onClick() {
						onMenuItemClicked(mMenuScene, MenuCommands.MENU_NOTSHOW);
					}
				});
		// Bottom-left corner, with x passed as 0 directly.
		baseY = mBackgroundSprite.getHeight() - noMessageButton.getHeight();

		noMessageButton.setPosition(0, baseY);
		mBackgroundSprite.attachChild(noMessageButton);
		mMenuScene.registerTouchArea(noMessageButton);

		mMenuScene.attachChild(mBackgroundSprite);

		// Touch events stay bound to the area that received the down event.
		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mMenuScene.buildAnimations();
		// The scene behind remains visible around the panel.
		mMenuScene.setBackgroundEnabled(false);

		return mMenuScene;
	}

	/**
	 * Plays the click sound for every id and returns false for unknown ids. Both known ids close
	 * the tutorial, and MENU_NOTSHOW records the preference with the view first.
	 */
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final int pMenuItemId) {
		mSoundController.playKeyClick();
		switch (pMenuItemId) {
		
		case MenuCommands.MENU_WEAPONRY:
			hide();
			return true;
		case MenuCommands.MENU_NOTSHOW:
			mView.notShowTutorial();
			hide();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Ids passed from the button callbacks to onMenuItemClicked.
	 */
	public static class MenuCommands {
		public static final int MENU_WEAPONRY = 0;
		public static final int MENU_NOTSHOW = 1;
	}

}
