/*
 * An animated sprite whose tiled region always comes from the shared GameplayTextureFactory
 * instance, so callers supply only a position and the vertex buffer manager.
 */
package com.dalvivan.waronwater.view.sprite;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HaircrossSprite extends AnimatedSprite
{
	public HaircrossSprite(float pX, float pY,VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// The region is fetched from the factory singleton at construction, so the factory must
		// already hold its textures by then.
		super(pX, pY, GameplayTextureFactory.getInstance().getHaircross(), pVertexBufferObjectManager);
	}
}
