package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/**
 * Stand-in for AndEngine's CameraScene: a scene laid out in its camera's coordinates. The game's
 * cameras all sit at (0, 0), so touches need no conversion.
 */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
