/*
 * Level selection screen, which switches between the level view and the group view. It also
 * navigates to the parent activity, exposes its context and intent, and reports levels that cannot
 * be opened.
 */
package com.dalvivan.waronwater.view.interfaces;

import android.content.Context;
import android.content.Intent;

public interface ISelectLevelView {
	void hideSelectLevel();

	void showSelectLevel();

	void hideSelectGroup();

	void showSelectGroup();

	void startParentActivity();

	void stopCurrentActivity();

	Context getActivityContext();

	void showLevelUnaccessibleMessage();

	String getResourceString(int pResId);

	Intent getActivityIntent();

	void setViewClickListener(IViewClickListener pViewClick);
}
