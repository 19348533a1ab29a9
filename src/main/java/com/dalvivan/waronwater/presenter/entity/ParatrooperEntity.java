/*
 * Drives a falling paratrooper. It picks the sprite texture from the model's type and plays a
 * randomly chosen blood animation when the paratrooper is killed. The constructor sets up the
 * texture and the random source and then calls init(). onShoot() first notifies the movement
 * handler of the collision, then reads the model's state. Only state 50 has a visible effect: the
 * fall stops, the paratrooper is hidden behind the blood animation, and onKilled() runs when that
 * animation ends.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.BloodSprite;
import com.dalvivan.waronwater.view.sprite.ExplodableSprite;
import com.dalvivan.waronwater.view.sprite.ParatrooperSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.FreefallModel;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParatrooperEntity extends FreefallEntity {
	
	// =========================================
	// Fields
	// =========================================
	private Random mRandom;
	
	// =========================================
	// Constructor
	// =========================================
	public ParatrooperEntity(FreefallModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler) {
		super(pModel, pVertexBufferObjectManager, pHandler);
		
		mRandom = new Random();
		int type = mModel.getType() - WorldConstants.Freefall.TYPE;
		// The texture table is 1-based, so one is subtracted to index the fly textures.
		int regionIndex = WorldConstants.Freefall.Level.TEXTURE[type] - 1;
		TiledTextureRegion texture = GameplayTextureFactory.getInstance().getParatrooperFlyes()[regionIndex];
		mSprite = new ParatrooperSprite(pModel.getX(), pModel.getY(), texture, mVertexBufferObjectManager);
		init();
	}
	
	// =========================================
	// Override methods
	// =========================================
	@Override
	protected void onShoot(float pX, float pY) {
		if (mHandler != null) {
			mHandler.onBulletParatrooperCollision(mModel);
		}
		
		// The state is read after the handler call, so any change made during that call decides
		// whether this hit kills.
		if (mModel.getState() == 50) {
			mSprite.unregisterEntityModifier(mParallelModifier);
			
			// nextInt picks a variant from 0 up to, but not including, the number of blood
			// textures. An empty blood array makes nextInt throw IllegalArgumentException.
			int type = mRandom.nextInt(GameplayTextureFactory.getInstance().getBlood().length);
			ExplodableSprite explosion = new BloodSprite(0, 0, type, mVertexBufferObjectManager);
			// The blood sprite is centred on the paratrooper using unscaled sizes. A 48-wide
			// paratrooper with a 96-wide blood sprite gives x = -24.
			float explosionX = (mSprite.getWidth() - explosion.getWidth()) / 2;
			float explosionY = (mSprite.getHeight() - explosion.getHeight()) / 2;
			explosion.setPosition(explosionX, explosionY);
			mSprite.attachChild(explosion);
			
			AnimatedSprite.IAnimationListener listener = new AnimatedSprite.IAnimationListener() {
				
				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				}
				
				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				}
				
				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				}
				
				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					onKilled();
				}
			};
			
			// The paratrooper is made transparent while its child blood animation plays.
			// onKilled() waits for that animation to finish.
			mSprite.setAlpha(0f);
			explosion.explode(listener);
		}
	}
	
}
