/*
 * Tutorial menu actions (skip, next, go to upgrades) plus access to strings, fonts and assets.
 */
package com.dalvivan.waronwater.view.interfaces;

import android.content.res.AssetManager;

import org.andengine.opengl.font.FontManager;

public interface ITutorialMenuView {
	void notShowTutorial();

	void onNextAction();

	void goToUpgradeScreen();

	String getResourceString(int pResId);

	FontManager getFontManager();

	AssetManager getAssets();
}
