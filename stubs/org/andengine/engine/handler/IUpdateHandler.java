/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.engine.handler;

/**
 * Called on every engine frame with the seconds since the previous one.
 */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
