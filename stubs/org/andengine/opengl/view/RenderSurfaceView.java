/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * The view the engine draws the scene into, through the camera. While attached it runs the
 * engine loop: every frame it updates the scene and redraws it.
 */
public class RenderSurfaceView extends View {

    private static final long FRAME_MS = 16;

    private Scene mScene;
    private Camera mCamera;
    private IResolutionPolicy mResolutionPolicy;
    private long mLastFrame;

    /**
     * Each frame updates and redraws the scene on the UI thread, posted every 16 ms, unlike
     * AndEngine, whose engine updates on its own thread and renders through a GLSurfaceView.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (mScene != null) mScene.onUpdate((now - mLastFrame) / 1000f);
            mLastFrame = now;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScene(final Scene pScene, final Camera pCamera, final IResolutionPolicy pResolutionPolicy) {
        mScene = pScene;
        mCamera = pCamera;
        mResolutionPolicy = pResolutionPolicy;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLastFrame = SystemClock.uptimeMillis();
        postDelayed(mFrame, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    private float[] getScale() {
        return mResolutionPolicy.getScale(getWidth(), getHeight(), mCamera.getWidth(), mCamera.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mScene == null || getWidth() == 0 || getHeight() == 0) return;
        float[] scale = getScale();
        canvas.save();
        canvas.scale(scale[0], scale[1]);
        mScene.onDraw(new GLState(canvas), mCamera);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScene == null || getWidth() == 0 || getHeight() == 0) return super.onTouchEvent(event);
        float[] scale = getScale();
        return mScene.onSceneTouchEvent(new TouchEvent(event.getX() / scale[0], event.getY() / scale[1], event.getActionMasked()));
    }
}
