package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite (with TiledSprite's tile index): a sprite of one tile
 * of a tiled region that can step through tiles, each frame shown for its duration in
 * milliseconds. A loop count of 0 plays the frames once, n plays them n + 1 times, and
 * LOOP_CONTINUOUS repeats them until stopAnimation. Listener calls come from the updates.
 */
public class AnimatedSprite extends Sprite {
	public static final int LOOP_CONTINUOUS = -1;

	private final ITiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;

	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long[] mFrameDurations;
	private int[] mFrames;
	private long mAnimationDuration;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private float mAnimationProgress;
	private int mCurrentFrameIndex;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getTileCount() {
		return this.mTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	// ===========================================================
	// animate
	// ===========================================================

	/** Every tile in turn, each for the same duration. */
	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] frameDurations = new long[this.getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, pLoop);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		this.animate(pFrameDurations, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, AnimatedSprite.getLoopCount(pLoop), pAnimationListener);
	}

	/** Tiles 0 onwards, one per duration. */
	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, AnimatedSprite.getLoopCount(pLoop), pAnimationListener);
	}

	/** Tiles pFirstTileIndex onwards, one per duration (the durations are one per tile up to pLastTileIndex). */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// pLastTileIndex is ignored here, and the frame count is the length of the durations
		// array. AndEngine instead takes the frame count from the tile range, pLastTileIndex -
		// pFirstTileIndex + 1, and requires the durations to match it.
		final int[] frames = new int[pFrameDurations.length];
		for(int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		this.animate(pFrameDurations, frames, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, pFrames, AnimatedSprite.getLoopCount(pLoop), pAnimationListener);
	}

	/** The given tiles in the given order, pFrameDurations[i] milliseconds for pFrames[i]. */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mAnimationDuration = 0;
		for(final long frameDuration : pFrameDurations) {
			this.mAnimationDuration += frameDuration;
		}
		this.mLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	private static int getLoopCount(final boolean pLoop) {
		return pLoop ? AnimatedSprite.LOOP_CONTINUOUS : 0;
	}

	// ===========================================================
	// Update
	// ===========================================================

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mAnimationRunning) {
			this.onUpdateAnimation(pSecondsElapsed);
		}
	}

	private void onUpdateAnimation(final float pSecondsElapsed) {
		final IAnimationListener listener = this.mAnimationListener;
		if(!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			this.mCurrentFrameIndex = 0;
			this.setCurrentTileIndex(this.mFrames[0]);
			if(listener != null) {
				listener.onAnimationStarted(this, this.mLoopCount);
				listener.onAnimationFrameChanged(this, -1, 0);
			}
		}

		this.mAnimationProgress += pSecondsElapsed * 1000;
		while(this.mAnimationProgress >= this.mAnimationDuration) {
			this.mAnimationProgress -= this.mAnimationDuration;
			if(this.mLoopCount != AnimatedSprite.LOOP_CONTINUOUS) {
				this.mRemainingLoopCount--;
				if(this.mRemainingLoopCount < 0) {
					this.mAnimationRunning = false;
					if(listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
			}
			if(listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
			}
			/* The listener may have stopped or restarted the animation. */
			if(!this.mAnimationRunning || !this.mAnimationStartedFired || this.mAnimationDuration <= 0) {
				return;
			}
		}

		int frameIndex = 0;
		long frameEnd = this.mFrameDurations[0];
		while(this.mAnimationProgress >= frameEnd) {
			frameIndex++;
			frameEnd += this.mFrameDurations[frameIndex];
		}
		if(frameIndex != this.mCurrentFrameIndex) {
			final int oldFrameIndex = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = frameIndex;
			this.setCurrentTileIndex(this.mFrames[frameIndex]);
			if(listener != null) {
				listener.onAnimationFrameChanged(this, oldFrameIndex, frameIndex);
			}
		}
	}

	public interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);

		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);

		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);

		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
