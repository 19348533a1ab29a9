package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's SoundManager: the owner of the sounds; nothing is played.
 */
public class SoundManager {
	private final int mMaxSimultaneousStreams;

	public SoundManager() {
		this(5);
	}

	public SoundManager(final int pMaxSimultaneousStreams) {
		this.mMaxSimultaneousStreams = pMaxSimultaneousStreams;
	}
}
