/*
 * Cartridge sprite, hidden when created. display shows it and loops tiles 0 to 3 at 50 ms each
 * (200 ms per loop); hide hides it and stops the animation.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CartrigesSprite extends AnimatedSprite{
	private static long[] duration = { 50, 50, 50, 50};
	
	public CartrigesSprite(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getCartriges(), pVertexBufferObjectManager);
		setVisible(false);
	}
	
	public void display(){
		setVisible(true);
		animate(duration, 0, 3, true);
	}

	public void hide(){
		setVisible(false);
		stopAnimation();
	}
}
