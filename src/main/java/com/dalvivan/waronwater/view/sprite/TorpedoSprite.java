/*
 * An animated sprite using the factory's torpedo region. It loops tiles 0 to 3 at 75 ms each, a
 * 300 ms cycle, from construction onward.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TorpedoSprite extends AnimatedSprite
{
	/**
	 * The four entries match the four frames passed to animate below, and the array is shared
	 * across instances.
	 */
	private static long[] duration = {75,75,75,75};

	public TorpedoSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, GameplayTextureFactory.getInstance().getTorpedo(), pVertexBufferObjectManager);
		this.animate(duration, 0, 3, true);
	}

}
