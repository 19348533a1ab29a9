/*
 * Runs one game level on AndEngine. It builds the engine options and camera from the display size
 * and shows a loading scene. After a short timer it loads fonts, textures, sound and music, then
 * builds the game scene with its presenter, weapon HUDs and overlay menus, and starts a
 * once-per-second timer and a per-frame collision check that drive the presenter. The presenter
 * calls back through the view methods to attach or detach entities, update HUD values, show the
 * level message and open bonus, game-over, tutorial or ready overlays as modal child scenes. The
 * flags mLoading, mIsPause and mBonusDisplayd decide whether the back or menu key quits, pauses,
 * resumes or is ignored.
 */
package com.dalvivan.waronwater;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvivan.waronwater.presenter.GamePresenter;
import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.HUD.CannonHUD;
import com.dalvivan.waronwater.view.HUD.ProgressBarHUD;
import com.dalvivan.waronwater.view.HUD.RapidfireHUD;
import com.dalvivan.waronwater.view.control.GameBackgroundControl;
import com.dalvivan.waronwater.view.control.GameBonusControl;
import com.dalvivan.waronwater.view.control.GameMenuControl;
import com.dalvivan.waronwater.view.control.GameOverControl;
import com.dalvivan.waronwater.view.control.GameReadyControl;
import com.dalvivan.waronwater.view.control.GameTutorialControl;
import com.dalvivan.waronwater.view.control.GameUpgradeTutorialControl;
import com.dalvivan.waronwater.view.helper.CameraSizeHelper;
import com.dalvivan.waronwater.view.helper.DisplayHelper;
import com.dalvivan.waronwater.view.interfaces.IControlHandler;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IGameMenuView;
import com.dalvivan.waronwater.view.interfaces.IGameView;
import com.dalvivan.waronwater.view.interfaces.IMessageCallback;
import com.dalvivan.waronwater.view.interfaces.IProgressbarCallback;
import com.dalvivan.waronwater.view.interfaces.ITutorialMenuView;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.BonusModel;

import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Acts as the view the presenter calls, as the handler for weapon buttons and scene touches, and
 * as the target of the overlay menus' actions (restart, continue, quit, next, upgrade).
 */
public class GameActivity extends GenericGameActivity implements IGameView, IControlHandler, IOnSceneTouchListener, IGameMenuView, ITutorialMenuView {
		
	private Scene mScene;
	private Scene mSplashScene;

	private Font mFontMessage;
	private Font mFontScore;
	private Font mFontBonusMessage;	
	private Font mFontTutorialMessage;	
	private Font mFontMenu;
	private Text mTextLoadingControl;

	private CannonHUD mCannon;
	private RapidfireHUD mRapidfire;
	private ProgressBarHUD mProgressBarHUD;

	private Camera mCamera;	
	private GameBackgroundControl mGameBackgroundControl;
	private GamePresenter mGamePresenter;
	/**
	 * Level and group default to 1 and are replaced by the launching intent's extras when it has
	 * any.
	 */
	private int mLevel = 1;
	private int mGroup = 1;
	private Text mMessageText;
	
	private IGameMenuControl mGameMenuControl;
	private IGameMenuControl mGameBonusControl;
	private IGameMenuControl mGameOverControl;
	private GameUpgradeTutorialControl mGameUpgradeTutorialControl;
	private IGameMenuControl mGameTutorialControl;
	private IGameMenuControl mGameReadyControl;
	
	private DisplayHelper mDisplayHelper;
	
	/**
	 * True while the ready, bonus, game-over or tutorial overlay is showing, so the back and menu
	 * keys are swallowed; restartGame and nextGame set it false again.
	 */
	private boolean mBonusDisplayd;
	/**
	 * Toggled by pauseGame and continueGame; onKeyDown reads it to choose between resuming and
	 * pausing.
	 */
	protected boolean mIsPause = false;
	/**
	 * Only read in onDestroy: while true, the shared gameplay textures are not unloaded.
	 */
	private boolean mIsRestarting;
	/**
	 * Stays true until the deferred load in onPopulateScene has built mScene and the controls;
	 * until then pausing is skipped and the back key quits.
	 */
	private boolean mLoading = true;
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// If extras exist but a key is missing, Bundle.getInt returns 0, which replaces the
		// default of 1.
		if (getIntent().getExtras() != null) {			
			mGroup = getIntent().getExtras().getInt(Constants.IntentParameter.GROUP_INTENT_PARAMETER);
			mLevel = getIntent().getExtras().getInt(Constants.IntentParameter.LEVEL_INTENT_PARAMETER);
		}
		
		// Creates the storage singletons with the application context; nextGame and
		// notShowTutorial later call SettingsStorage.getInstance() with no argument.
		SettingsStorage.getInstance(getApplicationContext());
		LevelStorage.getInstance(getApplicationContext());
		
	}
	
	@Override
	protected void onPause() {
		// pauseGame uses mScene, mGameMenuControl and the HUDs, which exist only after loading, so
		// a pause during loading is not forwarded.
		if(!mLoading) {
			pauseGame();
		}
		super.onPause();
	}
	
	@Override
	protected void onStop () {
		// The sound controller is created in loadResources, so it is still null if the activity
		// stops before loading completes.
		if (mSoundController != null) {
			mSoundController.pause();
		}		
       
        super.onStop();
	}
		
	@Override
	public EngineOptions onCreateEngineOptions() {
		System.gc ();
		
		mDisplayHelper = new DisplayHelper(getWindowManager().getDefaultDisplay());
		// Also stored in a static field in Constants, where other classes can reach the display
		// helper.
		Constants.mDisplayHelper = mDisplayHelper;
		CameraSizeHelper.CameraSize cameraSize = CameraSizeHelper.getGameraSize(mDisplayHelper);
		mCamera = new Camera(0, 0, cameraSize.getWidth(), cameraSize.getHeight());
						
		// Fixed portrait orientation, with a ratio policy that keeps the camera's aspect ratio
		// when scaling to the screen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(cameraSize.getWidth(), cameraSize.getHeight()), mCamera);
		engineOptions.getRenderOptions().setDithering(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);		
		// Multi-touch is requested only on devices that report support for it.
		if(MultiTouch.isSupported(this)) {		
			engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		}
		return engineOptions;
	}
	
	@Override
	public void onCreateResources() {		
		// Only the message font is loaded here, because the loading scene needs it right away;
		// everything else waits for loadResources.
		FontFactory.setAssetBasePath("font/");

		ITexture fontTextureMessage = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		this.mFontMessage = FontFactory.createFromAsset(this.getFontManager(), fontTextureMessage, this.getAssets(), Constants.UILayer.Fonts.GAME_MESSAGE, 48, true, Constants.UILayer.Colors.GAME_MESSAGE);
		this.mFontMessage.load();
	}
	
	private void loadResources() {
		
		FontFactory.setAssetBasePath("font/");
		
		// Gameplay textures are loaded before any scene or HUD that uses them is built in
		// loadScenes.
		GameplayTextureFactory.getInstance().loadTextures(this.getVertexBufferObjectManager(), this.getTextureManager(), mDisplayHelper, this, 0);
		
		ITexture fontTextureScore = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		this.mFontScore = FontFactory.createFromAsset(this.getFontManager(), fontTextureScore, this.getAssets(), Constants.UILayer.Fonts.GAME_SCORE, 60, true, Constants.UILayer.Colors.GAME_SCORE);
		this.mFontScore.load();
		
		ITexture fontTextureBonus = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		this.mFontBonusMessage = FontFactory.createFromAsset(this.getFontManager(), fontTextureBonus, this.getAssets(), Constants.UILayer.Fonts.BONUS_MESSAGE, 52, true, Constants.UILayer.Colors.BONUS_MESSAGE);
		this.mFontBonusMessage.load();
		
		ITexture fontTextureTutorial = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		this.mFontTutorialMessage = FontFactory.createFromAsset(this.getFontManager(), fontTextureTutorial, this.getAssets(), Constants.UILayer.Fonts.TUTORIAL_MESSAGE, 28, true, Constants.UILayer.Colors.TUTORIAL_MESSAGE);
		this.mFontTutorialMessage.load();
		
		ITexture fontTextureMenu = new BitmapTextureAtlas(getTextureManager(), 512, 256, TextureOptions.BILINEAR);
		this.mFontMenu = FontFactory.createFromAsset(this.getFontManager(), fontTextureMenu, this.getAssets(), Constants.UILayer.Fonts.GAME_MENU, 60, true, Constants.UILayer.Colors.MENU);
		this.mFontMenu.load();
		// AndEngine's SoundManager argument caps simultaneous sound streams, here at 10.
		mSoundController = new FullSoundController(new SoundManager(10), this);
		this.mMusicController = new MusicController(mEngine.getMusicManager(), this);
		loadTrack();
	}
	
	@Override
	public Scene onCreateScene() {
		mLoading = true;
		mSplashScene = new Scene();
		String loadingText = getString(R.string.game_loading);
		// The last Text argument is the character capacity, twice the loading string's length.
		this.mTextLoadingControl = new Text(0, 0, mFontMessage, loadingText, loadingText.length() * 2, this.getVertexBufferObjectManager());
		// Centres the text on the camera; for example, a 480-wide camera and 200-wide text give x
		// = (480 - 200) / 2 = 140.
		this.mTextLoadingControl.setPosition((mCamera.getWidth() - mTextLoadingControl.getWidth()) / 2, (mCamera.getHeight() - mTextLoadingControl.getHeight()) / 2);
		
		mSplashScene.attachChild(mTextLoadingControl);
		return mSplashScene;
	}

	@Override
	public void onPopulateScene(Scene pScene,	IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// defer the heavy loading so the splash scene is shown first
		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {                 
		    // The 0.01 s timer fires on a later engine update, after the loading scene has been
		    // set, so the heavy work runs while that scene is showing.
		    public void onTimePassed(final TimerHandler pTimerHandler) {
		           // Unregistered first so the callback runs only once.
		           mEngine.unregisterUpdateHandler(pTimerHandler);
		           // Order matters: fonts and textures before the scenes that use them, the scene
		           // set before gameCreated registers handlers on it, and mLoading cleared last.
		           loadResources();
		           loadScenes();
		           mEngine.setScene(mScene);	          
		           gameCreated();
		           mLoading = false;
		    }
		}));
		// Finishes populating at once; the real loading happens later in the timer callback.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	private void loadScenes() {
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(false);
		mScene.setTouchAreaBindingOnActionMoveEnabled(false);
		
		VertexBufferObjectManager vertexBufferObjectManager = getVertexBufferObjectManager();
		
		mGameBackgroundControl = new GameBackgroundControl(mScene, mCamera, vertexBufferObjectManager, getTextureManager(), this, mLevel);
		mGameBackgroundControl.build();
				
		mGamePresenter = new GamePresenter(this, this, getVertexBufferObjectManager(), mLevel, mGroup, (FullSoundController) mSoundController, mMusicController);
		
		mCannon = new CannonHUD(mCamera, vertexBufferObjectManager, this, (FullSoundController) mSoundController);
		mRapidfire = new RapidfireHUD(mCamera, vertexBufferObjectManager, this, (FullSoundController) mSoundController, this);
		// Routes the progress bar's pause button to pauseGame and its help button to the
		// presenter.
		mProgressBarHUD = new ProgressBarHUD(mCamera, vertexBufferObjectManager, mFontScore, new IProgressbarCallback() {
			
			@Override
			public void callPause() {
				pauseGame();				
			}
			@Override
			public void callHelp() {
				mGamePresenter.callHelp();					
			}
		}, new WalletStorage(this));
		
		// Needs mGamePresenter, since it asks isAttack to pick the HUD.
		addControls();

		mScene.sortChildren();		

		initText();
		
		// Every overlay builds its menu scene once here; later it is only set as a child scene and
		// shown.
		mGameMenuControl = new GameMenuControl(this, mSoundController, mMusicController, mCamera, vertexBufferObjectManager, mFontMenu);
		mGameMenuControl.createMenuScene();
			
		mGameBonusControl = new GameBonusControl(this, mCamera, vertexBufferObjectManager, mFontBonusMessage, mFontScore, (FullSoundController) mSoundController);
		mGameBonusControl.createMenuScene();
		
		mGameOverControl = new GameOverControl(this, mCamera, vertexBufferObjectManager, mFontMenu, mSoundController);
		mGameOverControl.createMenuScene();
		
		mGameTutorialControl = new GameTutorialControl(this, mCamera, vertexBufferObjectManager, getTextureManager(), mFontMenu, mFontTutorialMessage, mSoundController);
		mGameTutorialControl.createMenuScene();
		
		mGameUpgradeTutorialControl = new GameUpgradeTutorialControl(this, mCamera, vertexBufferObjectManager, getTextureManager(), mFontMenu, mSoundController);
		mGameUpgradeTutorialControl.createMenuScene();
		
		mGameReadyControl = new GameReadyControl(this, mCamera, vertexBufferObjectManager, getTextureManager(), mFontMenu, mFontMessage, mSoundController);
		mGameReadyControl.createMenuScene();
	}
	
	@Override
	public void addControls() {

		// Attack mode puts the cannon HUD on top, other modes the rapid-fire HUD; the progress bar
		// HUD is attached to whichever is chosen.
		if (mGamePresenter.isAttack()) {
			mScene.clearChildScene();
			mScene.setChildScene(mCannon);
			mCannon.attachChild(mProgressBarHUD);
			for(Sprite eachSprite : mProgressBarHUD.getTouchAreasList()) {
				// Unregistering before registering keeps a touch area from being registered twice
				// when addControls runs again from continueGame; in cannon mode MenuButtonSprite
				// areas stay unregistered.
				mCannon.unregisterTouchArea(eachSprite);
				if (!(eachSprite instanceof MenuButtonSprite ))
					mCannon.registerTouchArea(eachSprite);
			}
		} else {
			mScene.clearChildScene();
			mScene.setChildScene(mRapidfire);		
			mRapidfire.attachChild(mProgressBarHUD);
			for(Sprite eachSprite : mProgressBarHUD.getTouchAreasList()) {
				mRapidfire.unregisterTouchArea(eachSprite);
				mRapidfire.registerTouchArea(eachSprite);
			}
		}
	}
	
	private void initText() {	
		// The level message replaces [value] with the level number; a capacity of three times its
		// length leaves room for longer texts passed to setMessage.
		String message = getString(R.string.game_message_level).replace("[value]", String.valueOf(mLevel));
		this.mMessageText = new Text(0, 0, mFontMessage, message, message.length() * 3, this.getVertexBufferObjectManager());
		this.mMessageText.setVisible(false);
		// The z-index keeps the message above game entities once the scene is sorted.
		this.mMessageText.setZIndex(Constants.ZIndex.TEXT);
		mScene.attachChild(this.mMessageText);
	}
	
	private void gameCreated() {
		playMusic();
		// When showTutorial returns false, the ready overlay is shown and mBonusDisplayd blocks
		// key handling until it is dismissed.
		if (! mGamePresenter.showTutorial()) {			
			mBonusDisplayd = true;
			// AndEngine's flags here are modal draw off, modal update on and modal touch on: the
			// game stays visible beneath, but mScene's updates, including the handlers below, and
			// its touches stop while the overlay is set.
			mScene.setChildScene(mGameReadyControl.getMenuScene(), false, true, true);
			mGameReadyControl.show();
		}
		
		// Repeating one-second tick for the presenter's timed logic; it lives on mScene, so it
		// stops under any modal overlay.
		mScene.registerUpdateHandler(new TimerHandler(1.0f, true,  new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				mGamePresenter.onTimePassed();
			}
		}));
		
		// Collision checks run every frame that mScene itself updates.
		mScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				mGamePresenter.checkCollision();
			}
			
			@Override
			public void reset() {

			}
		});

	}
	
	@Override
	protected void loadTrack() {
		this.mMusicController.loadWaveTrack();
	}
	
	@Override
	protected void onDestroy() {

		mEngine.clearUpdateHandlers();
		
		// The gameplay textures are unloaded unless mIsRestarting is set.
		if (! mIsRestarting) {
			GameplayTextureFactory.unload();
		}
		
		System.gc();
		
		super.onDestroy();
	}
	
	public void startParentActivity() {			
		Intent intent = new Intent(this, SelectLevelActivity.class);				
		// Uses the presenter's group when the presenter exists, since play may have moved to
		// another group; during loading it falls back to the intent's value.
		if (this.mGamePresenter != null) {
			intent.putExtra(Constants.IntentParameter.GROUP_INTENT_PARAMETER, mGamePresenter.getGroup());
		} else {
			intent.putExtra(Constants.IntentParameter.GROUP_INTENT_PARAMETER, mGroup);
		}
		startActivity(intent);				
	}

	@Override
	public void attachEntity(final IEntity pEntity) {
		mScene.attachChild(pEntity);                       
	}
	
	@Override
	public void removeEntity(final IEntity pEntity) {
		// The detach is posted to the engine's update thread so the scene's child list is not
		// changed while the engine is updating or drawing it.
		this.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				mScene.detachChild(pEntity);	                
			}
		});
	}
	
	@Override
	public void removeEntities(final List<IEntity> pEntities) {
		this.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				for(IEntity eachEntity : pEntities) {
					mScene.detachChild(eachEntity);
				}
			}
		});		
	}
	
	@Override
	public void onButtonLeft(float pX, float pY) {
		this.mGamePresenter.shootBomb(pX, pY);
	}
	
	@Override
	public void onButtonRight(float pX, float pY) {
		this.mGamePresenter.shootTorpedo(pX, pY);
	}
	
	@Override
	public void onHaircrossTouched(float pX, float pY) {
		this.mGamePresenter.shootBullet(pX, pY);
	}

	@Override
	public void sortChildren() {
		this.mScene.sortChildren();
		
	}

	@Override
	public void setPoints(int pValue, boolean pInit, boolean pIsDefense) {
		// The init call sets up the bar with the value and the attack/defence flag, then shows 0;
		// later calls only update the shown value.
		if (pInit) {
			this.mProgressBarHUD.init(pValue, pIsDefense);
			this.mProgressBarHUD.update(0);
		}
		else
			this.mProgressBarHUD.update(pValue);		
	}
	
	@Override
	public void setMessage(String pValue) {
		this.mMessageText.setText(pValue);
	}
	
	@Override
	public void setMessageVisible(boolean pVisible, IMessageCallback pMessageCallback) {
		int showSeconds = 2;
		// Centred using the current text width, so setMessage should come first.
		this.mMessageText.setPosition((mCamera.getWidth() - mMessageText.getWidth()) / 2, (mCamera.getHeight() - mMessageText.getHeight()) / 2);
		// Runs for 2 s, scaling 1 to 3, then a 1 s fade from 1 to 0; the callback fires only when
		// the fade ends, about 3 s in total, and also when pVisible is false.
		ScaleModifier scaleModifier = new ScaleModifier(showSeconds, 1, 3, EaseLinear.getInstance());
		AlphaModifier alphaModifier = new AlphaModifier(1, 1, 0, new TextModifierListener(pMessageCallback), EaseLinear.getInstance());
		this.mMessageText.setVisible(pVisible);
		this.mMessageText.registerEntityModifier(new SequenceEntityModifier(scaleModifier, alphaModifier));
	}
	
	@Override
	public void stopGame() {
		quitGame();		
	}
	
	/**
	 * Undoes the fade and scale so the next message starts visible at full size, then notifies the
	 * caller if a callback was given.
	 */
	class TextModifierListener implements IEntityModifier.IEntityModifierListener {		
		private IMessageCallback mMessageCallback;
		
		public TextModifierListener(IMessageCallback pMessageCallback) {
			mMessageCallback = pMessageCallback;
		}
		
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {			
		}
		
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mMessageText.setVisible(false);
			mMessageText.setAlpha(1);
			mMessageText.setScale(1);
			mMessageText.setText("");
			mMessageText.setPosition(0, 0);
			if (mMessageCallback != null)
				mMessageCallback.onMessageDisplayed();			
		}		
	}

	@Override
	public void setTorpedo(int pValue) {
		this.mProgressBarHUD.updateTorpedo(pValue);
		
	}

	@Override
	public void setAirbomb(int pValue) {
		this.mProgressBarHUD.updateAirbomb(pValue);		
	}

	@Override
	public void setHealth(int pValue) {		
		this.mProgressBarHUD.updateHealth(pValue);		
	}

	private void pauseGame() {		
		// The modal menu scene freezes game updates and touches; sound is paused and the menu
		// transition plays.
		mScene.setChildScene(mGameMenuControl.getMenuScene(), false, true, true);
		mSoundController.pause();
		mSoundController.playMenuTransition();
		mGameMenuControl.show();
		mIsPause = true;
		this.mProgressBarHUD.pauseGame();
		// Only the rapid-fire HUD (non-attack mode) has its own pause state.
		if (!mGamePresenter.isAttack())
			this.mRapidfire.pauseGame();
	}
	
	@Override
	public void showBonus(BonusModel pBonus, boolean pActive) {		
		mBonusDisplayd = true;
		mScene.setChildScene(mGameBonusControl.getMenuScene(), false, true, true);
		
		// The field has the interface type, so a cast is needed to pass the bonus model.
		if (mGameBonusControl instanceof GameBonusControl) {
			((GameBonusControl)mGameBonusControl).setBonusModel(pBonus, pActive);
		}
		mSoundController.pause();
		mSoundController.playMenuTransition();
		mGameBonusControl.show();
	}
	
	@Override
	public void showGameOver() {
		mBonusDisplayd = true;
		mScene.setChildScene(mGameOverControl.getMenuScene(), false, true, true);
		mSoundController.pause();
		mSoundController.playMenuTransition();
		mGameOverControl.show();		
	}
	
	@Override
	public void showTutorial(int pGroup, int pLevel) {
		mBonusDisplayd = true;
		mScene.setChildScene(mGameTutorialControl.getMenuScene(), false, true, true);
		mSoundController.pause();
		mSoundController.playMenuTransition();
		((GameTutorialControl)mGameTutorialControl).setGroup(pGroup);
		((GameTutorialControl)mGameTutorialControl).setLevel(pLevel);		
		mGameTutorialControl.show();
	}

	@Override
	public void restartGame(boolean pNormal) {
		// Clears the overlay and pause flags and resumes the progress bar before the presenter
		// restarts the level.
		mBonusDisplayd = false;
		mIsPause = false;
		mProgressBarHUD.continueGame();
		mGamePresenter.restartLevel(pNormal);
	}

	@Override
	public void quitGame() {
		// The level selection screen is started before this activity finishes.
		startParentActivity();
		finish();
		System.gc();
	}

	@Override
	public void continueGame() {
		mProgressBarHUD.continueGame();
		if (!mGamePresenter.isAttack())
			this.mRapidfire.continueGame();
		mGameMenuControl.hide();
		// Re-setting the HUD as a non-modal child scene replaces the menu scene, so game updates
		// and touches resume.
		addControls();
		mIsPause = false;			
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean result = false;
		// Worked cases for back or menu: while loading it quits; with an overlay shown it is
		// consumed but does nothing; otherwise it toggles between pause and resume. Other keys go
		// to the superclass.
		if ((pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_BACK) && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			result = true;
			if (mLoading) {
				quitGame();
			} else if (! mBonusDisplayd) {
				if (mIsPause)
					continueGame();
				else
					pauseGame();
			}
		} else {
			result =  super.onKeyDown(pKeyCode, pEvent);
		}
		return result;
	}

	@Override
	public void changeTexture() {
		mLevel = mGamePresenter.getLevel();
		mGameBackgroundControl.setLevel(mLevel);
		mGameBackgroundControl.reloadSky(this);
		// Picks the progress bar layout: 1 for attack, 2 for attack with a timer, 3 for any
		// non-attack level; for example, a timer level that is not attack gets 3, because the
		// later check overrides.
		int type = 1;
		if (mGamePresenter.isTimer())
			type = 2;
		if (!mGamePresenter.isAttack())
			type = 3;
		this.mProgressBarHUD.reload(getVertexBufferObjectManager(), getTextureManager(), this, type);
	}

	@Override
	public void setRapidFireActive(boolean pState) {
		this.mRapidfire.setActive(pState);		
	}

	@Override
	public void setCannonActive(boolean pState) {
		this.mCannon.setActive(pState);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Scene touches reach only the rapid-fire HUD in non-attack mode; returning false leaves
		// the event unconsumed.
		if (!mGamePresenter.isAttack())
			this.mRapidfire.onSceneTouchEvent(pScene, pSceneTouchEvent);
		return false;
	}

	@Override
	public void updateTime(float pTimeProgress) {
		this.mProgressBarHUD.updateTime(pTimeProgress);		
	}

	@Override
	public void nextGame() {
		mBonusDisplayd = false;				
		// Closes the bonus overlay before deciding what comes next.
		mGameBonusControl.getMenuScene().back();
		// The upgrade tip is shown only if it is enabled in settings and the presenter reports
		// enough balance for a weapon; the credit shown is read fresh from wallet storage.
		if (SettingsStorage.getInstance().getSettingsModel().isShowUpgradeTip() && mGamePresenter.isBalanceEnoughToBuyWeapon()) {
			mScene.setChildScene(mGameUpgradeTutorialControl.getMenuScene(), false, true, true);
			WalletStorage storage = new WalletStorage(this);
			mGameUpgradeTutorialControl.setCredit(storage.load().getCredit());
			mGameUpgradeTutorialControl.show();
		}
		else
			onNextAction();
	}
	
	@Override
	public void onNextAction() {
		// The level starts and its music loads only when showTutorial returns false.
		if (! mGamePresenter.showTutorial()) {			
			mGamePresenter.startLevel();
			mGamePresenter.loadMusicTrack();
		}
	}

	@Override
	public String getResourceString(int pId) {
		return getString(pId);
	}

	@Override
	public void notShowTutorial() {
		// Saves the setting at once, so later calls to nextGame skip the upgrade tip.
		SettingsStorage.getInstance().getSettingsModel().setShowUpgradeTip(false);
		SettingsStorage.getInstance().save();
	}

	@Override
	public void goToUpgradeScreen() {
		Intent intent = new Intent(this, UpgradeActivity.class);
		// Marks the upgrade screen as opened from a level, and this activity finishes after
		// starting it.
		intent.putExtra(Constants.IntentParameter.SELECT_LEVEL_PARAMETER, true);
		startActivity(intent);
		finish();
	}
}
