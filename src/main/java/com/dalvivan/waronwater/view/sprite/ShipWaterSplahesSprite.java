/*
 * An animated sprite using the factory's ship water splashes region. It stays on its starting
 * frame until start() loops tiles 0 to 7 at 100 ms each, an 800 ms cycle.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ShipWaterSplahesSprite extends AnimatedSprite
{

	/**
	 * The eight durations line up with the eight frames, 0 to 7, that start() passes to animate.
	 */
	private static long[] duration = {100,100,100,100,100,100,100,100};

	public ShipWaterSplahesSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, GameplayTextureFactory.getInstance().getShipWaterSplashes(), pVertexBufferObjectManager);
	}
	
	public void start()
	{
		// Calling start again restarts the loop from tile 0.
		this.animate(duration, 0, 7, true);
	}

}
