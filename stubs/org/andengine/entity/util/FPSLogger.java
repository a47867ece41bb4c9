/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Logs the frames per second about once a second.
 */
public class FPSLogger implements IUpdateHandler {

    private static final String TAG = "AndEngine";

    private float mSecondsElapsed;
    private int mFrames;

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        mFrames++;
        mSecondsElapsed += pSecondsElapsed;
        if (mSecondsElapsed >= 1) {
            Log.d(TAG, String.format("FPS: %.2f", mFrames / mSecondsElapsed));
            reset();
        }
    }

    @Override
    public void reset() {
        mFrames = 0;
        mSecondsElapsed = 0;
    }
}
