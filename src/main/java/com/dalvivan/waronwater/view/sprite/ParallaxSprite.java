/*
 * A sprite that scrolls horizontally by itself and repeats its image to cover the camera's width.
 * onManagedUpdate adds mParallaxChangePerSecond times the elapsed seconds to mParallaxValue.
 * onManagedDraw turns that value into a starting offset at or left of zero, then draws copies side
 * by side until they reach the camera's right edge.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParallaxSprite extends Sprite
{
	/**
	 * Accumulated scroll distance. It is never wrapped, so it keeps growing or shrinking with
	 * time, and only the modulo in onManagedDraw brings it back into one image width.
	 */
	protected float mParallaxValue;
	private float mParallaxChangePerSecond;

    public ParallaxSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObject, float pParallaxChangePerSecond) {
      super(pX, pY, pTextureRegion, pVertexBufferObject);
      mParallaxChangePerSecond = pParallaxChangePerSecond;
   }

	@Override
	public void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		// For example, a rate of -40 per second over a 0.5 s frame moves the value by -20.
		mParallaxValue += mParallaxChangePerSecond * pSecondsElapsed;
	}

	@Override
	public void onManagedDraw(GLState pGLState, Camera pCamera)
	{
		// The pushed matrix is popped at the end, so the tiling translations do not leak into
		// entities drawn later.
		pGLState.pushModelViewGLMatrix();
		final float cameraWidth = pCamera.getWidth();
		final float shapeWidthScaled = this.getWidthScaled();
		// Start tiling at or left of the screen's left edge.
		float baseOffset = mParallaxValue % shapeWidthScaled;
		while (baseOffset > 0)
		{
			baseOffset -= shapeWidthScaled;
		}
		pGLState.translateModelViewGLMatrixf(baseOffset, 0, 0);
		// Each loop adds one width to currentMaxX, so it ends up as the right edge of the copy
		// just drawn. For an offset of -50, a width of 100 and a 480-wide camera, copies are drawn
		// at -50, 50, 150, 250, 350 and 450, and the loop stops when the edge reaches 550.
		float currentMaxX = baseOffset;
		// do-while guarantees at least one copy, even when the camera is narrower than the first
		// copy's right edge.
		do
		{
			super.onManagedDraw(pGLState, pCamera);
			pGLState.translateModelViewGLMatrixf(shapeWidthScaled, 0, 0);
			currentMaxX += shapeWidthScaled;
		} 
		while(currentMaxX < cameraWidth);
		pGLState.popModelViewGLMatrix();
	}
}
