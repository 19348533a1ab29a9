/*
 * Two-state button sprite using the factory's left-button region.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BombButtonSprite extends AnimatedSprite{
	public BombButtonSprite(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getButtonLeft(), pVertexBufferObjectManager);
	}

	public void pressed(){
		// Tile 1 is the pressed look; normal returns to tile 0.
		setCurrentTileIndex(1);
	}
	
	public void normal(){
		setCurrentTileIndex(0);
	}
}
