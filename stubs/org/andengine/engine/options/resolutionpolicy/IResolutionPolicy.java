/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.engine.options.resolutionpolicy;

/**
 * How the camera is mapped onto the render view.
 */
public interface IResolutionPolicy {
    /**
     * @return the scale factors {x, y} from camera units to view pixels
     */
    float[] getScale(float pViewWidth, float pViewHeight, float pCameraWidth, float pCameraHeight);
}
