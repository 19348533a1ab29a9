/*
 * Wraps a plain atlas. Each build clears that atlas first and re-places every kept source, so the
 * pixel format and options are passed down only to be dropped.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

/**
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas: collects images without positions; build
 * packs every collected image into the atlas through the given builder, which fails when they do
 * not fit. Sources stay until clearTextureAtlasSources.
 */
public class BuildableBitmapTextureAtlas implements ITexture {
	private final BitmapTextureAtlas mBitmapTextureAtlas;
	private final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSourcesToPlace = new ArrayList<IBitmapTextureAtlasSource>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
	}

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(pTextureManager, pWidth, pHeight, pBitmapTextureFormat, pTextureOptions);
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pTextureAtlasSource) {
		this.mTextureAtlasSourcesToPlace.add(pTextureAtlasSource);
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSourcesToPlace.clear();
		this.mBitmapTextureAtlas.clearTextureAtlasSources();
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		this.mBitmapTextureAtlas.clearTextureAtlasSources();
		pTextureAtlasBuilder.build(this.mBitmapTextureAtlas, this.mTextureAtlasSourcesToPlace);
		return this;
	}

	public String getAssetPathAt(final int pX, final int pY) {
		return this.mBitmapTextureAtlas.getAssetPathAt(pX, pY);
	}

	@Override
	public void load() {
		this.mBitmapTextureAtlas.load();
	}

	@Override
	public void unload() {
		this.mBitmapTextureAtlas.unload();
	}
}
