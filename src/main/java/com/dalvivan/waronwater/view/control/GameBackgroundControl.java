/*
 * Builds the level's backdrop on a scene: a sky sprite carrying drifting clouds, an endlessly
 * scrolling skyline strip, and an ocean of three parallax layers under the sky. The constructor
 * only loads the sky textures for the given level. build() must follow to create the sprites, and
 * reloadSky recolours clouds, so it needs build() to have run first. Land and ocean are placed
 * from the sky texture's height, so both meet its bottom edge, which buildOcean also publishes as
 * SKY_HEIGHT.
 */
package com.dalvivan.waronwater.view.control;

import android.content.Context;

import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.sprite.ParallaxSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.view.texture.SkyTextureFactory;

import java.util.Collections;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class GameBackgroundControl {
	/**
	 * Set by buildOcean to the sky texture's height. It stays zero until build runs.
	 */
	public static float SKY_HEIGHT;

	private Scene mScene;
	private Camera mCamera;
	private int mLevel;
	private SkyTextureFactory mSkyTextureFactory;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private TextureManager mTextureManager;
	private Sprite mSky;
	private Sprite[] mClouds;
	/**
	 * Total width of the skyline chain, read by the head sprite's draw code. buildLand resets it
	 * before summing.
	 */
	private static float loand_width = 0;
	

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	/**
	 * Reloads the sky for the current level and tints every cloud from a palette picked cyclically
	 * by level. With three palettes, level 5 uses (5 - 1) % 3 = 1. A null palette leaves the cloud
	 * colours as they are.
	 */
	public void reloadSky(final Context context){
			
		mSkyTextureFactory.reload(mVertexBufferObjectManager,mTextureManager, context,mLevel);
		int cloudColorIdx = (mLevel - 1) % Constants.UILayer.Colors.CLOUDS.length;
		float[] colors = Constants.UILayer.Colors.CLOUDS[cloudColorIdx];
		if (colors != null) {
			for (int i = 0; i < Constants.UILayer.Background.NUMBER_OF_CLOUDS; i++) {
				mClouds[i].setColor(colors[0], colors[1], colors[2]);
			}
		}	
	}
	
	public GameBackgroundControl(Scene scene, Camera camera,VertexBufferObjectManager vertexBufferObjectManager, 
			TextureManager textureManager, final Context context, final int level){

		mScene = scene;
		mCamera = camera;
		mLevel = level;
		mTextureManager = textureManager;
		mVertexBufferObjectManager = vertexBufferObjectManager;
		
		mSkyTextureFactory = new SkyTextureFactory(level);
		mSkyTextureFactory.loadTextures(vertexBufferObjectManager, textureManager,context);
	
	}

	/**
	 * Builds a chain of 2n sprites for n skylines. Even slots hold skylines in shuffled order and
	 * odd slots hold empty spacers half the camera wide. Only the head is attached to the scene,
	 * and it draws itself, together with every chained child, repeatedly across the screen.
	 */
	private void buildLand() {
		loand_width = 0;
		final int n = GameplayTextureFactory.getInstance().getSkylines().size();
		final Sprite[] landscape = new Sprite[n * 2];
		// Shuffling the list returned by the factory changes the skyline order on each build.
		Collections.shuffle(GameplayTextureFactory.getInstance().getSkylines());
		landscape[0] = new Sprite(0, 0, GameplayTextureFactory.getInstance().getSkylines().get(0),
				mVertexBufferObjectManager) {
			protected volatile float mParallaxValue = 0;

			private float mParallaxChangePerSecond = Constants.UILayer.Background.SKYLINE_SPEED;

			@Override
			public void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				// The offset grows by SKYLINE_SPEED per second without bound. The modulo in the
				// draw step keeps it within one strip width.
				mParallaxValue += mParallaxChangePerSecond * pSecondsElapsed;
			}

			@Override
			public void onManagedDraw(final GLState pGLState, final Camera pCamera) {
				pGLState.pushModelViewGLMatrix();
				{
					final float cameraWidth = pCamera.getWidth();
					final float shapeWidthScaled = loand_width;

					// Normalize the offset into (-shapeWidth, 0]
					float baseOffset = mParallaxValue % (shapeWidthScaled);
					// Example: with a strip 1000 wide and a value of 2500, the modulo gives 500
					// and this loop brings it to -500.
					while (baseOffset > 0) {
						baseOffset -= shapeWidthScaled;
					}
					// Translate everything by 'baseOffset'.
					pGLState.translateModelViewGLMatrixf(baseOffset, 0, 0);

					// Draws copies one strip width apart until the right edge reaches the camera
					// width. For a camera 1280 wide starting at -500, copies are drawn at -500 and
					// 500, and the loop stops at 1500.
					float currentMaxX = baseOffset;
					do {
						/* Draw shape. */
						super.onManagedDraw(pGLState, pCamera);

						pGLState.translateModelViewGLMatrixf(shapeWidthScaled, 0, 0);
						currentMaxX += shapeWidthScaled;
					} while (currentMaxX < cameraWidth);
				}
				pGLState.popModelViewGLMatrix();
			}

		};
		for (int i = 1; i < n * 2; i++) {
			if (i % 2 == 1) {
				landscape[i] = new Sprite(0, 0, mCamera.getWidth() / 2, 10, GameplayTextureFactory.getInstance()
						.getEmpty(), mVertexBufferObjectManager);
			} else {
				landscape[i] = new Sprite(0, 0, GameplayTextureFactory.getInstance().getSkylines().get(i / 2),
						mVertexBufferObjectManager);
			}
		}
		loand_width += landscape[0].getWidthScaled();

		float baseX = 0;
		// Bottom-aligns the head with the sky texture, so the skyline sits on the horizon.
		float baseY = mSkyTextureFactory.getSky().getHeight() - landscape[0].getHeight();

		landscape[0].setPosition(baseX, baseY);
		landscape[0].setZIndex(Constants.ZIndex.LAND1);
		for (int i = 1; i < n * 2; i++) {
			// Each child is placed relative to its parent: just past the parent's right edge, with
			// bottoms aligned.
			baseX = landscape[i - 1].getWidth();
			baseY = landscape[i - 1].getHeight() - landscape[i].getHeight();

			landscape[i].setPosition(baseX, baseY);
			loand_width += landscape[i].getWidthScaled();
			landscape[i - 1].attachChild(landscape[i]);

		}

		mScene.attachChild(landscape[0]);
	}

	public void build() {
		buildClouds();
		buildLand();
		
		buildOcean();

	}

	private void buildOcean() {

		final float parallaxChangePerSecondOcean = Constants.UILayer.Background.OCEAN_SPEED;
		float baseY;
		float baseX;

		SKY_HEIGHT = mSkyTextureFactory.getSky().getHeight();


		// The clean ocean and the first parallax layer start at the sky's bottom edge. Each later
		// layer starts where the one above it ends.
		baseY = mSkyTextureFactory.getSky().getHeight();
		baseX = 0;
		Sprite ocean = new Sprite(baseX, baseY, GameplayTextureFactory.getInstance().getOceanClean(), mVertexBufferObjectManager);
		mScene.attachChild(ocean);

		ParallaxSprite parallax1 = new ParallaxSprite(baseX, baseY, GameplayTextureFactory.getInstance()
				.getParallaxLayerOcean1(), mVertexBufferObjectManager, parallaxChangePerSecondOcean) {
			// Dithering is switched on before each ocean layer is drawn, and before the sky.
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			};
		};
		parallax1.setZIndex(Constants.ZIndex.OCEAN1);

		baseY += parallax1.getHeight();
		baseX = 0;
		ParallaxSprite parallax2 = new ParallaxSprite(baseX, baseY, GameplayTextureFactory.getInstance()
				.getParallaxLayerOcean2(), mVertexBufferObjectManager, parallaxChangePerSecondOcean) {
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			};
		};

		parallax2.setZIndex(Constants.ZIndex.OCEAN2);

		baseY += parallax2.getHeight();
		baseX = 0;

		ParallaxSprite parallax3 = new ParallaxSprite(baseX, baseY, GameplayTextureFactory.getInstance()
				.getParallaxLayerOcean3(), mVertexBufferObjectManager, parallaxChangePerSecondOcean) {
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			};
		};
		parallax3.setZIndex(Constants.ZIndex.OCEAN3);

		mScene.attachChild(parallax1);
		mScene.attachChild(parallax2);
		mScene.attachChild(parallax3);

	}

	private void buildClouds() {

		float baseY;
		float baseX;

		mSky = new Sprite(0, 0, mSkyTextureFactory.getSky(), mVertexBufferObjectManager) {
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			};
		};

		mSky.setZIndex(Constants.ZIndex.SKY1);
		mScene.attachChild(mSky);
		// Clouds reuse textures cyclically, so cloud i uses texture i % n. Even-numbered clouds
		// are mirrored. Groups of three get scale 1, 2/3 and 4/9 with falling z-indexes for depth.
		int n = GameplayTextureFactory.getInstance().getClouds().length;
		mClouds = new Sprite[Constants.UILayer.Background.NUMBER_OF_CLOUDS];
		for (int i = 0; i < Constants.UILayer.Background.NUMBER_OF_CLOUDS; i++) {
			final int j = i % n;
			mClouds[i] = new Sprite(0, 0, GameplayTextureFactory.getInstance().getClouds()[j],
					mVertexBufferObjectManager);
			// Scaling from the top-left corner keeps the positions set below as each cloud's
			// top-left.
			mClouds[i].setScaleCenter(0, 0);
			if (i % 2 == 0) {
				mClouds[i].setFlippedHorizontal(true);
			}
			if (i < 3) {
				mClouds[i].setScale(1.0f);
				mClouds[i].setZIndex(Constants.ZIndex.SKY4);
			} else if (i >= 3 && i < 6) {
				mClouds[i].setScale(2.0f/3);
				mClouds[i].setZIndex(Constants.ZIndex.SKY3); 
			} else {
				mClouds[i].setScale(4.0f/9); 
				mClouds[i].setZIndex(Constants.ZIndex.SKY2);
			}
		}

		// Clouds are attached to the sky from last to first, so the smallest are added first.
		for (int i = mClouds.length - 1; i >= 0; i--) {
			mSky.attachChild(mClouds[i]);
		}

		// Fixed positions for indexes 0 to 8, so NUMBER_OF_CLOUDS must be at least nine.
		mClouds[0].setPosition(14,408);
		mClouds[1].setPosition(729, 512);
		mClouds[2].setPosition(508, 124);
		mClouds[3].setPosition(21, 243);
		mClouds[4].setPosition(349, 434);
		mClouds[5].setPosition(805, 339);
		mClouds[6].setPosition(70, 533);
		mClouds[7].setPosition(615, 58);
		mClouds[8].setPosition(874, 661);

		float width = mCamera.getWidth();
		for (int i = 0; i < Constants.UILayer.Background.NUMBER_OF_CLOUDS; i++) {
			baseY = mClouds[i].getY();
			baseX = mClouds[i].getX();

			// Each cloud loops: from its start it moves left until fully off screen, then moves
			// from the camera's right edge back to its start. Speed is CLOUD_SPEED times its
			// scale, so smaller clouds move slower. Example: a cloud at x 508, 300 wide scaled,
			// scale 1, speed 100, camera 1280 wide: the first leg takes 808 / 100 = 8.08 s and the
			// second 772 / 100 = 7.72 s.
			float baseX1 = -mClouds[i].getWidthScaled();
			float baseX2 = width;

			float duration1 = Math.abs(baseX - baseX1) / (Constants.UILayer.Background.CLOUD_SPEED * mClouds[i].getScaleX());
			float duration2 = Math.abs(baseX - baseX2) / (Constants.UILayer.Background.CLOUD_SPEED * mClouds[i].getScaleX());

			Path path = new Path(2).to(baseX, baseY).to(baseX1, baseY);
			Path path1 = new Path(2).to(baseX2, baseY).to(baseX, baseY);

			PathModifier move1 = new PathModifier(duration1, path, null, null, EaseLinear.getInstance());
			PathModifier move2 = new PathModifier(duration2, path1, null, null, EaseLinear.getInstance());

			mClouds[i].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(move1, move2)));

		}

	}
}
