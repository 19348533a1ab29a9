/*
 * Loads the bonus-screen graphics into five packed atlases and hands out their regions through
 * getters: item icons, panel backgrounds, a quit/next box, a bottom button, four bullet-hole
 * images and a medal strip. loadTexturesNormal must run before any getter is used, since every
 * region field stays null until then. Each atlas first has its regions registered and is only
 * built and loaded afterwards, because packing fixes the position of every region in that atlas at
 * once. The asset base path is static state shared with the other texture factories, so it is set
 * here before any asset is read.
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class GameBonusTextureFactory {
	private BuildableBitmapTextureAtlas mBonusItemsTexture;
	private BuildableBitmapTextureAtlas mBonusBackgroundTexture;
	private BuildableBitmapTextureAtlas mBonusSplatterTexture;
	private BuildableBitmapTextureAtlas mBonusBulletHolesTexture;
	private BuildableBitmapTextureAtlas mMedalsTexture;

	private TextureRegion mBonusItemTorpedo;
	private TextureRegion mBonusItemAim;
	private TextureRegion mBonusItemTotal;
	private TextureRegion mBonusItemAirbomb;
	private TextureRegion mBonusItemHealth;
	private TextureRegion mBonusItemTime;
	private TextureRegion mBonusItemMedal;
	private TextureRegion mBonusBackgroundItem;
	private TextureRegion mBonusButtonBackground;
	private TextureRegion mBonusHeader;
	private TiledTextureRegion mBonusQuitBox;
	/**
	 * Indexed 0 to 3, one region per bullet-hole image.
	 */
	private TextureRegion mBonusBulletHoles[];
	private TiledTextureRegion mMedals;
	
	/**
	 * Creates all atlases and regions, then builds and loads them; calling it again replaces every
	 * atlas and region field with new objects.
	 */
	public void loadTexturesNormal(VertexBufferObjectManager vertexBufferObjectManager, final TextureManager pTextureManager, final Context pContext) {
		 // Texture loader.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/"); 
        // All seven item icons share this 700x100 atlas; build throws TextureAtlasBuilderException
        // if they cannot all be packed into it.
        this.mBonusItemsTexture = new BuildableBitmapTextureAtlas(pTextureManager, 700, 100, TextureOptions.BILINEAR);
        mBonusItemTotal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/total.png");
        mBonusItemAim = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/aim.png");
        mBonusItemAirbomb = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/airbomb.png");
        mBonusItemHealth = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/health.png");
        mBonusItemTorpedo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/torpedo.png");
        mBonusItemTime = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/time.png");
        mBonusItemMedal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusItemsTexture, pContext, "bonusitems/medal.png");
        // Holds both the bonus item panel and the header, so 768x256 must fit the two images
        // together.
        mBonusBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 256, TextureOptions.BILINEAR);
        mBonusBackgroundItem = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusBackgroundTexture, pContext, "bonusitems/bonusitem.png");
        mBonusHeader = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusBackgroundTexture, pContext, "bonusitems/bonusheader.png");
        mBonusSplatterTexture = new BuildableBitmapTextureAtlas(pTextureManager, 384, 400, TextureOptions.BILINEAR);
        // Tiled as 1 column by 2 rows, so tile 0 is the upper half of the image and tile 1 the
        // lower half.
        mBonusQuitBox = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBonusSplatterTexture, pContext, "bonusitems/quitnextbox.png", 1, 2);
        mBonusButtonBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusSplatterTexture, pContext, "bonusitems/bottombutton.png");
        mBonusBulletHolesTexture = new BuildableBitmapTextureAtlas(pTextureManager, 200, 50, TextureOptions.BILINEAR);
        mBonusBulletHoles = new TextureRegion[4];
        mBonusBulletHoles[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusBulletHolesTexture, pContext, "bonusitems/bullethole1.png");
        mBonusBulletHoles[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusBulletHolesTexture, pContext, "bonusitems/bullethole2.png");
        mBonusBulletHoles[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusBulletHolesTexture, pContext, "bonusitems/bullethole3.png");
        mBonusBulletHoles[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBonusBulletHolesTexture, pContext, "bonusitems/bullethole4.png");        
        mMedalsTexture = new BuildableBitmapTextureAtlas(pTextureManager, 240, 320, TextureOptions.BILINEAR);
        // 1 column by 4 rows: four medal tiles stacked vertically in a 240x320 atlas, indexed 0 to
        // 3 from the top.
        mMedals = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMedalsTexture, pContext, "bonusitems/medals.png", 1, 4);        
        try {
        	// Each builder uses no border spacing, no spacing between sources and no padding, so
        	// the packed images sit edge to edge. Build must come before load, because packing
        	// decides where each region sits in the texture.
        	this.mBonusItemsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			this.mBonusItemsTexture.load();
			this.mBonusBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			this.mBonusBackgroundTexture.load();
			this.mBonusSplatterTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			this.mBonusSplatterTexture.load();
			this.mBonusBulletHolesTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			this.mBonusBulletHolesTexture.load();
			this.mMedalsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			this.mMedalsTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
                        Debug.e(e);
        }
				      
	}

	/**
	 * Tile 0 to 3 selects one medal, counted from the top of the strip.
	 */
	public TiledTextureRegion getMedals() {
		return mMedals;
	}

	/**
	 * Returns the internal array itself, so a change made through it by one caller is seen by
	 * every other caller.
	 */
	public TextureRegion[] getBonusBulletHoles() {
		return mBonusBulletHoles;
	}

	public TextureRegion getBonusBackgroundItem() {
		return mBonusBackgroundItem;
	}

	public TextureRegion getBonusBackgroundButton() {
		return mBonusButtonBackground;
	}

	public TextureRegion getBonusHeader() {
		return mBonusHeader;
	}

	public TiledTextureRegion getBonusQuitBox() {
		return mBonusQuitBox; 
	}
	
	public TextureRegion getBonusItemTorpedo() {
		return mBonusItemTorpedo;
	}

	public TextureRegion getBonusItemAim() {
		return mBonusItemAim;
	}

	public TextureRegion getBonusItemTotal() {
		return mBonusItemTotal;
	}

	public TextureRegion getBonusItemAirbomb() {
		return mBonusItemAirbomb;
	}

	public TextureRegion getBonusItemHealth() {
		return mBonusItemHealth;
	}

	public TextureRegion getBonusItemTime() {
		return mBonusItemTime;
	}

	public TextureRegion getBonusItemMedal() {
		return mBonusItemMedal;
	}	
}
