/*
 * Options screen holding the integer music and sound values, with navigation, a click sound and
 * click routing.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface IOptionView {

	int getMusicValue();

	int getSoundValue();

	void setMusicValue(int pValue);

	void setSoundValue(int pValue);

	void startParentActivity();

	String getResourceString(int pResId);

	void playClick();

	void stopCurrentActivity();

	void setButtonViewClickListener(IViewClickListener pClickListener);
}
