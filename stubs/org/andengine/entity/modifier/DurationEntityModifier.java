package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine's duration modifiers: runs for a fixed number of seconds and, on every
 * update, hands its subclass the eased fraction done (0 at the start, 1 at the end).
 */
public abstract class DurationEntityModifier extends EntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	public DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pEntityModifierListener);
		this.mDuration = pDuration;
		this.mEaseFunction = (pEaseFunction == null) ? EaseLinear.getInstance() : pEaseFunction;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float secondsUsed = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += secondsUsed;
		final boolean done = this.mSecondsElapsed >= this.mDuration;
		if(done) {
			this.mSecondsElapsed = this.mDuration;
		}
		final float percentage = (this.mDuration <= 0) ? 1 : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValue(pItem, percentage);
		this.mFinished = done;
		return secondsUsed;
	}

	/** Sets the entity to the state at the given fraction done. */
	protected abstract void onSetValue(final IEntity pItem, final float pPercentage);

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}
}
