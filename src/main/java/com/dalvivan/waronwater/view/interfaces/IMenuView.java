/*
 * Main menu screen: continue and buy visibility, strings, its context, closing it, and click
 * routing.
 */
package com.dalvivan.waronwater.view.interfaces;

import android.content.Context;

public interface IMenuView {
	void setContinueGameVisible(Boolean value);

	void setBuyGameVisible(Boolean value);

	String getResourceString(int pResId);

	Context getActivityContext();

	void stopCurrentActivity();

	void setTextViewClickListener(IViewClickListener pViewClick);
}
