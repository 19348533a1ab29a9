/*
 * Airbomb sprite that starts looping its animation as soon as it is created.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AirbombSprite extends AnimatedSprite{
	/**
	 * Four frames at 75 ms each, so one loop lasts 300 ms.
	 */
	private static long[] duration ={75, 75, 75, 75};
	
	public AirbombSprite(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getAirbomb(), pVertexBufferObjectManager);
		// Loops tiles 0 to 3 indefinitely from construction; nothing in this class stops it.
		animate(duration, 0, 3, true);
	}
}
