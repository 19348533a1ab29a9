/*
 * Builds and drives one enemy boat. The constructor picks a texture and skeleton row from the
 * model's type, attaches a hidden flare, hit marker and health bar to the boat sprite, and flips
 * the sprite when the model direction is 0. startMove runs a timed horizontal path. Its waypoint
 * callbacks switch the firing direction and restart a repeating fire timer, and reaching the end
 * stops fire and reports to the handler. tryShoot hit-tests a scene point. explode halts fire and
 * motion, plays a big explosion and reports the kill.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.BulletsBangSprite;
import com.dalvivan.waronwater.view.sprite.ExplosionBigSprite;
import com.dalvivan.waronwater.view.sprite.FlareSprite;
import com.dalvivan.waronwater.view.sprite.PirateBoatSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.PirateBoatModel;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class PirateBoatEntity extends DynamicEntity {

    private PirateBoatModel mModel;
    private PirateBoatSprite mSprite;
    /**
     * Skeleton row for this boat's texture: pairs of fractions of the sprite size, x then y.
     * Offsets 0, 2 and 4 hold the forward, up and backward gun muzzles as read by
     * setFlarePosition.
     */
    private float[] mParameters;
    private PathModifier mMoveModifier;
    private VertexBufferObjectManager mVertexBufferObjectManager;
    private FlareSprite mFlareSprite;
    private BulletsBangSprite mExplosionSprite;
    /**
     * Repeating fire timer. stopFire unregisters it but leaves the reference set.
     */
    private TimerHandler mTimeHandler;
    private HealthBar mHealthBar;
    /**
     * Wraps mMoveModifier alone. explode unregisters this wrapper to stop the boat where it is.
     */
    private ParallelEntityModifier mParallelModifier;

    public PirateBoatEntity(PirateBoatModel pModel,
            VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler) {
        super();
        mHandler = pHandler;
        mModel = pModel;
        mVertexBufferObjectManager = pVertexBufferObjectManager;

        // Type codes start at WorldConstants.PirateBoat.TYPE, so subtracting it gives a zero-based
        // row into the level tables. The TEXTURE entries are read as one-based, hence the minus
        // one below.
        int index = mModel.getType() - WorldConstants.PirateBoat.TYPE;

        int regionIndex = WorldConstants.PirateBoat.Level.TEXTURE[index] - 1;
        TiledTextureRegion region = GameplayTextureFactory.getInstance().getPirateBoats()[regionIndex];

        mFlareSprite = new FlareSprite(0, 0, pVertexBufferObjectManager, mModel.getDirection());

        mParameters = WorldConstants.Skeleton.PIRATEBOATS[regionIndex];
        mSprite = new PirateBoatSprite(pModel.getX(), pModel.getY(), region,
                mVertexBufferObjectManager);
        mExplosionSprite = new BulletsBangSprite(0, 0, mVertexBufferObjectManager);
        // Scaling from the top-left corner keeps setPosition values as the marker's corner.
        // onTouch uses the scaled size to centre the marker on the hit point.
        mExplosionSprite.setScaleCenter(0, 0);
        mExplosionSprite.setScale(3f);
        mExplosionSprite.setVisible(false);
        mSprite.attachChild(mExplosionSprite);
        mSprite.setScaleCenter(0, 0);

        mSprite.setZIndex(Constants.ZIndex.PIRATEBOAT);

        mFlareSprite.setVisible(false);
        mFlareSprite.setZIndex(Constants.ZIndex.PIRATEBOAT_FIRE);

        // Direction 0 mirrors the sprite, and setFlarePosition mirrors the skeleton x fractions to
        // match.
        if(mModel.getDirection() == 0)
        {
            mSprite.setFlippedHorizontal(true);
        }
        mSprite.attachChild(mFlareSprite);
        mSprite.setX(mModel.getX());
        mSprite.setY(mModel.getY());

        // The bar is sized to the unscaled sprite width, starts from the model's current health
        // and is created hidden.
        mHealthBar = new HealthBar(mSprite.getWidth(), mModel.getHealth(),
                pVertexBufferObjectManager);
        mHealthBar.getBar().setVisible(false);
        mSprite.attachChild(mHealthBar.getBar());
    }

    /**
     * Rotates and places the flare at the muzzle for one shooting direction. UP turns it 90 or 270
     * degrees depending on facing and reads entries 2 and 3. BACKWARD turns it 180 and reads 4 and
     * 5. Any other value is treated as forward, leaves the rotation untouched and reads 0 and 1.
     * Rotation is about the flare's centre.
     */
    private void setFlarePosition(int pShootDirection) {
        float x = 0;
        float y = 0;
        int index = 0;
        mFlareSprite.setRotationCenter(mFlareSprite.getWidth() / 2.0f, mFlareSprite.getHeight() / 2.0f);
        if (ShootDirection.UP == pShootDirection) {
            if (mModel.getDirection() == 0) {
                mFlareSprite.setRotation(90);
            }
            else
            {
                mFlareSprite.setRotation(270);
            }
            index = 2;
        } else if (ShootDirection.BACKWARD == pShootDirection) {
            mFlareSprite.setRotation(180);
            index = 4;
        }

        // The skeleton parameters are relative to an unflipped sprite
        if(mModel.getDirection() == 0)
        {
            if (ShootDirection.BACKWARD == pShootDirection) {
                x = mSprite.getWidth() * (1 - mParameters[index]);
                y = mSprite.getHeight() * mParameters[index + 1] - mFlareSprite.getHeight() / 2;
            } else if (ShootDirection.UP == pShootDirection) {
                // For UP the flare is turned a quarter, so its height is used horizontally and its
                // width vertically: the flare is centred on the muzzle x and offset by its full
                // width in y.
                x = mSprite.getWidth() * (1 - mParameters[index]) - mFlareSprite.getHeight() / 2;
                y = mSprite.getHeight() * mParameters[index + 1] - mFlareSprite.getWidth();
            } else {
                // When flipped, a forward flare extends left of the muzzle, so its full width is
                // subtracted. For example, sprite width 200, fraction 0.8 and flare width 30 give
                // x = 200 * 0.2 - 30 = 10.
                x = mSprite.getWidth() * (1 - mParameters[index]) - mFlareSprite.getWidth();
                y = mSprite.getHeight() * mParameters[index + 1] - mFlareSprite.getHeight() / 2;
            }
        }
        else
        {
            if (ShootDirection.BACKWARD == pShootDirection) {
                x = mSprite.getWidth() * mParameters[index] - mFlareSprite.getWidth();
                y = mSprite.getHeight() * mParameters[index + 1] - mFlareSprite.getHeight() / 2;
            } else if (ShootDirection.UP == pShootDirection) {
                x = mSprite.getWidth() * mParameters[index] - mFlareSprite.getHeight() / 2;
                y = mSprite.getHeight() * mParameters[index + 1] - mFlareSprite.getWidth();
            } else {
                // Unflipped, the forward flare starts at the muzzle and extends right. In the
                // forward and backward cases y centres the flare vertically on the muzzle.
                x = mSprite.getWidth() * mParameters[index];
                y = mSprite.getHeight() * mParameters[index + 1] - mFlareSprite.getHeight() / 2;
            }
        }

        mFlareSprite.setPosition(x, y);
    }

    @Override
    public IEntity getSprite() {
        return mSprite;
    }

    @Override
    public PirateBoatModel getModel() {
        return mModel;
    }

    @Override
    public void updateModelPosition() {
        mModel.setX(mSprite.getX());
        mModel.setY(mSprite.getY());
    }

    @Override
    public void startMove() {
        float duration;

        // Duration is the straight-line distance to the destination divided by getSpeedX. The full
        // diagonal sets the timing even though the path below moves only along x.
        float distX = Math.abs(mModel.getDestinationX() - mModel.getX());
        float distY = Math.abs(mModel.getDestinationY() - mModel.getY());
        float dist = (float) Math.sqrt(distY * distY + distX * distX);
        duration = dist / mModel.getSpeedX();

        PirateBoatEntityModifierListener listener = new PirateBoatEntityModifierListener();

        IEaseFunction ease = EaseLinear.getInstance();
        // Only the x distance shapes the path and every point keeps the starting y, so
        // getDestinationY affects timing but not position.
        float pathLength = Math.abs(this.mModel.getX() - this.mModel.getDestinationX());
        int pointsCount = 6;
        PathModifier.Path path = new PathModifier.Path(pointsCount);
        // Evenly spaced waypoints; waypoints 1..3 switch the shooting direction
        float delatX = pathLength / 5;
        float nextX;
        // Six points give five equal segments. For example, x 100 and destination 600 give a step
        // of 100 and points 100, 200, ..., 600. Direction 3 steps toward +x; any other direction
        // steps toward -x.
        for (int i = 0; i < pointsCount; i++) {
            if(mModel.getDirection() == 3)
            {
                nextX = mModel.getX() + i * delatX;
            }
            else
            {
                nextX = mModel.getX() - i * delatX;
            }
            path = path.to(nextX, mModel.getY());
        }
        mMoveModifier = new PathModifier(duration, path, listener, ease);

        mParallelModifier = new ParallelEntityModifier(mMoveModifier);
        mSprite.registerEntityModifier(mParallelModifier);
    }

    /**
     * Maps path progress to shooting. The segments starting at waypoints 1, 2 and 3 fire forward,
     * up and backward; waypoints 0 and 4 keep fire off.
     */
    class PirateBoatEntityModifierListener implements PathModifier.IPathModifierListener {

        @Override
        public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
            // Fire is stopped before reporting because onMoveFinished clears mHandler, and the
            // timer would otherwise keep replaying the flare.
            stopFire();
            onMoveFinished();
        }

        @Override
        public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {

        }

        @Override
        public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {

        }

        @Override
        public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
            if (pWaypointIndex == 1) {
                setFlarePosition(ShootDirection.FORWARD);
                mSprite.lookForward();
                fire();
            } else if (pWaypointIndex == 2) {
                setFlarePosition(ShootDirection.UP);
                mSprite.lookSide();
                fire();
            } else if (pWaypointIndex == 3) {
                setFlarePosition(ShootDirection.BACKWARD);
                mSprite.lookBackward();
                fire();
            } else {
                stopFire();
            }
        }

    }

    /**
     * Both end reports clear mHandler, so at most one of kill or move-finished reaches the
     * handler. The fire timer also stops notifying after either one.
     */
    private void onKilled() {
        if (mHandler != null) {
            mHandler.onEnemyKilled(this);
            mHandler = null;
        }
    }

    private void onMoveFinished() {
        if (mHandler != null) {
            mHandler.onMoveFinished(this);
            mHandler = null;
        }
    }

    /**
     * Unregisters any running timer first so only one stays registered. Every second the counter
     * cycles 0, 1, 2. Ticks 0 and 1 notify the handler, tick 0 also replays the flare, and tick 2
     * rests, giving two shots per three seconds. The first tick comes one second after the call.
     */
    private void fire() {
        stopFire();
        mTimeHandler = new TimerHandler(1, true, new ITimerCallback() {
            private long mCounter;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if ((mCounter % 3 == 0 || mCounter % 3 == 1) && mHandler != null) {
                    mHandler.onPirateBoatFire(PirateBoatEntity.this);
                }

                if (mCounter % 3 == 0) {
                    mFlareSprite.stopAnimation();
                    mFlareSprite.explode();
                }
                mCounter++;
            }
        });

        mSprite.registerUpdateHandler(mTimeHandler);
    }

    @Override
    public void stopMove() {
        // NOP
    }



    private void onShoot() {
        mHandler.onPirateBoatShoot(this);
    }

    /**
     * Does nothing before the first fire(). After that it always unregisters the timer and hides
     * the flare, even when fire is already stopped.
     */
    private void stopFire() {
        if (mTimeHandler != null) {
            mSprite.unregisterUpdateHandler(mTimeHandler);
            mFlareSprite.stopAnimation();
            mFlareSprite.setVisible(false);
        }
    }

    /**
     * Clears the hit marker, stops fire and unregisters the path so no further waypoint or finish
     * callbacks arrive. It then sets the hull's alpha to 0, hides the health bar and plays a big
     * explosion as a child, reporting the kill when that animation ends.
     */
    public void explode() {
        mExplosionSprite.stopAnimation();
        mHealthBar.updateHealth(mModel.getHealth());
        mExplosionSprite.setVisible(false);

        stopFire();
        mSprite.unregisterEntityModifier(mParallelModifier);

        ExplosionBigSprite explosion = new ExplosionBigSprite(0, 0, mVertexBufferObjectManager);
        explosion.setScaleCenter(0, 0);
        explosion.setScale(1.7f);

        mSprite.setAlpha(0);
        mHealthBar.getBar().setVisible(false);
        // The explosion is centred horizontally with its bottom at 1.25 times the hull height. For
        // example, a 200 by 100 hull and a 150 by 120 scaled explosion give x = 25 and y = 125 -
        // 120 = 5.
        float x = (mSprite.getWidth() - explosion.getWidthScaled()) / 2;
        float y = (mSprite.getHeight() * 1.25f - explosion.getHeightScaled());
        explosion.setPosition(x, y);
        mSprite.attachChild(explosion);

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

        explosion.explode(listener);
    }

    public void damage() {
        // NOP

    }

    /**
     * Integer codes passed to setFlarePosition; any value other than UP or BACKWARD is placed as
     * FORWARD.
     */
    static class ShootDirection {
        public static final int FORWARD = 0;
        public static final int UP = 1;
        public static final int BACKWARD = 2;
    }

    /**
     * Hit-tests against the scaled size at the sprite's position. The bounds are exclusive, so a
     * point exactly on an edge misses. Any point inside counts as a hit, even when onTouch skips
     * its effects.
     */
    public boolean tryShoot(float pX, float pY) {
        boolean hit = false;
        float left = mSprite.getX();
        float right = mSprite.getX() + mSprite.getWidthScaled();
        float up = mSprite.getY();
        float down = mSprite.getY() + mSprite.getHeightScaled();

        if (pX > left && pX < right && pY > up && pY < down) {
            hit = onTouch(pX, pY);

        }
        return hit;
    }

    public void damage(float pX, float pY) {
        // NOP
    }

    private boolean onTouch(float pX, float pY) {
        // States 50 and 60 skip the health update, the marker and the shoot report, but the touch
        // still returns true.
        if (mModel.getState() != 50
                && mModel.getState() != 60) {
            mHealthBar.updateHealth(mModel.getHealth());
            // The marker is a child of the boat, so the scene point is converted to local
            // coordinates and offset by half the scaled marker size to centre it.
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
