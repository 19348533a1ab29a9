/*
 * Animated sprite that plays a one-shot splash: explode runs its tiles 0 to 3 without looping and
 * then notifies the given listener.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WaterSplashSprite extends AnimatedSprite {

	/**
	 * One 50 ms entry per frame 0 to 3, so a splash lasts 200 ms; every instance shares this
	 * array.
	 */
	private static long[] duration = { 50, 50, 50, 50 };
	
	public WaterSplashSprite(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getWaterSplash(), pVertexBufferObjectManager);
	}
	
	public void explode(IAnimationListener pListener) {
		animate(duration, 0, 3, false, pListener);		
	}
	
}
