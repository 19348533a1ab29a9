/*
 * Manages two AndEngine Music streams from "mfx/music/": a background music track and a looping
 * wave track. Each must be loaded before it is played, paused, resumed or released. The music
 * track follows the stored music setting and the wave track follows the stored sound setting; the
 * update methods re-read these settings. Loading a named track stops and releases the previous one
 * first, so only one music track is held at a time.
 */
package com.dalvivan.waronwater.presenter.utility;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.utility.Constants;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;

public class MusicController {

	private MusicManager mMusicManager;
	private Context mContext;

	private Music mMusicTrack;
	private Music mWaveTrack;

	private int mTrackNumber;
	/**
	 * The gain applied on each play; the settings values only decide whether playback starts.
	 */
	private float mRealVolume = 0.0f;

	private float mVolume = 0.0f;
	private int mSoundVolume = 0;

	public MusicController(MusicManager pMusicManager, Context pContext) {

		mRealVolume = 1.0f;

		mVolume = SettingsStorage.getInstance().getSettingsModel().getMusic();
		mSoundVolume = SettingsStorage.getInstance().getSettingsModel().getSound();

		mMusicManager = pMusicManager;
		mContext = pContext;

		// A random start from 0 to NUMBER_OF_SOUNDTRACKS minus 1; nextInt throws if that constant
		// is not positive.
		mTrackNumber = new Random().nextInt(Constants.NUMBER_OF_SOUNDTRACKS);

	}

	public void updateVolume() {
		mVolume = SettingsStorage.getInstance().getSettingsModel().getMusic();
	}

	public void updateSoundVolume() {
		mSoundVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
	}

	public void loadWaveTrack() {
		try {
			// The base path is a static MusicFactory setting, so it is set again before each load.
			MusicFactory.setAssetBasePath("mfx/music/");
			mWaveTrack = MusicFactory.createMusicFromAsset(mMusicManager, mContext, Constants.Music.WAVE);
			mWaveTrack.setVolume(mRealVolume);
			mWaveTrack.setLooping(true);
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	public void loadMusicTrack(String pName) {
		try {
			MusicFactory.setAssetBasePath("mfx/music/");
			mTrackNumber = mTrackNumber + 1;
			// Main.NUMBER_OF_SOUNDTRACKS is 1 and any value modulo 1 is 0, so this always sets
			// mTrackNumber to 1, whatever pName is.
			mTrackNumber = (mTrackNumber % Constants.Main.NUMBER_OF_SOUNDTRACKS) + 1;

			// The old track is stopped and released before the field is replaced, which frees its
			// player.
			if (mMusicTrack != null && mMusicTrack.isPlaying()) {
				mMusicTrack.stop();
			}
			if (mMusicTrack != null) {
				mMusicTrack.release();
			}

			mMusicTrack = MusicFactory.createMusicFromAsset(mMusicManager, mContext, pName);
			mMusicTrack.setVolume(mRealVolume);
			mMusicTrack.setLooping(true);
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	private void loadMusicTrack() {
		try {
			MusicFactory.setAssetBasePath("mfx/music/");
			// Cycles through the numbered files: with 3 soundtracks and mTrackNumber 2, it loads
			// track3.ogg, and the next call loads track1.ogg.
			mTrackNumber = (mTrackNumber % Constants.NUMBER_OF_SOUNDTRACKS) + 1;

			mMusicTrack = MusicFactory.createMusicFromAsset(mMusicManager, mContext, "track" + mTrackNumber + ".ogg");
			mMusicTrack.setVolume(mRealVolume);
			mMusicTrack.setLooping(false);
			mMusicTrack.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer pMediaPlayer) {
					// When a track completes, the next one is loaded and played, so the tracks
					// follow one another without looping.
					loadMusicTrack();
					playBackgroundMusic();
				}
			});

		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	public void playBackgroundMusic() {
		// A null track, from no load or a failed load, is skipped without error.
		if (mVolume > 0) {
			if (mMusicTrack != null) {
				mMusicTrack.setVolume(mRealVolume);
				mMusicTrack.play();
			}
		}
	}

	public void playBackgroundSound() {
		if (mSoundVolume > 0) {
			if (mWaveTrack != null) {
				mWaveTrack.setVolume(mRealVolume);
				mWaveTrack.play();
			}
		}
	}

	public void pause() {
		if (mMusicTrack != null) {
			mMusicTrack.pause();
		}
		if (mWaveTrack != null) {
			mWaveTrack.pause();
		}
	}

	public void resume() {

		// Music resumes only while its setting is positive, matching playBackgroundMusic.
		if (mMusicTrack != null && mVolume > 0) {
			mMusicTrack.resume();
		}

		// The wave track follows the sound setting, as when it started.
		if (mWaveTrack != null && mSoundVolume > 0) {
			mWaveTrack.resume();
		}
	}

	public void release() {
		if (mMusicTrack != null && !mMusicTrack.isReleased()) {
			mMusicTrack.release();
		}
		if (mWaveTrack != null && !mWaveTrack.isReleased()) {
			mWaveTrack.release();
		}
	}

	public void stopMusic() {
		if (mMusicTrack != null && mMusicTrack.isPlaying()) {
			// The track is paused rather than stopped, so resume continues from the same position.
			mMusicTrack.pause();
		}
	}

	public void stopSound() {
		if (mWaveTrack != null && mWaveTrack.isPlaying()) {
			mWaveTrack.pause();
		}
	}
}
