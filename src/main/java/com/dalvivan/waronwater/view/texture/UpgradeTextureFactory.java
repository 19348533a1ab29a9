/*
 * Creates, packs and uploads the AndEngine texture atlases used by the upgrade screen, the buy
 * menu and one tutorial screen, and holds the resulting regions for getters to hand out. Each
 * atlas follows the same order: construct it at a fixed pixel size, add regions from image assets,
 * build it with a Black Pawn packer, then load it. loadTextures must run before reload, because
 * reload clears and refills three atlases that only loadTextures creates. The asset base path is
 * static state on the region factory, so every method sets it before adding regions. Getters
 * return null for anything whose load method has not run yet.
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

/**
 * All atlases use RGBA_8888, and all but the buy-menu background use plain bilinear filtering, so
 * each image keeps its alpha channel and is smoothed when scaled.
 */
public class UpgradeTextureFactory
{
	/**
	 * Atlas sized 236x232 that holds only the boxprice image, split into two vertically stacked
	 * frames.
	 */
	private BuildableBitmapTextureAtlas mBuySplatterTexture;
	private TiledTextureRegion mBoxPrice;

	/**
	 * Holds boxbuyback.png as a two-frame region; its region is exposed through getSplatterBig,
	 * not under a name matching the field.
	 */
	private BuildableBitmapTextureAtlas mSplatterBigTexture;
	private TiledTextureRegion mBoxBuyBack;
	
	/**
	 * This and the torpedo and machine gun atlases keep the sizes set in loadTextures (170x200,
	 * 310x200 and 360x210), and reload refills them, so every level image for a weapon must fit
	 * its atlas.
	 */
	private BuildableBitmapTextureAtlas mBombItemTexture;
	private TextureRegion mBombItems;
	
	private BuildableBitmapTextureAtlas mTorpedoItemTexture;
	private TextureRegion mTorpedoItems;
	
	private BuildableBitmapTextureAtlas mMachinegunItemTexture;
	private TextureRegion mMachinegunItems;
	
	/**
	 * One 772x1064 atlas shared by the three upgrade images, which the packer places side by side
	 * or stacked as they fit.
	 */
	private BuildableBitmapTextureAtlas mUpgradesTexture;
	private TextureRegion mUpgradeTorpedo;
	private TextureRegion mUpgradeBomb;
	private TextureRegion mUpgradeMachinegun;

	private BuildableBitmapTextureAtlas mHeaderTexture;
	private TextureRegion mHeader;

	private BuildableBitmapTextureAtlas mSplatterTexture;
	private TiledTextureRegion mBoxUpgrade;

	private BuildableBitmapTextureAtlas mBuyBackgroundTexture;
    private TiledTextureRegion mBuyBackground;
    
    private BuildableBitmapTextureAtlas mBuyButtonCancelTexture;
	private TiledTextureRegion mBoxBuyCancel;
	
	 private BuildableBitmapTextureAtlas mBuyTitleTexture;
	 private TiledTextureRegion mBuyTitle;
	 
	 /**
	  * A 5x5 atlas created with repeating wrap, unlike every other atlas here.
	  */
	 private BuildableBitmapTextureAtlas mBuyMainBackgroundTexture;
	 private TextureRegion mBuyMainBackground;
	 
	 private BuildableBitmapTextureAtlas mBuyButtonBackgroundCancelTexture;
	 private TiledTextureRegion mBuyButtonBackgroundCancel;
	 
	 /**
	  * The five bullet images are split over two atlases: indices 0 to 2 go into the first
	  * (300x102) and indices 3 and 4 into the second (139x286).
	  */
	 private BuildableBitmapTextureAtlas mBuyBulletsTexture;
	 private BuildableBitmapTextureAtlas mBuyBulletsTexture2;
	 private TextureRegion[] mBuyBullets;
	 
	 private BuildableBitmapTextureAtlas mButtonTexture;
	 private TextureRegion mBackgroundButton;
	 
	 private BuildableBitmapTextureAtlas mTutorialTexture;
	 private TextureRegion mTutorialBackground;
	 
	 /**
	  * One 512x512 atlas holding both tutorial buttons, each cut into two frames side by side.
	  */
	 private BuildableBitmapTextureAtlas mTutorialButtonTexture;
	 private TiledTextureRegion mTutorialNoMessageButton;
	 private TiledTextureRegion mTutorialWeaponryButton;
	 
	 /**
	  * Returns the field itself, not a copy, so writing into the array changes what every later
	  * caller gets.
	  */
	 public TextureRegion[] getBuyBullets()
	 {
		 return mBuyBullets;
	 }
	 
	 public TextureRegion getBuyMainBackground()
	 {
		 return mBuyMainBackground;
	 }
	 
	 /**
	  * Returns the two-frame region cut from boxbuyback.png.
	  */
	 public TiledTextureRegion getSplatterBig()
	 {
		 return mBoxBuyBack;
	 }
	 
	 
	 public TiledTextureRegion getBuyTitle()
	 {
		 return mBuyTitle;
	 }
	 
	 public TiledTextureRegion getBuyBackground()
	 {
		 return mBuyBackground;
	 }
	 
	 public TiledTextureRegion getBuyCancelSplatter()
	 {
		 return mBoxBuyCancel;
	 }
	 
	 public TiledTextureRegion getBuyButtonBackgroundCancel()
	 {
		 return mBuyButtonBackgroundCancel;
	 }
		
	 public TextureRegion getBackgroundButton()
	 {
		 return mBackgroundButton;
	 }
	 
	 public TextureRegion getHeader()
	 {
		 return mHeader;
	 }
	 
	 public TextureRegion getUpgradeBomb()
	 {
		 return mUpgradeBomb;
	 }
	 
	 public TextureRegion getUpgradeTorpedo()
	 {
		 return mUpgradeTorpedo;
	 }
	 
	 public TextureRegion getUpgradeMachinegun()
	 {
		 return mUpgradeMachinegun;
	 }
	 
	public TextureRegion getBombItems()
	{
		return mBombItems;
	}
	
	public TextureRegion getMachinegunItems()
	{
		return mMachinegunItems;
	}
	
	public TextureRegion getTorpedoItems()
	{
		return mTorpedoItems;
	}
    
	/**
	 * Returns the two-frame region cut from boxupgrade.png.
	 */
	public TiledTextureRegion getUpgradeSplatter()
	{
		return mBoxUpgrade;
	}	

	/**
	 * Returns the two-frame region cut from buymenu/boxprice.png.
	 */
	public TiledTextureRegion getBuySplatter()
	{
		return mBoxPrice;
	}
	
	public TextureRegion getTutorialBackground()
	{
		return mTutorialBackground;
	}
	
	public TiledTextureRegion getTutorialNoMessageButton()
	{
		return mTutorialNoMessageButton;
	}
	
	public TiledTextureRegion getTutorialWeaponryButton()
	{
		return mTutorialWeaponryButton;
	}
	
	/**
	 * Swaps the three weapon item images for the given levels by building each asset name from a
	 * prefix and the number, for example pBomb = 3 gives "grenade3.png" under gfx/normal/upgrade/.
	 * It clears each atlas's sources, adds the new image, then rebuilds and loads the atlas.
	 * Regions fetched earlier through getBombItems, getTorpedoItems or getMachinegunItems are not
	 * updated; callers must fetch again after this returns.
	 */
	public void reload(int pBomb, int pTorpedo, int pMachinegun, final Context pContext)
	{
        // Clearing first leaves the new image as the atlas's only source, so the packer lays out
        // just that one image.
        this.mBombItemTexture.clearTextureAtlasSources();
        // Set here because loadTutorialTextures and the second half of loadTextures leave the
        // static base path at gfx/normal/, which would make "grenade3.png" resolve in the wrong
        // folder.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/upgrade/");
        this.mBombItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBombItemTexture, pContext, "grenade" + pBomb + ".png");
        
        this.mTorpedoItemTexture.clearTextureAtlasSources();
        this.mTorpedoItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTorpedoItemTexture, pContext, "torpedo" + pTorpedo + ".png");
        
        this.mMachinegunItemTexture.clearTextureAtlasSources();
        this.mMachinegunItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMachinegunItemTexture, pContext, "gun" + pMachinegun + ".png");
        
        // Any exception in building or loading is logged and swallowed. An earlier failure skips
        // the remaining builds in this block, for example a torpedo image too large for its
        // 310x200 atlas leaves the machine gun atlas unbuilt.
        try 
		{
        	this.mBombItemTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBombItemTexture.load();
	        
	        this.mTorpedoItemTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mTorpedoItemTexture.load();
	        
	        this.mMachinegunItemTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mMachinegunItemTexture.load();
		}
        catch (Exception e)
		{
			Debug.e(e);
		}
	}
	
	/**
	 * Loads the weaponry tutorial background and its two buttons into two separate atlases from
	 * assets under gfx/normal/.
	 */
	public void loadTutorialTextures(final VertexBufferObjectManager vertexBufferObjectManager, final TextureManager pTextureManager, final Context pContext)
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/");
        // 768x1056 atlas dedicated to a single full-screen background image.
        this.mTutorialTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 1056, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mTutorialBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialTexture, pContext, "tutorial/screenweaponry.png");
        
        // Each atlas has its own try block, so a packing failure here is logged and the button
        // atlas below is still created and loaded.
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
        // Arguments 2, 1 mean two columns and one row, so the image is cut into a left and a right
        // frame of equal width.
        this.mTutorialNoMessageButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTutorialButtonTexture, pContext, "tutorial/nomessage.png", 2, 1);
        // Loaded from the levelmenu folder, unlike the other tutorial assets, which works because
        // the base path is the shared gfx/normal/.
        this.mTutorialWeaponryButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTutorialButtonTexture, pContext, "levelmenu/weaponrybtn.png", 2, 1);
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
	
	/**
	 * Creates every upgrade-screen and buy-menu atlas in two groups, each filled and then built
	 * and loaded in its own try block. The first group reads from gfx/normal/upgrade/ and the
	 * second from gfx/normal/buymenu/. It also sets the initial level 1 weapon images that reload
	 * later replaces.
	 */
	public void loadTextures(final VertexBufferObjectManager vertexBufferObjectManager, final TextureManager pTextureManager, final Context pContext)
	{
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/upgrade/");   
        
        this.mButtonTexture = new BuildableBitmapTextureAtlas(pTextureManager, 352, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBackgroundButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mButtonTexture, pContext, "button.png");
        
        this.mUpgradesTexture = new BuildableBitmapTextureAtlas(pTextureManager, 772, 1064, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mUpgradeTorpedo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mUpgradesTexture, pContext, "upgradetorpedo.png");
        this.mUpgradeBomb = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mUpgradesTexture, pContext, "upgradegrenade.png");
        this.mUpgradeMachinegun = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mUpgradesTexture, pContext, "upgradegun.png");

        // Starts with level 1 images; reload swaps these for other levels into the same atlases.
        this.mBombItemTexture = new BuildableBitmapTextureAtlas(pTextureManager, 170, 200, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBombItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBombItemTexture, pContext, "grenade1.png");
        
        this.mTorpedoItemTexture = new BuildableBitmapTextureAtlas(pTextureManager, 310, 200, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mTorpedoItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTorpedoItemTexture, pContext, "torpedo1.png");
        
        this.mMachinegunItemTexture = new BuildableBitmapTextureAtlas(pTextureManager, 360, 210, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mMachinegunItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMachinegunItemTexture, pContext, "gun1.png");
        
        this.mHeaderTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 96, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mHeader = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHeaderTexture, pContext, "balance.png");
		
        this.mSplatterBigTexture = new BuildableBitmapTextureAtlas(pTextureManager, 352, 256, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        // Arguments 1, 2 mean one column and two rows, so the image is cut into a top and a bottom
        // frame of equal height.
        this.mBoxBuyBack = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mSplatterBigTexture, pContext, "boxbuyback.png", 1, 2);
        
        this.mSplatterTexture = new BuildableBitmapTextureAtlas(pTextureManager, 304, 221, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBoxUpgrade = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mSplatterTexture, pContext, "boxupgrade.png", 1, 2);
         
        // A builder exception stops this block at the failing atlas: atlases listed after it are
        // neither built nor loaded, though the buy-menu group below still runs. The build order
        // here differs from the creation order above and only matters in that case.
        try 
		{
	        // Each builder has all three spacing and padding arguments set to zero, so sources are
	        // packed edge to edge against each other and the atlas border.
	        this.mButtonTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mButtonTexture.load();
	        
	        this.mUpgradesTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mUpgradesTexture.load();
	        
	        this.mHeaderTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mHeaderTexture.load();
	        
	        this.mBombItemTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBombItemTexture.load();
	        
	        this.mTorpedoItemTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mTorpedoItemTexture.load();
	        
	        this.mMachinegunItemTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mMachinegunItemTexture.load();
	        
	        this.mSplatterTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mSplatterTexture.load();
	        
	        this.mSplatterBigTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mSplatterBigTexture.load();
		}
        catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			Debug.e(e);
		}
        
        // Buy-menu asset names below carry their own "buymenu/" prefix, so the base path goes up
        // one level to gfx/normal/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/");   
        
        this.mBuyBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 192, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        // Created as a tiled region with one column and one row, a single frame, so the getter can
        // return a TiledTextureRegion like the other buy-menu boxes.
        this.mBuyBackground = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBuyBackgroundTexture, pContext, "buymenu/button.png", 1, 1);
        
        this.mBuyButtonCancelTexture = new BuildableBitmapTextureAtlas(pTextureManager, 469, 200, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBoxBuyCancel = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBuyButtonCancelTexture, pContext, "buymenu/boxcancel.png", 1, 2);
         
        this.mBuyButtonBackgroundCancelTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBuyButtonBackgroundCancel = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBuyButtonBackgroundCancelTexture, pContext, "buymenu/buttoncancel.png", 1, 1);
        
        this.mBuyTitleTexture = new BuildableBitmapTextureAtlas(pTextureManager, 768, 97, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBuyTitle = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBuyTitleTexture, pContext, "buymenu/title.png", 1, 1);
        
        // Repeating wrap lets texture coordinates past the edge of the 5x5 image wrap around, so a
        // small image can fill a large area by tiling instead of stretching.
        this.mBuyMainBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 5, 5, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR);
        this.mBuyMainBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuyMainBackgroundTexture, pContext, "buymenu/background.png");
        
        this.mBuySplatterTexture = new BuildableBitmapTextureAtlas(pTextureManager, 236, 232, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBoxPrice = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBuySplatterTexture, pContext, "buymenu/boxprice.png", 1, 2);
        
        // Five slots, filled below with bullets1.png to bullets5.png at indices 0 to 4.
        this.mBuyBullets = new TextureRegion[5];
        
        this.mBuyBulletsTexture = new BuildableBitmapTextureAtlas(pTextureManager, 300, 102, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        this.mBuyBulletsTexture2 = new BuildableBitmapTextureAtlas(pTextureManager, 139, 286, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        
        // The concatenation produces "buymenu/bullets1.png"; each of the next four lines changes
        // only the number.
        this.mBuyBullets[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuyBulletsTexture, pContext, "buymenu/" + "bullets" + 1 + ".png");
        this.mBuyBullets[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuyBulletsTexture, pContext, "buymenu/" + "bullets" + 2 + ".png");
        this.mBuyBullets[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuyBulletsTexture, pContext, "buymenu/" + "bullets" + 3 + ".png");
        this.mBuyBullets[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuyBulletsTexture2, pContext, "buymenu/" + "bullets" + 4 + ".png");
        this.mBuyBullets[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuyBulletsTexture2, pContext, "buymenu/" + "bullets" + 5 + ".png");
        // Same rule as above: one exception skips every later build in this block, including both
        // bullet atlases at its end.
        try 
		{
	        this.mBuySplatterTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuySplatterTexture.load();
	        
	        this.mBuyBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyBackgroundTexture.load();
	        
	        this.mBuyButtonCancelTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyButtonCancelTexture.load();
	        
	        this.mBuyButtonBackgroundCancelTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyButtonBackgroundCancelTexture.load();
	        
	        this.mBuyTitleTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyTitleTexture.load();
	        
	        this.mBuyMainBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyMainBackgroundTexture.load();
	        
	        this.mBuyBulletsTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyBulletsTexture.load();
	        
	        this.mBuyBulletsTexture2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        this.mBuyBulletsTexture2.load();
		}
        catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			Debug.e(e);
		}
	}
	
}
