package org.andengine.util.modifier.ease;

/**
 * Stand-in for AndEngine's EaseSineIn: starts slowly along a quarter sine wave.
 */
public class EaseSineIn implements IEaseFunction {
	private static EaseSineIn INSTANCE;

	private EaseSineIn() {
	}

	public static EaseSineIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseSineIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return EaseSineIn.getValue(pSecondsElapsed / pDuration);
	}

	public static float getValue(final float pPercentage) {
		return 1 - (float) Math.cos(pPercentage * Math.PI / 2);
	}
}
