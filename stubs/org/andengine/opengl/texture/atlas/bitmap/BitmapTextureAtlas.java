/*
 * Records where each image sits on the atlas but keeps no pixels, so loading only registers the
 * atlas with the TextureManager. A lookup of the asset under a pixel, which AndEngine's atlas
 * lacks, lets regions report what they show.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas: a width x height texture holding images placed at
 * given positions; an image past its bounds is refused. Loading registers it with the
 * TextureManager; nothing goes to a GPU.
 */
public class BitmapTextureAtlas implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
	}

	/**
	 * The format and options are accepted and dropped, unlike AndEngine, where they set how the
	 * texture is stored and filtered.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pTextureAtlasSource, final int pTextureX, final int pTextureY) {
		if(pTextureX < 0 || pTextureY < 0 || pTextureX + pTextureAtlasSource.getTextureWidth() > this.mWidth || pTextureY + pTextureAtlasSource.getTextureHeight() > this.mHeight) {
			throw new IllegalArgumentException(pTextureAtlasSource.getAssetPath() + " at " + pTextureX + "," + pTextureY + " does not fit the " + this.mWidth + "x" + this.mHeight + " atlas.");
		}
		pTextureAtlasSource.setTexturePosition(pTextureX, pTextureY);
		this.mTextureAtlasSources.add(pTextureAtlasSource);
	}

	/** The asset of the placed image covering the given pixel, or null: what a region there shows. */
	public String getAssetPathAt(final int pX, final int pY) {
		for(final IBitmapTextureAtlasSource source : this.mTextureAtlasSources) {
			if(pX >= source.getTextureX() && pY >= source.getTextureY() && pX < source.getTextureX() + source.getTextureWidth() && pY < source.getTextureY() + source.getTextureHeight()) {
				return source.getAssetPath();
			}
		}
		return null;
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}

	@Override
	public void load() {
		this.mTextureManager.loadTexture(this);
	}

	@Override
	public void unload() {
		this.mTextureManager.unloadTexture(this);
	}
}
