/*
 * An animated sprite that, from the moment it is constructed, loops tiles 0 through 3 of the
 * region it is given, each shown for 75 ms, giving a 300 ms cycle.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParaBombSprite extends AnimatedSprite
{
	/**
	 * The four durations match the four frames, 0 to 3, passed to animate, and the array is shared
	 * by every instance.
	 */
	private static long[] duration = {75,75,75,75};

	public ParaBombSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
		this.animate(duration, 0, 3, true);
	}
	


}
