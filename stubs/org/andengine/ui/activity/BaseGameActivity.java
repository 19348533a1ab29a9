package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's BaseGameActivity: onCreate makes the engine from
 * onCreateEngineOptions and sets the content view (onSetContentView). The game is created after
 * the first onResume has returned, as a device does once the surface exists: onCreateResources,
 * onCreateScene, the scene is set on the engine, onPopulateScene, onGameCreated, then
 * onResumeGame while the activity is resumed. Later resumes call onResumeGame and pauses
 * onPauseGame; these start and stop the engine. onDestroy stops the engine.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private boolean mGameCreationPosted;
	private boolean mGameCreated;
	private boolean mGamePaused = true;
	private boolean mResumed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The engine is built here directly, unlike AndEngine, whose onCreate gets it from an
		// overridable onCreateEngine.
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		this.setContentView(this.mRenderSurfaceView, this.createSurfaceViewLayoutParams());
	}

	protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mResumed = true;
		if(this.mGameCreated) {
			if(this.mGamePaused) {
				this.onResumeGame();
			}
		} else if(!this.mGameCreationPosted) {
			this.mGameCreationPosted = true;
			// Game creation is posted to the main thread after the first onResume, unlike
			// AndEngine, which starts it when the render surface is created, on the GL thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					BaseGameActivity.this.onCreateGame();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mResumed = false;
		if(this.mGameCreated && !this.mGamePaused) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This only stops the engine, unlike AndEngine, which also destroys the engine and the
		// resources and calls onGameDestroyed.
		this.mEngine.stop();
	}

	private void onCreateGame() {
		if(this.isFinishing() || this.isDestroyed()) {
			return;
		}
		this.onCreateResources(new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				BaseGameActivity.this.onCreateScene(new OnCreateSceneCallback() {
					@Override
					public void onCreateSceneFinished(final Scene pScene) {
						BaseGameActivity.this.mEngine.setScene(pScene);
						BaseGameActivity.this.onPopulateScene(pScene, new OnPopulateSceneCallback() {
							@Override
							public void onPopulateSceneFinished() {
								BaseGameActivity.this.mGameCreated = true;
								BaseGameActivity.this.onGameCreated();
								if(BaseGameActivity.this.mResumed) {
									BaseGameActivity.this.onResumeGame();
								}
							}
						});
					}
				});
			}
		});
	}

	@Override
	public synchronized void onGameCreated() {
	}

	@Override
	public synchronized void onResumeGame() {
		this.mGamePaused = false;
		this.mEngine.start();
	}

	@Override
	public synchronized void onPauseGame() {
		this.mGamePaused = true;
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
