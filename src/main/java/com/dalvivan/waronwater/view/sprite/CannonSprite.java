/*
 * Static cannon sprite built from the factory's cannon region; this class starts no animation.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CannonSprite extends AnimatedSprite{
	public CannonSprite(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, GameplayTextureFactory.getInstance().getCannon(), pVertexBufferObjectManager);
	}
}
