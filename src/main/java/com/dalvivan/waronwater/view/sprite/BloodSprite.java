/*
 * Blood splash whose texture is picked by index from the factory's blood regions.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BloodSprite extends ExplodableSprite{
	/**
	 * Seven 45 ms frames plus a final 70 ms frame, 385 ms in all.
	 */
	private static long[] duration = { 45, 45, 45, 45, 45, 45, 45, 70 };

	public BloodSprite(float pX, float pY, int pIndex, VertexBufferObjectManager pVertexBufferObjectManager) {
		// pIndex must be a valid index into the array returned by getBlood().
		super(pX, pY, GameplayTextureFactory.getInstance().getBlood()[pIndex], pVertexBufferObjectManager);
	}

	@Override
	public void explode(IAnimationListener pAnimationListener) {
		animate(duration, 0, 7, false, pAnimationListener);
	}

	@Override
	public void explode() {
		// Plays the same single run with a null listener.
		explode(null);
	}
}
