/*
 * Loads the main menu graphics and exposes their regions: the background image in its own atlas,
 * six two-tile buttons in another and the menu button backdrop in a third. loadTextures first sets
 * the shared static asset base path to the menu folder, so every asset name below is relative to
 * it, and another factory loading later must set its own path again. Regions are added to an atlas
 * before that atlas is built and loaded, since building packs them all at once. Getters return
 * null until loadTextures has run.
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
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class MenuTextureFactory {
	
	private BuildableBitmapTextureAtlas mBackgroundTexture;
	private BuildableBitmapTextureAtlas mButtonsTexture;
	private BuildableBitmapTextureAtlas mMenuBackgroundTexture;
	
	private ITextureRegion mBackground;
	private TextureRegion mMenuBackground;
	
	private ITiledTextureRegion mPlayButton;
    private ITiledTextureRegion mQuitButton;
    private ITiledTextureRegion mLikeButton;
    private ITiledTextureRegion mOptionsButton;
    private ITiledTextureRegion mSoundButton;
    private ITiledTextureRegion mMusicButton;
    
    public MenuTextureFactory() {}
    
	public void loadTextures(VertexBufferObjectManager vertexBufferObjectManager, final TextureManager pTextureManager, final Context pContext) {
	    // Texture loader.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/menu/"); 
        // 780x1290 RGBA_8888 atlas holding only the background; the build below fails if the image
        // plus its padding does not fit.
        this.mBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 780, 1290, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, pContext, "mainmenubg.png");
        
        try 
	      {
	        // Arguments are border spacing 0, spacing between sources 0 and padding 1, so each
	        // image gets a one-pixel margin that keeps bilinear filtering from sampling a
	        // neighbouring image.
	        this.mBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
	        this.mBackgroundTexture.load();
	      } 
	      catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
	      { 
	              Debug.e(e);
	      }
	    
	    // Premultiplied-alpha bilinear filtering for the buttons; their six images, each tiled 2
	    // columns by 1 row, must all fit in 340x1020.
	    this.mButtonsTexture = new BuildableBitmapTextureAtlas(pTextureManager, 340, 1020, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    // Tile 0 is the left half of the image and tile 1 the right half.
	    mPlayButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonsTexture, pContext, "play.png", 2, 1);
	    mQuitButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonsTexture, pContext, "quit.png", 2, 1);
	    mLikeButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonsTexture, pContext, "like.png", 2, 1);
	    mOptionsButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonsTexture, pContext, "options.png", 2, 1);
	    mSoundButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonsTexture, pContext, "sndonoff.png", 2, 1);
	    mMusicButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonsTexture, pContext, "musiconoff.png", 2, 1);
	    
	    this.mMenuBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 770, 194, TextureOptions.BILINEAR);
	    mMenuBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBackgroundTexture, pContext, "menubutton.png");
	    
        // Both atlases share one try: if the buttons atlas fails to pack, the error is logged and
        // the menu backdrop atlas is neither built nor loaded.
        try 
	      {
        	this.mButtonsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
	        this.mButtonsTexture.load();
	        this.mMenuBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
	        this.mMenuBackgroundTexture.load();
	      } 
	      catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
	      { 
	              Debug.e(e);
	      }
    }
	
	public ITextureRegion getBackground() {
		return mBackground;
	}
	
	/**
	 * Stored as a TextureRegion but returned through the ITextureRegion interface, like the other
	 * background.
	 */
	public ITextureRegion getMenuBackground() {
		return mMenuBackground;
	}

	public ITiledTextureRegion getPlayButton() {
		return mPlayButton;
	}

	public ITiledTextureRegion getQuitButton() {
		return mQuitButton;
	}

	public ITiledTextureRegion getLikeButton() {
		return mLikeButton;
	}

	public ITiledTextureRegion getOptionsButton() {
		return mOptionsButton;
	}

	public ITiledTextureRegion getSoundButton() {
		return mSoundButton;
	}

	public ITiledTextureRegion getMusicButton() {
		return mMusicButton;
	}
}
