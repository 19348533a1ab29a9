/*
 * Builds the game-over menu, a MenuScene with only restart and quit rows, laid out and animated
 * the same way as GameMenuControl's rows. createMenuScene must run before show or hide, since it
 * creates the scene and both row sprites. Rows start above the screen; show slides them down to
 * their recorded destinations, and hide snaps them back. Button clicks reach onMenuItemClicked,
 * which plays a click and then asks the view to restart or quit.
 */
package com.dalvivan.waronwater.view.control;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IGameMenuView;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class GameOverControl implements IGameMenuControl {
    /**
     * Ids carried by the two row callbacks; they use the same values as GameMenuControl's restart
     * and quit.
     */
    public static class MenuCommands {
        public final static int MENU_RESTART = 1;
        public final static int MENU_QUIT = 2;
    }
	
	// Width of the text part of a menu item background; the button is centered in the rest
	private static final float MENU_BALANCE = 577.0f;
	private static final float MENU_ITEM_PADDING = 30.0f;
	/**
	 * Resting Y of the restart row; the quit row sits directly below it.
	 */
	private static final float MENU_PADDING = 200.0f;
	private SoundController mSoundController;
	private MusicController mMusicController;
	private Camera mCamera;
	private VertexBufferObjectManager mVertexBufferObjectManager;

	private IGameMenuView mView;	
	private MenuScene mMenuScene;
	private Font mFontMenu;
	private DSprite mQuitSprite;
	private DSprite mRestartSprite;
	
	public GameOverControl(IGameMenuView pView,
			Camera pCamera, VertexBufferObjectManager pVertexBufferObjectManager, Font pFontMenu,
			SoundController pSoundController) {
		mSoundController = pSoundController;
		mCamera = pCamera;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mFontMenu = pFontMenu;
		mView = pView;
	}
			
	/**
	 * Builds one row: a background whose destination is (pStartX, pStartY) but which starts at y =
	 * -height. The text is centred in the first MENU_BALANCE pixels, and the button is centred in
	 * the width left to the right of it. Text and button are children of the background, so they
	 * slide with it; only the button is registered for touch.
	 */
	private DSprite buildOneItem(final GameplayTextureFactory factory, float pStartX, float pStartY, String pText, final TiledTextureRegion pButtonRegion, final int pMenuComman) {
		final Text textSprite = new Text(0, 0, mFontMenu, pText, pText.length(), mVertexBufferObjectManager);
		final DSprite backgroundSprite = new DSprite(pStartX, pStartY, factory.getMenuBackground(), mVertexBufferObjectManager);
		backgroundSprite.setDestinationX(pStartX);
		backgroundSprite.setDestinationY(pStartY);
		backgroundSprite.setPosition(pStartX, -backgroundSprite.getHeight());
		float padding = (MENU_BALANCE - textSprite.getWidth())/2;
		textSprite.setPosition(padding, (backgroundSprite.getHeight() - textSprite.getHeight())/2);
		// The position given here is replaced below once the button's width is known; the callback
		// keeps pMenuComman for its own row.
		final MenuButtonSprite buttonSprite = new MenuButtonSprite(padding, (backgroundSprite.getHeight() - textSprite.getHeight())/2, pButtonRegion, mVertexBufferObjectManager, new IMenuClick() {
			@Override
			public void onClick() {
				onMenuItemClicked(mMenuScene, pMenuComman);
			}
		}); 
		float rightBorder = backgroundSprite.getWidth();
		float freeSpace = rightBorder - MENU_BALANCE - buttonSprite.getWidth();
		padding = freeSpace/2 + MENU_BALANCE;
		buttonSprite.setPosition(padding, (backgroundSprite.getHeight() - buttonSprite.getHeight())/2);
		
		mMenuScene.attachChild(backgroundSprite);
		mMenuScene.registerTouchArea(buttonSprite);
		backgroundSprite.attachChild(textSprite);
		backgroundSprite.attachChild(buttonSprite);
		return backgroundSprite;
	}
		
	@Override
	public void show() {
		float duration = Constants.Time.GAME_OVER;
		PathModifier.Path path;

		
		if (mRestartSprite != null) {
			path = new PathModifier.Path(2).
					to(mRestartSprite.getX(), - mRestartSprite.getHeight()).
					to(mRestartSprite.getDestinationX(), mRestartSprite.getDestinationY());
			mRestartSprite.registerEntityModifier(new PathModifier(duration, path, EaseSineIn.getInstance()));
		}
		
		if (mQuitSprite != null) {
			path = new PathModifier.Path(2).
					to(mQuitSprite.getX(), - mQuitSprite.getHeight()).
					to(mQuitSprite.getDestinationX(), mQuitSprite.getDestinationY());
			mQuitSprite.registerEntityModifier(new PathModifier(duration, path, EaseSineIn.getInstance()));
		}
	}
	
	@Override
	public void hide() {
		// Both rows must exist, so createMenuScene must have run first; each is put back above the
		// screen so the next show replays the slide.
		mQuitSprite.setPosition(mQuitSprite.getX(), -mQuitSprite.getHeight());
		mRestartSprite.setPosition(mRestartSprite.getX(), -mRestartSprite.getHeight());

		mMenuScene.back();
	}
	
	@Override
	public MenuScene getMenuScene() {
		return mMenuScene;
	}
	
	@Override
	public MenuScene createMenuScene() {
		// Each call replaces the scene and both rows with new ones.
		mMenuScene = new MenuScene(mCamera);
		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
				
        GameplayTextureFactory factory = GameplayTextureFactory.getInstance();
		// Centres the row backgrounds horizontally: half the width left over after the background.
		float padding = (mCamera.getWidth() - factory.getMenuBackground().getWidth())/2;
		float startY = MENU_PADDING;
				
        String text = mView.getResourceString(R.string.game_menu_retry);
        mRestartSprite = buildOneItem(factory, padding, startY, text, factory.getMenuRestart(), MenuCommands.MENU_RESTART);
        // The quit row begins at the restart row's bottom edge.
        startY = mRestartSprite.getDestinationY() + mRestartSprite.getHeight();

        text = mView.getResourceString(R.string.game_menu_quit);
        mQuitSprite = buildOneItem(factory, padding, startY, text, factory.getMenuQuit(), MenuCommands.MENU_QUIT);
		startY = mQuitSprite.getDestinationY() + mQuitSprite.getHeight();
	
		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);
		return mMenuScene;
	}
	
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final int pMenuItemID) {
		// The click sound plays for any id. Restart and quit return true; any other id returns
		// false without calling the view.
		boolean result = true;
		mSoundController.playButtonClick();
		switch(pMenuItemID) {
			case MenuCommands.MENU_RESTART:
				mView.restartGame(true);
				break;
			case MenuCommands.MENU_QUIT:
				mView.quitGame();
				break;
			default:
				result = false;
				break;
		}
		return result;
	}
}
