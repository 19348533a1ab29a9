package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's IFont: what a Text needs to size itself.
 */
public interface IFont {
	public float getLineHeight();
}
