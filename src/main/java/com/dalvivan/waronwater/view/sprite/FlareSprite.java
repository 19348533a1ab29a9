/*
 * Muzzle flare that becomes visible on explode and hides itself once its animation finishes. A
 * single FlareAnimationListener instance, created in each constructor, handles that hide for every
 * run.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlareSprite extends AnimatedSprite {
	private static long[] duration = { 50, 50, 50 };
	private static long[] short_duration = { 50, 50, 50 };

	private FlareAnimationListener mFlareAnimationListener;

	public FlareSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager, int pDirection) {
		super(pX, pY, GameplayTextureFactory.getInstance().getFlare(), pVertexBufferObjectManager);

		// Only direction value 3 mirrors the flare horizontally; any other value keeps the default
		// orientation.
		if (pDirection == 3) {
			setFlippedHorizontal(true);
		}

		mFlareAnimationListener = new FlareAnimationListener();
	}

	/**
	 * Builds the flare without flipping, the same as passing any direction other than 3.
	 */
	public FlareSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getFlare(), pVertexBufferObjectManager);
		mFlareAnimationListener = new FlareAnimationListener();
	}

	public void explode() {
		setVisible(true);
		// Uses the three 50 ms frames with a loop count of 9 and the shared listener, which hides
		// the sprite when the run ends.
		animate(short_duration, 9, mFlareAnimationListener);
	}

	/**
	 * An inner class, so its setVisible call acts on the enclosing flare.
	 */
	class FlareAnimationListener implements IAnimationListener {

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
	}
}
