package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine's Font: a font of a given pixel size; no glyphs are rendered.
 */
public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final float mSize;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize, final int pColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	/**
	 * AndEngine derives this from the font's metrics.
	 */
	@Override
	public float getLineHeight() {
		return this.mSize;
	}

	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}
}
