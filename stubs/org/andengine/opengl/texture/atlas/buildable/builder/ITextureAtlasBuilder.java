/*
 * Places sources on an atlas, failing through the nested checked exception.
 */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Stand-in for AndEngine's ITextureAtlasBuilder: places the given sources on an atlas.
 */
public interface ITextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas> {
	public void build(final T pTextureAtlas, final List<S> pTextureAtlasSources) throws TextureAtlasBuilderException;

	public static class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}
