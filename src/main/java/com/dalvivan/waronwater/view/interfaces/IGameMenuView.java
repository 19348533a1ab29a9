/*
 * Lets the in-game menu continue, restart, advance or quit, and fetch strings, fonts and assets.
 */
package com.dalvivan.waronwater.view.interfaces;

import android.content.res.AssetManager;

import org.andengine.opengl.font.FontManager;

public interface IGameMenuView {
	void continueGame();

	void restartGame(boolean showAd);

	void nextGame();

	void quitGame();

	String getResourceString(int pResId);

	FontManager getFontManager();

	AssetManager getAssets();
}
