/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED,
    LANDSCAPE_SENSOR,
    PORTRAIT_FIXED,
    PORTRAIT_SENSOR
}
