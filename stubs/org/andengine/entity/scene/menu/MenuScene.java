package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;

/**
 * Stand-in for AndEngine's MenuScene: the game puts its own sprites and touch areas on it and
 * adds no menu items, so laying out and clearing menu items have nothing to do.
 */
public class MenuScene extends CameraScene {
	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void buildAnimations() {
	}

	public void clearMenuItems() {
	}
}
