/*
 * An animated sprite that forwards position, tiled region and buffer manager to AnimatedSprite.
 * Its constructor starts no animation and does not use pAnimate.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ShipSprite extends AnimatedSprite
{
	/**
	 * Four 200 ms entries, an 800 ms cycle, if a caller animates with them; the constructor itself
	 * does not.
	 */
	private static long[] duration = {200,200,200,200};

	public ShipSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager, boolean pAnimate)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
	}
	


}
