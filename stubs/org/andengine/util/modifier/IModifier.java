package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine's IModifier: something that changes an item over time, updated with
 * the seconds elapsed since the last update.
 */
public interface IModifier<T> {
	/** Updates the item and answers the seconds this modifier used of pSecondsElapsed. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public void reset();

	public interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
