/*
 * Drives the level map in two stages, first the islands (groups) and then the level grid of one
 * island. An island command sets the group, builds that group's ParameterParser and swaps the
 * island view for the level grid. A level command starts GameActivity with the group and level as
 * extras, but only if that level is opened. getData and getParser reflect whichever group was
 * chosen last, and every command that leaves the screen starts the next activity before finishing
 * this one.
 */
package com.dalvivan.waronwater.presenter;

import android.content.Intent;

import com.dalvivan.waronwater.GameActivity;
import com.dalvivan.waronwater.UpgradeActivity;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.ParameterParser;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.interfaces.ISelectLevelView;
import com.dalvivan.waronwater.view.interfaces.IViewClickListener;
import com.dalvivan.waronwater.world.model.LevelModel;

import java.util.ArrayList;

/**
 * Level map logic. Commands: 0 back to the menu, 1 back from the level grid to the map, 3
 * weaponry, 100+i island i, 1000+i level i (both zero-based).
 */
public class SelectLevelPresenter {

	private ISelectLevelView mView;
	private SoundController mSoundController;
	/**
	 * Stays 1 when the intent has no group extra or a non-positive one.
	 */
	private int mGroup = 1;
	private ParameterParser mParser;

	/**
	 * The group starts from the "group" extra, as the view reads it, or 1 without it.
	 */
	public SelectLevelPresenter(ISelectLevelView pView, SoundController pSoundController, MusicController pMusicController) {
		mView = pView;
		mSoundController = pSoundController;
		// The default 0 marks a missing extra, which the check below ignores along with negative
		// values.
		int group = mView.getActivityIntent().getIntExtra(Constants.IntentParameter.GROUP_INTENT_PARAMETER, 0);
		if (group > 0) {
			mGroup = group;
		}
	}

	public void bind() {
		mView.setViewClickListener(new IViewClickListener() {
			@Override
			public void onViewClick(int pViewId) {
				onCommand(pViewId);
			}
		});
	}

	public int getGroup() {
		return mGroup;
	}

	/**
	 * Parser of the current group's config file; set when an island is opened.
	 */
	public ParameterParser getParser() {
		return mParser;
	}

	public ArrayList<LevelModel> getData() {
		// This reads mGroup at call time, so after an island tap it returns that island's levels.
		return LevelStorage.getInstance().getLevelsListByGroupID(mGroup);
	}

	private void onCommand(int pCommand) {
		mSoundController.playButtonClick();
		// The order of checks matters because level ids are also at least 100. For example, 1004
		// starts level 5 of the current group, and 102 opens group 3.
		if (pCommand >= 1000) {
			startLevel(pCommand - 1000 + 1);
		} else if (pCommand >= 100) {
			mGroup = pCommand - 100 + 1;
			// The parser is rebuilt on each island tap and is null until the first one.
			mParser = new ParameterParser(mGroup, mView.getActivityContext());
			mView.hideSelectGroup();
			mView.showSelectLevel();
		} else if (pCommand == 0) {
			mView.startParentActivity();
			mView.stopCurrentActivity();
		} else if (pCommand == 1) {
			// Returning to the map keeps mGroup and mParser, so getData still returns the last
			// island's levels.
			mView.hideSelectLevel();
			mView.showSelectGroup();
		} else if (pCommand == 3) {
			Intent intent = new Intent(mView.getActivityContext(), UpgradeActivity.class);
			// The true extra tells the upgrade screen it was opened from the level map.
			intent.putExtra(Constants.IntentParameter.SELECT_LEVEL_PARAMETER, true);
			mView.getActivityContext().startActivity(intent);
			mView.stopCurrentActivity();
		}
	}

	private void startLevel(int pLevel) {
		// Both the level and the group are one-based here. A locked level only shows the message,
		// and the screen stays open.
		if (!LevelStorage.getInstance().getLevelByIdAndGroup(pLevel, mGroup).isOpened()) {
			mView.showLevelUnaccessibleMessage();
			return;
		}
		Intent intent = new Intent(mView.getActivityContext(), GameActivity.class);
		intent.putExtra(Constants.IntentParameter.GROUP_INTENT_PARAMETER, mGroup);
		intent.putExtra(Constants.IntentParameter.LEVEL_INTENT_PARAMETER, pLevel);
		mView.getActivityContext().startActivity(intent);
		mView.stopCurrentActivity();
	}
}
