/*
 * Loads four interface sound effects from the mfx/ asset folder and plays them only when the
 * stored sound setting is above zero. Two copies of that setting are kept: mSystemVolume gates the
 * three interface clicks, while mVolume gates the cartridges sound and fadeIn. The setting acts
 * only as an on/off switch, because every effect is created at full gain. SettingsStorage must
 * already hold a context before construction, and release frees whichever sounds were created.
 */
package com.dalvivan.waronwater.presenter.utility;

import android.content.Context;
import android.os.CountDownTimer;

import com.dalvivan.waronwater.storage.SettingsStorage;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

public class SoundController
{

	private Sound mCartridges;
	private Sound mButtonClick;
	private Sound mMenuTransition;
	private Sound mKeyClick;

	/**
	 * Gain applied to every loaded effect; the constructor sets it to 1, so a stored setting of 60
	 * still plays at full gain.
	 */
	protected float mRealVolume = 0;
	protected float mVolume;
	protected float mSystemVolume;
	/**
	 * Running volume of the current fadeIn, raised by its timer callbacks.
	 */
	private float mTempVolume;

	public SoundController(SoundManager pSoundManager, Context pContext)
	{
		super();

		mRealVolume = 1f;
		mVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
		mSystemVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
		// An asset failure ends the rest of this block and leaves the later fields null; the play
		// methods catch the resulting exception, and release skips null fields.
		try
		{
			SoundFactory.setAssetBasePath("mfx/");
			mCartridges = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "interface/cartriges.ogg");
			mCartridges.setVolume(mRealVolume);

			mButtonClick = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "interface/button_click.ogg");
			mButtonClick.setVolume(mRealVolume);

			mMenuTransition = SoundFactory.createSoundFromAsset(pSoundManager, pContext,
					"interface/menutransition.ogg");
			mMenuTransition.setVolume(mRealVolume);

			mKeyClick = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "interface/keyclick.ogg");
			mKeyClick.setVolume(mRealVolume);

		}
		catch (IOException e)
		{
		}
		catch (Exception e)
		{
		}

	}

	public void updateVolume()
	{
		mVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
		mSystemVolume = SettingsStorage.getInstance().getSettingsModel().getSound();
	}
	
	/**
	 * Changes only mVolume, so the three interface clicks keep following the value stored in
	 * settings.
	 */
	public void updateVolume(int pVolume)
	{
		mVolume = pVolume;
	}

	public void playButtonClick()
	{

		if (mSystemVolume > 0)
		{
			try
			{
				mButtonClick.play();
			}
			catch (Exception e)
			{
			}
		}
	}

	public void playMenuTransition()
	{

		if (mSystemVolume > 0)
		{
			try
			{
				mMenuTransition.play();
				
			}
			catch (Exception e)
			{
			}
		}
	}

	public void playKeyClick()
	{

		if (mSystemVolume > 0)
		{
			try
			{
				mKeyClick.play();
			}
			catch (Exception e)
			{
			}
		}
	}

	public void stopSounds()
	{
	}

	public void pause()
	{

	}

	public void playCartridges()
	{
		if (mVolume > 0)
		{
			try
			{
				mCartridges.play();
			}
			catch (Exception e)
			{
			}
		}
	}

	protected void fadeIn(int duration, final Sound pSound)
	{

		if (mVolume > 0)
		{

			mTempVolume = 0f;

			// one volume step per 100 ms timer tick
			int steps = duration / 100;
			// For example, 1000 ms gives 10 steps and an increment of 0.1, so each timer tick
			// raises the volume by about a tenth, starting from silence.
			final float vIncrement = 1f / steps;

			pSound.setVolume(mTempVolume);
			new CountDownTimer(duration, 100)
			{

				@Override
				public void onTick(long millisUntilFinished)
				{
					mTempVolume = mTempVolume + vIncrement;
					if (mTempVolume > 0)
					{
						pSound.setVolume(mTempVolume);
					}
				}

				@Override
				public void onFinish()
				{

				}
			}.start();
		}
	}

	protected void fadeOut(int duration, Sound pSound)
	{
		pSound.stop();
	}

	public void release()
	{
		if (mCartridges != null && !mCartridges.isReleased())
			mCartridges.release();

		if (mButtonClick != null && !mButtonClick.isReleased())
			mButtonClick.release();

		if (mMenuTransition != null && !mMenuTransition.isReleased())
			mMenuTransition.release();

		if (mKeyClick != null && !mKeyClick.isReleased())
			mKeyClick.release();
	}
}
