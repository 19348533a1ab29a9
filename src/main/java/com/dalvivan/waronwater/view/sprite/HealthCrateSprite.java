/*
 * An animated sprite, using the factory's health crate region, that shows one of two fixed tiles:
 * bound() selects tile 0 and freefall() selects tile 1. Nothing here animates. Callers switch
 * between the two states, and whichever method ran last decides the frame shown.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HealthCrateSprite extends AnimatedSprite
{

	public HealthCrateSprite(float pX, float pY,VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, GameplayTextureFactory.getInstance().getHealthCrate(), pVertexBufferObjectManager);
	}
	
	/**
	 * Tile 0 is also the frame a new sprite starts on, since the constructor sets no other tile.
	 */
	public void bound()
	{
		this.setCurrentTileIndex(0);
	}
	
	public void freefall()
	{
		this.setCurrentTileIndex(1);
	}

}
