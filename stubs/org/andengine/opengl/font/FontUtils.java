package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontUtils: a plain, deterministic width estimate of one line of text
 * (0.6 of the font size per character), since no glyphs are rasterised.
 */
public class FontUtils {
	public static float measureText(final IFont pFont, final CharSequence pText) {
		final float size = (pFont instanceof Font) ? ((Font) pFont).getSize() : pFont.getLineHeight();
		return size * 0.6f * pText.length();
	}
}
