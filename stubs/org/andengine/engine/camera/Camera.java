/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.engine.camera;

/**
 * The visible part of the scene, in scene units. Drawing always starts at the scene origin.
 */
public class Camera {

    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
