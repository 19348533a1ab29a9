package com.dalvivan.waronwater.view.interfaces;

import android.content.Context;

/**
 * Upgrade screen.
 */
public interface IUpgradeView {
	void startParentActivity();

	void stopCurrentActivity();

	void showBuyMenu();

	void hideBuyMenu();

	String getResourceString(int pResId);

	void upgrade(int pCommand, int pNewValue, int pNewPrice);

	void updateProgressBars();

	void renderItems(int pNewBombLvl, int pNewTorpedoLvl, int pNewMachinegunLvl);

	/**
	 * Turns off further upgrades of the stat that the command names.
	 */
	void disableUpgrade(int pCommand);

	Context getActivityContext();

	void setTextViewClickListener(IViewClickListener pViewClick);

}
