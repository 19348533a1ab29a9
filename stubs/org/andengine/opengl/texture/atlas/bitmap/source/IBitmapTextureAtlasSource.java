package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's IBitmapTextureAtlasSource: an image to place on an atlas, by its
 * pixel size; it keeps the asset it came from and where an atlas last placed it (-1 before).
 */
public interface IBitmapTextureAtlasSource {
	public int getTextureWidth();

	public int getTextureHeight();

	public String getAssetPath();

	public int getTextureX();

	public int getTextureY();

	public void setTexturePosition(int pTextureX, int pTextureY);
}
