/*
 * An animated sprite using the factory's right button region, with two states that callers switch
 * directly: pressed() shows tile 1 and normal() shows tile 0. It does no touch handling itself, so
 * the caller must call these methods as input arrives.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TorpedoButtonSprite extends AnimatedSprite
{

	public TorpedoButtonSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, GameplayTextureFactory.getInstance().getButtonRight(), pVertexBufferObjectManager);
	}
	
	/**
	 * Nothing reverts this automatically; normal() has to be called when the press ends.
	 */
	public void pressed()
	{
		this.setCurrentTileIndex(1);
	}
	
	public void normal()
	{
		this.setCurrentTileIndex(0);
	}

}
