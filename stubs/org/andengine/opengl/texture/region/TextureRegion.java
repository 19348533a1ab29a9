package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine's TextureRegion: one asset image on a texture, sized in pixels. It also
 * keeps the asset path it came from, so a screen can be described by its art.
 */
public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mWidth;
	private final float mHeight;
	private final String mAssetPath;

	public TextureRegion(final ITexture pTexture, final float pWidth, final float pHeight, final String pAssetPath) {
		this.mTexture = pTexture;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetPath = pAssetPath;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}
}
