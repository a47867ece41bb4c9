/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.opengl.util;

import android.graphics.Canvas;

/**
 * The drawing state handed to every draw call; the model-view matrix is the canvas matrix.
 */
public class GLState {

    private final Canvas mCanvas;

    public GLState(final Canvas pCanvas) {
        mCanvas = pCanvas;
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void pushModelViewGLMatrix() {
        mCanvas.save();
    }

    public void popModelViewGLMatrix() {
        mCanvas.restore();
    }

    public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
        mCanvas.translate(pX, pY);
    }
}
