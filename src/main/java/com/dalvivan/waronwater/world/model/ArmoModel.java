package com.dalvivan.waronwater.world.model;

/**
 * Ammunition: torpedo, air bomb or bullet. The collision delta is where the hit landed on the
 * target, in the target's unscaled local x.
 */
public class ArmoModel extends DynamicModel {

	/**
	 * 0 until a collision records it.
	 */
	private float mCollisionDeltaX;

	public float getCollisionDeltaX() {
		return mCollisionDeltaX;
	}

	public void setCollisionDeltaX(float pCollisionDeltaX) {
		mCollisionDeltaX = pCollisionDeltaX;
	}
}
