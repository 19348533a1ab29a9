/*
 * Loads one tutorial screen image, chosen by id, into a 768x1056 buildable atlas. The atlas is
 * created on the first call and reused afterwards. Each call clears the previous sources,
 * registers screen<id>.png, packs the atlas and uploads it, and getTutorial1 returns the latest
 * region.
 */
package com.dalvivan.waronwater.view.texture;

import android.content.Context;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class TutorialTextureFactory {

  private BuildableBitmapTextureAtlas mTutorialTexture1;
  private ITextureRegion mTutorial1;

  public void loadTextures(final VertexBufferObjectManager vboManager,
      final TextureManager textureManager, final Context context, int pID) {
    BitmapTextureAtlasTextureRegionFactory
        .setAssetBasePath("gfx/normal/tutorial/");

    // Clearing the field first means that if createFromAsset throws, the previous screen's region
    // is not left in place.
    this.mTutorial1 = null;

    // Reuse the atlas between tutorial screens, dropping the previous image
    if (this.mTutorialTexture1 == null) {
      this.mTutorialTexture1 = new BuildableBitmapTextureAtlas(textureManager,
          768, 1056, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    } else {
      this.mTutorialTexture1.clearTextureAtlasSources();
    }

    // For example, pID 2 loads screen2.png from the tutorial base path set above.
    this.mTutorial1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        mTutorialTexture1, context, "screen" + pID + ".png");

    // A builder failure is only logged, and the atlas is then not loaded, although mTutorial1
    // still references the unplaced region.
    try {
      this.mTutorialTexture1
          .build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
              0, 0, 0));
      this.mTutorialTexture1.load();
    } catch (final TextureAtlasBuilderException e) {
      Debug.e(e);
    }

  }

  /**
   * Returns null before the first loadTextures call.
   */
  public ITextureRegion getTutorial1() {
    return this.mTutorial1;
  }
}
