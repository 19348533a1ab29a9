package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's IShape: an entity with a size that can be touched and can collide.
 */
public interface IShape extends IEntity {
	public float getWidth();

	public float getHeight();

	/** Whether the scene point lies on this shape. */
	public boolean contains(final float pX, final float pY);

	public boolean collidesWith(final IShape pOtherShape);

	/** Told of a touch on this shape when it is a registered touch area; true consumes it. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
