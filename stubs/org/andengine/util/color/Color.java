package org.andengine.util.color;

/**
 * Stand-in for AndEngine's Color: red, green and blue from 0 to 1, with an alpha of 1.
 */
public class Color {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	/**
	 * Fixed at 1 here, while AndEngine's Color also takes an alpha.
	 */
	private final float mAlpha = 1;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}
}
