/*
 * A touchable menu button built on DSprite with a single, non-tiled background region and a
 * centred text child. Pressing changes only the text colour between mColorNormal and
 * mColorPressed; the background image stays the same. Finger-up fires the IMenuClick callback. The
 * destination coordinates override accessors declared by DSprite and are backed by this class's
 * own fields.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.interfaces.IMenuClick;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuTextButtonWithBackgroundSprite extends DSprite
{
	private Text mTextField;
	private Color mColorNormal;
	private Color mColorPressed;
	private IMenuClick mMenuClick;
	private float destinationX;
	/**
	 * These fields back the overridden DSprite accessors further down instead of any state DSprite
	 * keeps.
	 */
	private float destinationY;

	
	/*
	 * ---------------------------- CONSTRUCTORS ------------------------------------ *
	 */

	public MenuTextButtonWithBackgroundSprite(float pX, float pY, TextureRegion pBackground, ITiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager,
			IMenuClick pMenuClick, String pText, Font pFont, Color pColorNormal, Color pColorPressed)
	{
		// Only pBackground reaches the superclass; pRegion is not passed to it.
		super(pX, pY, pBackground, pVertexBufferObjectManager);
		mMenuClick = pMenuClick;
		mColorNormal = pColorNormal;
		mColorPressed = pColorPressed;
		// The text buffer holds up to twice the initial length, and a null pText throws here.
		mTextField = new Text(0, 0, pFont, pText, pText.length() * 2, pVertexBufferObjectManager);
		// Centring uses the background's size: for a 300x80 background and 180x30 text, the text
		// sits at (60, 25).
		float x = (getWidth() - mTextField.getWidth()) / 2 ;
		float y = (getHeight() - mTextField.getHeight()) / 2;
		mTextField.setPosition(x, y);
		this.attachChild(mTextField);
		// setNormal needs mTextField, so it has to come after the text is created.
		setNormal();
	}

	/*
	 * ----------------------------- METHODS ------------------------------------ *
	 */


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// There is no tile swap here; the press feedback is entirely the text colour.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			setPressed();
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE || pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL)
		{
			setNormal();
		}
		// The callback fires on any UP delivered to this area, after the colour has been reset.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mMenuClick != null)
		{
			mMenuClick.onClick();
		}
		// Every touch is consumed, so areas underneath never receive it.
		return true;

	}
	
	public void setNormal()
	{
		mTextField.setColor(mColorNormal);
	}

	private void setPressed()
	{
		mTextField.setColor(mColorPressed);
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither(); 
	}

	/**
	 * These four accessors replace DSprite's versions, so reads and writes through a DSprite
	 * reference use these fields.
	 */
	@Override
	public float getDestinationX()
	{
		return destinationX;
	}

	@Override
	public float getDestinationY()
	{
		return destinationY;
	}

	@Override
	public void setDestinationX(float destinationX)
	{
		this.destinationX = destinationX;
	}

	@Override
	public void setDestinationY(float destinationY)
	{
		this.destinationY = destinationY;
	}

}
