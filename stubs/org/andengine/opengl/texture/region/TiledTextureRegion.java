/*
 * Splits an image into equal tiles by size alone.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Stand-in for AndEngine's TiledTextureRegion: an asset image split into columns x rows equal
 * tiles, counted row by row; its size is that of one tile.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final ITexture pTexture, final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows, final IBitmapTextureAtlasSource pSource) {
		this.mTexture = pTexture;
		this.mTextureRegions = new ITextureRegion[pTileColumns * pTileRows];
		for(int i = 0; i < this.mTextureRegions.length; i++) {
			// Every tile gets the same source and only the tile size, so the tiles have no place
			// of their own. In AndEngine, each tile covers its own part of the texture.
			this.mTextureRegions[i] = new TextureRegion(pTexture, pWidth / pTileColumns, pHeight / pTileRows, pSource);
		}
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public String getAssetPath() {
		return ((TextureRegion) this.mTextureRegions[0]).getAssetPath();
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	@Override
	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	@Override
	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	@Override
	public float getWidth() {
		return this.mTextureRegions[this.mCurrentTileIndex].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[this.mCurrentTileIndex].getHeight();
	}
}
