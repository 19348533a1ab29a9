/*
 * An animated sprite that only passes its position, tiled region and buffer manager to
 * AnimatedSprite, with no behaviour of its own.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParatrooperSprite extends AnimatedSprite
{

	/**
	 * No tile or animation is set here, so whatever is shown depends on the caller.
	 */
	public ParatrooperSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
	}

}
