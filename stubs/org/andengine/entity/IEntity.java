package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity: a node of the scene graph (origin top-left, y down), placed
 * relative to its parent. Entity is its only implementation.
 */
public interface IEntity {
	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public boolean hasParent();

	public boolean detachChild(final IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public int getZIndex();

	public boolean isVisible();

	public float getAlpha();

	public void setAlpha(final float pAlpha);

	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public void setRotation(final float pRotation);

	public float getScaleX();
	public float getScaleY();

	public void setScale(final float pScale);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	public void onUpdate(final float pSecondsElapsed);
}
