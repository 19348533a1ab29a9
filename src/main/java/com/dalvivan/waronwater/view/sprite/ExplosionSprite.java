/*
 * Explosion with two lengths. explode(listener) plays all 16 tiles at 50 ms (800 ms) and leaves
 * visibility to the caller. explode() shows the sprite, plays the 8 tiles listed in short_frame
 * (400 ms), then hides it.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ExplosionSprite extends ExplodableSprite {
	private static long[] duration = { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };
	/**
	 * Each entry must be a tile index from 0 to 15, and the array length must equal
	 * short_duration's length (8).
	 */
	private static int[] short_frame = {0, 2, 5, 7, 9, 11, 13, 15};
	private static long[] short_duration = { 50, 50, 50, 50, 50, 50, 50, 50 };

	public ExplosionSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getExplosion(), pVertexBufferObjectManager);
	}

	@Override
	public void explode(IAnimationListener pAnimationListener) {
		animate(duration, 0, 15, false, pAnimationListener);
	}

	@Override
	public void explode() {
		setVisible(true);
		// Each call creates a new listener; only its finish callback acts, by hiding the sprite
		// again.
		animate(short_duration, short_frame, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pLoopCount, int pRemainingLoopCount) {				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				setVisible(false);
			}
		});
	}
}
