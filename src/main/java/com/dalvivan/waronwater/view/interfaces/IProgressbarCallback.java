/*
 * Callbacks from the progress bar that ask for help or a pause.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface IProgressbarCallback {
	void callHelp();

	void callPause();
}
