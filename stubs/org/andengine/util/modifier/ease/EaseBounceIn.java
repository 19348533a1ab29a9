package org.andengine.util.modifier.ease;

/**
 * Stand-in for AndEngine's EaseBounceIn: bounces off the start before it leaves (the bounce-out
 * curve mirrored in time).
 */
public class EaseBounceIn implements IEaseFunction {
	private static EaseBounceIn INSTANCE;

	private EaseBounceIn() {
	}

	public static EaseBounceIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseBounceIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return EaseBounceIn.getValue(pSecondsElapsed / pDuration);
	}

	public static float getValue(final float pPercentage) {
		return 1 - EaseBounceIn.getBounceOut(1 - pPercentage);
	}

	private static float getBounceOut(final float pPercentage) {
		final float k = 7.5625f;
		if(pPercentage < 1 / 2.75f) {
			return k * pPercentage * pPercentage;
		} else if(pPercentage < 2 / 2.75f) {
			final float t = pPercentage - 1.5f / 2.75f;
			return k * t * t + 0.75f;
		} else if(pPercentage < 2.5f / 2.75f) {
			final float t = pPercentage - 2.25f / 2.75f;
			return k * t * t + 0.9375f;
		} else {
			final float t = pPercentage - 2.625f / 2.75f;
			return k * t * t + 0.984375f;
		}
	}
}
