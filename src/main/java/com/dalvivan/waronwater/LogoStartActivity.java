/*
 * Shows the animated startup logo, then hands off to SplashStartActivity. Engine setup publishes a
 * display helper and builds a fixed-landscape camera, and resource loading fills a 25-tile logo
 * strip. Each stage of a chain of listeners starts the next: a 0.3 s fade-in, one pass of 25
 * frames at 60 ms (1.5 s), a 1 s hold, then a 0.5 s fade-out whose end launches the splash screen
 * and finishes this activity. The back key is swallowed throughout.
 */
package com.dalvivan.waronwater;

import android.content.Intent;
import android.opengl.GLES20;
import android.view.KeyEvent;

import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.helper.DisplayHelper;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceIn;
import org.andengine.util.modifier.ease.EaseLinear;

public class LogoStartActivity extends SimpleBaseGameActivity {
	// ===========================================================
	// Fields
	// ===========================================================

	protected Camera mCamera;

	protected Scene mMainScene;
		
	private AnimatedSprite mLogoSprite;
	private BitmapTextureAtlas mLogoTexture;
	private TiledTextureRegion mLogoTextureRegion;
	private float mX = 0.0f;
	/**
	 * Top edge that centres the logo vertically; set once in onCreateScene.
	 */
	private float mY = 0.0f;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayHelper displayHelper = new DisplayHelper(getWindowManager().getDefaultDisplay());
		// Kept in a static field so other code can reach the display helper without a reference to
		// this activity.
		Constants.mDisplayHelper = displayHelper;
		this.mCamera = new Camera(0, 0, Constants.UILayer.LOGO_CAMERA_WIDTH, Constants.UILayer.LOGO_CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the logo camera's aspect ratio on any screen, letterboxing
		// where the device ratio differs.
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(Constants.UILayer.LOGO_CAMERA_WIDTH, Constants.UILayer.LOGO_CAMERA_HEIGHT), this.mCamera);
	}

	@Override
	public void onCreateResources() {
		final TextureManager textureManager = this.getTextureManager();

		/* Create the final Textures. */
	
		  mLogoTexture = new BitmapTextureAtlas(textureManager, 1024, 2048,
		   TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  // One column by 25 rows of tiles; this matches the 25 frame durations in
		  // animateLogoSprite. Other screens change the static base path, so a relaunch resets it.
		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		  // Tiles are cut from the atlas origin, so the whole logo image must fit in the 1024 by
		  // 2048 atlas; each frame is one twenty-fifth of the image height.
		  mLogoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLogoTexture, this, "gfx/normal/logo.png", 0, 0, 1, 25);
		  // Loading hands the atlas to the texture manager; without it the sprite has no texture
		  // to draw.
		  mLogoTexture.load();
		 
	}

	@Override
	public Scene onCreateScene() {
		this.mMainScene = new Scene();
	
		this.mMainScene.setBackground(new Background(0, 0, 0));
		mLogoSprite = new AnimatedSprite(0, 0, this.mLogoTextureRegion, this.getVertexBufferObjectManager());
		// Sprite height is one tile's height, so a camera 480 high and a 200-high tile give mY =
		// (480 - 200) / 2 = 140.
		mY = (Constants.UILayer.LOGO_CAMERA_HEIGHT-mLogoSprite.getHeight())/2;
		mLogoSprite.setPosition(50, mY);
		mMainScene.attachChild(mLogoSprite);
		
		IEntityModifierListener modifierListener = new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The frame animation starts only when the fade-in finishes, so the logo appears
				// fully before it moves.
				animateLogoSprite();
			}

		};		
		
		// A linear fade from transparent to opaque over 0.3 seconds.
		FadeInModifier fadeInModifier = new FadeInModifier( 0.3f,modifierListener,EaseLinear.getInstance());
		mLogoSprite.registerEntityModifier(fadeInModifier);
		
		return this.mMainScene;
	}

	@Override
	public void runOnUpdateThread(Runnable pRunnable) {
		super.runOnUpdateThread(pRunnable);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	
	private void startMoveAndRotate(){

		mX  = ((Constants.UILayer.LOGO_CAMERA_WIDTH-mLogoSprite.getWidth())/2);
		IEntityModifierListener modifierListener = new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				animateLogoSprite();
			}

		};		

		SequenceEntityModifier seqModifier = new SequenceEntityModifier(  modifierListener ,
																		  new ParallelEntityModifier( new MoveModifier(2, 0,mX,mY,mY,EaseBounceIn.getInstance()),	 																									
																									  new RotationModifier(2,0,360)		
																		  )
																	); 
		
		mLogoSprite.registerEntityModifier(seqModifier);	
		
	}

	private void animateLogoSprite(){		
		// One duration per tile, 25 in all, so one pass lasts 25 × 60 = 1500 ms.
		long[] frameDurations = new long[25];
		for (int i=0;i<frameDurations.length ;i++){
			frameDurations[i]=60;
		}
		
		// Plays frames 0 through 24, and a loop count of 0 plays them once without repeating, so
		// onAnimationFinished fires after a single pass.
		mLogoSprite.animate(frameDurations, 0, 24, 0, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
								
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				
				
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
								
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// The next stage in the chain: the hold and then the fade-out.
				fadeOutScreen();	
			}
		});		
			
	
	}
	
	private void fadeOutScreen(){
				
		// This TimerHandler constructor does not auto-reset, so the callback runs once and the
		// logo holds its last frame for one second.
		getEngine().registerUpdateHandler(new TimerHandler(1.0f , new ITimerCallback() 
        {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	// A 0.5 second linear fade to transparent; its finish listener ends the whole logo
            	// sequence.
            	FadeOutModifier fadeOutModifier = new FadeOutModifier(0.5f,new IEntityModifierListener() {						
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {						
		            	// Starting the splash screen and then finishing this activity removes the
		            	// logo from the back stack, so back on the splash screen does not return
		            	// here.
		            	Intent intent = new Intent(LogoStartActivity.this, SplashStartActivity.class );
						LogoStartActivity.this.startActivity(intent);
						LogoStartActivity.this.finish();
					}
				},EaseLinear.getInstance());
		
            	// Standard source-alpha blending makes the alpha lowered by the fade scale the
            	// sprite's colour, because the atlas was loaded with premultiplied-alpha options.
            	mLogoSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            	mLogoSprite.registerEntityModifier(fadeOutModifier);
            	
            
        
                
            }
        }));	
		
	}

	//override onkeydown to disable back
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Consuming back keeps the logo sequence from being left before it hands off; every other
		// key goes to the superclass.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}		
	
	@Override
	protected void onPause() {
		super.onPause();
	
	}	

	
}
