package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's EntityModifier: tells its listeners when it starts (its first update)
 * and once when it finishes. Subclasses do the work in onManagedUpdate and set mFinished.
 */
public abstract class EntityModifier implements IEntityModifier {
	private final ArrayList<IEntityModifierListener> mModifierListeners = new ArrayList<IEntityModifierListener>();
	private boolean mStarted;
	protected boolean mFinished;

	public EntityModifier(final IEntityModifierListener pEntityModifierListener) {
		if(pEntityModifierListener != null) {
			this.mModifierListeners.add(pEntityModifierListener);
		}
	}

	/**
	 * Protected here, though AndEngine's addModifierListener is public.
	 */
	protected void addModifierListener(final IEntityModifierListener pEntityModifierListener) {
		this.mModifierListeners.add(pEntityModifierListener);
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			for(final IEntityModifierListener listener : new ArrayList<IEntityModifierListener>(this.mModifierListeners)) {
				listener.onModifierStarted(this, pItem);
			}
		}
		final float secondsUsed = this.onManagedUpdate(pSecondsElapsed, pItem);
		if(this.mFinished) {
			for(final IEntityModifierListener listener : new ArrayList<IEntityModifierListener>(this.mModifierListeners)) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return secondsUsed;
	}

	/** Does this update's work and answers the seconds it used. */
	protected abstract float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem);

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}
}
