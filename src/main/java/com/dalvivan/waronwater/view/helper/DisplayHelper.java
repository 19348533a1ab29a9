/*
 * Reads the display's metrics once, when it is constructed, and keeps the screen size in both
 * pixels and inches. Both pairs are normalized to portrait, so width is never larger than height.
 * CameraSizeHelper divides camera pixels by these inch values.
 */
package com.dalvivan.waronwater.view.helper;

import android.util.DisplayMetrics;
import android.view.Display;

import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.LogGame;

public class DisplayHelper {
	private int widthPixels;
	private int heightPixels;
	private float widthInch;
	private float heightInch;

	public String debug = "";

	public DisplayHelper(Display pDisplay) {
		init(pDisplay);
	}

	@SuppressWarnings("deprecation")
	private void init(Display pDisplay) {
		DisplayMetrics dm = new DisplayMetrics();
		pDisplay.getMetrics(dm);

		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;

		// Swaps the pixel pair when the device reports landscape, so the width field always holds
		// the shorter side.
		if (widthPixels > heightPixels) {
			int tmp = widthPixels;
			widthPixels = heightPixels;
			heightPixels = tmp;
		}

		// The inch sizes use the raw dm values, not the swapped fields, and are reordered
		// separately below. For example, 1080 px at 400 dpi is 2.7 inches. When xdpi is not
		// positive, densityDpi is used as the divisor instead.
		if (dm.xdpi > 0) {
			widthInch = dm.widthPixels / dm.xdpi;
		} else {
			widthInch = dm.widthPixels / (float) dm.densityDpi;
		}

		if (dm.ydpi > 0) {
			heightInch = dm.heightPixels / dm.ydpi;
		} else {
			heightInch = dm.heightPixels / (float) dm.densityDpi;
		}

		// Puts the shorter inch side into widthInch, so a landscape reading matches the portrait
		// pixel fields.
		if (widthInch > heightInch) {
			float tmp = widthInch;
			widthInch = heightInch;
			heightInch = tmp;
		}

		LogGame.debug("widthPixels=" + widthPixels);
		LogGame.debug("heightPixels=" + heightPixels);
		LogGame.debug("widthInch=" + widthInch);
		LogGame.debug("widthHeigth=" + heightInch);
	}

	/**
	 * Always returns SCREEN_NORMAL (1).
	 */
	public int getScreenFactor() {
		return Constants.UILayer.SCREEN_NORMAL;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public float getWidthInch() {
		return widthInch;
	}

	public float getHeightInch() {
		return heightInch;
	}
}
