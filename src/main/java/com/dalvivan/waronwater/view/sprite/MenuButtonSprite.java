/*
 * A touchable menu button drawn from a tiled region: tile 0 is the normal look and tile 1 the
 * pressed look. The scene feeds touches to onAreaTouched, which swaps tiles only when mDynamic is
 * set and fires the IMenuClick callback on finger-up. The destination coordinates are plain values
 * that callers set and read back; nothing in the class reads them itself.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.interfaces.IMenuClick;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MenuButtonSprite extends AnimatedSprite
{
	private IMenuClick mMenuClick;
	/**
	 * Only stored and returned through the accessors; touch handling and drawing never read these
	 * coordinates.
	 */
	private float destinationX;
	private float destinationY;
	/**
	 * When false, touches leave the tile unchanged, but the click callback still fires.
	 */
	private boolean mDynamic = true;

	
	/*
	 * ---------------------------- CONSTRUCTORS ------------------------------------ *
	 */

	public MenuButtonSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager, IMenuClick pMenuClick)
	{
		// The first constructor leaves mDynamic at its default of true, so its buttons always show
		// the pressed tile.
		super(pX, pY, pRegion, pVertexBufferObjectManager);
		mMenuClick = pMenuClick;
		// Every button starts on tile 0, whichever dynamic mode it is in.
		setNormal();
	}

	public MenuButtonSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVertexBufferObjectManager, IMenuClick pMenuClick, boolean pDynamic)
	{
		super(pX, pY, pRegion, pVertexBufferObjectManager);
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
		// DOWN shows tile 1, and UP, OUTSIDE or CANCEL return to tile 0, so a dragged-off touch
		// does not stay pressed.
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
		// The click fires on any UP event delivered to this area, whether or not the DOWN started
		// here. On UP the tile has already been reset by the branch above.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mMenuClick != null)
		{
			mMenuClick.onClick();
		}
		// Always returning true marks every touch as handled by this button.
		return true;

	}
	
	
	public void setNormal()
	{
		this.setCurrentTileIndex(0);
	}

	private void setPressed()
	{
		this.setCurrentTileIndex(1);
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		super.preDraw(pGLState, pCamera);
		// Dithering is switched on after the superclass has prepared its GL state, before each
		// draw of this sprite.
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
