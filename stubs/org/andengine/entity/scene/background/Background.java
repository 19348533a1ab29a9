package org.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine's Background: the colour a scene would be cleared to; nothing is drawn.
 */
public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
