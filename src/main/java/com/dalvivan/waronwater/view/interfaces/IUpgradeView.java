package com.dalvivan.waronwater.view.interfaces;

import android.content.Context;

/**
 * Upgrade screen, addressed by group, item id and level.
 */
public interface IUpgradeView {
	void startParentActivity();

	void stopCurrentActivity();

	void showBuyMenu();

	void hideBuyMenu();

	String getResourceString(int pResId);

	void upgrade(int pGroup, int pItemId, int pLevel);

	void updateProgressBars();

	void renderItems(int pGroup, int pItemId, int pLevel);

	/**
	 * Turns off further upgrades for one group.
	 */
	void disableUpgrade(int pGroup);

	Context getActivityContext();

	void setTextViewClickListener(IViewClickListener pViewClick);

}
