package org.andengine.audio.music;

import android.media.MediaPlayer.OnCompletionListener;

import org.andengine.audio.BaseAudioEntity;

/**
 * Stand-in for AndEngine's Music: keeps the playing, looping, volume and released state and the
 * asset it was made from; nothing is played, so a track never completes.
 */
public class Music extends BaseAudioEntity {
	private final String mAssetPath;
	private OnCompletionListener mOnCompletionListener;

	Music(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public void pause() {
		this.stop();
	}

	public void resume() {
		this.play();
	}

	public void setOnCompletionListener(final OnCompletionListener pOnCompletionListener) {
		this.mOnCompletionListener = pOnCompletionListener;
	}
}
