package org.andengine.util.math;

/**
 * Stand-in for AndEngine's MathUtils: the conversions the game uses.
 */
public class MathUtils {
	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
