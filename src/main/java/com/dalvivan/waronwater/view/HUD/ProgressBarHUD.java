/*
 * Draws the in-game top bar: a framed bar sprite centred at the top with a pause button, a
 * coloured progress rectangle, an optional time rectangle, bomb and torpedo counters, and an
 * optional call-help button showing the stored health-crate count. init sets the total and which
 * counters show. update and updateTime then resize and recolour the two rectangles from green
 * through yellow to red. reload swaps the bar texture by index and switches the layout: index 2
 * adds the time bar, and index 3 enables call help. This class registers no touch areas itself;
 * getTouchAreasList hands out the call-help button and the bar sprite.
 */
package com.dalvivan.waronwater.view.HUD;

import android.content.Context;

import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.interfaces.IProgressbarCallback;
import com.dalvivan.waronwater.view.sprite.MenuButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ProgressBarHUD extends HUD implements IOnSceneTouchListener {
    /**
     * Bar geometry in HUD pixels: a full bar is 364 wide and starts at x 187. The time bar, and
     * the main bar in timer mode, use half the 30-pixel height.
     */
    private static final float PROGRESSBAR_HEIGHT = 30f;
    private static final float PROGRESSBAR_HEIGHT2 = PROGRESSBAR_HEIGHT / 2f;
    private static final float PROGRESSBAR_WIDTH = 364f;
    /**
     * Y offsets: 25 for the main bar alone; in timer mode, 10 for the main bar and 60 for the time
     * bar.
     */
    private final float PROGRESSBAR_PADDING_Y21 = 10f;
    private final float PROGRESSBAR_PADDING_Y22 = 60f;
    private final float PROGRESSBAR_PADDING_X = 187f;
    private static final float PROGRESSBAR_PADDING_Y11 = 25f;
    private static final float CALL_HELP_PADDING_TEXT_X = 1f;
    /**
     * The counter texts are centred on these x positions inside the bar sprite.
     */
    private static final int COUNTER_BOMB_PADDING_X = 112;
    private static final int COUNTER_TORPEDO_PADDING_X = 658;
    private static final int CALL_HELP_PADDING_X = 7;
    private static final int CALL_HELP_PADDING_Y = 3;
    private float mTimeProgress;
    private boolean mTimer;
    private float mTotalProgress;
    private float mCurrentProgress;
    private Font mFontScore;
    private Sprite mProgressBar;
    private AnimatedSprite mPauseButton;
    private MenuButtonSprite mCallHelpButton;
    private Text mCallHelpCounter;
    private Text mAirbombText;
    private Text mTorpedoText;
    /**
     * Set only by reload; while false, taps on the call-help button do nothing.
     */
    private boolean mCallHelpActive = false;

    private ArrayList<Sprite> mTouchAreasList;
    private Rectangle mMainBar;
    private Rectangle mTimeBar;
    private WalletStorage mWalletStorage;

    public ProgressBarHUD(Camera pCamera, VertexBufferObjectManager pVertexBufferObjectManager, Font pFontScore,
                          final IProgressbarCallback pCallback, WalletStorage pWalletStorage) {
        mWalletStorage = pWalletStorage;
        mTouchAreasList = new ArrayList<Sprite>();
        mFontScore = pFontScore;
        setCamera(pCamera);

        mProgressBar = new Sprite(0, 0, GameplayTextureFactory.getInstance().getProgressBar(), pVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Any ACTION_DOWN on the bar asks for a pause; returning false leaves the event
                // unconsumed.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    pCallback.callPause();
                }

                return false;
            }
        };

        mPauseButton = new AnimatedSprite(0, 0, GameplayTextureFactory.getInstance().getPlayPauseButton(), pVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    pCallback.callPause();
                }

                return false;
            }
        };

        mCallHelpButton = new MenuButtonSprite(0, 0, GameplayTextureFactory.getInstance().getCallHelpButton(), pVertexBufferObjectManager, new IMenuClick() {
            @Override
            public void onClick() {
                if (mCallHelpActive) {
                    pCallback.callHelp();

                    // The count is re-read from storage after callHelp runs, so it shows the
                    // stored health-crate count as it stands after the callback.
                    String counter = String.valueOf(mWalletStorage.load().getHealthCrate());
                    mCallHelpCounter.setText(counter);
                }
            }
        });

        // Centres the button vertically in the bar, then lifts it 3 pixels.
        float padding_y = ((mProgressBar.getHeight() - mCallHelpButton.getHeight()) / 2f) - CALL_HELP_PADDING_Y;
        float padding_x = CALL_HELP_PADDING_X;

        mCallHelpButton.setPosition(padding_x, padding_y);
        mCallHelpActive = false;
        mCallHelpButton.setVisible(false);
        mProgressBar.attachChild(mCallHelpButton);

        final String counter = String.valueOf(mWalletStorage.load().getHealthCrate());
        // The text is built with room for six characters.
        mCallHelpCounter = new Text(0, 0, mFontScore, counter, "XXX".length() * 2, pVertexBufferObjectManager);

        padding_y = (mCallHelpButton.getHeight() - mCallHelpCounter.getHeight()) / 2f;
        // The count is centred at three quarters of the button's width, over its right side.
        padding_x = mCallHelpButton.getWidth() * 0.75f - mCallHelpCounter.getWidth() / 2f;
        mCallHelpCounter.setPosition(padding_x, padding_y);
        mCallHelpButton.attachChild(mCallHelpCounter);

        // Shows tile 1, the tile used while playing; pauseGame switches to tile 0.
        continueGame();

        float initX = (pCamera.getWidth() - mPauseButton.getWidth()) / 2f;
        padding_y = (mProgressBar.getHeight() - mPauseButton.getHeight()) / 2f;
        mPauseButton.setPosition(initX, padding_y);

        initX = (pCamera.getWidth() - mProgressBar.getWidth()) / 2f;
        mProgressBar.setPosition(initX, 0);


        // Both rectangles start 0 wide, and update and updateTime set their widths. The time bar
        // stays transparent until reload selects timer mode.
        mMainBar = new Rectangle(PROGRESSBAR_PADDING_X, PROGRESSBAR_PADDING_Y11, 0, PROGRESSBAR_HEIGHT, pVertexBufferObjectManager);
        mMainBar.setAlpha(1f);
        mMainBar.setVisible(true);

        mTimeBar = new Rectangle(PROGRESSBAR_PADDING_X, PROGRESSBAR_PADDING_Y22, 0, PROGRESSBAR_HEIGHT2, pVertexBufferObjectManager);
        mTimeBar.setAlpha(0f);
        mTimeBar.setVisible(true);

        // The bars are attached before the bar sprite, so the sprite is drawn over them and the
        // pause button over everything.
        attachChild(mTimeBar);
        attachChild(mMainBar);
        attachChild(mProgressBar);
        attachChild(mPauseButton);

        // The counters are children of the bar sprite, so their positions are relative to it. They
        // stay hidden until init picks a non-defense mode.
        mAirbombText = new Text(0, 0, mFontScore, "0", "XXX".length() * 2, pVertexBufferObjectManager);

        padding_y = (mProgressBar.getHeight() - mAirbombText.getHeight()) / 2f;
        mAirbombText.setPosition(COUNTER_BOMB_PADDING_X - mAirbombText.getWidth() / 2f, padding_y);

        mTorpedoText = new Text(0, 0, mFontScore, "0", "XXX".length() * 2, pVertexBufferObjectManager);
        mTorpedoText.setPosition(COUNTER_TORPEDO_PADDING_X - mTorpedoText.getWidth() / 2f, padding_y);
        mTorpedoText.setVisible(false);
        mAirbombText.setVisible(false);
        mProgressBar.attachChild(mTorpedoText);
        mProgressBar.attachChild(mAirbombText);

        mTouchAreasList.add(mCallHelpButton);
        mTouchAreasList.add(mProgressBar);
    }

    public void pauseGame() {
        this.mPauseButton.setCurrentTileIndex(0);
    }

    public void continueGame() {
        this.mPauseButton.setCurrentTileIndex(1);
    }

    public List<Sprite> getTouchAreasList() {
        return mTouchAreasList;
    }

    /**
     * Must run before update, which divides by mTotalProgress. Widths are not reset here, so the
     * bars keep their old size until the next update call.
     */
    public void init(float pTotalProgress, boolean isDefense) {
        this.mTotalProgress = pTotalProgress;
        this.mCurrentProgress = 0;
        this.mTimeProgress = 0;

        if (isDefense) {
            mTorpedoText.setVisible(false);
            mAirbombText.setVisible(false);
        } else {
            mTorpedoText.setVisible(true);
            mAirbombText.setVisible(true);
        }

    }

    /**
     * Unlike update, the input here is a 0..1 fraction, clamped to 0..1 so the bar never grows
     * past PROGRESSBAR_WIDTH. Color uses progress*100: 0.3 → 30.
     */
    public void updateTime(float pProgress) {
        this.mTimeProgress = pProgress;
        if (mTimeProgress > 1f) {
            mTimeProgress = 1f;
        } else if (mTimeProgress < 0) {
            mTimeProgress = 0f;
        }
        // A full bar is 364 wide, so 0.5 gives a width of 182.
        mTimeBar.setWidth(PROGRESSBAR_WIDTH * mTimeProgress);

        setColor(mTimeBar, mTimeProgress * 100);
    }

    public void update(float pProgress) {
        // pProgress uses the same units as the total from init and becomes a percentage: a total
        // of 200 and progress of 50 give 25, a width of 91. With a total of 0, any positive
        // progress becomes Infinity and clamps to 100.
        this.mCurrentProgress = 100f * pProgress / mTotalProgress;
        if (mCurrentProgress > 100f) {
            mCurrentProgress = 100f;
        } else if (mCurrentProgress < 0) {
            mCurrentProgress = 0f;
        }
        mMainBar.setWidth(PROGRESSBAR_WIDTH * mCurrentProgress / 100f);

        setColor(mMainBar, mCurrentProgress);
    }

    /**
     * Maps 0..100 onto green, then yellow, then red, with blue at 0. At 25, red is 0.5 and green
     * 1; at 50 both are 1; at 75 green drops to 0.5; at 100 it is 0.
     */
    private void setColor(Rectangle pRectangle, float progress) {
        if (progress > 50) {
            pRectangle.setColor(1f, 2f - progress / 50f, 0f);
        } else if (progress <= 50) {
            pRectangle.setColor(progress / 50f, 1f, 0f);
        }
    }

    public void updateTorpedo(int pValue) {
        mTorpedoText.setText(String.valueOf(pValue));
        // The text is re-centred after each change because its width varies with the digit count,
        // as when 9 becomes 10.
        float padding_y = (mProgressBar.getHeight() - mTorpedoText.getHeight()) / 2f;
        mTorpedoText.setPosition(COUNTER_TORPEDO_PADDING_X - mTorpedoText.getWidth() / 2f, padding_y);
    }

    public void updateAirbomb(int pValue) {
        mAirbombText.setText(String.valueOf(pValue));
        float padding_y = (mProgressBar.getHeight() - mAirbombText.getHeight()) / 2f;
        mAirbombText.setPosition(COUNTER_BOMB_PADDING_X - mAirbombText.getWidth() / 2f, padding_y);
    }

    public void updateHealth(int pValue) {
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTocuhEvent) {
        return false;
    }

    /**
     * The texture is reloaded for pIndex before the layout changes. Index 2 is timer mode: the
     * time bar becomes opaque and the main bar halves to 15 high at y 10, above the time bar at y
     * 60. Any other index restores the 30-high main bar at y 25. Only index 3 enables and shows
     * call help.
     */
    public void reload(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager, Context pContext, int pIndex) {
        GameplayTextureFactory.getInstance().reloadProgressBar(vertexBufferObjectManager, pTextureManager, pContext, pIndex);

        mTimer = pIndex == 2;

        if (mTimer) {
            mTimeBar.setAlpha(1f);
            mMainBar.setHeight(PROGRESSBAR_HEIGHT2);
            mMainBar.setPosition(PROGRESSBAR_PADDING_X, PROGRESSBAR_PADDING_Y21);
        } else {
            mTimeBar.setAlpha(0f);
            mMainBar.setHeight(PROGRESSBAR_HEIGHT);
            mMainBar.setPosition(PROGRESSBAR_PADDING_X, PROGRESSBAR_PADDING_Y11);
        }

        if (pIndex == 3) {
            mCallHelpActive = true;
            mCallHelpButton.setVisible(true);
        } else {
            mCallHelpActive = false;
            mCallHelpButton.setVisible(false);
        }
    }
}
