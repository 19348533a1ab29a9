/*
 * Builds and drives one enemy diver that surfaces and dives. The constructor picks a texture from
 * the model's type and start position, places a hidden flare on the side the diver faces, and
 * attaches a hit marker and a hidden health bar. startMove plays the show animation, whose
 * callbacks keep the model's under-water flag current, and starts a fire timer that acts only
 * while surfaced. tryShoot ignores shots while submerged. explode stops fire, plays the death
 * animation and reports the kill once.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.BulletsBangSprite;
import com.dalvivan.waronwater.view.sprite.FlareSprite;
import com.dalvivan.waronwater.view.sprite.PirateDiverSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.PirateDiverModel;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PirateDiverEntity extends DynamicEntity {

    private PirateDiverModel mModel;
    private PirateDiverSprite mSprite;
    private VertexBufferObjectManager mVertexBufferObjectManager;
    private FlareSprite mFlareSprite;
    private BulletsBangSprite mExplosionSprite;
    private TimerHandler mTimeHandler;
    private HealthBar mHealthBar;

    public PirateDiverEntity(PirateDiverModel pModel,
            VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler) {
        super();
        mHandler = pHandler;
        mModel = pModel;
        mVertexBufferObjectManager = pVertexBufferObjectManager;

        // Zero-based row from the type code; the TEXTURE entries are read as one-based. Start
        // positions other than 0 and 2 use the next texture region, so a base region 4 becomes 5
        // for positions 1 and 3.
        int index = mModel.getType() - WorldConstants.PirateDiver.TYPE;
        int regionIndex = WorldConstants.PirateDiver.Level.TEXTURE[index] - 1;
        if (pModel.getStartPosition() != 0 &&
                pModel.getStartPosition() != 2) {
            regionIndex = regionIndex + 1;
        }
        TiledTextureRegion region = GameplayTextureFactory.getInstance().getPirateDivers()[regionIndex];

        mFlareSprite = new FlareSprite(0, 0, pVertexBufferObjectManager);

        mSprite = new PirateDiverSprite(pModel.getX(), pModel.getY(), region,
                mVertexBufferObjectManager);
        mExplosionSprite = new BulletsBangSprite(0, 0, mVertexBufferObjectManager);
        mExplosionSprite.setScaleCenter(0, 0);
        mExplosionSprite.setScale(3f);
        mExplosionSprite.setVisible(false);
        mSprite.attachChild(mExplosionSprite);
        mSprite.setScaleCenter(0, 0);

        mSprite.setZIndex(Constants.ZIndex.PIRATEDIVER);

        mFlareSprite.setVisible(false);
        mFlareSprite.setZIndex(Constants.ZIndex.PIRATEDIVER_FIRE);

        float x;
        float y = 0;
        // Positions 0 and 1 put the flare just past the sprite's right edge. All other positions
        // flip the sprite and put the flare fully to its left. Together with the texture choice,
        // position 0 gives base texture facing right, 1 next texture right, 2 base texture
        // flipped, and 3 next texture flipped.
        if (mModel.getStartPosition() == 0
                || mModel.getStartPosition() == 1) {
            x = mSprite.getWidth();
        } else {
            x = -mFlareSprite.getWidth();
            mSprite.setFlippedHorizontal(true);
        }

        mFlareSprite.setPosition(x, y);

        mSprite.attachChild(mFlareSprite);
        mSprite.setX(mModel.getX());
        mSprite.setY(mModel.getY());

        mHealthBar = new HealthBar(mSprite.getWidth(), mModel.getHealth(),
                pVertexBufferObjectManager);
        mHealthBar.getBar().setVisible(false);
        mSprite.attachChild(mHealthBar.getBar());

    }

    @Override
    public IEntity getSprite() {
        return mSprite;
    }

    @Override
    public PirateDiverModel getModel() {
        return mModel;
    }

    @Override
    public void updateModelPosition() {
        mModel.setX(mSprite.getX());
        mModel.setY(mSprite.getY());
    }

    @Override
    public void startMove() {
        // The fire timer starts at once, not after surfacing; it idles while the model reports
        // under water.
        mSprite.show(new ListenerShow());
        fire();
    }

    /**
     * Keeps the under-water flag in step with the show animation. SHOW_INDEX marks the diver
     * surfaced; HIDE_INDEX or any later frame marks it submerged and hides the flare. The start
     * and end of the animation both mark it surfaced.
     */
    class ListenerShow implements AnimatedSprite.IAnimationListener {

        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            mModel.setUnderWater(false);
        }

        @Override
        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                int pNewFrameIndex) {

            if (pNewFrameIndex == PirateDiverSprite.SHOW_INDEX) {
                mModel.setUnderWater(false);
            } else if (pNewFrameIndex == PirateDiverSprite.HIDE_INDEX) {
                mFlareSprite.stopAnimation();
                mFlareSprite.setVisible(false);
                mModel.setUnderWater(true);
            } else if (pNewFrameIndex > PirateDiverSprite.SHOW_INDEX) {
                mFlareSprite.stopAnimation();
                mFlareSprite.setVisible(false);
                mModel.setUnderWater(true);
            }
        }

        @Override
        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
            mModel.setUnderWater(false);
        }

    }

    /**
     * Clears mHandler so the kill is reported only once and the fire timer stops notifying
     * afterwards.
     */
    private void onKilled() {
        if (mHandler != null) {
            mHandler.onEnemyKilled(this);
            mHandler = null;
        }
    }

    /**
     * Every 0.5 s while surfaced, the counter cycles 0, 1, 2. Ticks 0 and 1 notify the handler,
     * and tick 0 also replays the flare. Submerged ticks only hide the flare and do not advance
     * the counter, so the cycle resumes where it stopped after the next surfacing.
     */
    private void fire() {
        mTimeHandler = new TimerHandler(0.5f, true, new ITimerCallback() {
            private long mCounter;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (mModel.isUnderWater()) {
                    mFlareSprite.stopAnimation();
                    mFlareSprite.setVisible(false);
                } else {
                    if ((mCounter % 3 == 0 || mCounter % 3 == 1) && mHandler != null) {
                        mHandler.onPirateDiverFire(PirateDiverEntity.this);
                    }

                    if (mCounter % 3 == 0) {
                        mFlareSprite.stopAnimation();
                        mFlareSprite.explode();
                    }
                    mCounter++;
                }
            }
        });
        mSprite.registerUpdateHandler(mTimeHandler);
    }

    @Override
    public void stopMove() {
        // NOP
    }

    private void onShoot() {
        mHandler.onPirateDiverShoot(this);
    }

    private void stopFire() {
        if (mTimeHandler != null) {
            mSprite.unregisterUpdateHandler(mTimeHandler);
            mFlareSprite.stopAnimation();
            mFlareSprite.setVisible(false);
        }
    }

    /**
     * Clears the hit marker and stops fire, then runs the sprite's death animation and reports the
     * kill when it ends.
     */
    public void explode() {
        mExplosionSprite.stopAnimation();
        mHealthBar.updateHealth(mModel.getHealth());
        mExplosionSprite.setVisible(false);

        stopFire();

        AnimatedSprite.IAnimationListener listener = new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                onKilled();
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }
        };
        mSprite.die(listener);

    }

    public void damage() {
        // NOP

    }

    /**
     * While under water, no bounds check runs and the result is false. Otherwise any point
     * strictly inside the scaled bounds counts as a hit.
     */
    public boolean tryShoot(float pX, float pY) {
        if (!mModel.isUnderWater()) {
            boolean hit = false;
            float left = mSprite.getX();
            float right = mSprite.getX() + mSprite.getWidthScaled();
            float up = mSprite.getY();
            float down = mSprite.getY() + mSprite.getHeightScaled();

            if (pX > left && pX < right && pY > up && pY < down) {
                hit = onTouch(pX, pY);

            }
            return hit;
        } else {
            return false;
        }
    }

    public void damage(float pX, float pY) {
        // NOP
    }

    private boolean onTouch(float pX, float pY) {
        // States 50 and 60 skip the effects but still return true. Otherwise the marker is centred
        // on the point in the diver's local coordinates and the handler is notified.
        if (mModel.getState() != 50
                && mModel.getState() != 60) {
            mHealthBar.updateHealth(mModel.getHealth());
            float[] coord = mSprite.convertSceneToLocalCoordinates(pX, pY);
            float x = coord[0] - mExplosionSprite.getWidthScaled() / 2;
            float y = coord[1] - mExplosionSprite.getHeightScaled() / 2;

            mExplosionSprite.setPosition(x, y);
            mExplosionSprite.explode();
            onShoot();
        }
        return true;
    }

}
