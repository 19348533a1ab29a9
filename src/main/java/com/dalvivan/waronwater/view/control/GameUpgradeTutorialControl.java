/*
 * Builds and animates a tutorial overlay: a MenuScene holding one background panel, which carries
 * a weaponry button, a "no message" button, a next button on a bonus-screen backdrop, a credit
 * counter and four text blocks. createMenuScene must run before show, hide or getMenuScene are
 * useful, because it creates mMenuScene, mBackgroundSprite and mCreditText. setCredit only stores
 * a number, and show copies it into the counter. show slides the panel down from above the screen.
 * hide slides it back up and, once the slide ends, closes the scene and tells the view to move on.
 * Every button click goes through onMenuItemClicked.
 */
package com.dalvivan.waronwater.view.control;

import android.content.Context;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.Constants.UILayer;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.interfaces.ITutorialMenuView;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.sprite.MenuTextButtonSprite;
import com.dalvivan.waronwater.view.texture.GameUpgradeTextureFactory;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class GameUpgradeTutorialControl implements IGameMenuControl {

	private MenuScene mMenuScene;
	private DSprite mBackgroundSprite;
	private Camera mCamera;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private ITutorialMenuView mView;
	private TextureManager mTextureManager;
	private GameUpgradeTextureFactory mFactory;
	private Font mFontHeader;
	private Font mFontBodyWhite;
	private Font mFontBodyGreen;
	private Font mFontMenu;
	private SoundController mSoundController;
	/**
	 * Written into mCreditText by show. It stays 0 if setCredit is never called.
	 */
	private int mCredit;
	/**
	 * Created in createMenuScene with a capacity of 10 characters, so the credit string has to fit
	 * in that.
	 */
	private Text mCreditText;

	public GameUpgradeTutorialControl(ITutorialMenuView pView, Camera pCamera, VertexBufferObjectManager pVertexBufferObjectManager,
			TextureManager pTextureManager, Font pFontMenu, SoundController pSoundController) {
		super();

		mCamera = pCamera;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mFontMenu = pFontMenu;
		mView = pView;
		mSoundController = pSoundController;
		mTextureManager = pTextureManager;
		// This control builds its own factory, while the weaponry tutorial receives one from its
		// caller.
		mFactory = new GameUpgradeTextureFactory();
	}
	
	/**
	 * Stores the value only. The counter changes on the next show, not immediately.
	 */
	public void setCredit(int pCredit) {
		mCredit = pCredit;
	}

	/**
	 * Loads three fonts, each on its own 256x256 bilinear atlas, and loads each one right away. It
	 * is called from createMenuScene behind a null check on mFontHeader, so rebuilding the scene
	 * reuses the fonts. The size-60 white font is used for the credit number.
	 */
	private void loadFonts() {
		ITexture headerFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontHeader = FontFactory.createFromAsset(mView.getFontManager(),
				headerFontTexture, mView.getAssets(), UILayer.Fonts.TUTORIAL, 38, true,
				UILayer.Colors.TUTORIAL_GREEN);
		mFontHeader.load();

		ITexture bodyGreenFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontBodyGreen = FontFactory.createFromAsset(mView.getFontManager(),
				bodyGreenFontTexture, mView.getAssets(), UILayer.Fonts.TUTORIAL, 26, true,
				UILayer.Colors.TUTORIAL_GREEN);
		mFontBodyGreen.load();

		ITexture bodyWhiteFontTexture = new BitmapTextureAtlas(mTextureManager, 256,
				256, TextureOptions.BILINEAR);
		mFontBodyWhite = FontFactory.createFromAsset(mView.getFontManager(),
				bodyWhiteFontTexture, mView.getAssets(), UILayer.Fonts.TUTORIAL, 60, true,
				UILayer.Colors.TUTORIAL_WHITE);
		mFontBodyWhite.load();
	}

	@Override
	public void show() {
		// Refreshed on every show so that the latest setCredit value appears.
		mCreditText.setText(String.valueOf(mCredit));
		float slideTime = Constants.Time.TUTORIAL;
		// Clearing here cancels a hide slide that is still running, so its onPathFinished never
		// fires and does not close the scene during the slide-in.
		mBackgroundSprite.clearEntityModifiers();
		// slide in background
		Path pathIn = new Path(2).to(mBackgroundSprite.getX(), -mBackgroundSprite.getHeight())
				.to(mBackgroundSprite.getDestinationX(), mBackgroundSprite.getDestinationY());
		mBackgroundSprite.registerEntityModifier(new PathModifier(slideTime, pathIn, EaseSineIn.getInstance()));

	}

	@Override
	public void hide() {
		float slideTime = Constants.Time.TUTORIAL;

		// Only onPathFinished does anything. It runs once the panel is fully off screen, so the
		// scene is removed only after the animation.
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
				// Closes this menu scene first, then hands control back to the view.
				mMenuScene.back();
				mView.onNextAction();
			}
		};

		// hide background sprite
		Path pathOut = new Path(2).to(mBackgroundSprite.getX(), mBackgroundSprite.getY()).to(
				mBackgroundSprite.getDestinationX(), -mBackgroundSprite.getHeight());
		// Drops any slide-in still in progress, so two path modifiers don't move the panel at
		// once.
		mBackgroundSprite.clearEntityModifiers();
		mBackgroundSprite.registerEntityModifier(new PathModifier(slideTime, pathOut, listener, EaseSineIn.getInstance()));
	}

	@Override
	public MenuScene getMenuScene() {
		return mMenuScene;
	}

	@Override
	public MenuScene createMenuScene() {
		// Builds a fresh scene on every call. mView is cast to Context for texture loading, so the
		// view must also be an Android Context.
		mMenuScene = new MenuScene(mCamera);

		mFactory.loadTutorialTextures(mVertexBufferObjectManager, mTextureManager, (Context) mView);
		
		float baseX = 0;
		float baseY = 0;

		// Placed one full height above the screen, so it stays out of view until show slides it
		// in.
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

		// Bottom-right corner of the panel. For example, an 800x1280 panel with a 200x100 button
		// gives (600, 1180).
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
		// Bottom-left corner. baseX still holds the weaponry value, but setPosition passes 0
		// directly.
		baseY = mBackgroundSprite.getHeight() - noMessageButton.getHeight();

		noMessageButton.setPosition(0, baseY);
		mBackgroundSprite.attachChild(noMessageButton);
		mMenuScene.registerTouchArea(noMessageButton);
		
		// next button background
		Sprite buttonBg = new Sprite(0, 0, GameplayTextureFactory.getInstance()
		.getGameBonusTextureFactory().getBonusBackgroundButton(), mVertexBufferObjectManager);
		baseX = mBackgroundSprite.getWidth() - buttonBg.getWidth();
		// Uses the camera height rather than the panel height. The backdrop sits at the bottom of
		// the screen only while the panel rests at y=0.
		baseY = mCamera.getHeight() - buttonBg.getHeight();

		buttonBg.setPosition(baseX, baseY);
		mBackgroundSprite.attachChild(buttonBg);

		final MenuTextButtonSprite nextButton = new MenuTextButtonSprite(0, 0, GameplayTextureFactory
				.getInstance().getGameBonusTextureFactory().getBonusQuitBox(), mVertexBufferObjectManager,
				new IMenuClick() {

					@Override
					public void onClick() {
						onMenuItemClicked(mMenuScene, MenuCommands.MENU_NEXT);
					}
				}, mView.getResourceString(R.string.game_bonus_next_button), mFontMenu, UILayer.Colors
				.getColor(UILayer.Colors.BUTTON_NORMAL), UILayer.Colors
				.getColor(UILayer.Colors.BUTTON_PRESSED), true
		);

		// Centres the button inside its backdrop. For example, a 300x120 backdrop and a 260x80
		// button give (20, 20).
		baseX = (buttonBg.getWidth() - nextButton.getWidth()) / 2;
		baseY = (buttonBg.getHeight() - nextButton.getHeight()) / 2;

		nextButton.setPosition(baseX, baseY);
		buttonBg.attachChild(nextButton);
		mMenuScene.registerTouchArea(nextButton);
		
		// text		
		if (mFontHeader == null) {
			loadFonts();
		}
		
		// Fixed position on the panel, with the placeholder "000" replaced by show.
		mCreditText = new Text(342,263, mFontBodyWhite, "000", 10, mVertexBufferObjectManager);
		mBackgroundSprite.attachChild(mCreditText);
		

		String tutorialText = mView.getResourceString(R.string.tutorial_upgrade1);
		
		// The capacity is twice the string length. The x of 256 is overwritten by the centring
		// just below.
		Text text = new Text(256, 28, mFontHeader,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		baseX = (mBackgroundSprite.getWidth() - text.getWidth()) / 2;
		text.setPosition(baseX, text.getY());

		mBackgroundSprite.attachChild(text);
		
		tutorialText = mView.getResourceString(R.string.tutorial_upgrade2);
		
		text = new Text(40, 422, mFontBodyGreen,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		
		mBackgroundSprite.attachChild(text);
		
		tutorialText = mView.getResourceString(R.string.tutorial_upgrade3);
		
		text = new Text(21, 565, mFontBodyGreen,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		
		mBackgroundSprite.attachChild(text);
		
		tutorialText = mView.getResourceString(R.string.tutorial_upgrade4);
		
		text = new Text(540, 565, mFontBodyGreen,
				tutorialText, tutorialText.length() * 2, mVertexBufferObjectManager);
		
		mBackgroundSprite.attachChild(text);

		mMenuScene.attachChild(mBackgroundSprite);

		// Binding keeps later move and up events with the touch area that received the down event.
		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mMenuScene.buildAnimations();
		// With the background disabled, the scene underneath stays visible around the panel.
		mMenuScene.setBackgroundEnabled(false);

		return mMenuScene;
	}

	/**
	 * Plays the click sound for any id, including unknown ones. It returns true only for the three
	 * known ids. MENU_WEAPONRY opens the upgrade screen without calling hide.
	 */
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final int pMenuItemId) {
		mSoundController.playKeyClick();
		switch (pMenuItemId) {
		
		case MenuCommands.MENU_WEAPONRY:
			mView.goToUpgradeScreen();
			return true;
		case MenuCommands.MENU_NOTSHOW:
			mView.notShowTutorial();
			// fall through: also hide the tutorial
		case MenuCommands.MENU_NEXT:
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
		public static final int MENU_NEXT = 2;
	}

}
