/*
 * Builds and animates a full-screen ready overlay shown over gameplay. The overlay is a background
 * sprite with centred loading text and a bottom-centred panel that holds a next button.
 * createMenuScene must run before show or hide, because both animate the background sprite it
 * creates. show slides the background down from above the screen to the origin. Pressing the
 * button plays a click, then hide slides the background back up; when that slide ends, hide closes
 * the menu scene and asks the view to restart the game with false.
 */
package com.dalvivan.waronwater.view.control;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IGameMenuView;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuTextButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.view.texture.TutorialTextureFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class GameReadyControl implements IGameMenuControl {
	private static final float MENU_BALANCE = 577f;
	private static final float PADDING_X = 20;
	private static final float PADDING_Y = 20;
	private static final float MENU_ITEM_PADDING = 30;

	private Camera mCamera;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private Font mFontMenu;
	private Font mFontBody;

	private MenuScene mMenuScene;

	/**
	 * Level and group both start at 1 and change only through their setters.
	 */
	private int mLevel = 1;
	private int mGroup = 1;

	private IGameMenuView mView;

	private DSprite mBackgroundSprite;
	private TextureManager mTextureManager;
	private TutorialTextureFactory mTutoralFactory;
	private SoundController mSoundController;

	public GameReadyControl(IGameMenuView pView, Camera pCamera,
			VertexBufferObjectManager pVertexBufferObjectManager, TextureManager pTextureManager, Font pFontMenu,
			Font pFontBody, SoundController pSoundController) {
		mCamera = pCamera;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mFontMenu = pFontMenu;
		mView = pView;
		mFontBody = pFontBody;
		mTextureManager = pTextureManager;
		mTutoralFactory = new TutorialTextureFactory();
		mSoundController = pSoundController;

	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public int getGroup() {
		return mGroup;
	}

	public void setGroup(int group) {
		mGroup = group;
	}

	@Override
	public void show() {
		float duration = 0.5f;

		// Clearing first stops a hide still in progress, so its finish listener cannot close the
		// menu and restart the game after show begins.
		mBackgroundSprite.clearEntityModifiers();

		// The path keeps the current x but starts one sprite height above the top, so the overlay
		// always drops in from off-screen; with a height of 480 it moves from y -480 to
		// destination (0, 0).
		PathModifier.Path path = new PathModifier.Path(2).to(
				mBackgroundSprite.getX(), -mBackgroundSprite.getHeight()).to(
				mBackgroundSprite.getDestinationX(),
				mBackgroundSprite.getDestinationY());

		mBackgroundSprite.registerEntityModifier(new PathModifier(duration,
				path, EaseSineIn.getInstance()));
	}

	@Override
	public void hide() {
		float duration = 0.5f;

		// Only the finish callback does anything, so closing the menu and restarting wait until
		// the whole slide is done.
		PathModifier.IPathModifierListener listener = new PathModifier.IPathModifierListener() {

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier,
					IEntity pEntity, int pWaypointIndex) {
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier,
					IEntity pEntity, int pWaypointIndex) {
			}

			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier,
					IEntity pEntity) {
				// If show clears this modifier before the path completes, this callback never runs
				// and no restart happens.
				mMenuScene.back();
				mView.restartGame(false);
			}
		};

		// The path starts from the sprite's present position, so hiding during a show continues
		// from where it is instead of jumping, and it ends one sprite height above the top.
		PathModifier.Path path = new PathModifier.Path(2).to(
				mBackgroundSprite.getX(), mBackgroundSprite.getY()).to(
				mBackgroundSprite.getDestinationX(),
				-mBackgroundSprite.getHeight());

		mBackgroundSprite.clearEntityModifiers();

		mBackgroundSprite.registerEntityModifier(new PathModifier(duration,
				path, listener, EaseSineIn.getInstance()));
	}

	@Override
	public MenuScene getMenuScene() {
		return mMenuScene;
	}

	@Override
	public MenuScene createMenuScene() {
		// Each call replaces the scene and the background sprite, so later show and hide calls act
		// only on the newest ones.
		mMenuScene = new MenuScene(mCamera);

		GameplayTextureFactory factory = GameplayTextureFactory.getInstance();
		ITextureRegion menuBackgroundTexture = factory.getTutorialBackground();
		float x = 0;
		// The sprite is first placed one camera height above the screen, out of view until show
		// slides it to its destination.
		float y = -mCamera.getHeight();

		mBackgroundSprite = new DSprite(x, y, mCamera.getWidth(),
				mCamera.getHeight(), menuBackgroundTexture,
				mVertexBufferObjectManager);

		mBackgroundSprite.setDestinationX(0);
		mBackgroundSprite.setDestinationY(0);

		String ready = mView.getResourceString(R.string.game_loading);

		// The text's character capacity is set to twice the length of the string.
		Text readyText = new Text(x, y, mFontBody, ready, ready.length() * 2,
				mVertexBufferObjectManager);

		// Centres the text on the background; with a width of 800 and a text width of 200, x is
		// 300.
		x = (mBackgroundSprite.getWidth() - readyText.getWidth()) / 2;
		y = (mBackgroundSprite.getHeight() - readyText.getHeight()) / 2;
		readyText.setPosition(x, y);
		mBackgroundSprite.attachChild(readyText);

		// The panel sits flush with the bottom edge of the camera and is centred horizontally.
		y = mCamera.getHeight()
				- GameplayTextureFactory.getInstance()
						.getGameBonusTextureFactory().getBonusBackgroundButton()
						.getHeight();

		x = (mBackgroundSprite.getWidth() - GameplayTextureFactory
				.getInstance().getGameBonusTextureFactory()
				.getBonusBackgroundButton().getWidth()) / 2;

		Sprite sprite = new Sprite(x, y, GameplayTextureFactory.getInstance()
				.getGameBonusTextureFactory().getBonusBackgroundButton(),
				mVertexBufferObjectManager);

		mBackgroundSprite.attachChild(sprite);

		// The button starts at the origin because it can only be centred after it is built and its
		// size is known.
		x = 0;
		y = 0;

		MenuTextButtonSprite nextButton = new MenuTextButtonSprite(x, y,
				GameplayTextureFactory.getInstance()
						.getGameBonusTextureFactory().getBonusQuitBox(),
				mVertexBufferObjectManager,

				new IMenuClick() {

					@Override
					public void onClick() {
						onMenuItemClicked(mMenuScene, MenuCommands.MENU_CONTINUE);
					}
				},
				mView.getResourceString(R.string.game_bonus_next_button),
				mFontMenu,
				Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL),
				Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED), true);

		// These coordinates are relative to the panel, since the button is attached as its child;
		// the button therefore moves with the background during slides.
		x = (sprite.getWidth() - nextButton.getWidth()) / 2;
		y = (sprite.getHeight() - nextButton.getHeight()) / 2;
		nextButton.setPosition(x, y);
		sprite.attachChild(nextButton);
		
		// Without registering the touch area, the scene would not pass touches to the button and
		// its click would never fire.
		mMenuScene.registerTouchArea(nextButton);
		mMenuScene.attachChild(mBackgroundSprite);

		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);

		return mMenuScene;
	}

	/**
	 * The click sound plays for any id, but only MENU_CONTINUE starts hide and returns true.
	 */
	public boolean onMenuItemClicked(MenuScene pMenuScene, int pMenuItemId) {
		boolean result = false;

		mSoundController.playKeyClick();

		switch (pMenuItemId) {
		case MenuCommands.MENU_CONTINUE:
			hide();
			result = true;
			break;
		}

		return result;
	}

	/**
	 * Item ids passed to onMenuItemClicked; the next button sends MENU_CONTINUE.
	 */
	public static class MenuCommands {
		public static final int MENU_CONTINUE = 0;
	}

}
