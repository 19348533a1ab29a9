package org.andengine.opengl.texture.bitmap;

/**
 * Stand-in for AndEngine's BitmapTextureFormat: the pixel format the game names.
 */
public enum BitmapTextureFormat {
	RGBA_8888
}
