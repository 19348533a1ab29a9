/*
 * Bullet impact flash with two ways to play it. explode(listener) runs the four frames once and
 * reports to the caller. explode() shows the sprite, plays once, then hides it, and ignores
 * further calls while a run is in progress. The mAnimating flag ties the two together: the
 * no-argument path sets it, and the end of its run or stopAnimation clears it.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BulletsBangSprite extends AnimatedSprite {
	/**
	 * Four 50 ms frames, 200 ms per run.
	 */
	private static long[] duration = { 50, 50, 50, 50 };
	/**
	 * True only while a run started by explode() is playing; it blocks overlapping restarts.
	 */
	private boolean mAnimating = false;

	public BulletsBangSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getBulletsBang(), pVertexBufferObjectManager);
	}

	@Override
	public void stopAnimation() {
		// Clears the flag before stopping, because a stopped run reports no finish that would
		// reset it, and explode() would otherwise stay blocked.
		mAnimating = false;
		super.stopAnimation();
	}
	
	/**
	 * This path neither checks nor sets mAnimating and does not change visibility.
	 */
	public void explode(IAnimationListener pAnimationListener) {
		animate(duration, 0, 3, false, pAnimationListener);
	}

	public void explode() {
		if (!mAnimating) {
			mAnimating = true;
			setVisible(true);
			animate(duration, false, new IAnimationListener() {

				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pLoopCount, int pRemainingLoopCount) {
				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
						int pNewFrameIndex) {
				}

				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// Hides the sprite and allows the next explode() call to start a new run.
					setVisible(false);
					mAnimating = false;
				}
			});
		}
	}
}
