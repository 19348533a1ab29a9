package com.dalvivan.waronwater.world.model;

/**
 * An enemy (or a friend among them): the points it gives and the damage it does to the red-cross
 * ship. Each kind scales its size (and speed) by its lane in scale().
 */
public abstract class EnemyModel extends DynamicModel {

	private int mPointsShoot;
	/**
	 * Negative for friends: sinking the friendly ship gives -50.
	 */
	private int mPointsDestroy;

	/**
	 * Called once by the factory before the model is placed in its lane.
	 */
	public abstract void scale();

	public void setPointsShoot(int pPointsShoot) {
		mPointsShoot = pPointsShoot;
	}

	public int getPointsDestroy() {
		return mPointsDestroy;
	}

	public void setPointsDestroy(int pPointsDestroy) {
		mPointsDestroy = pPointsDestroy;
	}

	/**
	 * Damage done to the red-cross ship per hit; kept in the model's damage.
	 */
	public int getDamages() {
		// Same field as getDamage, so setDamages and setDamage overwrite each other.
		return getDamage();
	}

	public void setDamages(int pDamages) {
		setDamage(pDamages);
	}
}
