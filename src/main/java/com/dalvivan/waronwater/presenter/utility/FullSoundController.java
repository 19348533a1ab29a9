/*
 * Loads the game's sound effects from the "mfx/" assets once, in the constructor, and offers play
 * and stop calls for game events. Volume values read from the settings storage decide whether a
 * sound plays at all: most effects check mVolume, while the call-for-help sound checks
 * mSystemVolume. Both start from the stored sound setting, but updateVolume(int) changes only
 * mVolume. Gun fire is a looping sound tracked by mGunIndex and mGunPlaying, and the pop and
 * scream effects stop that loop and restart it. A load failure is logged and ends loading, leaving
 * the later sounds null, and most play methods catch the resulting exceptions.
 */
package com.dalvivan.waronwater.presenter.utility;

import android.content.Context;
import android.os.CountDownTimer;

import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.utility.LogGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

public class FullSoundController extends SoundController {

	/**
	 * Airplane slots 0 to 3 are set to loop; slots 4 and 5 are not.
	 */
	private static final int NUMBER_OF_AIRPLANES = 6;
	private static final int NUMBER_OF_SHIPS = 4;
	private static final int NUMBER_OF_GUNS = 3;

	/**
	 * Set by playGun when it starts the loop at mGunIndex and cleared by stopGun; it stops playGun
	 * from starting a second copy of a loop that is already running.
	 */
	private boolean mGunPlaying = false;
	/**
	 * Index into mGuns of the current or last gun; it starts at 0, so a stopGun before any playGun
	 * stops gun 0.
	 */
	private int mGunIndex;

	private Sound[] mGunsLoad;
	/**
	 * This sound gets no setVolume call and keeps the volume it was created with.
	 */
	private Sound mGunLoadMain;

	private Sound[] mGuns;
	private Sound mPop1;
	private Sound mPop2;
	private Sound mPop3;
	private Sound mScream1;
	private Sound mScream2;
	private Sound mScream3;

	private Sound[] mAirplanes;
	private Sound mAirplaneExplode;

	private Sound[] mShips;
	private Sound mShipExplode;

	private Sound mStartTorpedo;
	private Sound mStartBomb;
	private Sound mGunEmpty;

	private Sound mBombExplode;

	private Sound mCallHelp;
	private Sound mBoatExplode;

	private Sound mBonusBeep;

	public FullSoundController(SoundManager pSoundManager, Context pContext) {

		super(pSoundManager, pContext);
		// mRealVolume is the gain given to every sound; within this class the settings values are
		// only compared against zero.
		mRealVolume = 1.0f;

		mVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
		mSystemVolume = SettingsStorage.getInstance().getSettingsModel().getSound();

		mGunsLoad = new Sound[NUMBER_OF_GUNS];
		mGuns = new Sound[NUMBER_OF_GUNS];
		mAirplanes = new Sound[NUMBER_OF_AIRPLANES];
		mShips = new Sound[NUMBER_OF_SHIPS];

		try {

			// The base path is a static SoundFactory setting, so every asset name below is
			// relative to "mfx/".
			SoundFactory.setAssetBasePath("mfx/");

			mBoatExplode = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/boat_explode.ogg");
			mBoatExplode.setVolume(mRealVolume);

			mBombExplode = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/bombexplode.ogg");
			mBombExplode.setVolume(mRealVolume);

			for (int i = 0; i < NUMBER_OF_GUNS; i++) {
				// Files are numbered from 1 and slots from 0: slot 0 loads gun1.ogg and
				// gunload1.ogg. Gun sounds loop, so firing continues until stopGun.
				mGuns[i] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "guns/gun" + (i + 1) + ".ogg");
				mGuns[i].setLooping(true);
				mGuns[i].setVolume(mRealVolume);
				mGunsLoad[i] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "guns/gunload" + (i + 1) + ".ogg");
				mGunsLoad[i].setVolume(mRealVolume);
			}

			mGunLoadMain = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "guns/gunloadmain.ogg");

			mPop1 = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/pop1.ogg");
			mPop1.setVolume(mRealVolume);
			mPop2 = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/pop2.ogg");
			mPop2.setVolume(mRealVolume);
			mPop3 = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/pop3.ogg");
			mPop3.setVolume(mRealVolume);
			mScream1 = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/scream1.ogg");
			mScream1.setVolume(mRealVolume);
			mScream2 = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/scream2.ogg");
			mScream2.setVolume(mRealVolume);
			mScream3 = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "pirates/scream3.ogg");
			mScream3.setVolume(mRealVolume);

			mAirplanes[0] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/airplane1.ogg");
			mAirplanes[1] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/airplane2.ogg");
			mAirplanes[2] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/airplane3.ogg");
			mAirplanes[0].setLooping(true);
			mAirplanes[1].setLooping(true);
			mAirplanes[2].setLooping(true);
			mAirplanes[3] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/helicopter.ogg");
			mAirplanes[3].setLooping(true);

			mAirplanes[4] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/paratroopersplane.ogg");
			mAirplanes[5] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/friendlyairplane.ogg");

			mAirplaneExplode = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "airplanes/airplaneexplode.ogg");

			// Ship sounds are not set to loop here; playShip gives slot 0 a loop count.
			mShips[0] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "ships/ship1.ogg");
			mShips[1] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "ships/ship2.ogg");
			mShips[2] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "ships/friendlyship.ogg");
			mShips[3] = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "ships/friendlyboat.ogg");
			mShipExplode = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "ships/shipsink.ogg");

			for (int i = 0; i < mShips.length; i++) {
				mShips[i].setVolume(mRealVolume);
			}

			mShipExplode.setVolume(mRealVolume);

			for (int i = 0; i < mAirplanes.length; i++) {
				mAirplanes[i].setVolume(mRealVolume);
			}

			mAirplaneExplode.setVolume(mRealVolume);

			mCallHelp = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "interface/callhelp.ogg");
			mCallHelp.setVolume(mRealVolume);

			mStartTorpedo = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "guns/torpedo1.ogg");
			mStartTorpedo.setVolume(mRealVolume);

			mStartBomb = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "guns/throwgrenade.ogg");
			mStartBomb.setVolume(mRealVolume);

			mGunEmpty = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "guns/gunempty.ogg");
			mGunEmpty.setVolume(mRealVolume);

			mBonusBeep = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "interface/bonusbeep.ogg");
			mBonusBeep.setVolume(mRealVolume);

		} catch (IOException e) {
			LogGame.debug("Sound Error", e);
		} catch (Exception e) {
			LogGame.debug("Sound Error", e);
		}

	}

	@Override
	public void updateVolume() {
		// Re-reads the stored sound setting into both gates, which undoes any value set through
		// updateVolume(int).
		mVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
		mSystemVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
	}

	@Override
	public void updateVolume(int pVolume) {
		// Changes only the effect gate; playCallHelp still follows mSystemVolume.
		mVolume = pVolume;
	}

	public void playBonusBeep() {
		try {
			if (mVolume > 0) {
				mBonusBeep.play();
			}
		} catch (Exception e) {
		}
	}

	public void stopBonusBeep() {
		try {
			mBonusBeep.stop();
		} catch (Exception e) {
		}
	}

	public void playCallHelp() {
		// Gated by mSystemVolume rather than mVolume, so it still plays after updateVolume(0).
		if (mSystemVolume > 0) {
			try {
				mCallHelp.play();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void stopSounds() {
		try {
			// Only the gun loop is stopped here; airplane loops and other effects keep playing.
			stopGun();
		} catch (Exception e) {
		}
	}

	@Override
	public void pause() {
		try {
			if (mVolume > 0) {

				mBoatExplode.stop();
				mBombExplode.stop();
				mScream1.stop();
				mPop3.stop();
				mPop2.stop();
				mPop1.stop();

				for (int i = 0; i < mAirplanes.length; i++) {
					mAirplanes[i].stop();
				}

				for (int i = 0; i < mGuns.length; i++) {
					mGuns[i].stop();
				}

				for (int i = 0; i < mShips.length; i++) {
					mShips[i].stop();
				}

				mStartTorpedo.stop();
				mStartBomb.stop();
				mScream3.stop();
			}

			// stopGun runs whatever the volume, so mGunPlaying is cleared and a later playGun can
			// start the loop again.
			stopGun();

		} catch (Exception e) {
		}
	}

	public void playBoatExplode() {
		try {
			if (mVolume > 0) {
				mBoatExplode.play();
			}
		} catch (Exception e) {
		}
	}

	public void playFreefallBombExplode() {
		try {
			if (mVolume > 0) {
				mBombExplode.play();
			}
		} catch (Exception e) {
		}
	}

	public void playAircraftExplode() {
		try {
			if (mVolume > 0) {
				mAirplaneExplode.play();
			}
		} catch (Exception e) {
		}
	}

	public void playShipSink() {
		try {
			if (mVolume > 0) {
				mShipExplode.play();
			}
		} catch (Exception e) {
		}
	}

	public void playGunLoadMain() {
		try {
			if (mVolume > 0) {
				mGunLoadMain.play();
			}
		} catch (Exception e) {
		}
	}

	public void playGunLoad(int pIndex) {
		try {
			// Indexes outside the array are ignored without any error.
			if (pIndex >= 0 && pIndex < mGunsLoad.length) {
				if (mVolume > 0) {
					mGunsLoad[pIndex].play();
				}
			}
		} catch (Exception e) {
		}
	}

	public void playGun(int pIndex) {
		try {
			if (pIndex >= 0 && pIndex < mGuns.length) {
				// Another gun's loop is stopped first, so stopGun() always stops the one playing.
				if (pIndex != mGunIndex) {
					stopGun();
				}
				// mGunIndex is updated even when the volume is 0, so a later stopGun targets this
				// gun.
				mGunIndex = pIndex;
				// Example: playGun(1) while gun 1 loops changes nothing; playGun(2) first stops
				// gun 1 and then starts gun 2.
				if (mVolume > 0 && !mGunPlaying) {
					mGunPlaying = true;
					mGuns[mGunIndex].play();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Restarts the loop at mGunIndex; the pop and scream effects call it to resume firing.
	 */
	private void playGun() {
		playGun(mGunIndex);
	}

	public void stopGun() {
		try {
			// Stops the loop at mGunIndex whether or not it was started, and clears the flag
			// unless stop throws.
			mGuns[mGunIndex].stop();
			mGunPlaying = false;
		} catch (Exception e) {
		}
	}

	public void playPop1() {
		try {
			// The gun loop is stopped around the effect and restarted afterwards only if a gun was
			// playing before.
			boolean gunPlaying = mGunPlaying;
			stopGun();
			if (mVolume > 0) {
				mPop1.play();
			}
			if (gunPlaying) {
				// stopGun cleared mGunPlaying, so playGun passes its guard and starts the loop
				// again from the beginning.
				playGun();
			}
		} catch (Exception e) {
		}
	}

	public void playPop2() {
		try {
			boolean gunPlaying = mGunPlaying;
			stopGun();
			if (mVolume > 0) {
				mPop2.play();
			}
			if (gunPlaying) {
				playGun();
			}
		} catch (Exception e) {
		}
	}

	public void playPop3() {
		try {
			boolean gunPlaying = mGunPlaying;
			stopGun();
			if (mVolume > 0) {
				mPop3.play();
			}
			if (gunPlaying) {
				playGun();
			}
		} catch (Exception e) {
		}
	}

	public void playScream1() {
		try {
			boolean gunPlaying = mGunPlaying;
			stopGun();
			if (mVolume > 0) {
				mScream1.play();
			}
			if (gunPlaying) {
				playGun();
			}
		} catch (Exception e) {
		}
	}

	public void playScream2() {
		try {
			boolean gunPlaying = mGunPlaying;
			stopGun();
			if (mVolume > 0) {
				mScream2.play();
			}
			if (gunPlaying) {
				playGun();
			}
		} catch (Exception e) {
		}
	}

	public void playScream3() {
		try {
			boolean gunPlaying = mGunPlaying;
			stopGun();
			if (mVolume > 0) {
				mScream3.play();
			}
			if (gunPlaying) {
				playGun();
			}
		} catch (Exception e) {
		}
	}

	public void playStartTorpedo() {
		try {
			if (mVolume > 0) {
				mStartTorpedo.play();
			}
		} catch (Exception e) {
		}
	}

	public void playStartBomb() {
		try {
			if (mVolume > 0) {
				mStartBomb.play();
			}
		} catch (Exception e) {
		}
	}

	public void playGunEmpty() {
		try {
			if (mVolume > 0) {
				mGunEmpty.play();
			}
		} catch (Exception e) {
		}
	}

	public void playAirplane(int pIndex) {
		try {
			if (pIndex >= 0 && pIndex < mAirplanes.length) {
				if (mVolume > 0) {
					// The gain is reset to mRealVolume before each play, so a sound whose gain
					// fadeIn lowered starts again at full gain.
					mAirplanes[pIndex].setVolume(mRealVolume);
					mAirplanes[pIndex].play();
				}
			}
		} catch (Exception e) {
		}
	}

	public void stopAirplane(int pIndex) {
		try {
			if (pIndex >= 0 && pIndex < mAirplanes.length) {
				mAirplanes[pIndex].stop();
			}
		} catch (Exception e) {
		}
	}

	public void playShip(int pIndex) {
		try {
			if (pIndex >= 0 && pIndex < mShips.length) {
				if (mVolume > 0) {
					mShips[pIndex].setVolume(mRealVolume);
					if (pIndex == 0) {
						// Only ship slot 0 gets a loop count of 3; the other ship sounds play with
						// the looping they already have.
						mShips[pIndex].setLoopCount(3);
					}
					mShips[pIndex].play();
				}
			}
		} catch (Exception e) {
		}
	}

	public void stopShip(int pIndex) {
		try {
			if (pIndex >= 0 && pIndex < mShips.length) {
				mShips[pIndex].stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Current gain during fadeIn; it is a single field, so two fades that overlap both add to the
	 * same value.
	 */
	private float mTempVolume;

	@Override
	public void fadeIn(int duration, final Sound pSound) {

		if (mVolume > 0) {

			mTempVolume = 0;

			// Ticks come every 100 ms: a duration of 1000 gives 10 steps and an increment of 0.1,
			// so the gain climbs toward 1.0. Below 100 ms, steps is 0 and the float division gives
			// an infinite increment.
			int steps = (duration / 100);
			final float vIncrement = (1f / steps);
			pSound.setVolume(mTempVolume);

			new CountDownTimer(duration, 100) {

				@Override
				public void onTick(long millisUntilFinished) {

					mTempVolume += vIncrement;
					if (mTempVolume > 0) {
						pSound.setVolume(mTempVolume);
					}

				}

				@Override
				public void onFinish() {

				}

			}.start();
		}
	}

	@Override
	public void fadeOut(int duration, final Sound pSound) {
		// The sound stops at once, with no volume ramp.
		pSound.stop();
	}

	public void playDiverExplode() {

	}

	@Override
	public void release() {

		// The base class is released first. The null and isReleased checks then skip sounds that
		// never loaded or were already freed.
		super.release();

		List<Sound> releaseList = new ArrayList<Sound>();
		
		for( int i = 0; i < mAirplanes.length; i++ ) {
			releaseList.add( mAirplanes[i] );
		}
		
		for( int i = 0; i < mShips.length; i++ ) {
			releaseList.add( mShips[i] );
		}
		
		for( int i = 0; i < mGuns.length; i++ ) {
			releaseList.add( mGuns[i] );
		}
		
		for( int i = 0; i < mGunsLoad.length; i++ ) {
			releaseList.add( mGunsLoad[i] );
		}
		
		releaseList.add( mGunLoadMain );
		releaseList.add( mAirplaneExplode );
		releaseList.add( mShipExplode );
		releaseList.add( mCallHelp );
		releaseList.add( mStartTorpedo );
		releaseList.add( mStartBomb );
		releaseList.add( mGunEmpty );
		releaseList.add( mBombExplode );
		releaseList.add( mBoatExplode );
		releaseList.add( mPop1 );
		releaseList.add( mPop2 );
		releaseList.add( mPop3 );
		releaseList.add( mScream1 );
		releaseList.add( mScream2 );
		releaseList.add( mScream3 );
		releaseList.add( mBonusBeep );
		
		for( Sound eachSound : releaseList ) {
			if (eachSound != null && !eachSound.isReleased() ) {
				eachSound.release();
			}			
		}
	}

}
