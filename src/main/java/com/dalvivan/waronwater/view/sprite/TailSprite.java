/*
 * An animated sprite that picks one of the factory's tail regions by index and starts looping it
 * at construction. Each frame lasts 25 ms, so nine frames give a 225 ms cycle.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TailSprite extends AnimatedSprite
{

	/**
	 * Nine durations, one per frame, shared by every tail sprite.
	 */
	private static long[] duration = {25,25,25,25,25,25,25,25,25};

	public TailSprite(float pX, float pY, int pTaleIndex, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// An index outside the factory's tails array throws ArrayIndexOutOfBoundsException before
		// the sprite exists.
		super(pX, pY, GameplayTextureFactory.getInstance().getTails()[pTaleIndex], pVertexBufferObjectManager);
		this.animate(duration, true);
	}

}
