/*
 * Loads the level-selection screen's graphics into AndEngine texture atlases and hands out the
 * resulting regions through getters. loadTextures sets the asset base path, creates each buildable
 * atlas and registers one or more images on it, then packs each atlas with a BlackPawn builder and
 * uploads it with load(). A region's coordinates are only final after its atlas has been built.
 * Every getter returns null until loadTextures has run. Builder failures are logged rather than
 * rethrown, and they skip the remaining build and load calls in the same try block.
 */
package com.dalvivan.waronwater.view.texture;

import android.content.Context;

import com.dalvivan.waronwater.utility.Constants;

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
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class SelectLevelTextureFactory {

  /**
   * Buildable atlases only record their sources when createFromAsset runs. Positions inside the
   * atlas are assigned later by build(), which is why every atlas is built before it is loaded.
   */
  private BuildableBitmapTextureAtlas mMapBackgroundTexture;
  private ITextureRegion              mMapBackground;
  private ITextureRegion[]            mChapters;
  private ITextureRegion              mBackground;
  private BuildableBitmapTextureAtlas mBackgroundTexture;
  private TiledTextureRegion          mBackButton;
  private TextureRegion               mHeader;
  private BuildableBitmapTextureAtlas mHeaderTexture;
  private BuildableBitmapTextureAtlas mButtonsTexture;
  private TiledTextureRegion          mWeaponryButton;
  private TiledTextureRegion          mLevelButton;
  private TextureRegion               mMedal;
  private ITiledTextureRegion         mMedals;
  private BuildableBitmapTextureAtlas mMedalsTexture;
  private TextureRegion               mBullets;
  private BuildableBitmapTextureAtlas mBulletsTexture;
  private ITextureRegion              mRadar;
  private BuildableBitmapTextureAtlas mRadarTexture;
  private TextureRegion               mRadarPoint;
  private BuildableBitmapTextureAtlas mRadarPointTexture;
  private BuildableBitmapTextureAtlas mChaptersTexture;
  private TextureRegion mLevelCompleted;
  private BuildableBitmapTextureAtlas mLevelCompletedTexture;
  
  public void loadTextures(final VertexBufferObjectManager vboManager, final TextureManager textureManager, final Context context) {
    // The base path is static state on the region factory, and the sky and tutorial loaders
    // overwrite it. It must therefore be set again here, before any of the asset names below are
    // resolved.
    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/levelmenu/");
    
    // The atlas size limits what it can hold. If the image does not fit in 768x1056, build()
    // throws and the atlas is never loaded.
    this.mMapBackgroundTexture = new BuildableBitmapTextureAtlas(textureManager, 768, 1056, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    this.mMapBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMapBackgroundTexture, context, "mapbg.png");
    
    this.mRadarTexture = new BuildableBitmapTextureAtlas(textureManager, 240, 240, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    this.mRadar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mRadarTexture, context, "radar.png");
    
    this.mLevelCompletedTexture = new BuildableBitmapTextureAtlas(textureManager, 80, 50, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    this.mLevelCompleted = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelCompletedTexture, context, "levelcompleted.png");
    try {
      // The three zero arguments give no border spacing, source spacing or padding, so images are
      // packed edge to edge. If one build throws, every later atlas in this block is neither built
      // nor loaded.
      this.mMapBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mMapBackgroundTexture.load();
      this.mRadarTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mRadarTexture.load();
      this.mLevelCompletedTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mLevelCompletedTexture.load();
    } catch (final TextureAtlasBuilderException e) {
      Debug.e(e);
    }

    this.mChaptersTexture = new BuildableBitmapTextureAtlas(textureManager, 400, 1000, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    // The array length comes from the group constant, but asset names are 1-based. With three
    // groups, for example, island1sel.png, island2sel.png and island3sel.png land at indices 0, 1
    // and 2.
    this.mChapters = new ITextureRegion[Constants.Main.MAX_NUMBER_OF_GROUPS];
    
    for(int i = 1; i <= this.mChapters.length; i++){
      // All chapter images share the single 400x1000 atlas. Their combined packed size must fit,
      // or the build below throws and none of the chapters are loaded.
      this.mChapters[i - 1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mChaptersTexture, context, "island" + i + "sel.png");
    }
    
    try {
      this.mChaptersTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mChaptersTexture.load();
    } catch (final TextureAtlasBuilderException e) {
      Debug.e(e);
    }
    
    this.mBackgroundTexture = new BuildableBitmapTextureAtlas(textureManager, 256, 256, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    this.mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, context, "backgrounditem.png");
    
    
    try {
      this.mBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mBackgroundTexture.load();
    } catch (final TextureAtlasBuilderException e) {
      Debug.e(e);
    }
    
    
    // This atlas is the only one besides the radar point's that uses premultiplied-alpha
    // filtering. All three button strips are packed into it.
    this.mButtonsTexture = new BuildableBitmapTextureAtlas(textureManager, 512, 1280, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
  
    // createTiledFromAsset splits the image into columns by rows. Here 2 by 1 gives two tiles, and
    // the level button's 2 by 3 gives six tiles.
    this.mBackButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mButtonsTexture, context, "backbtn.png", 2, 1);
    this.mLevelButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mButtonsTexture, context, "levebtn.png", 2, 3);
    this.mWeaponryButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mButtonsTexture, context, "weaponrybtn.png", 2, 1);
    
    
    // No bitmap format is passed here or for the bullets and medals atlases, so they use the
    // library's default format.
    this.mHeaderTexture = new BuildableBitmapTextureAtlas(textureManager, 768, 128, TextureOptions.BILINEAR);
    this.mHeader = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHeaderTexture, context,"headerbutton.png");
  
    // This 128x64 atlas receives both bullets.png and medal.png, so the two images together must
    // fit.
    this.mBulletsTexture = new BuildableBitmapTextureAtlas(textureManager, 128, 64, TextureOptions.BILINEAR);
    
    this.mMedalsTexture = new BuildableBitmapTextureAtlas(textureManager, 192, 192, TextureOptions.BILINEAR);
    // A 4 by 1 grid splits medals.png into four tiles of equal width.
    this.mMedals = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMedalsTexture, context,"medals.png", 4, 1);
    
    this.mBullets = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBulletsTexture, context,"bullets.png");
    this.mMedal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBulletsTexture, context,"medal.png"); 
    
    
    // The radar point atlas is created here but is only built and loaded in the final try block
    // below.
    this.mRadarPointTexture = new BuildableBitmapTextureAtlas(textureManager, 30, 30, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    this.mRadarPoint = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mRadarPointTexture, context, "radarpoint.png");
    
    // The buttons atlas comes first, so a builder failure there also leaves the radar point,
    // header, bullets and medals atlases unloaded.
    try {
      this.mButtonsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mButtonsTexture.load();
      this.mRadarPointTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mRadarPointTexture.load();
      this.mHeaderTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mHeaderTexture.load();
      this.mBulletsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mBulletsTexture.load();
      this.mMedalsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
      this.mMedalsTexture.load();
    } catch (final TextureAtlasBuilderException e) {
      Debug.e(e);
    }
  
  }

  public TextureRegion getLevelCompleted() {
    return this.mLevelCompleted;
  }

  public ITextureRegion getBackground() {
    return this.mBackground;
  }
  
  public ITiledTextureRegion getBackButton() {
    return this.mBackButton;
  }

  public ITiledTextureRegion getLevelButton() {
    return this.mLevelButton;
  }

  public ITiledTextureRegion getWeaponryButton() {
    return this.mWeaponryButton;
  }

  public TextureRegion getHeader() {
    return this.mHeader;
  }
  
  public ITiledTextureRegion getMedals() {
    return this.mMedals;
  }
  
  public TextureRegion getBullets() {
    return this.mBullets;
  }

  public TextureRegion getMedal() {
    return this.mMedal;
  }

  public ITextureRegion getMapBackground() {
    return this.mMapBackground;
  }

  /**
   * The internal array itself is returned, so writes by a caller change the regions this factory
   * hands out. It is null before loadTextures runs.
   */
  public ITextureRegion[] getChapters() {
    return this.mChapters;
  }
  
  public ITextureRegion getRadar() {
    return this.mRadar;
  }

  public TextureRegion getRadarPoint() {
    return this.mRadarPoint;
  }

}
