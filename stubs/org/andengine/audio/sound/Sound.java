package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: keeps the playing, looping, volume and released state;
 * nothing is played.
 */
public class Sound {
	private boolean mPlaying;
	private boolean mLooping;
	private int mLoopCount;
	private float mVolume = 1;
	private boolean mReleased;

	Sound() {
	}

	public void play() {
		if(this.mReleased) {
			throw new IllegalStateException("Sound already released.");
		}
		this.mPlaying = true;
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

	public void setLoopCount(final int pLoopCount) {
		this.mLoopCount = pLoopCount;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	public boolean isReleased() {
		return this.mReleased;
	}
}
