/*
 * A ship that the player can tap, that takes hits with explosion and smoke effects, that can be
 * healed, and that can sink. The handler gets onRedCrossStarted after the first finished move and
 * onRedCrossEnded after the next, and onRedCrossKilled when the ship sinks. The handler is nulled
 * after an end or a kill, so each of those is reported at most once. The damage counter and smoke
 * counter are shared between damage's animation listener and recover; tryShoot routes taps through
 * onTouch to the handler.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.BulletsBangSprite;
import com.dalvivan.waronwater.view.sprite.ExplosionSprite;
import com.dalvivan.waronwater.view.sprite.ShipSprite;
import com.dalvivan.waronwater.view.sprite.SmokeSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.ShipModel;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class RedCrossShipEntity extends ShipEntity {

	private boolean mStarted = false;
	private int mSmokeCounter = 0; //max 10
	private int mDamageCounter = 0; 
	private List<AnimatedSprite> mSmokeList;
	private BulletsBangSprite mExplosionSprite;

	public RedCrossShipEntity(ShipModel model,
			VertexBufferObjectManager vertexBufferObjectManager,
			IMovementHandler handler) {

		mHandler = handler;
		mModel = model;
		mVertexBufferObjectManager = vertexBufferObjectManager;

		// The type offset indexes the level tables; SOUND and TEXTURE hold 1-based values.
		int type = model.getType() - WorldConstants.Ship.TYPE;

		mSoundIndex = WorldConstants.Ship.Level.SOUND[type] - 1;
		int texture = WorldConstants.Ship.Level.TEXTURE[type] - 1;
		mParameters = WorldConstants.Skeleton.SHIPS[texture];

		TiledTextureRegion region = GameplayTextureFactory.getInstance()
				.getShips()[texture];

		mSmokeList = new ArrayList<AnimatedSprite>();
		mSprite = new ShipSprite(model.getX(), model.getY(), region,
				vertexBufferObjectManager, true);
		
		// This explosion marks tap hits only. It is scaled three times from its top-left corner
		// and stays hidden until explode is called.
		mExplosionSprite = new BulletsBangSprite(0, 0, mVertexBufferObjectManager);
		mExplosionSprite.setScaleCenter(0, 0);
		mExplosionSprite.setScale(3);
		mExplosionSprite.setVisible(false);
		mSprite.attachChild(mExplosionSprite);
		
		mSprite.setScaleCenter(0, 0);
		mSprite.setZIndex(Constants.ZIndex.SHIP0);

		if (mModel.getDirection() == 0) {
			mSprite.setFlippedHorizontal(true);
		}

		// Start positions 1 and 2 shrink the ship by one and two factors of 2/3. Position 0 and
		// any other value keep full size.
		switch (mModel.getStartPosition()) {
		case 1:
			mSprite.setScale(2f/3f);
			break;
		case 2:
			mSprite.setScale(4f/9f);
			break;
		}

		mSprite.setX(mModel.getX());
		mSprite.setY(mModel.getY());

		mHealthBar = new HealthBar(mSprite.getWidth(), mModel.getHealth(),
				vertexBufferObjectManager);
		// The health bar starts hidden.
		mHealthBar.getBar().setVisible(false);
		mSprite.attachChild(mHealthBar.getBar());

		buildSkeleton(vertexBufferObjectManager);
		setShadow();
		setSplashes();

		// The line is attached fully transparent.
		mLine.setAlpha(0);
		mSprite.attachChild(mLine);
	}
	
	/**
	 * This hit test runs in scene coordinates against the scaled bounds and uses strict
	 * comparisons, so a touch exactly on an edge misses. Any hit returns true.
	 */
	public boolean tryShoot(float x, float y) {
		boolean shot = false;
		if (x > mSprite.getX()
				&& x < (mSprite.getX() + mSprite.getWidthScaled())
				&& y > mSprite.getY()
				&& y < (mSprite.getY() + mSprite.getHeightScaled())) {
			shot = onTouch(x, y);
		}

		return shot;
	}

	private boolean onTouch(float x, float y) {
		// In states 50 and 60 a touch does nothing, yet it still returns true, so the tap counts
		// as used.
		if (mModel.getState() != 50
				&& mModel.getState() != 60) {
			mHealthBar.updateHealth(mModel.getHealth());
			
			// The touch point is made local, and the explosion's scaled size centres it on the
			// finger.
			float[] sceneToLocal = mSprite.convertSceneToLocalCoordinates(x, y);
			
			float shotX =  sceneToLocal[0] - mExplosionSprite.getWidthScaled()/2;
			float shotY =  sceneToLocal[1] - mExplosionSprite.getHeightScaled()/2;
			
			mExplosionSprite.setPosition(shotX, shotY);
			mExplosionSprite.explode();
			
			onShoot();
		}
		return true;
	}

	@Override
	protected void onMoveFinished() {
		mSplashesSprite.setVisible(false);

		if (mHandler != null) {
			// The first finished move is the arrival. It syncs the model position before
			// reporting; a later finish reports the end and drops the handler.
			if(!mStarted) {
				updateModelPosition();
				mStarted = true;
				mHandler.onRedCrossStarted(this);
			}else {
				mHandler.onRedCrossEnded(this);
				mHandler = null;	
			}
		}
	}

	@Override
	protected void onShipSinked() {
		// The null check together with the reset below makes the kill report happen once and stops
		// any later end report.
		if (mHandler != null) {
			mHandler.onRedCrossKilled(this);
			mHandler = null;
		}
	}
	
	public void updateHealth() {
		mHealthBar.updateHealth(getModel().getHealth());
	}
	
	/**
	 * The smoke count goes back to zero and each smoke sprite is taken off the ship, so new hits
	 * can add smoke again; the damage counter is left as it was.
	 */
	public void recover() {
		mHealthBar.updateHealth(getModel().getHealth());
		mSmokeCounter = 0;
		for (AnimatedSprite smoke : mSmokeList) {
			mSprite.detachChild(smoke);
		}
	}

	public synchronized void damage(final float x, final float y,
			final float offsetX, boolean pirateBoatFire) {
		// Hits are ignored in state 50; every other state counts them.
		if (50 != getModel().getState()) {
			updateHealth();
			
			mDamageCounter++;

			// For pirate fire, offsetX is used as the local x and the blast sits at the
			// hull's bottom; otherwise x is turned into a distance from the ship's left edge, in
			// its unscaled local units, and the blast is centred vertically.
			float position = offsetX;
			final ExplosionSprite explosion;
			if (pirateBoatFire) {
				explosion = new ExplosionSprite(0, 0, mVertexBufferObjectManager);
				explosion.setPosition(position - explosion.getWidth() / 2, mSprite.getHeight() - explosion.getHeight());
			}else {
				// The hit distance from the ship's left edge is divided by the scale to get
				// unscaled local units. A ship at x 300 scaled 2/3 and hit at x 400 gives 150.
				position = Math.abs(getSprite().getX()-x) / getSprite().getScaleX();
				explosion = new ExplosionSprite(0, 0, mVertexBufferObjectManager);
				explosion.setPosition(position - explosion.getWidth() / 2, 
						mSprite.getHeight()/2 - explosion.getHeight()/2);
			}

			AnimatedSprite.IAnimationListener listener = new AnimatedSprite.IAnimationListener() {
				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					explosion.setVisible(false);
					// The counter is read when the animation ends, not when the hit lands. Every
					// multiple of 12 adds smoke, up to 10 plumes.
					if (mDamageCounter % 12 == 0
							&& mSmokeCounter < 10) {
						mSmokeCounter++;
						SmokeSprite smoke = new SmokeSprite(0, 0, mVertexBufferObjectManager);
						mSprite.attachChild(smoke);
						mSmokeList.add(smoke);
						// The smoke is centred on the explosion and its bottom sits on the hull's
						// bottom edge.
						float x = explosion.getX() - smoke.getWidth() / 2
								+ explosion.getWidthScaled() / 2;
						float y = mSprite.getHeight() - smoke.getHeight();
						smoke.setPosition(x, y);
						smoke.smoke();
					}
				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
						int pOldFrameIndex, int pNewFrameIndex) {
				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
						int pRemainingLoopCount, int pInitialLoopCount) {
				}

				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {				
				}
			};
			
			explosion.explode(listener);

			// The explosion is attached after explode is called, so it is drawn in the ship's
			// local space.
			mSprite.attachChild(explosion);
		}
	}

	@Override
	public void sink() {
		// The sinking z-order depends on the start position: 0, 1 and 2 map to SHIP3, SHIP2 and
		// SHIP1. Any current move is stopped so it does not fight the sinking.
		mHealthBar.updateHealth(mModel.getHealth());
		mSprite.unregisterEntityModifier(mMoveModifier);

		switch (mModel.getStartPosition()) {
		case 0:
			mSprite.setZIndex(Constants.ZIndex.SHIP3);
			break;
		case 1:
			mSprite.setZIndex(Constants.ZIndex.SHIP2);
			break;
		case 2:
			mSprite.setZIndex(Constants.ZIndex.SHIP1);
			break;
		}

		float duration = 3;
		// Over three seconds the ship drops by its model height, while the shadow and splashes
		// fade out in half that time.
		float y = mSprite.getY() + mModel.getHeight();

		ShipSinkModifierListener modifierListener = new ShipSinkModifierListener();

		mMoveModifier = new MoveModifier(duration, mSprite.getX(),
				mSprite.getX(), mSprite.getY(), y, modifierListener,
				EaseLinear.getInstance());
		mSprite.registerEntityModifier(mMoveModifier);

		AlphaModifier shadowModifier = new AlphaModifier(duration / 2, 1, 0);
		AlphaModifier splashesModifier = new AlphaModifier(duration / 2,
				1, 0);
		mShadowSprite.registerEntityModifier(shadowModifier);
		mSplashesSprite.registerEntityModifier(splashesModifier);
	}

	private void onShoot() {
		// The tap is reported to the handler.
		mHandler.onRedcrossShoot(this);
	}
}
