package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Shape and RectangularShape: an entity with a width and height whose
 * rotation and scale centres start at its middle. Touch tests and collisions use its rectangle
 * in scene coordinates; blend calls do nothing, as nothing is drawn.
 */
public abstract class Shape extends Entity implements IShape {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = pWidth / 2;
		this.mRotationCenterY = pHeight / 2;
		this.mScaleCenterX = pWidth / 2;
		this.mScaleCenterY = pHeight / 2;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return Math.min(0, this.mWidth) <= local[0] && local[0] <= Math.max(0, this.mWidth)
				&& Math.min(0, this.mHeight) <= local[1] && local[1] <= Math.max(0, this.mHeight);
	}

	/** The two shapes collide when their axis-aligned bounds in scene coordinates overlap. */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		// This is looser than AndEngine, which tests the turned rectangles themselves: two rotated
		// shapes whose boxes overlap collide here even if they do not touch.
		final float[] a = this.getSceneBounds();
		final float[] b = ((Shape) pOtherShape).getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** Left, top, right and bottom of the shape's four corners taken to scene coordinates. */
	private float[] getSceneBounds() {
		final float[] bounds = new float[] { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for(int i = 0; i < 4; i++) {
			final float[] corner = this.convertLocalToSceneCoordinates((i % 2) * this.mWidth, (i / 2) * this.mHeight);
			bounds[0] = Math.min(bounds[0], corner[0]);
			bounds[1] = Math.min(bounds[1], corner[1]);
			bounds[2] = Math.max(bounds[2], corner[0]);
			bounds[3] = Math.max(bounds[3], corner[1]);
		}
		return bounds;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
