package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITextureRegion: the pixel size of an asset image (or of one tile).
 */
public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
