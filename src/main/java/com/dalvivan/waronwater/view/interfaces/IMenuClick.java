/*
 * Single no-argument action run when a menu entry is clicked.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface IMenuClick {
	void onClick();
}
