package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

/**
 * Stand-in for AndEngine's Sound: keeps the playing, looping, loop count, volume and released
 * state; nothing is played.
 */
public class Sound extends BaseAudioEntity {
	private int mLoopCount;

	Sound() {
	}

	public void setLoopCount(final int pLoopCount) {
		this.mLoopCount = pLoopCount;
	}
}
