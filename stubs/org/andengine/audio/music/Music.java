package org.andengine.audio.music;

import android.media.MediaPlayer.OnCompletionListener;

/**
 * Stand-in for AndEngine's Music: keeps the playing, looping, volume and released state and the
 * asset it was made from; nothing is played, so a track never completes.
 */
public class Music {
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;
	private boolean mReleased;
	private OnCompletionListener mOnCompletionListener;

	Music(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public void play() {
		if(this.mReleased) {
			throw new IllegalStateException("Music already released.");
		}
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.play();
	}

	public void stop() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setOnCompletionListener(final OnCompletionListener pOnCompletionListener) {
		this.mOnCompletionListener = pOnCompletionListener;
	}

	public void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	public boolean isReleased() {
		return this.mReleased;
	}
}
