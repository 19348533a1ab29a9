/*
 * Each method prefixes the shared base path, reads the asset's pixel size through
 * AssetBitmapTextureAtlasSource, and places the image at once or queues it for a later build. It
 * then wraps the image in a region that keeps its source. Only the image's size is read, never its
 * pixels, so a region can name its asset but shows nothing.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: makes regions from PNG assets
 * under a shared base path (e.g. "gfx/normal/"), sized as the images are, and adds each image to
 * its atlas: at a given position, or to be packed later by a build.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		BitmapTextureAtlasTextureRegionFactory.sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String path = BitmapTextureAtlasTextureRegionFactory.sAssetBasePath + pAssetPath;
		final AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), path);
		pBitmapTextureAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight(), source);
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext, final String pAssetPath) {
		final String path = BitmapTextureAtlasTextureRegionFactory.sAssetBasePath + pAssetPath;
		final AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), path);
		pBuildableBitmapTextureAtlas.addTextureAtlasSource(source);
		return new TextureRegion(pBuildableBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight(), source);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final String path = BitmapTextureAtlasTextureRegionFactory.sAssetBasePath + pAssetPath;
		final AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), path);
		pBitmapTextureAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
		return new TiledTextureRegion(pBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows, source);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final String path = BitmapTextureAtlasTextureRegionFactory.sAssetBasePath + pAssetPath;
		final AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), path);
		pBuildableBitmapTextureAtlas.addTextureAtlasSource(source);
		return new TiledTextureRegion(pBuildableBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows, source);
	}
}
