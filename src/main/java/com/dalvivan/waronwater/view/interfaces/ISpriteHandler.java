/*
 * Notified when a sprite animation reaches its end.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface ISpriteHandler {
	void onSpriteAnimationEnd();
}
