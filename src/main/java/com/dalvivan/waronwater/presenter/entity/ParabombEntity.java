/*
 * Drives a falling bomb that takes several hits. It shows a health bar and a small hit flash, and
 * it runs a large explosion when it is killed. The constructor picks the bomb texture from the
 * model's type, then attaches a hidden health bar and a hidden hit sprite to the bomb sprite. Each
 * call to onShoot() first tells the movement handler about the collision and then reads the
 * model's state. State 50 takes the kill path and any other state takes the damage path.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.BombExplosionBigSprite;
import com.dalvivan.waronwater.view.sprite.BulletsBangSprite;
import com.dalvivan.waronwater.view.sprite.ParaBombSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.FreefallModel;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParabombEntity extends FreefallEntity {
	
	// =========================================
	// Fields
	// =========================================
	private HealthBar mHealthBar;
	private BulletsBangSprite mExplosionSprite;
	
	// =========================================
	// Constructor
	// =========================================
	public ParabombEntity(FreefallModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler) {
		super(pModel, pVertexBufferObjectManager, pHandler);
		
		// The type is turned into a zero-based index into the per-level texture table. The entries
		// in that table are 1-based, so one is subtracted before the texture array is indexed.
		int type = mModel.getType() - WorldConstants.Freefall.TYPE;
		int regionIndex = WorldConstants.Freefall.Level.TEXTURE[type] - 1;
		TiledTextureRegion texture = GameplayTextureFactory.getInstance().getParaBombs()[regionIndex];
		// mSprite is assigned before init() runs, so init() works on this bomb sprite.
		mSprite = new ParaBombSprite(pModel.getX(), pModel.getY(), texture, mVertexBufferObjectManager);
		
		// The bar is as wide as the bomb sprite and starts hidden. The first updateHealth() call
		// on a hit makes it visible.
		mHealthBar = new HealthBar(mSprite.getWidth(), mModel.getHealth(), pVertexBufferObjectManager);
		mHealthBar.getBar().setVisible(false);
		mSprite.attachChild(mHealthBar.getBar());
		
		// The hit sprite is scaled 3 times from its top-left corner and stays hidden until a hit
		// shows it.
		mExplosionSprite = new BulletsBangSprite(0, 0, mVertexBufferObjectManager);
		mExplosionSprite.setScaleCenter(0, 0);
		mExplosionSprite.setScale(3f);
		mExplosionSprite.setVisible(false);
		mSprite.attachChild(mExplosionSprite);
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
		
		// The state is read after the handler call, so it reflects any change made during that
		// call.
		if (mModel.getState() == 50) {
			if (mModel.isBomb()) {
				mExplosionSprite.stopAnimation();
				mHealthBar.updateHealth(mModel.getHealth());
				mExplosionSprite.setVisible(false);
			}
			
			// The fall is stopped by removing the parallel move-and-scale modifier registered
			// during the fall.
			mSprite.unregisterEntityModifier(mParallelModifier);
			BombExplosionBigSprite explosion = new BombExplosionBigSprite(0, 0, mVertexBufferObjectManager);
			explosion.setScale(1.5f);
			// The explosion is centred on the bomb by its unscaled size. With a 64-wide bomb and a
			// 128-wide explosion, x = (64 - 128) / 2 = -32.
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
			
			// The bomb is made transparent while its child explosion plays. onKilled() runs only
			// when that animation finishes.
			mSprite.setAlpha(0f);
			explosion.explode(listener);
		}
		else {
			if (mModel.isBomb()) {
				mHealthBar.updateHealth(mModel.getHealth());
				
				// The hit point arrives in scene coordinates. It is converted to the bomb's local
				// space so the child hit sprite can be placed on it.
				float[] local = mSprite.convertSceneToLocalCoordinates(pX, pY);
				
				// The scaled size is used because the hit sprite is drawn at 3 times its size.
				// This centres it on the hit point.
				float x = local[0] - mExplosionSprite.getWidthScaled() / 2;
				float y = local[1] - mExplosionSprite.getHeightScaled() / 2;
				mExplosionSprite.setPosition(x, y);
				mExplosionSprite.explode();
			}
		}
	}
}
