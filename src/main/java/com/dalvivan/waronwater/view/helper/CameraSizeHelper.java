/*
 * Builds the game camera rectangle and converts physical inch sizes into camera pixels.
 * getGameraSize always places the camera at origin (0, 0), with width and height taken from
 * Constants.UILayer. Each conversion method rebuilds that rectangle on every call and scales it by
 * the matching inch size that DisplayHelper measured from the screen.
 */
package com.dalvivan.waronwater.view.helper;

import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.LogGame;

public class CameraSizeHelper {
	public static class CameraSize {
		private int mWidth;
		private int mHeight;
		private int mX;
		private int mY;

		public int getWidth() {
			return mWidth;
		}

		public void setWidth(int pWidth) {
			mWidth = pWidth;
		}

		public int getHeight() {
			return mHeight;
		}

		public void setHeight(int pHeight) {
			mHeight = pHeight;
		}

		public int getX() {
			return mX;
		}

		public void setX(int pX) {
			mX = pX;
		}

		public int getY() {
			return mY;
		}

		public void setY(int pY) {
			mY = pY;
		}
	}

	/**
	 * The DisplayHelper argument is not read here, so the result depends only on the two camera
	 * constants.
	 */
	public static CameraSize getGameraSize(DisplayHelper pDisplayHelper) {
		CameraSize result = new CameraSize();

		int x = 0;
		int y = 0;

		int width = Constants.UILayer.GAME_CAMERA_WIDTH();
		int height = Constants.UILayer.GAME_CAMERA_HEIGHT();

		LogGame.debug("camera x= = " + x);
		LogGame.debug("camera y= = " + y);
		LogGame.debug("camera width= = " + width);
		LogGame.debug("camera height= = " + height);

		result.setHeight(height);
		result.setWidth(width);
		result.setX(x);
		result.setY(y);

		return result;
	}

	public static double convertInchToPixelHeight(double pInchHeight,
			DisplayHelper pDisplayHelper) {
		CameraSize cameraSize = getGameraSize(pDisplayHelper);
		// Scales inches by camera pixels per display inch; for example, with a camera height of
		// 800 and a display 4 inches tall, 1.5 inches gives 1.5 * 800 / 4 = 300. A display height
		// of 0 inches gives Infinity, or NaN if the input is also 0.
		return (pInchHeight * cameraSize.getHeight())
				/ (double) pDisplayHelper.getHeightInch();
	}

	public static double convertInchToPixelWidth(double pInchWidth,
			DisplayHelper pDisplayHelper) {
		CameraSize cameraSize = getGameraSize(pDisplayHelper);
		// Same scaling along the short (width) axis, using DisplayHelper's width in inches.
		return (pInchWidth * cameraSize.getWidth())
				/ (double) pDisplayHelper.getWidthInch();

	}

}
