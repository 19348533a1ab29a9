/*
 * Builds and runs the in-game pause menu as an AndEngine MenuScene: three stacked rows (continue,
 * restart, quit) plus sound and music toggle buttons in the bottom corners. createMenuScene must
 * run first, because it creates the scene and every sprite that show and hide use. Each sprite
 * starts offscreen and records its resting place as a destination; show slides each one there, and
 * hide snaps each back offscreen. Every button click goes through onMenuItemClicked, which plays a
 * click and then either calls the view or flips a stored audio setting.
 */
package com.dalvivan.waronwater.view.control;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IGameMenuView;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.SettingsModel;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class GameMenuControl implements IGameMenuControl {
	
    /**
     * Ids carried by each button's click callback into onMenuItemClicked; any other id is reported
     * as unhandled.
     */
    public static class MenuCommands {
        public final static int MENU_CONTINUE = 0;
        public final static int MENU_RESTART = 1;
        public final static int MENU_QUIT = 2;
        public final static int MENU_SOUND = 3;
        public final static int MENU_MUSIC = 4;
    }
	
	// Width of the text part of a menu item background; the button is centered in the rest
	private static final float MENU_BALANCE = 577.0f;
	/**
	 * Gap between the bottom of the screen and the sound and music buttons.
	 */
	private static final float MENU_ITEM_PADDING = 30.0f;
	/**
	 * Resting Y of the first row; each later row stacks directly below the one before.
	 */
	private static final float MENU_PADDING = 200.0f;
	private SoundController mSoundController;
	private MusicController mMusicController;
	private Camera mCamera;
	private VertexBufferObjectManager mVertexBufferObjectManager;

	private IGameMenuView mView;	
	/**
	 * Created by createMenuScene and null until then; the click callbacks read it when a click
	 * happens, not when they are built.
	 */
	private MenuScene mMenuScene;
	private Font mFontMenu;
	/**
	 * Each row field holds the background returned by buildOneItem; its destination fields give
	 * the resting place that show animates to.
	 */
	private DSprite mQuitSprite;
	private DSprite mRestartSprite;
	private DSprite mContinueSprite;
	private MenuButtonSprite mSoundSprite;
	private MenuButtonSprite mMusicSprite;
	
	public GameMenuControl(IGameMenuView pView,
			SoundController pSoundController, MusicController pMusicController,
			Camera pCamera, VertexBufferObjectManager pVertexBufferObjectManager, Font pFontMenu) {
		mSoundController = pSoundController;
		mMusicController = pMusicController;
		mCamera = pCamera;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mFontMenu = pFontMenu;
		mView = pView;
	}
			
	/**
	 * Builds one row and attaches it to mMenuScene, returning the background; text and button are
	 * children, so they move with it. The background's destination is (pStartX, pStartY), but it
	 * starts with its bottom edge at the top of the screen (y = -height). The text is centred in
	 * the first MENU_BALANCE pixels, e.g. text width 277 gives x = 150. The button is centred in
	 * the remaining width, e.g. background 777 and button 100 give freeSpace 100 and x = 627.
	 */
	private DSprite buildOneItem(final GameplayTextureFactory factory, float pStartX, float pStartY, String pText, final TiledTextureRegion pButtonRegion, final int pMenuComman) {
		final Text textSprite = new Text(0, 0, mFontMenu, pText, pText.length(), mVertexBufferObjectManager);
		final DSprite backgroundSprite = new DSprite(pStartX, pStartY, factory.getMenuBackground(), mVertexBufferObjectManager);
		backgroundSprite.setDestinationX(pStartX);
		backgroundSprite.setDestinationY(pStartY);
		backgroundSprite.setPosition(pStartX, -backgroundSprite.getHeight());
		float padding = (MENU_BALANCE - textSprite.getWidth())/2;
		textSprite.setPosition(padding, (backgroundSprite.getHeight() - textSprite.getHeight())/2);
		// The x and y given here are replaced below once the button's own width is known; the
		// callback keeps pMenuComman, so each row sends its own command.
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
		// Only the button is a touch area, so touching the text or background does nothing.
		mMenuScene.registerTouchArea(buttonSprite);
		backgroundSprite.attachChild(textSprite);
		backgroundSprite.attachChild(buttonSprite);
		return backgroundSprite;
	}
		
	@Override
	public void show() {
		float duration = Constants.Time.GAME_MENU;
		PathModifier.Path path;
		if (mContinueSprite != null) {
			path = new PathModifier.Path(2).
					to(mContinueSprite.getX(), - mContinueSprite.getHeight()).
					to(mContinueSprite.getDestinationX(), mContinueSprite.getDestinationY());
			mContinueSprite.registerEntityModifier(new PathModifier(duration, path, EaseSineIn.getInstance()));
		}
		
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
		
		if (mSoundSprite != null) {
			path = new PathModifier.Path(2).
					to(-mSoundSprite.getWidth(), mSoundSprite.getY()).
					to(mSoundSprite.getDestinationX(), mSoundSprite.getDestinationY());
			mSoundSprite.registerEntityModifier(new PathModifier(duration, path, EaseSineIn.getInstance()));
		}
		
		if (mMusicSprite != null) {
			path = new PathModifier.Path(2).
					to(mCamera.getWidth(), mSoundSprite.getY()).
					to(mMusicSprite.getDestinationX(), mMusicSprite.getDestinationY());
			mMusicSprite.registerEntityModifier(new PathModifier(duration, path, EaseSineIn.getInstance()));
		}
	}
	
	@Override
	public void hide() {
		// All five sprites must exist, so createMenuScene must have run. Each is put back at its
		// offscreen start so the next show slides in again.
		mMusicSprite.setPosition(mCamera.getWidth(), mMusicSprite.getY());
		mSoundSprite.setPosition(-mSoundSprite.getWidth(), mSoundSprite.getY());
		mQuitSprite.setPosition(mQuitSprite.getX(), -mQuitSprite.getHeight());
		mRestartSprite.setPosition(mRestartSprite.getX(), -mRestartSprite.getHeight());
		mContinueSprite.setPosition(mContinueSprite.getX(), -mContinueSprite.getHeight());
		mMenuScene.back();
	}
	
	@Override
	public MenuScene getMenuScene() {
		return mMenuScene;
	}
	
	@Override
	public MenuScene createMenuScene() {
		// Each call builds a new scene and new sprites, replacing any from an earlier call.
		mMenuScene = new MenuScene(mCamera);
		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
				
        GameplayTextureFactory factory = GameplayTextureFactory.getInstance();
		// Centres the row backgrounds horizontally, e.g. camera 1280 and background 777 give x =
		// 251.5.
		float padding = (mCamera.getWidth() - factory.getMenuBackground().getWidth())/2;
		float startY = MENU_PADDING;
		String text = mView.getResourceString(R.string.game_menu_continue);
		
		mContinueSprite = buildOneItem(factory, padding, startY, text, factory.getMenuContinue(), MenuCommands.MENU_CONTINUE);		        
        // The next row starts right at the previous row's bottom edge, with no gap.
        startY = mContinueSprite.getDestinationY() + mContinueSprite.getHeight();
        
        text = mView.getResourceString(R.string.game_menu_retry);
        mRestartSprite = buildOneItem(factory, padding, startY, text, factory.getMenuRestart(), MenuCommands.MENU_RESTART);
        startY = mRestartSprite.getDestinationY() + mRestartSprite.getHeight();

        text = mView.getResourceString(R.string.game_menu_quit);
        mQuitSprite = buildOneItem(factory, padding, startY, text, factory.getMenuQuit(), MenuCommands.MENU_QUIT);
		startY = mQuitSprite.getDestinationY() + mQuitSprite.getHeight();
		
		// The tile refresh has to follow the toggle so the icon shows the new stored value.
		mSoundSprite = new MenuButtonSprite(0, 0, factory.getMenuSound(), mVertexBufferObjectManager, new IMenuClick() {
			@Override
			public void onClick() {
				onMenuItemClicked(mMenuScene, MenuCommands.MENU_SOUND);	
				setSoundButton();
			}
		});
		
		float x = 0;
		// Rests at the left edge, MENU_ITEM_PADDING above the bottom; it starts with its right
		// edge at x = 0, fully off the left side.
		float y = mCamera.getHeight() - mSoundSprite.getHeight() - MENU_ITEM_PADDING; 
		mSoundSprite.setPosition(-mSoundSprite.getWidth(), y);
		mSoundSprite.setDestinationX(x);
		mSoundSprite.setDestinationY(y);
		
		mMusicSprite = new MenuButtonSprite(0, 0, factory.getMenuMusic(), mVertexBufferObjectManager, new IMenuClick() {
			@Override
			public void onClick() {
				onMenuItemClicked(mMenuScene, MenuCommands.MENU_MUSIC);
				setMusicButton();
			}
		});
		// Rests flush with the right edge and starts at x = camera width, just off the right side.
		x = mCamera.getWidth() - mMusicSprite.getWidth();
		y = mCamera.getHeight() - mMusicSprite.getHeight() - MENU_ITEM_PADDING;
		mMusicSprite.setPosition(mCamera.getWidth(), y);
		mMusicSprite.setDestinationX(x);
		mMusicSprite.setDestinationY(y);
		
		mMenuScene.attachChild(mMusicSprite);
		mMenuScene.attachChild(mSoundSprite);
		mMenuScene.registerTouchArea(mMusicSprite);
		mMenuScene.registerTouchArea(mSoundSprite);

		mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);
		// Sets the first icons from the stored settings so the buttons match the current state on
		// first display.
		setMusicButton();
		setSoundButton();
		return mMenuScene;
	}

	/**
	 * Any positive level counts as on and becomes 0; 0 becomes 100, e.g. 40 → 0 and 0 → 100. The
	 * value is saved before the controller rereads it, then playback starts or stops to match.
	 */
	private void toggleMusic() {
		SettingsModel model = SettingsStorage.getInstance().getSettingsModel();
		if (model.getMusic() > 0) {
			model.setMusic(0);
		} else {
			model.setMusic(100);
		}
		SettingsStorage.getInstance().save();
		mMusicController.updateVolume();
		
		if (SettingsStorage.getInstance().getSettingsModel().getMusic() > 0) {
			mMusicController.playBackgroundMusic();
		} else {
			mMusicController.stopMusic();
		}
	}
	
	/**
	 * Same 0/100 flip as toggleMusic, for the sound level; it updates both the sound controller
	 * and the music controller's sound volume before starting or stopping background sound.
	 */
	private void toggleSound() {
		SettingsModel model = SettingsStorage.getInstance().getSettingsModel();
		if (model.getSound() > 0) {
			model.setSound(0);
		} else {
			model.setSound(100);
		}
		SettingsStorage.getInstance().save();
		mSoundController.updateVolume();
		mMusicController.updateSoundVolume();
		
		if (SettingsStorage.getInstance().getSettingsModel().getSound() > 0) {
			mMusicController.playBackgroundSound();
		} else {
			mMusicController.stopSound();
		}
	}
	
	/**
	 * Tile 0 means sound is on (level above 0) and tile 1 means off; setMusicButton uses the same
	 * scheme for music.
	 */
	private void setSoundButton(){
		if (SettingsStorage.getInstance().getSettingsModel().getSound() > 0) {
			mSoundSprite.setCurrentTileIndex(0);
		} else {
			mSoundSprite.setCurrentTileIndex(1);
		}
	}
	
	private void setMusicButton(){
		if (SettingsStorage.getInstance().getSettingsModel().getMusic() > 0) {
			mMusicSprite.setCurrentTileIndex(0);
		} else {
			mMusicSprite.setCurrentTileIndex(1);
		}
	}
	
	/**
	 * The click sound plays before dispatch, even for unknown ids. Returns true for the five known
	 * commands and false for anything else.
	 */
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final int pMenuItemID) {
		boolean result = true;
		mSoundController.playButtonClick();
		switch(pMenuItemID) {
			case MenuCommands.MENU_CONTINUE:
				mView.continueGame();
				break;
			case MenuCommands.MENU_RESTART:
				mView.restartGame(true);
				break;
			case MenuCommands.MENU_SOUND:
				toggleSound();
				break;
			case MenuCommands.MENU_MUSIC:
				toggleMusic();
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
