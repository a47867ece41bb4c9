/*
 * Stand-in for com.skd.androidrecording (AndroidRecording library, not served by any registry):
 * written for this project from its callers.
 */
package com.skd.androidrecording.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.skd.androidrecording.visualizer.renderer.BarGraphRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the latest FFT bytes through its renderers.
 */
public class VisualizerView extends View {
    private final List<BarGraphRenderer> mRenderers = new ArrayList<>();
    private final Rect mRect = new Rect();
    private byte[] mFftBytes;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addRenderer(BarGraphRenderer renderer) {
        if (renderer != null) {
            mRenderers.add(renderer);
        }
    }

    public void updateVisualizerFFT(byte[] bytes) {
        mFftBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFftBytes == null) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        for (BarGraphRenderer renderer : mRenderers) {
            renderer.render(canvas, mFftBytes, mRect);
        }
    }
}
