/*
 * Builds a tutorial overlay as an AndEngine MenuScene and slides it on and off the screen over the
 * game. createMenuScene must run before show or hide, because it creates the full-camera
 * background sprite (parked one screen height above view), an empty placeholder child that will
 * carry the tutorial page, and a bottom bar with a button. show loads the fonts on first use, maps
 * mLevel to one of five tutorial pages, loads that page's texture and lays localized text over it,
 * then animates the background down to its destination. The button goes through onMenuItemClicked
 * to hide, which slides the background back up; when that path ends, the menu scene is left and
 * the view is asked to restart the game.
 */
package com.dalvivan.waronwater.view.control;

import android.content.Context;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.Constants.UILayer.Colors;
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

public class GameTutorialControl implements IGameMenuControl {
    // ===========================================================
    // Constants
    // ===========================================================

    public static class MenuCommands {
        /**
         * Sent by the next button built in createMenuScene; onMenuItemClicked answers it by
         * calling hide.
         */
        public static final int MENU_RESTART = 1;
        /**
         * onMenuItemClicked answers this id by asking the view to quit the game.
         */
        public static final int MENU_QUIT = 2;
    }

    private static final float MENU_ITEM_PADDING = 30.0f;
    private static final float MENU_BALANCE = 577.0f;

    private static final float PADDING_X = 20.0f;
    private static final float PADDING_Y = 20.0f;

    /**
     * Read by show to choose the tutorial page; setLevel only takes effect on the next show call.
     */
    private int mLevel = 1;
    private int mGroup = 1;

    // ===========================================================
    // Fields
    // ===========================================================

    private IGameMenuView mView;
    /**
     * Created by createMenuScene and null before it, so getMenuScene returns null until then.
     */
    private MenuScene mMenuScene;
    private Camera mCamera;
    /**
     * Child of the background sprite with an empty texture; show attaches the page image here so
     * it moves with the background.
     */
    private Sprite mPlaceHolder;
    /**
     * Rebuilt on every show call and holds all of that page's text entities as children, so the
     * text is positioned in image coordinates.
     */
    private Sprite mImage1Sprite;
    private Sprite mImage2Sprite;
    private Sprite mImage3Sprite;
    /**
     * Full-camera sprite moved by show and hide; its destination is set to (0, 0) in
     * createMenuScene and is the resting point of the show animation.
     */
    private DSprite mBackgroundSprite;



    /**
     * Also acts as the loaded flag: show calls loadFonts only while this is still null.
     */
    private Font mFontHeader;
    private Font mFontBodyGreen;
    private Font mFontBodyYellow;
    private Font mFontBodyRed;
    private Font mFontBodyWhite;
    /**
     * Menu font comes from the constructor and labels the next button; the tutorial fonts above
     * are created here instead.
     */
    private Font mFontMenu;
    private Font mFontBody;

    private VertexBufferObjectManager mVertexBufferObjectManager;
    private TextureManager mTextureManager;
    private TutorialTextureFactory mTutoralFactory;

    private SoundController mSoundController;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameTutorialControl(IGameMenuView pView, Camera pCamera, VertexBufferObjectManager pVertexBufferObjectManager,
            TextureManager pTextureManager, Font pFontMenu, Font pFontBody, SoundController pSoundController) {
        super();
        // The constructor only stores collaborators; none of the scene objects exist until
        // createMenuScene is called.
        this.mCamera = pCamera;
        this.mVertexBufferObjectManager = pVertexBufferObjectManager;
        this.mFontMenu = pFontMenu;
        this.mView = pView;
        this.mFontBody = pFontBody;
        this.mTextureManager = pTextureManager;
        // Owned by this instance and asked again on every show call to load the textures for the
        // chosen page.
        this.mTutoralFactory = new TutorialTextureFactory();
        this.mSoundController = pSoundController;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int pLevel) {
        this.mLevel = pLevel;
    }

    public int getGroup() {
        return mGroup;
    }

    public void setGroup(int pGroup) {
        this.mGroup = pGroup;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void loadFonts() {
        // Each font gets its own 256x256 bilinear atlas from the same tutorial asset; the header
        // is size 38 and the four body fonts are size 26, differing only in colour, so a text's
        // colour is picked by choosing its font.
        ITexture fontTexture = new BitmapTextureAtlas(mTextureManager, 256, 256, TextureOptions.BILINEAR);
        mFontHeader = FontFactory.createFromAsset(mView.getFontManager(), fontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 38, true, Constants.UILayer.Colors.TUTORIAL_GREEN);
        mFontHeader.load();

        fontTexture = new BitmapTextureAtlas(mTextureManager, 256, 256, TextureOptions.BILINEAR);
        mFontBodyGreen = FontFactory.createFromAsset(mView.getFontManager(), fontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true,
                Constants.UILayer.Colors.TUTORIAL_GREEN);
        mFontBodyGreen.load();

        fontTexture = new BitmapTextureAtlas(mTextureManager, 256, 256, TextureOptions.BILINEAR);
        mFontBodyYellow = FontFactory.createFromAsset(mView.getFontManager(), fontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true,
                Constants.UILayer.Colors.TUTORIAL_YELLOW);
        mFontBodyYellow.load();

        fontTexture = new BitmapTextureAtlas(mTextureManager, 256, 256, TextureOptions.BILINEAR);
        mFontBodyRed = FontFactory.createFromAsset(mView.getFontManager(), fontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true, Constants.UILayer.Colors.TUTORIAL_RED);
        mFontBodyRed.load();

        fontTexture = new BitmapTextureAtlas(mTextureManager, 256, 256, TextureOptions.BILINEAR);
        mFontBodyWhite = FontFactory
                .createFromAsset(mView.getFontManager(), fontTexture, mView.getAssets(), Constants.UILayer.Fonts.TUTORIAL, 26, true, Constants.UILayer.Colors.TUTORIAL_WHITE);
        mFontBodyWhite.load();
    }

    @Override
    public void show() {
        // Fonts are created lazily on the first show and kept for later calls, since mFontHeader
        // stays non-null afterwards.
        if (mFontHeader == null) {
            loadFonts();
        }
        GameplayTextureFactory factory = GameplayTextureFactory.getInstance();

        float startX = 0.0f;
        float startY = 0.0f;

        // Each show attaches exactly one image to the placeholder, so it holds at most one child
        // here; this loop detaches the image from the previous show before the new one is
        // attached.
        for (int i = 0; i < mPlaceHolder.getChildCount(); i++) {
            mPlaceHolder.detachChild(mPlaceHolder.getChildByIndex(i));
        }

        int tutorialLevel = 1;
        // Levels 1, 2, 3, 5 and 7 select pages 1, 2, 4, 3 and 5 respectively; any other level
        // keeps the initial page 1, e.g. level 4 shows page 1 and level 5 shows page 3.
        switch (mLevel) {
        case 1:
            tutorialLevel = 1;
            break;
        case 2:
            tutorialLevel = 2;
            break;
        case 3:
            tutorialLevel = 4;
            break;
        case 5:
            tutorialLevel = 3;
            break;
        case 7:
            tutorialLevel = 5;
            break;
        default:
            break;
        }

        // The view is cast to an Android Context here, so show requires the IGameMenuView
        // implementation to also be a Context or it throws ClassCastException.
        mTutoralFactory.loadTextures(mVertexBufferObjectManager, mTextureManager, (Context) mView, tutorialLevel);

        // The page image sits at the placeholder's origin; everything else on the page is placed
        // relative to it.
        mImage1Sprite = new Sprite(startX, startY, mTutoralFactory.getTutorial1(), mVertexBufferObjectManager);
        mPlaceHolder.attachChild(mImage1Sprite);

        startY += mImage1Sprite.getHeight();

        // Each branch attaches localized strings at fixed pixel offsets inside the page image,
        // matched to that page's artwork; the font chosen for each string sets its colour and
        // size.
        if (tutorialLevel == 1) {

            String tutorialString = mView.getResourceString(R.string.tutorial11);
            // The capacity passed is twice the string length, leaving spare room for characters in
            // the text buffer. The header is then re-centred horizontally while keeping its y: x =
            // (imageWidth - textWidth) / 2, so an 800-wide image with a 300-wide title gives x =
            // 250.
            Text text = new Text(256, 28, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial12);
            text = new Text(24, 295, mFontBodyYellow, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial13);
            text = new Text(239, 270, mFontBodyWhite, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial14);
            text = new Text(554, 307, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial15);
            text = new Text(32, 606, mFontBodyYellow, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial16);
            text = new Text(415, 606, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial17);
            text = new Text(155, 829, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

        } else if (tutorialLevel == 2) {

            String tutorialString = mView.getResourceString(R.string.tutorial21);
            Text text = new Text(186, 31, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial22);
            text = new Text(35, 155, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial23);
            text = new Text(41, 251, mFontBodyWhite, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial24);
            text = new Text(191, 251, mFontBodyRed, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial25);
            text = new Text(35, 293, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial26);
            text = new Text(274, 561, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial27);
            text = new Text(197, 611, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial28);
            text = new Text(43, 748, mFontBodyYellow, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial29);
            text = new Text(222, 688, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial210);
            text = new Text(574, 716, mFontBodyYellow, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

        } else if (tutorialLevel == 3) {

            String tutorialString = mView.getResourceString(R.string.tutorial31);
            Text text = new Text(127, 38, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial32);
            text = new Text(69, 302, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial33);
            text = new Text(220, 667, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

        } else if (tutorialLevel == 4) {

            String tutorialString = mView.getResourceString(R.string.tutorial41);
            Text text = new Text(127, 38, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial42);
            text = new Text(27, 371, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial43);
            text = new Text(17, 742, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            mImage1Sprite.attachChild(text);

        } else if (tutorialLevel == 5) {

            String tutorialString = mView.getResourceString(R.string.tutorial51);
            Text text = new Text(249, 32, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial52);
            text = new Text(297, 83, mFontHeader, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial53);
            text = new Text(150, 319, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);

            tutorialString = mView.getResourceString(R.string.tutorial54);
            text = new Text(150, 355, mFontBodyGreen, tutorialString, tutorialString.length() * 2, mVertexBufferObjectManager);
            startX = (mImage1Sprite.getWidth() - text.getWidth()) / 2f;
            text.setPosition(startX, text.getY());
            mImage1Sprite.attachChild(text);
        }

        float duration = Constants.Time.TUTORIAL;
        // Clearing first stops any running hide animation, so its onPathFinished listener never
        // fires and cannot restart the game while the tutorial is being shown again.
        mBackgroundSprite.clearEntityModifiers();

        // The path always starts one sprite height above the screen at the current x, regardless
        // of the current y, so the background jumps up and then eases down to its destination.
        Path path = new Path(2).to(mBackgroundSprite.getX(), -mBackgroundSprite.getHeight()).to(mBackgroundSprite.getDestinationX(),
                mBackgroundSprite.getDestinationY());
        mBackgroundSprite.registerEntityModifier(new PathModifier(duration, path, EaseSineIn.getInstance()));
    }

    @Override
    public void hide() {
        float duration = Constants.Time.TUTORIAL;
        // Only onPathFinished does anything; the other callbacks are required by the interface.
        IPathModifierListener listener = new IPathModifierListener() {

            @Override
            public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {

            }

            @Override
            public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {

            }

            @Override
            public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {

            }

            @Override
            public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
                // detach from the mMenuScene
                mMenuScene.back();
                // Runs only after the slide-out path completes, so the restart happens once the
                // overlay has left the screen.
                mView.restartGame(false);
            }
        };

        // Moves from wherever the background currently is to one sprite height above the screen at
        // the destination x, reversing the show path.
        Path path = new Path(2).to(mBackgroundSprite.getX(), mBackgroundSprite.getY()).to(mBackgroundSprite.getDestinationX(),
                -mBackgroundSprite.getHeight());
        // Removes a still-running show animation so the two paths do not both drive the sprite.
        mBackgroundSprite.clearEntityModifiers();

        mBackgroundSprite.registerEntityModifier(new PathModifier(duration, path, listener, EaseSineIn.getInstance()));
    }

    @Override
    public MenuScene getMenuScene() {
        return mMenuScene;
    }

    @Override
    public MenuScene createMenuScene() {
        // Each call builds a fresh scene and replaces the stored scene, background and placeholder
        // fields.
        mMenuScene = new MenuScene(mCamera);
        GameplayTextureFactory factory = GameplayTextureFactory.getInstance();

        float startX = 0.0f;
        // The background starts one camera height above the view, the same off-screen position the
        // show animation starts from.
        float startY = -mCamera.getHeight();

        mBackgroundSprite = new DSprite(startX, startY, mCamera.getWidth(), mCamera.getHeight(), factory.getTutorialBackground(), mVertexBufferObjectManager);
        mBackgroundSprite.setDestinationX(0.0f);
        mBackgroundSprite.setDestinationY(0.0f);

        // Empty-texture sprite used only as a container; show fills it with the page image.
        mPlaceHolder = new Sprite(0.0f, 0.0f, factory.getEmpty(), mVertexBufferObjectManager);
        mBackgroundSprite.attachChild(mPlaceHolder);

        // The bar's y is the camera height minus the bar texture's height, placing it at the
        // bottom edge; its x is half the background width, e.g. 360 for a background 720 wide.
        startY = mCamera.getHeight()
                - GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton().getHeight();
        startX = mBackgroundSprite.getWidth() / 2f;

        Sprite bonusBG = new Sprite(startX, startY, GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton(),
                mVertexBufferObjectManager);
        mBackgroundSprite.attachChild(bonusBG);

        // Clicking the button sends MENU_RESTART through onMenuItemClicked, which plays the click
        // sound and starts hide; the label and normal/pressed colours come from resources and
        // constants.
        MenuTextButtonSprite playButton = new MenuTextButtonSprite(0f, 0f, GameplayTextureFactory.getInstance().getGameBonusTextureFactory()
                .getBonusQuitBox(), mVertexBufferObjectManager, new IMenuClick() {

            @Override
            public void onClick() {
                onMenuItemClicked(mMenuScene, MenuCommands.MENU_RESTART);
            }

        }, mView.getResourceString(R.string.game_bonus_next_button), mFontMenu, Constants.UILayer.Colors.getColor(Colors.BUTTON_NORMAL),
                Colors.getColor(Colors.BUTTON_PRESSED), true);
        // Centres the button inside the bar on both axes using the difference in sizes halved.
        startX = (bonusBG.getWidth() - playButton.getWidth()) / 2f;
        startY = (bonusBG.getHeight() - playButton.getHeight()) / 2f;
        playButton.setPosition(startX, startY);
        bonusBG.attachChild(playButton);

        // Without registering the button as a touch area the scene would not deliver touches to
        // it.
        mMenuScene.registerTouchArea(playButton);

        mMenuScene.attachChild(mBackgroundSprite);

        // Binding keeps move and up events going to the area that received the down event, so a
        // press that drifts off the button still reaches it.
        mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
        mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);

        mMenuScene.buildAnimations();

        // The scene draws no background of its own, so the game stays visible behind the sliding
        // tutorial sprite.
        mMenuScene.setBackgroundEnabled(false);

        return mMenuScene;
    }

    /**
     * Plays the click sound for every id, including unknown ones, then returns true for the two
     * handled commands and false for any other id.
     */
    public boolean onMenuItemClicked(final MenuScene pMenuScene, final int pMenuItemID) {
        mSoundController.playKeyClick();
        switch (pMenuItemID) {
        case MenuCommands.MENU_RESTART:
            this.hide();
            break;
        case MenuCommands.MENU_QUIT:
            mView.quitGame();
            break;
        default:
            return false;
        }
        return true;
    }
}
