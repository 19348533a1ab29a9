/*
 * Adds a destination point (x, y) to an AndEngine sprite so that other code can read where the
 * sprite should go. Setting a destination leaves the sprite's position unchanged, and both values
 * start at 0 until they are set.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite that also stores a destination, the on-screen position its screen slides it to. This
 * class never moves the sprite itself.
 */
public class DSprite extends Sprite
{
	private float mDestinationX;
	private float mDestinationY;

	/**
	 * The sprite takes its size from the texture region.
	 */
	public DSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The width and height given here override the region's size.
	 */
	public DSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	public float getDestinationX()
	{
		return mDestinationX;
	}

	public float getDestinationY()
	{
		return mDestinationY;
	}

	public void setDestinationX(float pDestinationX)
	{
		mDestinationX = pDestinationX;
	}

	public void setDestinationY(float pDestinationY)
	{
		mDestinationY = pDestinationY;
	}
}
