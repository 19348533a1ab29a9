/*
 * An animated sprite whose three tiles are poses chosen by method: lookForward shows tile 0,
 * lookSide tile 1 and lookBackward tile 2. The pose changes only when a caller invokes one of
 * these methods.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PirateBoatSprite extends AnimatedSprite
{

	public PirateBoatSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
	}
	

	public void lookForward()
	{
		this.setCurrentTileIndex(0);
	}
	
	/**
	 * Backward is the last tile, 2, while side sits between the other two at tile 1.
	 */
	public void lookBackward()
	{
		this.setCurrentTileIndex(2);
	}
	
	public void lookSide()
	{
		this.setCurrentTileIndex(1);
	}

}
