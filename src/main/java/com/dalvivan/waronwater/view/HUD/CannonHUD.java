/*
 * Builds an on-screen cannon control. A full-width invisible strip along the bottom drags the
 * cannon sprite sideways, and bomb and torpedo buttons report the current aim point to an
 * IControlHandler when released. mControlValueX and mControlValueY hold that aim point: drags on
 * the strip and setActive update it, and the buttons read it on ACTION_UP. The buttons respond
 * only while mActive is true; setActive toggles it while sliding the cannon in from below the
 * screen or out of view. Touch binding on ACTION_DOWN keeps a finger's later events on the area it
 * first pressed.
 */
package com.dalvivan.waronwater.view.HUD;

import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.IControlHandler;
import com.dalvivan.waronwater.view.sprite.BombButtonSprite;
import com.dalvivan.waronwater.view.sprite.CannonSprite;
import com.dalvivan.waronwater.view.sprite.TorpedoButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class CannonHUD extends HUD implements IOnSceneTouchListener {
    private static final int INVALID_POINTER_ID = -1;
    private final Sprite mControlBase;
    private final Sprite mCannonSprite;
    private final BombButtonSprite mButtonLeft;
    private final TorpedoButtonSprite mButtonRight;
    /**
     * mActive gates only the two buttons' fire handlers; drags on the base strip move the cannon
     * whatever its value.
     */
    private boolean mActive;
    private FullSoundController mSoundController;

    private int mActivePointerID = INVALID_POINTER_ID;

    private final IControlHandler mOnScreenControlListener;
    /**
     * Aim point in scene coordinates. x is the cannon's horizontal centre. y is the cannon's y at
     * the last drag, or the strip's top edge right after construction.
     */
    private float mControlValueX;
    private float mControlValueY;

    public CannonHUD(final Camera pCamera, final VertexBufferObjectManager pVertexBufferObjectManager,
                     final IControlHandler pOnScreenControlListener, FullSoundController pSoundController) {
        this.setCamera(pCamera);
        this.mOnScreenControlListener = pOnScreenControlListener;
        this.mSoundController = pSoundController;

        mCannonSprite = new CannonSprite(0, 0, pVertexBufferObjectManager);

        mButtonLeft = new BombButtonSprite(0, 0, pVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                // The pressed or normal look follows every event, even while inactive; only the
                // fire handler below is gated by mActive.
                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionOutside() || pSceneTouchEvent.isActionCancel()) {
                    mButtonLeft.normal();
                } else {
                    mButtonLeft.pressed();
                }

                // The && short-circuits, so while inactive the handler is never called and false
                // is returned, leaving the event unconsumed.
                return mActive && CannonHUD.this
                        .onHandleControlButtonLeft(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        mButtonRight = new TorpedoButtonSprite(0, 0, pVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionOutside() || pSceneTouchEvent.isActionCancel()) {
                    mButtonRight.normal();
                } else {
                    mButtonRight.pressed();
                }

                return mActive &&
                        CannonHUD.this.onHandleControlButtonRight(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // initX centres the cannon: with an 800-wide camera and a 100-wide cannon it is 350. initY
        // is the top of a cannon-high strip at the bottom of the screen.
        float initX = (Constants.UILayer.GAME_CAMERA_WIDTH() - mCannonSprite.getWidth()) / 2f;
        float initY = Constants.UILayer.GAME_CAMERA_HEIGHT() - mCannonSprite.getHeight();
        mControlValueX = (Constants.UILayer.GAME_CAMERA_WIDTH() / 2);
        mControlValueY = initY;
        // The cannon starts one cannon height above that strip, so it sits directly on top of the
        // control base.
        mCannonSprite.setPosition(initX, initY - mCannonSprite.getHeight());
        // The base uses an empty texture, so it is an invisible full-width touch target exactly as
        // tall as the cannon.
        this.mControlBase = new Sprite(0, 0, Constants.UILayer.GAME_CAMERA_WIDTH(), mCannonSprite.getHeight(),
                GameplayTextureFactory.getInstance().getEmpty(), pVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                return CannonHUD.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        mControlBase.setPosition(0, initY);
        // Both buttons sit just above the strip, one at each edge; the left button's height sets
        // the row for both.
        initY -= mButtonLeft.getHeight();
        mButtonLeft.setPosition(0, initY);
        initX = Constants.UILayer.GAME_CAMERA_WIDTH() - mButtonRight.getWidth();
        mButtonRight.setPosition(initX, initY);

        onHandleControlKnobReleased();

        this.setOnSceneTouchListener(this);
        this.registerTouchArea(mControlBase);
        this.registerTouchArea(mButtonLeft);
        this.registerTouchArea(mButtonRight);

        // Attach order is draw order: the invisible base first, then the cannon, then the buttons
        // on top.
        this.attachChild(mControlBase);
        this.attachChild(mCannonSprite);
        this.attachChild(mButtonLeft);
        this.attachChild(mButtonRight);
        // With binding on, move and up events go to the area that got the ACTION_DOWN. Lifting a
        // finger after sliding off a button still delivers ACTION_UP to that button, so it fires.
        this.setTouchAreaBindingOnActionDownEnabled(true);
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Slides the cannon vertically over Constants.Time.CANNON_SWITCH with a sine ease-in.
     * Deactivating moves it from resting height down to the camera's bottom edge, out of view.
     * Activating plays the gun-load sound, recentres the cannon horizontally and slides it up from
     * below to rest. In both cases the aim x becomes the cannon's centre at its final x.
     */
    public void setActive(boolean pActive) {
        this.mActive = pActive;

        float initX = this.mCannonSprite.getX();

        float finalX = initX;

        float initY;
        float finalY;

        float duration = Constants.Time.CANNON_SWITCH;

        EaseSineIn easeFunction = EaseSineIn.getInstance();

        if (!mActive) {
            initY = mCamera.getHeight() - mCannonSprite.getHeight();
            finalY = mCamera.getHeight();
        } else {
            mSoundController.playGunLoadMain();
            finalX = (mCamera.getWidth() - mCannonSprite.getWidth()) / 2f;
            initY = mCamera.getHeight();
            finalY = mCamera.getHeight() - mCannonSprite.getHeight();
        }

        mControlValueX = mCannonSprite.getWidth() / 2f + finalX;
        mCannonSprite.setPosition(finalX, mCannonSprite.getY());
        // Any running slide is cleared first, so rapid toggles never stack two path modifiers on
        // the cannon.
        mCannonSprite.clearEntityModifiers();

        PathModifier.Path path = new PathModifier.Path(2).to(finalX, initY).to(finalX, finalY);
        mCannonSprite.registerEntityModifier(new PathModifier(duration, path, easeFunction));
    }

    protected void onHandleControlKnobReleased() {
    }


    /**
     * Fires the right button's action only on ACTION_UP, passing the current aim point. Returning
     * true consumes every event, including down and move.
     */
    protected boolean onHandleControlButtonRight(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                                 final float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_UP:
                mOnScreenControlListener.onButtonRight(mControlValueX, mControlValueY);
                break;
            case TouchEvent.ACTION_DOWN:
                break;
        }

        return true;
    }

    /**
     * Works like the right button but reports through onButtonLeft.
     */
    protected boolean onHandleControlButtonLeft(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                                final float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_UP:
                mOnScreenControlListener.onButtonLeft(mControlValueX, mControlValueY);
                break;
            case TouchEvent.ACTION_DOWN:
                break;
        }

        return true;
    }

    /**
     * Every event type, including down, move and up, moves the cannon to the touch x. The pointer
     * id is not checked, so any finger drags it.
     */
    protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent,
                                                 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        updateControlKnob(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return true;
    }

    protected void onHandleControlBaseLeft() {

    }

    public void refreshControlKnobPosition() {
    }

    private void updateControlKnob(final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        onUpdateControlKnob(pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Centres the cannon on the touch x and keeps its y. With a 100-wide cannon, a touch at x 400
     * puts the sprite at 350. Nothing clamps it, so a touch at 10 puts the sprite at -40, partly
     * off screen. The aim y is the cannon's current y, which may be mid-slide.
     */
    protected void onUpdateControlKnob(float pRelativeX, float pRelativeY) {
        mControlValueX = pRelativeX;
        mControlValueY = this.mCannonSprite.getY();
        this.mCannonSprite.setPosition(pRelativeX - this.mCannonSprite.getWidth() / 2f, this.mCannonSprite.getY());
    }

    public Sprite getControlBase() {
        return this.mControlBase;
    }

    public Sprite getControlKnob() {
        return this.mCannonSprite;
    }

    /**
     * Scene-level touches are never consumed; all input goes through the registered touch areas.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        return false;
    }
}
