/*
 * An animated sprite using the factory's smoke region. smoke() loops through every tile of that
 * region at 100 ms per frame, and stop() halts the animation on whatever frame is showing.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SmokeSprite extends AnimatedSprite
{

	public SmokeSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, GameplayTextureFactory.getInstance().getSmoke(), pVertexBufferObjectManager);
	}
	
	public void smoke()
	{
		// A single duration applies the same 100 ms to every tile, so the cycle length grows with
		// the region's tile count.
		this.animate(100l, true);
	}
	
	public void stop()
	{
		// Calling stop leaves the current tile visible rather than resetting to tile 0.
		this.stopAnimation();
	}

}
