/*
 * Big explosion that plays once when explode is called.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ExplosionBigSprite extends AnimatedSprite{
	/**
	 * Eight frames totalling 5 * 70 + 80 + 100 + 150 = 680 ms.
	 */
	private static long[] duration ={70, 70, 70, 70, 70, 80, 100, 150};
	
	public ExplosionBigSprite(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getExplosionBig(), pVertexBufferObjectManager);
	}
	
	public void explode(IAnimationListener pAnimationListener){
		// A single non-looping run over tiles 0 to 7; the listener receives the finish.
		animate(duration, 0, 7, false, pAnimationListener);	
	}
}
