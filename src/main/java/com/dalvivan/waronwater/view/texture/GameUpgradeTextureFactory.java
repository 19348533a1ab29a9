/*
 * Loads the upgrade tutorial screen: a full-screen background in one RGBA_8888 atlas and two
 * two-tile buttons in a second, and exposes their regions. loadTutorialTextures must run before
 * the getters, whose fields are null until then. Each atlas has its own try block, so if the
 * background atlas fails to pack, the error is logged and the button atlas is still built and
 * loaded.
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class GameUpgradeTextureFactory {

	private BuildableBitmapTextureAtlas mTutorialTexture;
	private BuildableBitmapTextureAtlas mTutorialButtonTexture;
	
	private TextureRegion mTutorialBackground;
	private TiledTextureRegion mTutorialNoMessageButton;
	private TiledTextureRegion mTutorialWeaponryButton;
	
	public void loadTutorialTextures(VertexBufferObjectManager vertexBufferObjectManager, final TextureManager pTextureManager, final Context pContext) {
		   
        // The base path is static and shared with the other factories, so it is reset here before
        // the asset paths below are resolved against it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/"); 
        
	    // RGBA_8888 keeps a full 8 bits per channel for the large 768x1056 background.
	    this.mTutorialTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 1056, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
	    mTutorialBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTutorialTexture, pContext, "tutorial/screenupgrade.png");
	    
        try 
	      {
	        this.mTutorialTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mTutorialTexture.load();
	      } 
	      catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
	      { 
	              Debug.e(e);
	      }
        
        this.mTutorialButtonTexture = new BuildableBitmapTextureAtlas(pTextureManager, 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
	    // 2 columns by 1 row: tile 0 is the left half of the image and tile 1 the right half.
	    mTutorialNoMessageButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTutorialButtonTexture, pContext, "tutorial/nomessage.png", 2, 1);
	    // Resolved against the same base path, so this image is read from the level menu folder
	    // under it, not the tutorial folder.
	    mTutorialWeaponryButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTutorialButtonTexture, pContext, "levelmenu/weaponrybtn.png", 2, 1);
     
        try 
	      {
	        this.mTutorialButtonTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mTutorialButtonTexture.load();
	      } 
	      catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
	      { 
	              Debug.e(e);
	      }
	}
	
	public TextureRegion getTutorialBackground() {
		return mTutorialBackground;
	}
	
	public TiledTextureRegion getTutorialNoMessageButton() {
		return mTutorialNoMessageButton;
	}
	
	public TiledTextureRegion getTutorialWeaponryButton() {
		return mTutorialWeaponryButton;
	}
	
}
