/*
 * An animated sprite with two scripted frame sequences, each reporting to the caller's animation
 * listener. show loops tiles 0, 1, 2, 1, 0, and die stops whatever is running and plays tiles 3 to
 * 7 once. Calling die during show cuts the loop short at once.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PirateDiverSprite extends AnimatedSprite
{
	/**
	 * A show cycle lasts 100+100+2000+100+1700 = 4000 ms. Entry 2 holds frame 2 for 2000 ms, and
	 * entry 4 holds frame 0 for 1700 ms before the loop restarts.
	 */
	private static long[] durationShow = {100, 100, 2000, 100, 1700};
	private static int[] animationShow = {0, 1, 2, 1, 0};
	public static int SHOW_INDEX = 2;
	public static int HIDE_INDEX = 4;

	private static long[] durationHide = {100, 100, 100, 200};
	private static int[] animationHide = {3, 2, 1, 0};
	
	/**
	 * Five frames for 100+100+100+100+200 = 600 ms, ending on tile 7.
	 */
	private static long[] durationDie = {100, 100, 100, 100, 200};
	private static int[] animationDie = {3, 4, 5, 6, 7};

	public PirateDiverSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
	}
	

	public void show(IAnimationListener pListener)
	{
		// Loops without end, so the listener's loop callbacks repeat until another animation
		// replaces this one.
		this.animate(durationShow, animationShow, true, pListener);
	}

	public void die(IAnimationListener pListener)
	{
		this.stopAnimation();
		// A loop count of 0 plays the death frames once, ending on tile 7.
		this.animate(durationDie, animationDie, 0, pListener);
	}
}
