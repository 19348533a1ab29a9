/*
 * Holds the game settings in one process-wide SettingsModel, read from SharedPreferences when the
 * instance is created and written back only when save is called. The first getInstance call must
 * pass a context, since the no-argument form builds the instance from the stored static context.
 */
package com.dalvivan.waronwater.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvivan.waronwater.world.model.SettingsModel;

public class SettingsStorage
{
	private SettingsModel mSettingsModel;

	private static SettingsStorage mInstance;
	private static Context mContext;
	private static String SETTINGS_PREFERENCES = "SETTINGS_PREFERENCES";

	public SettingsModel getSettingsModel()
	{
		return mSettingsModel;
	}

	private SettingsStorage(Context pContext)
	{
		mContext = pContext;
		mSettingsModel = new SettingsModel();
		load();
	}

	public static SettingsStorage getInstance(Context pContext)
	{
		if (mInstance == null)
		{
			mInstance = new SettingsStorage(pContext);
		}

		if (mContext == null)
			mContext = pContext;

		return mInstance;
	}

	public static SettingsStorage getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new SettingsStorage(mContext);
		}
		return mInstance;
	}

	public void save()
	{
		SharedPreferences settings = mContext.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("Difficulty", mSettingsModel.getDifficulty());

		// Music and sound are stored as integers; SoundController treats a sound value above zero
		// as enabled.
		editor.putInt("Music", mSettingsModel.getMusic());
		editor.putInt("Sound", mSettingsModel.getSound());

		editor.putBoolean("HelpDisplayed", mSettingsModel.isHelpDisplayed());
		editor.putBoolean("isShowUpgradeTip", mSettingsModel.isShowUpgradeTip());
		editor.putBoolean("isShowWeaponryTip", mSettingsModel.isShowWeaponryTip());

		editor.commit();
	}

	private void load()
	{
		SharedPreferences settings = mContext.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		mSettingsModel.setDifficulty(settings.getInt("Difficulty", 0));
		// Missing keys fall back to defaults: difficulty 0, music and sound 60, help not yet
		// displayed, and both tips shown.
		mSettingsModel.setMusic(settings.getInt("Music", 60));
		mSettingsModel.setSound(settings.getInt("Sound", 60));
		mSettingsModel.setHelpDisplayed(settings.getBoolean("HelpDisplayed", false));
		mSettingsModel.setShowUpgradeTip(settings.getBoolean("isShowUpgradeTip", true));
		mSettingsModel.setShowWeaponryTip(settings.getBoolean("isShowWeaponryTip", true));
	}
}
