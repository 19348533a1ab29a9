package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's RatioResolutionPolicy: keeps the camera's aspect ratio on screen. The
 * stand-in view fills its parent and maps touches by its own size, so it keeps nothing.
 */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
