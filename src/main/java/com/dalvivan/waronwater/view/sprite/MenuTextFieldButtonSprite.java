/*
 * A touchable button whose tiled region carries on/off pairs for three modes: attack uses tiles 0
 * and 1, timer uses 2 and 3, and defence uses 4 and 5. Callers pick the tile through the
 * setXxxOn/Off methods, while touches only recolour an optional external Text and fire IMenuClick
 * on finger-up. The first constructor takes that Text and its two colours; the second takes a
 * dynamic flag and no Text. The destination coordinates are stored for callers only.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.interfaces.IMenuClick;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuTextFieldButtonSprite extends AnimatedSprite
{
	private IMenuClick mMenuClick;
	private float destinationX;
	private float destinationY;
	/**
	 * When false, touches skip the recolouring; the click still fires.
	 */
	private boolean mDynamic = true;
	/**
	 * Owned by the caller: it is only recoloured here and never attached to this sprite, so the
	 * caller positions and attaches it.
	 */
	private Text mText;
	private Color mColorNormal;
	private Color mColorPressed;

	/*
	 * ---------------------------- CONSTRUCTORS ------------------------------------ *
	 */
	public MenuTextFieldButtonSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager, IMenuClick pMenuClick, Text pText, Color pColorNormal,
			Color pColorPressed)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
		mMenuClick = pMenuClick;
		mText = pText;
		mColorNormal = pColorNormal;
		mColorPressed = pColorPressed;
		// Unlike the other buttons, no tile is chosen here, so the sprite shows the region's
		// default tile until one of the mode setters runs.
		setNormal();
	}

	public MenuTextFieldButtonSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager, IMenuClick pMenuClick, boolean pDynamic)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
		// This constructor leaves mText and both colours null, so touch feedback becomes a no-op
		// and only the click remains.
		mDynamic = pDynamic;
		mMenuClick = pMenuClick;
		setNormal();
	}

	/*
	 * ----------------------------- METHODS ------------------------------------ *
	 */

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// The pressed state changes the text colour only, never the tile, so the mode tile set by
		// a caller survives any touch.
		if (mDynamic)
		{
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
			{
				setPressed();
			}
			else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE || pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL)
			{
				setNormal();
			}
		}
		// The click fires on every UP reaching the area, even when mDynamic is false.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mMenuClick != null)
		{
			mMenuClick.onClick();
		}
		return true;

	}
	
	/**
	 * Each mode uses an adjacent pair of tiles with "on" first: attack 0/1, timer 2/3, defence
	 * 4/5.
	 */
	public void setAttackOn()
	{
		this.setCurrentTileIndex(0);

	}
	
	public void setAttackOff()
	{
		this.setCurrentTileIndex(1);

	}

	/**
	 * Defence uses the last pair, tiles 4 and 5, even though it is listed before timer here.
	 */
	public void setDefenceOn()
	{
		this.setCurrentTileIndex(4);

	}
	
	public void setDefenceOff()
	{
		this.setCurrentTileIndex(5);

	}
	
	/**
	 * Timer uses the middle pair, tiles 2 and 3.
	 */
	public void setTimerOn()
	{
		this.setCurrentTileIndex(2);

	}
	
	public void setTimerOff()
	{
		this.setCurrentTileIndex(3);

	}
	public void setNormal()
	{
		// The constructor without a text field leaves mText unset.
		if (mText != null)
		{
			mText.setColor(mColorNormal);
		}
	}

	/**
	 * Guarded the same way as setNormal, so a sprite built without text ignores presses visually.
	 */
	private void setPressed()
	{
		if (mText != null)
		{
			mText.setColor(mColorPressed);
		}
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		super.preDraw(pGLState, pCamera);
		// Dithering is turned on after the superclass's preDraw for every draw of this button.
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
