/*
 * Receives a click as the integer id of the view that was clicked.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface IViewClickListener {
	void onViewClick(int pViewId);
}
