/*
 * A touchable menu button that centres a text child on a tiled frame, with tile 0 and mColorNormal
 * for the normal state and tile 1 and mColorPressed for the pressed state. onAreaTouched always
 * switches both the tile and the text colour together, then calls the IMenuClick callback on
 * finger-up. With noFrame the sprite's own alpha is set to zero. The destination coordinates are
 * stored for callers only.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.interfaces.IMenuClick;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuTextButtonSprite extends AnimatedSprite
{
	/**
	 * Created and attached in the constructor, so it is never null once the constructor has run;
	 * setNormal and setPressed depend on this.
	 */
	private Text mTextField;
	private Color mColorNormal;
	private Color mColorPressed;
	private IMenuClick mMenuClick;
	private float destinationX;
	private float destinationY;

	
	/*
	 * ---------------------------- CONSTRUCTORS ------------------------------------ *
	 */

	public MenuTextButtonSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager, IMenuClick pMenuClick, String pText, Font pFont,
			Color pColorNormal, Color pColorPressed, boolean noFrame)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
		mMenuClick = pMenuClick;
		// Only this sprite's alpha is set here. The text is created afterwards and keeps its own
		// colour, including any alpha the colour carries.
		if(noFrame)
		{
			this.setAlpha(0.0f);
		}
		mColorNormal = pColorNormal;
		mColorPressed = pColorPressed;
		// The buffer is sized for twice the initial character count, so later text up to that
		// length fits. pText must not be null, because its length is read here.
		mTextField = new Text(0, 0, pFont, pText, pText.length() * 2, pVertexBufferObjectManager);
		// Centres the text inside the frame: for a 200-wide frame and 120-wide text, x = (200 -
		// 120) / 2 = 40. The same is done for y with the heights.
		float x = (getWidth() - mTextField.getWidth()) / 2;
		float y = (getHeight() - mTextField.getHeight()) / 2;
		mTextField.setPosition(x, y);
		this.attachChild(mTextField);
		// Sets the starting tile and colour; it must run after mTextField exists, or setNormal
		// would dereference null.
		setNormal();
	}

	/*
	 * ----------------------------- METHODS ------------------------------------ *
	 */


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Unlike MenuButtonSprite there is no dynamic flag: every DOWN shows the pressed state,
		// and UP, OUTSIDE or CANCEL restores the normal state.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			setPressed();
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE || pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL)
		{
			setNormal();
		}
		// The callback runs on every UP reaching this area, after the colour has already been
		// reset to normal.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mMenuClick != null)
		{
			mMenuClick.onClick();
		}
		return true;

	}
	
	public void setNormal()
	{
		this.setCurrentTileIndex(0);
		mTextField.setColor(mColorNormal);
	}

	private void setPressed()
	{
		this.setCurrentTileIndex(1);
		mTextField.setColor(mColorPressed);
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		super.preDraw(pGLState, pCamera);
		// Dithering is enabled each time, after the superclass's preDraw, for this sprite's own
		// draw.
		pGLState.enableDither(); 
	}

	public float getDestinationX()
	{
		return destinationX;
	}

	public float getDestinationY()
	{
		return destinationY;
	}

	public void setDestinationX(float destinationX)
	{
		this.destinationX = destinationX;
	}

	public void setDestinationY(float destinationY)
	{
		this.destinationY = destinationY;
	}

}
