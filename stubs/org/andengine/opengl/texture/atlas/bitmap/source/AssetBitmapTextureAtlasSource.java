/*
 * Reads only the width and height from the PNG header, never the pixels.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Stand-in for AndEngine's AssetBitmapTextureAtlasSource: a PNG asset, whose size is read from
 * its IHDR header. A missing or unreadable asset fails at once, naming the path.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final int mWidth;
	private final int mHeight;
	private final String mAssetPath;
	private int mTextureX = -1;
	private int mTextureY = -1;

	private AssetBitmapTextureAtlasSource(final int pWidth, final int pHeight, final String pAssetPath) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetPath = pAssetPath;
	}

	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
		try(DataInputStream in = new DataInputStream(pAssetManager.open(pAssetPath))) {
			final byte[] header = new byte[16];
			in.readFully(header);
			// Only PNG files pass this check; AndEngine decodes through BitmapFactory, which also
			// reads other formats such as JPEG.
			if(header[1] != 'P' || header[2] != 'N' || header[3] != 'G' || header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R') {
				throw new IllegalArgumentException("Not a PNG image: " + pAssetPath);
			}
			return new AssetBitmapTextureAtlasSource(in.readInt(), in.readInt(), pAssetPath);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
	}

	@Override
	public int getTextureWidth() {
		return this.mWidth;
	}

	@Override
	public int getTextureHeight() {
		return this.mHeight;
	}

	@Override
	public String getAssetPath() {
		return this.mAssetPath;
	}

	@Override
	public int getTextureX() {
		return this.mTextureX;
	}

	@Override
	public int getTextureY() {
		return this.mTextureY;
	}

	@Override
	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
	}
}
