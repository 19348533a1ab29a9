/*
 * Routes the main menu's view clicks to menu actions. bind gives the view a listener that passes
 * each view id to onCommand, which plays a click first and then acts on the id. Opening the level
 * map or weaponry screen starts that screen and finishes the menu. Rating opens the store page,
 * and quit finishes the menu. The sound and music toggles read the shared SettingsStorage through
 * ApplicationContext, flip the stored volume, save it and then update the controllers, so
 * ApplicationContext must be set before either toggle is used.
 */
package com.dalvivan.waronwater.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvivan.waronwater.SelectLevelActivity;
import com.dalvivan.waronwater.UpgradeActivity;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.SettingsStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.IMenuView;
import com.dalvivan.waronwater.view.interfaces.IViewClickListener;
import com.dalvivan.waronwater.world.model.SettingsModel;

/**
 * Main menu logic: 1 play, 3 weaponry, 8 rate, 6 quit, 9 sound and 10 music on or off.
 */
public class MenuPresenter {

	/**
	 * Set by the screens before a presenter is created; the settings are stored through it.
	 */
	public static Context ApplicationContext;

	/**
	 * Volume stored when a channel is turned on; it is the stored default.
	 */
	private static final int VOLUME_ON = 60;

	private IMenuView mView;
	private SoundController mSoundController;
	private MusicController mMusicController;

	public MenuPresenter(IMenuView pView, SoundController pSoundController, MusicController pMusicController) {
		mView = pView;
		mSoundController = pSoundController;
		mMusicController = pMusicController;
	}

	/**
	 * Until bind is called, no view click reaches onCommand.
	 */
	public void bind() {
		mView.setTextViewClickListener(new IViewClickListener() {
			@Override
			public void onViewClick(int pViewId) {
				onCommand(pViewId);
			}
		});
	}

	private void onCommand(int pCommand) {
		// The click plays before the switch, so ids that match no case, and quit, still sound a
		// click.
		mSoundController.playButtonClick();
		switch (pCommand) {
		case 1:
			startActivity(new Intent(mView.getActivityContext(), SelectLevelActivity.class));
			break;
		case 3:
			startActivity(new Intent(mView.getActivityContext(), UpgradeActivity.class));
			break;
		case 8:
			// This goes straight to the activity context and not through the startActivity helper,
			// so the menu stays open and Back from the store page returns to it.
			mView.getActivityContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.Main.APP_ID)));
			break;
		case 6:
			mView.stopCurrentActivity();
			break;
		case 9:
			toggleSound();
			break;
		case 10:
			toggleMusic();
			break;
		default:
			break;
		}
	}

	/**
	 * The menu finishes when it opens a screen; that screen starts it again on Back.
	 */
	private void startActivity(Intent pIntent) {
		mView.getActivityContext().startActivity(pIntent);
		mView.stopCurrentActivity();
	}

	private void toggleSound() {
		SettingsStorage storage = SettingsStorage.getInstance(ApplicationContext);
		SettingsModel settings = storage.getSettingsModel();
		// Any positive volume counts as on. A stored 35 becomes 0, and 0 becomes VOLUME_ON (60),
		// so a level other than 60 is lost after two toggles.
		settings.setSound(settings.getSound() > 0 ? 0 : VOLUME_ON);
		storage.save();

		mSoundController.updateVolume();
		// The music controller also plays the background sound, so the sound setting updates its
		// volume as well as the sound controller's.
		mMusicController.updateSoundVolume();
		// The check reads the value just set, so playback follows the new setting.
		if (settings.getSound() > 0) {
			mMusicController.playBackgroundSound();
		} else {
			mMusicController.stopSound();
		}
	}

	private void toggleMusic() {
		SettingsStorage storage = SettingsStorage.getInstance(ApplicationContext);
		SettingsModel settings = storage.getSettingsModel();
		settings.setMusic(settings.getMusic() > 0 ? 0 : VOLUME_ON);
		storage.save();

		mMusicController.updateVolume();
		if (settings.getMusic() > 0) {
			mMusicController.playBackgroundMusic();
		} else {
			mMusicController.stopMusic();
		}
	}
}
