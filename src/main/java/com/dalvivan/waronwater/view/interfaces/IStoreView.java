/*
 * Store screen that refreshes its UI, shows complaint messages, toggles a wait screen and resolves
 * strings.
 */
package com.dalvivan.waronwater.view.interfaces;

import android.content.Context;

public interface IStoreView {
	Context getActivityContext();

	void updateUi();

	void complain(String pMessage);

	void setWaitScreen(boolean pState);
	
	String getResourceString(int pResId);
}
