package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine's FontFactory: makes fonts from TTF assets under a shared base path
 * (e.g. "font/"). The asset must exist; no glyphs are made from it.
 */
public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		FontFactory.sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = FontFactory.sAssetBasePath + pAssetPath;
		try {
			pAssetManager.open(path).close();
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found: " + path, e);
		}
		return new Font(pFontManager, pTexture, pSize, pColor);
	}
}
