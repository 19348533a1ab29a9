package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITiledTextureRegion: an image split into equal tiles.
 */
public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();

	public ITextureRegion getTextureRegion(final int pTileIndex);

	public int getCurrentTileIndex();

	public void setCurrentTileIndex(final int pCurrentTileIndex);
}
