package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's RenderSurfaceView: a plain view (nothing is rendered) that turns its
 * touches into TouchEvents in camera coordinates, the view's size standing for the camera's (a
 * view not laid out yet passes its coordinates on as they are), and hands them to the engine.
 */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/** The game interface would hear of surface changes; there is no surface, so it is not kept. */
	public void setRenderer(final Engine pEngine, final IGameInterface pGameInterface) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if(this.mEngine == null) {
			return super.onTouchEvent(pMotionEvent);
		}
		final Camera camera = this.mEngine.getCamera();
		final int pointerIndex = pMotionEvent.getActionIndex();
		float x = pMotionEvent.getX(pointerIndex);
		float y = pMotionEvent.getY(pointerIndex);
		if(this.getWidth() > 0 && this.getHeight() > 0) {
			x = x * camera.getWidth() / this.getWidth();
			y = y * camera.getHeight() / this.getHeight();
		}
		int action = pMotionEvent.getActionMasked();
		if(action == MotionEvent.ACTION_POINTER_DOWN) {
			action = TouchEvent.ACTION_DOWN;
		} else if(action == MotionEvent.ACTION_POINTER_UP) {
			action = TouchEvent.ACTION_UP;
		}
		this.mEngine.onTouchEvent(new TouchEvent(camera.getXMin() + x, camera.getYMin() + y, action, pMotionEvent.getPointerId(pointerIndex)));
		return true;
	}
}
