package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's ITexture: a texture that can be loaded and unloaded (no GPU).
 */
public interface ITexture {
	public void load();

	public void unload();
}
