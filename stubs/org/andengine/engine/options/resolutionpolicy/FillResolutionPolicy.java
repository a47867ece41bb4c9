/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.engine.options.resolutionpolicy;

/**
 * Stretches the camera over the whole view, each axis on its own.
 */
public class FillResolutionPolicy implements IResolutionPolicy {

    @Override
    public float[] getScale(float pViewWidth, float pViewHeight, float pCameraWidth, float pCameraHeight) {
        return new float[]{pViewWidth / pCameraWidth, pViewHeight / pCameraHeight};
    }
}
