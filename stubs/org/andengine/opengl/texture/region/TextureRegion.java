package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Stand-in for AndEngine's TextureRegion: one asset image on a texture, sized in pixels. It also
 * keeps the image it came from, so a screen can be described by its art.
 */
public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mWidth;
	private final float mHeight;
	private final IBitmapTextureAtlasSource mSource;

	public TextureRegion(final ITexture pTexture, final float pWidth, final float pHeight, final IBitmapTextureAtlasSource pSource) {
		this.mTexture = pTexture;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mSource = pSource;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	/**
	 * The asset that the atlas holds now where this region's image was placed: a region keeps its
	 * place, so after the atlas is cleared and rebuilt it shows the new image there.
	 */
	public String getAssetPath() {
		String shown = null;
		if(this.mSource.getTextureX() >= 0) {
			shown = (this.mTexture instanceof BuildableBitmapTextureAtlas)
					? ((BuildableBitmapTextureAtlas) this.mTexture).getAssetPathAt(this.mSource.getTextureX(), this.mSource.getTextureY())
					: ((BitmapTextureAtlas) this.mTexture).getAssetPathAt(this.mSource.getTextureX(), this.mSource.getTextureY());
		}
		return (shown != null) ? shown : this.mSource.getAssetPath();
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
