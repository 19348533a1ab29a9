/*
 * Callbacks for touches on the left and right buttons and on the crosshair.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface IControlHandler {
	void onButtonRight(float pX, float pY);

	void onButtonLeft(float pX, float pY);

	void onHaircrossTouched(float pX, float pY);
}
