/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of what is drawn: a background, then the attached entities.
 */
public class Scene extends Entity {

    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private Background mBackground = new Background(0, 0, 0);
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mTouchAreaBindingOnActionDownEnabled;

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void setBackground(final Background pBackground) {
        mBackground = pBackground;
    }

    public Background getBackground() {
        return mBackground;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
    }

    /**
     * @return whether the scene's touch listener consumed the event
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) handler.onUpdate(pSecondsElapsed);
        super.onUpdate(pSecondsElapsed);
    }

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        if (mBackground != null) mBackground.onDraw(pGLState, pCamera);
        super.onDraw(pGLState, pCamera);
    }
}
