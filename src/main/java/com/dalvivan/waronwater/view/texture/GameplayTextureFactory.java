/*
 * Loads the gameplay images into AndEngine texture atlases and hands out the resulting regions
 * through getters on a lazily created shared instance. loadTextures picks a loader from the
 * DisplayHelper screen factor. Each of the three screen branches ends in loadTexturesNormal, which
 * reads the saved weapon upgrades, runs loadTexturesNormalPartially for scenery, ships, planes and
 * the health bar, then adds the enemy, control, ammo, effect and menu atlases and a
 * GameBonusTextureFactory. For every atlas the code follows the same order: create it, attach
 * image sources as regions, build (pack) it, then load it. loadTexturesLight runs only the partial
 * set, and reloadProgressBar rebuilds one atlas in place after a full load.
 */
package com.dalvivan.waronwater.view.texture;

import android.content.Context;

import com.dalvivan.waronwater.presenter.UpgradePresenter;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.helper.DisplayHelper;
import com.dalvivan.waronwater.world.WeaponManager;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import java.util.ArrayList;
import java.util.List;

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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Holds one atlas field per group of images and one region field per image or animation strip.
 * Every load call assigns newly created atlases and regions to these fields rather than refilling
 * the previous ones.
 */
public class GameplayTextureFactory {

	/**
	 * The shared instance. It is null until getInstance first runs, and null again after unload.
	 */
	private static GameplayTextureFactory mInstance;

	/**
	 * Holds ten skyline regions. They are grouped by atlas, not by file number, so index 1 is
	 * city3 and index 3 is city2.
	 */
	private List<ITextureRegion> mSkylines;

	/**
	 * Clouds.
	 */
	private BuildableBitmapTextureAtlas mCloudTexture1;
	/**
	 * Holds seven cloud regions split over two atlases. Indices 0, 1, 4, 5 and 6 come from
	 * mCloudTexture1, and indices 2 and 3 from mCloudTexture2.
	 */
	private ITextureRegion[] mClouds;
	private BuildableBitmapTextureAtlas mCloudTexture2;

	/**
	 * Ocean.
	 */
	private BuildableBitmapTextureAtlas mBackgroundTexture1;
	private ITextureRegion mParallaxLayerOcean1;
	private BuildableBitmapTextureAtlas mBackgroundTexture2;
	private ITextureRegion mParallaxLayerOcean2;
	private BuildableBitmapTextureAtlas mBackgroundTexture3;
	private ITextureRegion mParallaxLayerOcean3;
	private BuildableBitmapTextureAtlas mBackgroundTexture5;
	private TextureRegion mOceanClean;
	/**
	 * Packed into the first cloud atlas rather than an atlas of its own, so it is usable only once
	 * mCloudTexture1 has been built and loaded.
	 */
	private ITextureRegion mEmpty;

	/**
	 * Skylines.
	 */
	private BuildableBitmapTextureAtlas mSkylinesTexture1;
	private BuildableBitmapTextureAtlas mSkylinesTexture2;
	private BuildableBitmapTextureAtlas mSkylinesTexture3;
	private BuildableBitmapTextureAtlas mSkylinesTexture4;

	/**
	 * Planes and ships.
	 */
	private BuildableBitmapTextureAtlas mPlaneTexture1;
	private BuildableBitmapTextureAtlas mPlaneTexture2;
	private BuildableBitmapTextureAtlas mPlaneTexture3;
	/**
	 * Holds five ship atlases. Slot 0 holds most hulls, slot 1 hulls six to eight, slot 2 the
	 * eleventh hull, slot 3 the shadow and slot 4 the splash strip.
	 */
	private BuildableBitmapTextureAtlas[] mShipTexture;
	private BuildableBitmapTextureAtlas mParaPlaneTexture;

	/**
	 * Progress bar.
	 */
	private BuildableBitmapTextureAtlas mProgressBarTexture;

	/**
	 * Holds one atlas per pirate boat, four in all, each sized to a single three-frame strip.
	 */
	private BuildableBitmapTextureAtlas[] mPirateBoatTexture;
	private TiledTextureRegion[] mPirateBoats;

	private BuildableBitmapTextureAtlas mPirateDiverTexture;
	private TiledTextureRegion[] mPirateDivers;
	private BuildableBitmapTextureAtlas mParatrooperTexture;
	private TiledTextureRegion[] mParatroopers;
	/**
	 * Flying variants of the four paratroopers, packed into the same atlas as mParatroopers.
	 */
	private TiledTextureRegion[] mParatrooperFlyes;
	private BuildableBitmapTextureAtlas mParaBombTexture;
	/**
	 * Holds four four-frame bomb strips, all in mParaBombTexture.
	 */
	private TiledTextureRegion[] mParaBombs;

	/**
	 * Animated.
	 */
	private TiledTextureRegion[] mTails;
	private BuildableBitmapTextureAtlas mTailTexture1;
	/**
	 * Holds two single-frame planes sharing mParaPlaneTexture.
	 */
	private TiledTextureRegion[] mParaPlanes;
	private TiledTextureRegion[] mPlanes;
	/**
	 * Holds eleven single-frame hull regions spread over mShipTexture slots 0, 1 and 2.
	 */
	private TiledTextureRegion[] mShips;
	private TiledTextureRegion mPlaneShadow;
	private TiledTextureRegion mShipShadow;
	private TiledTextureRegion mShipWaterSplashes;

	/**
	 * Ammo props.
	 */
	private BuildableBitmapTextureAtlas mArmoTexture;
	private TiledTextureRegion mTorpedo;
	private TiledTextureRegion mAirbomb;
	private TiledTextureRegion mBullet;

	/**
	 * Cannon.
	 */
	private BuildableBitmapTextureAtlas mAttackControlTexture;
	private TiledTextureRegion mCannon;
	private TiledTextureRegion mButtonLeft;
	private TiledTextureRegion mButtonRight;

	/**
	 * Machinegun
	 */
	private BuildableBitmapTextureAtlas mDefenceControlTexture;
	private TiledTextureRegion mHaircross;
	private TiledTextureRegion mMachineGun;
	private TiledTextureRegion mFlash;
	private TiledTextureRegion mFlare;
	private TiledTextureRegion mBulletsBang;
	private TiledTextureRegion mWaterSplash;

	/**
	 * Bullets.
	 */
	private BuildableBitmapTextureAtlas mCartridgesTexture;
	private TiledTextureRegion mCartriges;

	/**
	 * Effects.
	 */
	private BuildableBitmapTextureAtlas mDamageTexture;
	private TiledTextureRegion mSmoke;
	private TiledTextureRegion mExplosion;
	private TiledTextureRegion mExplosionBig;
	private TiledTextureRegion mAirplaneExplosionBig;
	private TiledTextureRegion mBombExplosionBig;
	/**
	 * Holds five eight-frame blood strips, all packed into mDamageTexture next to the smoke and
	 * explosion strips.
	 */
	private TiledTextureRegion[] mBlood;

	/**
	 * Menu.
	 */
	private BuildableBitmapTextureAtlas mMenuTexture;
	private TiledTextureRegion mMenuRestart;
	private TiledTextureRegion mMenuQuit;
	private TiledTextureRegion mMenuContinue;
	private BuildableBitmapTextureAtlas mMenuSoundTexture;
	private TiledTextureRegion mMenuSound;
	private TiledTextureRegion mMenuMusic;
	private TiledTextureRegion mMenuBackground;
	private BuildableBitmapTextureAtlas mMenuBackgroundTexture;

	/**
	 * Call-for-help.
	 */
	private BuildableBitmapTextureAtlas mCallHelpTexture;
	private TiledTextureRegion mCallHelpButton;

	/**
	 * Healthcrate.
	 */
	private BuildableBitmapTextureAtlas mHealthCrateTexture;
	private TiledTextureRegion mHealthCrate;

	/**
	 * Healthbar.
	 */
	private BuildableBitmapTextureAtlas mHealthbarTexture;
	private ITextureRegion mHealthbarL;
	private ITextureRegion mHealthbarM;
	private ITextureRegion mHealthbarR;
	private ITextureRegion mHealthbarLMR;

	private GameBonusTextureFactory mGameBonusTextureFactory;

	private ITextureRegion mProgressBar;
	private TiledTextureRegion mPlayPauseButton;

	private BuildableBitmapTextureAtlas mTutorialBackgroundTexture;
	private TextureRegion mTutorialBackground;

	/******************************
	 * Singleton.
	 *******************************/

	public static synchronized GameplayTextureFactory getInstance() {
		// The method is synchronized, so two threads reaching this check together cannot both see
		// null and create separate instances.
		if (mInstance == null) {
			mInstance = new GameplayTextureFactory();
		}

		return mInstance;
	}

	public static synchronized void unload() {
		// Only the static reference is cleared. The next getInstance builds a new factory whose
		// fields are all null until a load method runs again, and atlases created earlier are not
		// touched here.
		mInstance = null;
	}

	/**
	 * The constructor does no loading. Nothing is usable until loadTextures or loadTexturesLight
	 * has been called on the instance.
	 */
	private GameplayTextureFactory() {

	}

	/******************************
	 * Loading.
	 *******************************/

	/**
	 * Load all game textures.
	 */
	public void loadTextures(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager,
			DisplayHelper pDisplayHelper, Context pContext, int pSet) {
		
		// SCREEN_LOW, SCREEN_NORMAL and SCREEN_HIGH each route to a loader that ends in
		// loadTexturesNormal. Any other factor falls to the default branch, loads nothing, and
		// leaves every getter returning null on a fresh instance.
		switch (pDisplayHelper.getScreenFactor()) {
			case Constants.UILayer.SCREEN_LOW:
				loadTexturesLow(vertexBufferObjectManager, pTextureManager, pContext);
				break;
			case Constants.UILayer.SCREEN_NORMAL:
				loadTexturesNormal(vertexBufferObjectManager, pTextureManager, pContext);
				break;
			case Constants.UILayer.SCREEN_HIGH:
				loadTexturesHigh(vertexBufferObjectManager, pTextureManager, pContext);
				break;
			default:
				break;
		}
	}
	
	public void loadTexturesLight(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager, 
			DisplayHelper pDisplayHelper, Context pContext, int pSet) {
		// Loads only the ocean, skylines, clouds, empty, tutorial background, ships, planes, tails
		// and health bar. Progress bar, controls, ammo, effects, menus, enemies and the bonus
		// factory keep their previous values, which are null on a fresh instance. Calling
		// reloadProgressBar after only this method reaches a null mProgressBarTexture.
		loadTexturesNormalPartially(vertexBufferObjectManager, pTextureManager, pContext);
	}

	private void loadTexturesHigh(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager, 
			Context pContext) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/low/");
		loadTexturesNormal(vertexBufferObjectManager, pTextureManager, pContext);
	}

	/**
	 * Swaps the progress bar image while keeping the same atlas object. For pIndex 2 the asset is
	 * main/progressbar2.png under gfx/normal/. mProgressBarTexture is created only in
	 * loadTexturesNormal, so a full load must have run first.
	 */
	public void reloadProgressBar(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager, 
			Context pContext, int pIndex) {
		// Clears the sources attached before, so the new bar and the play/pause strip are packed
		// into the 900 by 100 atlas on their own.
		mProgressBarTexture.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/");
		// New region objects replace mProgressBar and mPlayPauseButton. Callers holding the
		// regions returned earlier must fetch them again through the getters to use the new
		// packing.
		mProgressBar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mProgressBarTexture, pContext, 
				"main/progressbar" + pIndex + ".png");
		mPlayPauseButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mProgressBarTexture, pContext, 
				"main/playpause.png", 2, 1);
		try {
			// Build must come before load: the builder assigns each source its place, and load
			// then makes the atlas available for drawing. If packing throws, the exception is only
			// logged and load is skipped.
			mProgressBarTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mProgressBarTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Creates and loads the atlases shared by the full and the light load paths. Apart from the
	 * health bar at the end, every region here is created before the try blocks that build its
	 * atlas.
	 */
	private void loadTexturesNormalPartially(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager, Context pContext) {
		/* Textures. */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/");

		// Atlas sizes are fixed. Every image attached to an atlas, plus its padding, must fit
		// inside it, or build throws and that atlas stays unloaded.
		mBackgroundTexture1 = new BuildableBitmapTextureAtlas(pTextureManager, 800, 90, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundTexture2 = new BuildableBitmapTextureAtlas(pTextureManager, 800, 140, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundTexture3 = new BuildableBitmapTextureAtlas(pTextureManager, 800, 330, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSkylinesTexture1 = new BuildableBitmapTextureAtlas(pTextureManager, 330, 340, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSkylinesTexture2 = new BuildableBitmapTextureAtlas(pTextureManager, 370, 230, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSkylinesTexture3 = new BuildableBitmapTextureAtlas(pTextureManager, 465, 100, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSkylinesTexture4 = new BuildableBitmapTextureAtlas(pTextureManager, 1320, 230, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// This atlas, and later the progress bar and tutorial background atlases, name RGBA_8888
		// explicitly. The other atlases use the constructor's default format.
		mBackgroundTexture5 = new BuildableBitmapTextureAtlas(pTextureManager, 770, 530, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// ocean1 is created as a one-by-one tiled region, while ocean2 and ocean3 are plain
		// regions. The getters expose all three as ITextureRegion.
		mParallaxLayerOcean1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBackgroundTexture1, pContext, "main/ocean1.png", 1, 1);
		mParallaxLayerOcean2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture2, pContext, "main/ocean2.png");
		mParallaxLayerOcean3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture3, pContext, "main/ocean3.png");
		mOceanClean = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture5, pContext, "main/oceanclean.png");

		// A new list is made on each call. A list returned earlier by getSkylines keeps its old
		// regions.
		mSkylines = new ArrayList<>();
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture1, pContext, "skylines/city1.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture1, pContext, "skylines/city3.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture1, pContext, "skylines/city5.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture2, pContext, "skylines/city2.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture2, pContext, "skylines/city4.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture3, pContext, "skylines/mountains2.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture3, pContext, "skylines/mountains2.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture4, pContext, "skylines/mountainshills.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture4, pContext, "skylines/mountainsisland.png"));
		mSkylines.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSkylinesTexture4, pContext, "skylines/pyramids.png"));

		// Clouds.
		mCloudTexture1 = new BuildableBitmapTextureAtlas(pTextureManager, 280, 830, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mCloudTexture2 = new BuildableBitmapTextureAtlas(pTextureManager, 361, 320, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The array is created as TextureRegion[] but stored in an ITextureRegion[] field. Because
		// of array covariance, only TextureRegion instances can be written into it.
		mClouds = new TextureRegion[7];
		mClouds[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture1, pContext, "clouds/cloud1.png");
		mClouds[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture1, pContext, "clouds/cloud2.png");
		mClouds[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture2, pContext, "clouds/cloud3.png");
		mClouds[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture2, pContext, "clouds/cloud4.png");
		mClouds[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture1, pContext, "clouds/cloud5.png");
		mClouds[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture1, pContext, "clouds/cloud6.png");
		mClouds[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture1, pContext, "clouds/cloud7.png");

		mEmpty = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCloudTexture1, pContext, "main/empty.png");

		// The atlas is five by five with REPEATING_BILINEAR wrapping. It is built with zero
		// padding below, so the image can sit flush in the atlas that the repeat mode tiles.
		mTutorialBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 5, 5, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR);
		mTutorialBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTutorialBackgroundTexture, pContext, "main/tutorial_background.png");

		// All eleven atlases share one try block. If any build throws, the atlases after it in
		// this block are neither built nor loaded, and their regions do not draw.
		try {
			// The builder arguments are border spacing, source spacing and source padding. The
			// value 1 pads each image by one pixel, while the (0, 0, 0) builders used elsewhere
			// place images flush.
			mBackgroundTexture1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mBackgroundTexture1.load();

			mBackgroundTexture2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mBackgroundTexture2.load();

			mBackgroundTexture3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mBackgroundTexture3.load();

			mSkylinesTexture1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mSkylinesTexture1.load();

			mSkylinesTexture2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mSkylinesTexture2.load();

			mSkylinesTexture3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mSkylinesTexture3.load();

			mSkylinesTexture4.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mSkylinesTexture4.load();

			mBackgroundTexture5.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mBackgroundTexture5.load();

			mCloudTexture1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mCloudTexture1.load();

			mCloudTexture2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mCloudTexture2.load();

			mTutorialBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			mTutorialBackgroundTexture.load();

		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		// The five ship atlases are sized for their own contents. Slot 0, at 300 by 700, takes
		// eight hulls, so a larger hull image there can make the build fail.
		mShipTexture = new BuildableBitmapTextureAtlas[5];
		mShipTexture[0] = new BuildableBitmapTextureAtlas(pTextureManager, 300, 700, TextureOptions.BILINEAR);
		mShipTexture[1] = new BuildableBitmapTextureAtlas(pTextureManager, 386, 280, TextureOptions.BILINEAR);
		mShipTexture[2] = new BuildableBitmapTextureAtlas(pTextureManager, 512, 102, TextureOptions.BILINEAR);
		mShipTexture[3] = new BuildableBitmapTextureAtlas(pTextureManager, 540, 60, TextureOptions.BILINEAR);
		mShipTexture[4] = new BuildableBitmapTextureAtlas(pTextureManager, 194, 34, TextureOptions.BILINEAR);

		// Indices 8 and 9 go back to atlas slot 0, and index 10 alone uses slot 2. Each index must
		// match the atlas that has room for that image.
		mShips = new TiledTextureRegion[11];
		mShips[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship1.png", 1, 1);
		mShips[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship2.png", 1, 1);
		mShips[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship3.png", 1, 1);
		mShips[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship4.png", 1, 1);
		mShips[4] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship5.png", 1, 1);
		mShips[5] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[1], pContext, "ships/ship6.png", 1, 1);
		mShips[6] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[1], pContext, "ships/ship7.png", 1, 1);
		mShips[7] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[1], pContext, "ships/ship8.png", 1, 1);
		mShips[8] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship9.png", 1, 1);
		mShips[9] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[0], pContext, "ships/ship10.png", 1, 1);
		mShips[10] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[2], pContext, "ships/ship11.png", 1, 1);

		mShipShadow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[3], pContext, "ships/shadow.png", 1, 1);
		// 8 columns by 1 row: the splash frames lie side by side, like the other strips here.
		mShipWaterSplashes = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShipTexture[4], pContext, "ships/watersplahes.png", 8, 1);

		try {
			// The loop builds and loads each ship atlas in slot order. A failure stops the loop,
			// leaving later slots, including the shadow and splash atlases, unloaded.
			for (int i = 0; i < mShipTexture.length; i++) {
				mShipTexture[i].build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
				mShipTexture[i].load();
			}
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		// mPlaneTexture1 holds fourteen of the fifteen planes. Only index 13 goes to
		// mPlaneTexture2, and the shadow goes to the small mPlaneTexture3.
		mPlaneTexture1 = new BuildableBitmapTextureAtlas(pTextureManager, 312, 1200, TextureOptions.BILINEAR);
		mPlaneTexture2 = new BuildableBitmapTextureAtlas(pTextureManager, 530, 102, TextureOptions.BILINEAR);
		mPlaneTexture3 = new BuildableBitmapTextureAtlas(pTextureManager, 235, 43, TextureOptions.BILINEAR);

		// Holds fifteen single-frame planes. A caller choosing a plane by index has 0 to 14
		// available.
		mPlanes = new TiledTextureRegion[15];
		mPlanes[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane1.png", 1, 1);
		mPlanes[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane2.png", 1, 1);
		mPlanes[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane3.png", 1, 1);
		mPlanes[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane4.png", 1, 1);
		mPlanes[4] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane5.png", 1, 1);
		mPlanes[5] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane6.png", 1, 1);
		mPlanes[6] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane7.png", 1, 1);
		mPlanes[7] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane8.png", 1, 1);
		mPlanes[8] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane9.png", 1, 1);
		mPlanes[9] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane10.png", 1, 1);
		mPlanes[10] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane11.png", 1, 1);
		mPlanes[11] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane12.png", 1, 1);
		mPlanes[12] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane13.png", 1, 1);
		mPlanes[13] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture2, pContext, "planes/plane14.png", 1, 1);
		mPlanes[14] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture1, pContext, "planes/plane15.png", 1, 1);

		mPlaneShadow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlaneTexture3, pContext, "planes/shadow.png", 1, 1);

		mTailTexture1 = new BuildableBitmapTextureAtlas(pTextureManager, 445, 98, TextureOptions.BILINEAR);

		mTails = new TiledTextureRegion[2];
		// Each tail asset is cut into nine equal frames side by side. Both strips share the 445 by
		// 98 atlas.
		mTails[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTailTexture1, pContext, "planes/tail1.png", 9, 1);
		mTails[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTailTexture1, pContext, "planes/tail2.png", 9, 1);

		try {
			mPlaneTexture1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mPlaneTexture1.load();

			mPlaneTexture2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mPlaneTexture2.load();

			// The shadow atlas, 235 by 43, is built with zero padding, unlike the other plane
			// atlases.
			mPlaneTexture3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			mPlaneTexture3.load();

			mTailTexture1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mTailTexture1.load();

		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// The left, middle and right health bar pieces and the combined image all share one 50 by
		// 22 atlas with one-pixel padding.
		mHealthbarTexture = new BuildableBitmapTextureAtlas(pTextureManager, 50, 22, TextureOptions.BILINEAR);
		mHealthbarL = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthbarTexture, pContext, "misc/hbleft.png");
		mHealthbarM = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthbarTexture, pContext, "misc/hbmiddle.png");
		mHealthbarR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthbarTexture, pContext, "misc/hbright.png");
		mHealthbarLMR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthbarTexture, pContext, "misc/healthbarlmr.png");
		try {
			mHealthbarTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mHealthbarTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	private void loadTexturesNormal(VertexBufferObjectManager pVertexBufferObjectManager, TextureManager pTextureManager, Context pContext) {
		/* Textures. */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/normal/");
		
		// Reads the saved weapon configuration and derives the upgrade-dependent file suffixes
		// before any atlas is made. The gun, grenade and torpedo strips then match the stored
		// levels at load time.
		WeaponConfiguration configuration = new WeaponStorage(pContext).load();
		WeaponManager manager = new WeaponManager(configuration);
		// Adding 1 turns the findIndex result into a file suffix. A result of 0 selects
		// grenades/grenade1.png, and a result of 2 selects grenade3.png. If no file exists for the
		// suffix, the asset load for that strip fails.
		int indexBomb = UpgradePresenter.findIndex(manager.getAirbombLevel(), WorldConstants.WeaponType.Airbomb.UPGRADE) + 1;
		int indexTorpedo = UpgradePresenter.findIndex(manager.getTorpedoLevel(), WorldConstants.WeaponType.Torpedo.UPGRADE) + 1;
		int indexGun = UpgradePresenter.findIndex(manager.getMachinegunLevel(), WorldConstants.WeaponType.Machinegun.UPGRADE) + 1;
		
		// Runs the shared set first, which also sets the asset base path used by the assets that
		// follow.
		loadTexturesNormalPartially(pVertexBufferObjectManager, pTextureManager, pContext);

		// The progress bar atlas starts with main/progressbar1.png and the two-frame play/pause
		// strip. reloadProgressBar later reuses this same atlas object.
		mProgressBarTexture = new BuildableBitmapTextureAtlas(pTextureManager, 900, 100, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mProgressBar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mProgressBarTexture, pContext, "main/progressbar1.png");
		mPlayPauseButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mProgressBarTexture, pContext, "main/playpause.png", 2, 1);
		
		try {
			mProgressBarTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mProgressBarTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// Holds two single-frame planes in a 450 by 250 atlas, built and loaded in their own try
		// block.
		mParaPlaneTexture = new BuildableBitmapTextureAtlas(pTextureManager, 450, 250, TextureOptions.BILINEAR);
		mParaPlanes = new TiledTextureRegion[2];
		mParaPlanes[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParaPlaneTexture, pContext, "planes/paraplane1.png", 1, 1);
		mParaPlanes[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParaPlaneTexture, pContext, "planes/paraplane2.png", 1, 1);
		try {
			mParaPlaneTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mParaPlaneTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		mPirateBoatTexture = new BuildableBitmapTextureAtlas[4];
		mPirateBoatTexture[0] = new BuildableBitmapTextureAtlas(pTextureManager, 600, 76, TextureOptions.BILINEAR);
		mPirateBoatTexture[1] = new BuildableBitmapTextureAtlas(pTextureManager, 450, 74, TextureOptions.BILINEAR);
		mPirateBoatTexture[2] = new BuildableBitmapTextureAtlas(pTextureManager, 420, 76, TextureOptions.BILINEAR);
		mPirateBoatTexture[3] = new BuildableBitmapTextureAtlas(pTextureManager, 585, 74, TextureOptions.BILINEAR);
		
		// Each boat asset is cut into three frames, and each goes into its own atlas at the same
		// index.
		mPirateBoats = new TiledTextureRegion[4];
		mPirateBoats[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPirateBoatTexture[0], pContext, "boats/pirateboat1.png", 3, 1);
		mPirateBoats[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPirateBoatTexture[1], pContext, "boats/pirateboat2.png", 3, 1);
		mPirateBoats[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPirateBoatTexture[2], pContext, "boats/pirateboat3.png", 3, 1);
		mPirateBoats[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPirateBoatTexture[3], pContext, "boats/pirateboat4.png", 3, 1);
		
		mPirateDiverTexture = new BuildableBitmapTextureAtlas(pTextureManager, 512, 128, TextureOptions.BILINEAR);
		mPirateDivers = new TiledTextureRegion[2];
		// Both diver assets are eight-frame strips sharing the 512 by 128 atlas.
		mPirateDivers[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPirateDiverTexture, pContext, "boats/piratewater1.png", 8, 1);
		mPirateDivers[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPirateDiverTexture, pContext, "boats/piratewater2.png", 8, 1);
		
		try {
			for (int i = 0; i < mPirateBoatTexture.length; i++) {
				// Boat and diver atlases use zero padding. One failing boat build skips the
				// remaining boats and the divers, because they share the try block.
				mPirateBoatTexture[i].build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
				mPirateBoatTexture[i].load();
			}
			mPirateDiverTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			mPirateDiverTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		// The 400 by 200 atlas holds eight single-frame images: four standing paratroopers and
		// four flying ones.
		mParatrooperTexture = new BuildableBitmapTextureAtlas(pTextureManager, 400, 200, TextureOptions.BILINEAR);
		mParatroopers = new TiledTextureRegion[4];
		mParatroopers[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooper1.png", 1, 1);
		mParatroopers[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooper2.png", 1, 1);
		mParatroopers[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooper3.png", 1, 1);
		mParatroopers[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooper4.png", 1, 1);
		
		mParatrooperFlyes = new TiledTextureRegion[4];
		mParatrooperFlyes[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooperfly1.png", 1, 1);
		mParatrooperFlyes[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooperfly2.png", 1, 1);
		mParatrooperFlyes[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooperfly3.png", 1, 1);
		mParatrooperFlyes[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParatrooperTexture, pContext, "paratroopers/paratrooperfly4.png", 1, 1);
		
		mParaBombTexture = new BuildableBitmapTextureAtlas(pTextureManager, 260, 520, TextureOptions.BILINEAR);
		mParaBombs = new TiledTextureRegion[4];
		mParaBombs[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParaBombTexture, pContext, "paratroopers/bomb1.png", 4, 1);
		mParaBombs[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParaBombTexture, pContext, "paratroopers/bomb2.png", 4, 1);
		mParaBombs[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParaBombTexture, pContext, "paratroopers/bomb3.png", 4, 1);
		mParaBombs[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mParaBombTexture, pContext, "paratroopers/bomb4.png", 4, 1);
		
		try {
			mParatrooperTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mParatrooperTexture.load();
			mParaBombTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mParaBombTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		/**
		 * Controls.
		 */
		mDefenceControlTexture = new BuildableBitmapTextureAtlas(pTextureManager, 430, 512, TextureOptions.BILINEAR);
		// The attack atlas takes the cannon and the two-frame left and right buttons. The defence
		// atlas created just above takes the crosshair, gun and effect strips.
		mAttackControlTexture = new BuildableBitmapTextureAtlas(pTextureManager, 315, 440, TextureOptions.BILINEAR);
		mCannon = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAttackControlTexture, pContext, "cannon/cannon.png", 1, 1);
		mButtonLeft = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAttackControlTexture, pContext, "cannon/buttonleft.png", 2, 1);
		mButtonRight = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAttackControlTexture, pContext, "cannon/buttonright.png", 2, 1);

		mHaircross = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDefenceControlTexture, pContext, "machinegun/haircross.png", 1, 1);
		// The gun image is chosen by the upgrade suffix computed at the start. For example,
		// indexGun 2 loads machinegun/gun2.png.
		mMachineGun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDefenceControlTexture, pContext, "machinegun/gun" + indexGun + ".png", 1, 1);
		// The muzzle flash and the small flare are three-frame strips, while the bullet impact and
		// water splash are four-frame strips, all in the defence atlas.
		mFlash = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDefenceControlTexture, pContext, "machinegun/flashes.png", 3, 1);
		mBulletsBang = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDefenceControlTexture, pContext, "machinegun/bulletsbang.png", 4, 1);
		mWaterSplash = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDefenceControlTexture, pContext, "machinegun/watersplash.png", 4, 1);
		mFlare = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDefenceControlTexture, pContext, "machinegun/flashessmall.png", 3, 1);

		try {
			mAttackControlTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mAttackControlTexture.load();
			mDefenceControlTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mDefenceControlTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// Ammo props.
		mArmoTexture = new BuildableBitmapTextureAtlas(pTextureManager, 290, 134, TextureOptions.BILINEAR);
		// The grenade and torpedo assets are four-frame strips chosen by their upgrade suffixes,
		// and they share one 290 by 134 atlas.
		mAirbomb = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mArmoTexture, pContext, "grenades/grenade" + indexBomb + ".png", 4, 1);
		mTorpedo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mArmoTexture, pContext, "torpedoes/torpedo" + indexTorpedo + ".png", 4, 1);

		mBlood = new TiledTextureRegion[5];
		
		// The damage atlas, at 1030 by 1290, is the largest here. It must fit a ten-frame smoke
		// strip, a sixteen-frame explosion, three eight-frame explosions and five blood strips.
		mDamageTexture = new BuildableBitmapTextureAtlas(pTextureManager, 1030, 1290, TextureOptions.BILINEAR);
		mSmoke = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/smoke.png", 10, 1);
		mExplosion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/explode.png", 16, 1);
		mExplosionBig = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/explosion.png", 8, 1);
		mAirplaneExplosionBig = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/airplaneexplosion.png", 8, 1);
		mBombExplosionBig = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/bombexplosion.png", 8, 1);
		
		mBlood[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/blood1.png", 8, 1);
		mBlood[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/blood2.png", 8, 1);
		mBlood[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/blood3.png", 8, 1);
		mBlood[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/blood4.png", 8, 1);
		mBlood[4] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mDamageTexture, pContext, "effects/blood5.png", 8, 1);
		
		try {
			mArmoTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mArmoTexture.load();
			mDamageTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mDamageTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		mCartridgesTexture = new BuildableBitmapTextureAtlas(pTextureManager, 544, 100, TextureOptions.BILINEAR);
		// The cartridge asset is cut into four frames side by side.
		mCartriges = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mCartridgesTexture, pContext, "machinegun/cartrige.png", 4, 1);

		try {
			mCartridgesTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mCartridgesTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		mMenuBackgroundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 770, 194, TextureOptions.BILINEAR);
		// The menu background is a single frame in its own atlas. The restart, quit and continue
		// buttons below are two-frame strips in mMenuTexture.
		mMenuBackground = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuBackgroundTexture, pContext, "menu/menubutton.png", 1, 1);

		mMenuTexture = new BuildableBitmapTextureAtlas(pTextureManager, 340, 520, TextureOptions.BILINEAR);
		mMenuRestart = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, pContext, "menu/restart.png", 2, 1);
		mMenuQuit = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, pContext, "menu/quit.png", 2, 1);
		mMenuContinue = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, pContext, "menu/continue.png", 2, 1);
		
		mMenuSoundTexture = new BuildableBitmapTextureAtlas(pTextureManager, 324, 324, TextureOptions.BILINEAR);
		// The music and sound toggles are two-frame strips sharing the 324 by 324 atlas.
		mMenuMusic = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuSoundTexture, pContext, "menu/musiconoff.png", 2, 1);
		mMenuSound = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuSoundTexture, pContext, "menu/sndonoff.png", 2, 1);

		// The three menu atlases share one try block. If the background build throws, the sound
		// and button atlases stay unloaded.
		try {
			mMenuBackgroundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mMenuBackgroundTexture.load();
			mMenuSoundTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mMenuSoundTexture.load();
			mMenuTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mMenuTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		mCallHelpTexture = new BuildableBitmapTextureAtlas(pTextureManager, 344, 87, TextureOptions.BILINEAR);
		// The call-for-help button and the health crate are two-frame strips. The button atlas is
		// built with zero padding and the crate atlas with one-pixel padding.
		mCallHelpButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mCallHelpTexture, pContext, "main/callhelp.png", 2, 1);

		mHealthCrateTexture = new BuildableBitmapTextureAtlas(pTextureManager, 484, 362, TextureOptions.BILINEAR);
		mHealthCrate = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHealthCrateTexture, pContext, "main/healthcrate.png", 2, 1);

		try {
			mCallHelpTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			mCallHelpTexture.load();
			mHealthCrateTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mHealthCrateTexture.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// A new bonus factory is created on every full load and loads its own textures with the
		// same texture manager and context. It replaces the previous factory held here.
		mGameBonusTextureFactory = new GameBonusTextureFactory();
		mGameBonusTextureFactory.loadTexturesNormal(pVertexBufferObjectManager, pTextureManager, pContext);
	}
	
	private void loadTexturesLow(VertexBufferObjectManager vertexBufferObjectManager, TextureManager pTextureManager, Context pContext) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/high/");
		loadTexturesNormal(vertexBufferObjectManager, pTextureManager, pContext);
	}
	
	/******************************
	 * Getters. 
	 *******************************/

	public GameBonusTextureFactory getGameBonusTextureFactory() {
		// Returns null until loadTexturesNormal has run on this instance, for example after only
		// loadTexturesLight.
		return mGameBonusTextureFactory;
	}

	public TiledTextureRegion getCallHelpButton() {
		return mCallHelpButton;
	}

	public TiledTextureRegion getHealthCrate() {
		return mHealthCrate;
	}
	
	public ITextureRegion getHealthbarL() {
		return mHealthbarL;
	}
	
	public ITextureRegion getHealthbarM() {
		return mHealthbarM;
	}
	
	public ITextureRegion getHealthbarR() {
		return mHealthbarR;
	}
	
	public ITextureRegion getHealthbarLMR() {
		return mHealthbarLMR;
	}

	public TiledTextureRegion getMenuBackground() {
		return mMenuBackground;
	}

	public TiledTextureRegion getMenuContinue() {
		return mMenuContinue;
	}

	public TiledTextureRegion getMenuRestart() {
		return mMenuRestart;
	}

	public TiledTextureRegion getMenuQuit() {
		return mMenuQuit;
	}

	public TiledTextureRegion getMenuSound() {
		return mMenuSound;
	}

	public TiledTextureRegion getMenuMusic() {
		return mMenuMusic;
	}

	public TiledTextureRegion getCartriges() {
		return mCartriges;
	}

	public ITextureRegion getProgressBar() {
		// Returns the region from the latest full load or reloadProgressBar call, so it should be
		// fetched again after a reload.
		return mProgressBar;
	}

	public TiledTextureRegion getPlayPauseButton() {
		return mPlayPauseButton;
	}

	public ITextureRegion getParallaxLayerOcean1() {
		return mParallaxLayerOcean1;
	}

	public ITextureRegion getParallaxLayerOcean2() {
		return mParallaxLayerOcean2;
	}

	public ITextureRegion getParallaxLayerOcean3() {
		return mParallaxLayerOcean3;
	}

	public TextureRegion getOceanClean() {
		return mOceanClean;
	}

	/**
	 * Returns the field itself rather than a copy, so writing into the array changes what every
	 * later caller sees.
	 */
	public ITextureRegion[] getClouds() {
		return mClouds;
	}

	/**
	 * Returns the live list built by the last shared load. Adding or removing entries affects
	 * every other caller.
	 */
	public List<ITextureRegion> getSkylines() {
		return mSkylines;
	}

	/**
	 * Holds fifteen entries after a load, indices 0 to 14.
	 */
	public TiledTextureRegion[] getPlanes() {
		return mPlanes;
	}

	/**
	 * Holds eleven entries after a load, indices 0 to 10.
	 */
	public TiledTextureRegion[] getShips() {
		return mShips;
	}

	public TiledTextureRegion getCannon() {
		return mCannon;
	}

	public ITextureRegion getEmpty() {
		// Returns the region packed into the first cloud atlas. It is valid only while that atlas
		// is loaded.
		return mEmpty;
	}

	public TiledTextureRegion getButtonLeft() {
		return mButtonLeft;
	}

	public TiledTextureRegion getButtonRight() {
		return mButtonRight;
	}

	public TiledTextureRegion getHaircross() {
		return mHaircross;
	}

	/**
	 * Returns the gun image for the upgrade level read at the last full load. A later upgrade
	 * needs another load to change it.
	 */
	public TiledTextureRegion getMachineGun() {
		return mMachineGun;
	}

	public TiledTextureRegion getFlash() {
		return mFlash;
	}

	public TiledTextureRegion getFlare() {
		return mFlare;
	}

	public TiledTextureRegion getBulletsBang() {
		return mBulletsBang;
	}

	public TiledTextureRegion getWaterSplash() {
		return mWaterSplash;
	}

	public TiledTextureRegion getTorpedo() {
		return mTorpedo;
	}

	public TiledTextureRegion getAirbomb() {
		return mAirbomb;
	}

	public TiledTextureRegion getBullet() {
		return mBullet;
	}

	public TiledTextureRegion getSmoke() {
		return mSmoke;
	}

	public TiledTextureRegion getExplosion() {
		return mExplosion;
	}

	public TiledTextureRegion[] getParaPlanes() {
		return mParaPlanes;
	}

	public TiledTextureRegion getExplosionBig() {
		return mExplosionBig;
	}

	public TiledTextureRegion getAirplaneExplosionBig() {
		return mAirplaneExplosionBig;
	}

	public TiledTextureRegion getBombExplosionBig() {
		return mBombExplosionBig;
	}

	public TiledTextureRegion[] getBlood() {
		// Holds five eight-frame blood strips after a full load.
		return mBlood;
	}

	public TiledTextureRegion[] getPirateBoats() {
		// Holds four three-frame boat strips after a full load.
		return mPirateBoats;
	}

	public TiledTextureRegion[] getParatroopers() {
		return mParatroopers;
	}

	public TiledTextureRegion[] getParatrooperFlyes() {
		return mParatrooperFlyes;
	}

	public TiledTextureRegion[] getParaBombs() {
		return mParaBombs;
	}

	public TiledTextureRegion[] getPirateDivers() {
		// Holds two eight-frame diver strips after a full load.
		return mPirateDivers;
	}

	public TiledTextureRegion[] getTails() {
		// Holds two nine-frame tail strips, filled by either load path.
		return mTails;
	}

	public TiledTextureRegion getShipShadow() {
		return mShipShadow;
	}

	public TiledTextureRegion getShipWaterSplashes() {
		return mShipWaterSplashes;
	}

	public TiledTextureRegion getPlaneShadow() {
		return mPlaneShadow;
	}

	public TextureRegion getTutorialBackground() {
		// Returns the five by five repeating tutorial region, filled by either load path.
		return mTutorialBackground;
	}

}
