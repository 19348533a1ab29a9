/*
 * Draws a health bar and keeps its fill width and colour in step with a health value. The
 * constructor builds the bar from a middle frame sprite that carries the coloured rectangle and
 * two end-cap sprites as children. Callers attach the sprite returned by getBar() to a parent and
 * then call updateHealth() on each change. updateHealth() turns health into a percentage of the
 * starting health, which drives both the rectangle's width and its colour.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HealthBar {

	// ============================================
	// FIELDS
	// ============================================
	private float mTotalHealth;
	private float mTotalWidth;
	private float mHealth;

	private Rectangle mMainBar;
	private Sprite mFrameLeft;
	private Sprite mFrameRight;
	private Sprite mFrameMiddle;

	// ============================================
	// CONSTRUCTOR
	// ============================================

	public HealthBar(float pWidth, float pStartHealth, VertexBufferObjectManager pVertexBufferObjectManager) {

		mTotalHealth = pStartHealth;
		mTotalWidth = pWidth;

		final float barHeight = 14;
		float height = GameplayTextureFactory.getInstance().getHealthbarM().getHeight();
		float width = GameplayTextureFactory.getInstance().getHealthbarL().getWidth();

		// The rectangle has a fixed height and is centred vertically inside the frame, whose
		// height comes from the middle texture.
		mMainBar = new Rectangle(0, (height - barHeight) / 2, mTotalWidth, barHeight, pVertexBufferObjectManager);
		mMainBar.setAlpha(1f);
		// Each end cap is centred on one end of the bar: the left one on x = 0 and the right one
		// on x = pWidth.
		mFrameLeft = new Sprite(-width / 2, 0, width, height, GameplayTextureFactory.getInstance().getHealthbarL(), pVertexBufferObjectManager);
		mFrameRight = new Sprite(pWidth - width / 2, 0, width, height, GameplayTextureFactory.getInstance().getHealthbarR(), pVertexBufferObjectManager);
		// The middle frame is the root that callers attach. It is offset by minus its own height
		// on y relative to its parent, and it moves its children with it.
		mFrameMiddle = new Sprite(0, -height, pWidth, height, GameplayTextureFactory.getInstance().getHealthbarM(), pVertexBufferObjectManager);

		mFrameMiddle.attachChild(mMainBar);
		mFrameMiddle.attachChild(mFrameLeft);
		mFrameMiddle.attachChild(mFrameRight);

		updateHealth(mTotalHealth);
		setColor();

	}

	// ============================================
	// METHODS
	// ============================================

	public Sprite getBar() {
		return mFrameMiddle;
	}

	public void updateHealth(float pHealth) {
		// Any update makes the bar visible again, even after a caller has hidden it.
		mFrameMiddle.setVisible(true);
		// The value is a percentage of the starting health. For example, 30 of 60 gives 50.
		mHealth = (100 * pHealth / mTotalHealth);

		// The fill width is scaled by that percentage: 50% of a 120-wide bar gives a width of 60.
		float width = (mHealth * mTotalWidth / 100);
		mMainBar.setWidth(width);

		setColor();
	}

	private void setColor() {

		float r;
		float g;
		float b;

		// Above 50% the red channel falls from 1 to 0 while green stays 1. At 75 the colour is
		// (0.5, 1, 0), and at 100 it is pure green.
		if (mHealth > 50) {
			r = 2 - (mHealth / 50);
			g = 1;
			b = 0;

			mMainBar.setColor(r, g, b);
		}
		else if (mHealth <= 50) {
			r = 1;
			// At or below 50% red stays 1 and green falls with health. At 25 the colour is (1,
			// 0.5, 0), and at 0 it is pure red.
			g = (mHealth / 50);
			b = 0;

			mMainBar.setColor(r, g, b);
		}

	}

}
