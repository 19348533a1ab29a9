/*
 * Flash sprite that plays tiles 0 to 2 once at 75 ms each (225 ms) when flash is called. The
 * listener is optional. mActive starts false and is changed and read only through its accessors.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlashSprite extends AnimatedSprite{
	
	private AnimatedSprite.IAnimationListener mListener;
	private boolean mActive;
	/**
	 * Three 75 ms frames, matching the tile range 0 to 2 used in flash.
	 */
	private static long[] duration = { 75, 75, 75 };
	
	public FlashSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getFlash(), pVertexBufferObjectManager);
		mActive = false;
	}
	
	public void flash(){
		// The listener must be set before flash is called to receive this run's callbacks;
		// otherwise the run has no listener.
		if(mListener != null){
			animate(duration, 0, 2, false, mListener);	
		}else{
			animate(duration, 0, 2, false);	
		}
	}

	public AnimatedSprite.IAnimationListener getListener() {
		return mListener;
	}

	public void setListener(AnimatedSprite.IAnimationListener pListener) {
		this.mListener = pListener;
	}

	public boolean isActive() {
		return mActive;
	}

	public void setActive(boolean pActive) {
		this.mActive = pActive;
	}
}
