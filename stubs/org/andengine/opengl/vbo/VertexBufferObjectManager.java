package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager: handed to entities; there are no buffers.
 */
public class VertexBufferObjectManager {
}
