/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.opengl.vbo;

/**
 * Owner of the vertex buffers of the shapes. Canvas drawing needs none, so it holds nothing.
 */
public class VertexBufferObjectManager {
}
