/*
 * A game menu's MenuScene, which it creates, returns, shows and hides.
 */
package com.dalvivan.waronwater.view.interfaces;

import org.andengine.entity.scene.menu.MenuScene;

public interface IGameMenuControl {
	MenuScene createMenuScene();

	MenuScene getMenuScene();

	void show();

	void hide();
}
