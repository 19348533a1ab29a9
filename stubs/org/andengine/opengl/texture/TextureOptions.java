package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions: the filtering presets the game names; nothing is
 * filtered, so they carry no values.
 */
public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions();
}
