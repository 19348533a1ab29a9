package com.dalvivan.waronwater.world.model;

/**
 * State of the game world: the level being played.
 */
public class GameWorldModel {

	private int mLevel;

	/**
	 * Stored as given, with no range check.
	 */
	public void setLevel(int pLevel) {
		mLevel = pLevel;
	}
}
