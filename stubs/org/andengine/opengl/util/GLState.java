package org.andengine.opengl.util;

/**
 * Stand-in for AndEngine's GLState: the GL calls the game makes while drawing; nothing is drawn,
 * so each does nothing.
 */
public class GLState {
	public void enableDither() {
	}

	public void pushModelViewGLMatrix() {
	}

	public void popModelViewGLMatrix() {
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}
}
