/*
 * Base type for animated sprites that can explode, either with a listener or without one.
 * BloodSprite and ExplosionSprite implement both forms.
 */
package com.dalvivan.waronwater.view.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class ExplodableSprite extends AnimatedSprite {

	public ExplodableSprite(float pX, float pY, TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public abstract void explode();

	public abstract void explode(IAnimationListener pAnimationListener);

}
