/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

/**
 * Fills the scene with one colour; components from 0 to 1.
 */
public class Background {

    private final float mRed;
    private final float mGreen;
    private final float mBlue;
    private final float mAlpha;

    public Background(final float pRed, final float pGreen, final float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Background(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public void onDraw(final GLState pGLState, final Camera pCamera) {
        pGLState.getCanvas().drawARGB(Math.round(mAlpha * 255), Math.round(mRed * 255), Math.round(mGreen * 255), Math.round(mBlue * 255));
    }
}
