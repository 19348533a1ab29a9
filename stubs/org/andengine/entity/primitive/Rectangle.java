package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Rectangle: a plain coloured rectangle.
 */
public class Rectangle extends Shape {
	/**
	 * The vertex buffer object manager is ignored here, while AndEngine builds the rectangle's
	 * vertex buffer with it.
	 */
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
	}
}
