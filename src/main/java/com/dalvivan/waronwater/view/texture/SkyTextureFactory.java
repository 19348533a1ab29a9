/*
 * Chooses a sky backdrop from the last digit of a level number and loads it into one 800x800
 * atlas. The constructor stores the level. loadTextures creates the atlas, places the image at its
 * origin and uploads it. reload clears that same atlas and registers the sky for another level,
 * and getSky returns whichever region was set last.
 */
package com.dalvivan.waronwater.view.texture;

import android.content.Context;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SkyTextureFactory {
  private BitmapTextureAtlas mBackgroundTexture;
  private ITextureRegion mSky;
  private int mLevel;

  /**
   * Only the level is stored here. No texture exists until loadTextures is called.
   */
  public SkyTextureFactory(int pLevel) {
    this.mLevel = pLevel;
  }

  public void loadTextures(final VertexBufferObjectManager vboManager,
      final TextureManager textureManager, final Context context) {
    BitmapTextureAtlasTextureRegionFactory
        .setAssetBasePath("gfx/normal/skies/");

    // Levels whose number ends in 0 use sky10, the others sky01..sky09
    int skyNum = mLevel % 10;
    // For example, level 13 gives 3 and sky03.png, while level 20 gives 0 and sky10.png.
    String num = "10";
    // A negative level yields a negative remainder, which fails this test and also falls back to
    // sky10.
    if (skyNum > 0) {
      num = "0" + skyNum;
    }

    this.mBackgroundTexture = new BitmapTextureAtlas(textureManager, 800, 800,
        BitmapTextureFormat.RGBA_8888,
        TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    this.mSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        this.mBackgroundTexture, context, "sky" + num + ".png", 0, 0);

    this.mBackgroundTexture.load();

  }

  public void reload(final VertexBufferObjectManager vboManager,
      final TextureManager textureManager, final Context context, int pLevel) {

    // loadTextures must have run first, otherwise the atlas field is null and this call throws a
    // NullPointerException.
    this.mBackgroundTexture.clearTextureAtlasSources();
    this.mLevel = pLevel;

    BitmapTextureAtlasTextureRegionFactory
        .setAssetBasePath("gfx/normal/skies/");

    int skyNum = mLevel % 10;
    String num = "10";
    if (skyNum > 0) {
      num = "0" + skyNum;
    }

    // The new region is placed at (0,0) in the existing atlas. References obtained earlier from
    // getSky still point at the old region object.
    this.mSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        this.mBackgroundTexture, context, "sky" + num + ".png", 0, 0);
  }

  public ITextureRegion getSky() {
    return this.mSky;
  }
}
