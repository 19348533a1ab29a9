/*
 * Builds and runs the main menu screen on AndEngine. onCreate prepares the storage singletons, and
 * onCreateEngineOptions sizes a fixed portrait camera. onCreateResources loads the textures, font,
 * audio controllers and presenter, and onCreateScene lays out four menu rows plus sound and music
 * toggles. Each element is built at its resting place, that place is saved as its destination, and
 * the element is then moved off screen; onGameCreated starts the music and animateButtons slides
 * everything in. Clicks reach the IViewClickListener set through setTextViewClickListener as
 * integer commands, and the toggles redraw their tile from SettingsStorage.
 */
package com.dalvivan.waronwater;

import android.content.Context;
import android.os.Bundle;

import com.dalvivan.waronwater.presenter.MenuPresenter;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.helper.CameraSizeHelper;
import com.dalvivan.waronwater.view.helper.DisplayHelper;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.interfaces.IMenuView;
import com.dalvivan.waronwater.view.interfaces.IViewClickListener;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.texture.MenuTextureFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class MenuActivity extends GenericGameActivity implements IMenuView{

    /**
     * Assigned at the start of onCreateScene, so it is ready before buildOneItem creates any
     * sprite with it.
     */
    private VertexBufferObjectManager mVertexBufferObjectManager;
    private Scene mScene;
    private DisplayHelper mDisplayHelper;

    private Camera mCamera;
    private MenuPresenter mPresenter;
    private MenuTextureFactory mMenuTextureFactory;
    private Font mFontMenu;
    private DSprite mPlaySprite;
    private DSprite mOptionsSprite;
    private DSprite mLikeSprite;
    private DSprite mQuitSprite;
    private MenuButtonSprite mSoundSprite;
    private MenuButtonSprite mMusicSprite;

    /**
     * Read only when a button is clicked, not when it is built, so the listener may be set any
     * time before the first click.
     */
    private IViewClickListener mTextViewClickListener;

    /**
     * Y of the first menu row; each later row sits directly below the previous one.
     */
    private final static float MENU_PADDING = 200;
    /**
     * X inside a row background that splits it into a text area on the left and a button area on
     * the right.
     */
    private final static float MENU_BALANCE = 577;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls receive the application context rather than the activity, so what they keep
        // does not hold this activity.
        MenuPresenter.ApplicationContext = getApplicationContext();
        // Called for its side effect, and its result is discarded; the no-argument getInstance()
        // calls later in this class all run after this one.
        SettingsStorage.getInstance(getApplicationContext());
        LevelStorage.getInstance(getApplicationContext());
        mMenuTextureFactory = new MenuTextureFactory();

    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        System.gc();
        mDisplayHelper = new DisplayHelper(getWindowManager().getDefaultDisplay());
        // Also stored in a static field of Constants so code outside this activity can read the
        // same display data.
        Constants.mDisplayHelper = mDisplayHelper;
        CameraSizeHelper.CameraSize size = CameraSizeHelper.getGameraSize(mDisplayHelper);
        mCamera = new Camera(0, 0, size.getWidth(), size.getHeight());
        // RatioResolutionPolicy keeps the camera's aspect ratio when the surface is scaled to the
        // screen.
        EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(size.getWidth(), size.getHeight()), mCamera);
        // Music and sound must be enabled here for getMusicManager and getSoundManager to be
        // usable in onCreateResources.
        options.getAudioOptions().setNeedsMusic(true);
        options.getAudioOptions().setNeedsSound(true);
        return options;
    }

    @Override
    public void onCreateResources() {
        FontFactory.setAssetBasePath("font/");
        mMenuTextureFactory.loadTextures(getVertexBufferObjectManager(), getTextureManager(), this);
        // mMusicController and mSoundController are not declared in this class and come from
        // GenericGameActivity.
        mMusicController = new MusicController(getMusicManager(), this);
        mSoundController = new SoundController(getSoundManager(), this);

        mSoundController.updateVolume(0);
        // Created after both controllers because the presenter receives them.
        mPresenter = new MenuPresenter(this, mSoundController, mMusicController);
        mPresenter.bind();

        final ITexture fontTextureMenu = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        // Size 60 with antialiasing, rasterised into the 256x256 atlas created just above.
        mFontMenu = FontFactory.createFromAsset(getFontManager(), fontTextureMenu, getAssets(), Constants.UILayer.Fonts.GAME_MENU, 60, true, Constants.UILayer.Colors.MENU);
        // Must run before onCreateScene, since buildOneItem measures Text made with this font.
        mFontMenu.load();

        loadTrack();
    }

    @Override
    public synchronized void onResumeGame() {
        super.onResumeGame();
    }

    /**
     * Returns the row background; the label and button are its children, so their positions are
     * relative to the row, while the button is also registered as a scene touch area.
     */
    private DSprite buildOneItem(float pX, float pY, String pMenuTitle, ITiledTextureRegion pButtonRegion, final int pMenuComman)
    {
        Text textSprite = new Text(0, 0, mFontMenu, pMenuTitle, pMenuTitle.length(), mVertexBufferObjectManager);

        DSprite spriteBackground = new DSprite(pX, pY, mMenuTextureFactory.getMenuBackground(), mVertexBufferObjectManager);

        // Centres the label in the first MENU_BALANCE pixels; for example, a 300 px wide label
        // gets x = (577 - 300) / 2 = 138.5.
        float tempX = (MENU_BALANCE - textSprite.getWidth()) / 2.0f;
        float tempY = (spriteBackground.getHeight() - textSprite.getHeight()) / 2.0f;
        textSprite.setPosition(tempX, tempY);

        // The button is first placed at the label's position and moved just below, once its own
        // size is known.
        MenuButtonSprite spriteButton = new MenuButtonSprite(tempX, tempY, pButtonRegion, mVertexBufferObjectManager, new IMenuClick() {
            @Override
            public void onClick() {
                mTextViewClickListener.onViewClick(pMenuComman);
            }
        });
        // Centres the button in the space right of MENU_BALANCE; with a 700 px background and a
        // 100 px button, x = 577 + (700 - 577 - 100) / 2 = 588.5.
        tempX = MENU_BALANCE + (spriteBackground.getWidth() - MENU_BALANCE - spriteButton.getWidth()) / 2.0f;
        tempY = (spriteBackground.getHeight() - spriteButton.getHeight()) / 2.0f;
        spriteButton.setPosition(tempX, tempY);


        mScene.attachChild(spriteBackground);
        mScene.registerTouchArea(spriteButton);


        spriteBackground.attachChild(textSprite);
        spriteBackground.attachChild(spriteButton);
        return spriteBackground;
    }

    @Override
    public Scene onCreateScene() {
        mVertexBufferObjectManager = this.getVertexBufferObjectManager();
        mScene = new Scene();
        Sprite backgroundSprite = new Sprite(0, 0, mMenuTextureFactory.getBackground(), mVertexBufferObjectManager);
        mScene.attachChild(backgroundSprite);
        // Centres the rows horizontally; a 720 px camera and a 700 px row background give x = 10.
        float itemX = (mCamera.getWidth() - mMenuTextureFactory.getMenuBackground().getWidth()) / 2.0f;
        // Start Y for the rows: one row height above the top edge, so they begin out of view.
        float itemOutTheSceneY = -mMenuTextureFactory.getMenuBackground().getHeight();
        float itemY = MENU_PADDING;
        float itemXOut = itemX;

        String menuText = getString(R.string.menu_play);
        // The last argument is the command passed to the listener when this row's button is
        // clicked.
        mPlaySprite = buildOneItem(itemX, itemY, menuText, mMenuTextureFactory.getPlayButton(), 1);
        mPlaySprite.setDestinationX(itemX);
        mPlaySprite.setDestinationY(itemY);

        // The next row's Y is read before this row is moved off screen; swapping these two lines
        // would stack every later row from the off-screen Y. With 120 px rows the rows rest at
        // 200, 320, 440 and 560.
        itemY = mPlaySprite.getY() + mPlaySprite.getHeight();
        mPlaySprite.setPosition(itemXOut, itemOutTheSceneY);

        menuText = getString(R.string.menu_weaponry);
        mOptionsSprite = buildOneItem(itemX, itemY, menuText, mMenuTextureFactory.getOptionsButton(), 3);
        mOptionsSprite.setDestinationX(itemX);
        mOptionsSprite.setDestinationY(itemY);
        itemY = mOptionsSprite.getY() + mOptionsSprite.getHeight();
        mOptionsSprite.setPosition(itemXOut, itemOutTheSceneY);

        menuText = getString(R.string.menu_rate);
        mLikeSprite = buildOneItem(itemX, itemY, menuText, mMenuTextureFactory.getLikeButton(), 8);
        mLikeSprite.setDestinationX(itemX);
        mLikeSprite.setDestinationY(itemY);
        itemY = mLikeSprite.getY() + mLikeSprite.getHeight();
        mLikeSprite.setPosition(itemXOut, itemOutTheSceneY);

        menuText = getString(R.string.menu_quit);
        mQuitSprite = buildOneItem(itemX, itemY, menuText, mMenuTextureFactory.getQuitButton(), 6);
        mQuitSprite.setDestinationX(itemX);
        mQuitSprite.setDestinationY(itemY);
        itemY = mQuitSprite.getY() + mQuitSprite.getHeight();
        mQuitSprite.setPosition(itemXOut, itemOutTheSceneY);

        float padding = 20.0f;

        // Built at (-camera width, -camera height) and repositioned once its own size can be read.
        mSoundSprite = new MenuButtonSprite(-mCamera.getWidth(), -mCamera.getHeight(), mMenuTextureFactory.getSoundButton(), mVertexBufferObjectManager, new IMenuClick() {
            @Override
            public void onClick() {
                mTextViewClickListener.onViewClick(9);
                // Runs after the listener so the tile shows the sound setting as it stands after
                // the listener returns.
                setSoundButton();
            }
        }, false);
        // Rests 20 px above the bottom of the background, at x = 0, and starts just past the left
        // edge.
        itemOutTheSceneY = backgroundSprite.getHeight() - mSoundSprite.getHeight() - padding;
        itemXOut = -mSoundSprite.getWidth();
        mSoundSprite.setPosition(itemXOut, itemOutTheSceneY);
        itemXOut = 0;
        mSoundSprite.setDestinationX(itemXOut);
        mSoundSprite.setDestinationY(itemOutTheSceneY);
        mScene.attachChild(mSoundSprite);

        mMusicSprite = new MenuButtonSprite(-mCamera.getWidth(), -mCamera.getHeight(), mMenuTextureFactory.getMusicButton(), mVertexBufferObjectManager, new IMenuClick() {
            @Override
            public void onClick() {
                mTextViewClickListener.onViewClick(10);
                setMusicButton();
            }
        }, false);
        itemOutTheSceneY = backgroundSprite.getHeight() - mMusicSprite.getHeight() - padding;
        // Starts at the camera's right edge and rests with its right side on the background's
        // right edge.
        itemXOut = mCamera.getWidth();
        mMusicSprite.setPosition(itemXOut, itemOutTheSceneY);
        itemXOut = backgroundSprite.getWidth() - mMusicSprite.getWidth();
        mMusicSprite.setDestinationX(itemXOut);
        mMusicSprite.setDestinationY(itemOutTheSceneY);
        mScene.attachChild(mMusicSprite);

        mScene.registerTouchArea(mSoundSprite);
        mScene.registerTouchArea(mMusicSprite);

        mQuitSprite.setZIndex(Constants.ZIndex.MENU);
        mMusicSprite.setZIndex(Constants.ZIndex.MENU);
        mSoundSprite.setZIndex(Constants.ZIndex.MENU);
        mLikeSprite.setZIndex(Constants.ZIndex.MENU);
        mOptionsSprite.setZIndex(Constants.ZIndex.MENU);
        mPlaySprite.setZIndex(Constants.ZIndex.MENU);


        // Binding keeps later down and move events of a touch on the sprite that got ACTION_DOWN.
        mScene.setTouchAreaBindingOnActionDownEnabled(true);
        mScene.setTouchAreaBindingOnActionMoveEnabled(true);
        // Reorders the children by the z-indices set just above.
        mScene.sortChildren();

        // Sets the toggles' first tile from the stored settings before the scene is shown.
        setMusicButton();
        setSoundButton();
        return mScene;
    }

    @Override
    public synchronized void onGameCreated() {
        super.onGameCreated();

        // Runs after onCreateScene, so every element is still at its off-screen start when the
        // slide-in is registered.
        playMusic();

        animateButtons();

    }


    private void setSoundButton()
    {
        // Tile 0 for any value above zero and tile 1 for zero or less.
        if(SettingsStorage.getInstance().getSettingsModel().getSound() > 0)
            mSoundSprite.setCurrentTileIndex(0);
        else
            mSoundSprite.setCurrentTileIndex(1);
    }

    private void setMusicButton()
    {
        if(SettingsStorage.getInstance().getSettingsModel().getMusic() > 0)
            mMusicSprite.setCurrentTileIndex(0);
        else
            mMusicSprite.setCurrentTileIndex(1);
    }


    /**
     * Every element waits 0.4 s, then moves along its path. The move duration is 0.5, 0.6, 0.7 and
     * 0.8 s for the four rows, so lower rows arrive later. Music and sound both use 0.8 s.
     */
    private void animateButtons()
    {
        float moveDuration = Constants.Time.MAIN_MENU;
        float delay = Constants.Time.MAIN_MENU_DELAY;

        if(mPlaySprite != null)
        {
            // Each path starts at the off-screen spot set in onCreateScene and ends at the saved
            // destination, so no element jumps when its modifier begins.
            PathModifier.Path path = new PathModifier.Path(2).to(mPlaySprite.getX(), -mPlaySprite.getHeight()).to(mPlaySprite.getDestinationX(), mPlaySprite.getDestinationY());
            mPlaySprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new PathModifier(moveDuration, path, EaseSineIn.getInstance())));
        }
        // Each later row gets a longer move by MAIN_MENU_DELTA.
        moveDuration += Constants.Time.MAIN_MENU_DELTA;
        if(mOptionsSprite != null)
        {
            PathModifier.Path path = new PathModifier.Path(2).to(mOptionsSprite.getX(), -mOptionsSprite.getHeight()).to(mOptionsSprite.getDestinationX(), mOptionsSprite.getDestinationY());
            mOptionsSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new PathModifier(moveDuration, path, EaseSineIn.getInstance())));
        }
        moveDuration += Constants.Time.MAIN_MENU_DELTA;
        if(mLikeSprite != null)
        {
            PathModifier.Path path = new PathModifier.Path(2).to(mLikeSprite.getX(), -mLikeSprite.getHeight()).to(mLikeSprite.getDestinationX(), mLikeSprite.getDestinationY());
            mLikeSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new PathModifier(moveDuration, path, EaseSineIn.getInstance())));
        }
        moveDuration += Constants.Time.MAIN_MENU_DELTA;
        if(mQuitSprite != null)
        {
            PathModifier.Path path = new PathModifier.Path(2).to(mQuitSprite.getX(), -mQuitSprite.getHeight()).to(mQuitSprite.getDestinationX(), mQuitSprite.getDestinationY());
            mQuitSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new PathModifier(moveDuration, path, EaseSineIn.getInstance())));
        }


        if(mMusicSprite != null)
        {
            // The toggles use moveDuration after its third increase, the same value the quit row
            // uses.
            PathModifier.Path path = new PathModifier.Path(2).to(mCamera.getWidth(), mMusicSprite.getY()).to(mMusicSprite.getDestinationX(), mMusicSprite.getDestinationY());
            mMusicSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new PathModifier(moveDuration, path, EaseSineIn.getInstance())));
        }

        if(mSoundSprite != null)
        {
            // Slides in from the left, mirroring the music toggle, which comes from the right.
            PathModifier.Path path = new PathModifier.Path(2).to(-mSoundSprite.getWidth(), mSoundSprite.getY()).to(mSoundSprite.getDestinationX(), mSoundSprite.getDestinationY());
            mSoundSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new PathModifier(moveDuration, path, EaseSineIn.getInstance())));
        }

    }

    @Override
    protected void loadTrack() {
        // Called at the end of onCreateResources, after mMusicController has been created.
        mMusicController.loadMusicTrack(Constants.Music.MAIN_MENU);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public Context getActivityContext() {
        // The activity itself is the context handed out.
        return this;
    }

    public IViewClickListener getTextViewClickListener() {
        return mTextViewClickListener;
    }

    @Override
    public void setTextViewClickListener(final IViewClickListener pTextViewClickListener) {
        this.mTextViewClickListener = pTextViewClickListener;
    }

    @Override
    public void stopCurrentActivity() {
        // Ends only this activity.
        finish();
    }

    @Override
    public void setContinueGameVisible(Boolean pVisible) {
        //Do nothing. Not used by menu
    }

    @Override
    public void setBuyGameVisible(Boolean pVisible) {
        //Do nothing. Not used by menu
    }

    @Override
    public String getResourceString(int pId) {
        // Resolves a string resource ID with this activity's getString.
        return getString(pId);
    }
}
