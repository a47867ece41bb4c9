/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene tree; draws and updates its children in order.
 */
public class Entity {

    private final List<Entity> mChildren = new ArrayList<>();

    public void attachChild(final Entity pEntity) {
        mChildren.add(pEntity);
    }

    public boolean detachChild(final Entity pEntity) {
        return mChildren.remove(pEntity);
    }

    public void onUpdate(final float pSecondsElapsed) {
        for (Entity child : mChildren) child.onUpdate(pSecondsElapsed);
    }

    public void onDraw(final GLState pGLState, final Camera pCamera) {
        for (Entity child : mChildren) child.onDraw(pGLState, pCamera);
    }
}
