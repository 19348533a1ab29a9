/*
 * Lists loaded fonts, each at most once.
 */
package org.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine's FontManager: keeps the loaded fonts.
 */
public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		if(!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}

	public void unloadFont(final Font pFont) {
		this.mFontsManaged.remove(pFont);
	}
}
