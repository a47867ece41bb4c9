/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

/**
 * A shape with a size that draws itself.
 */
public interface IAreaShape {
    float getWidth();

    float getHeight();

    void onDraw(GLState pGLState, Camera pCamera);
}
