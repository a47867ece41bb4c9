/*
 * Stand-in for com.skd.androidrecording (AndroidRecording library, not served by any registry):
 * written for this project from its callers.
 */
package com.skd.androidrecording.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws FFT bytes as vertical bars, one per `divisions` frequency bins, their height the bin's
 * magnitude in decibels; from the bottom edge, or from the top when `top` is true.
 */
public class BarGraphRenderer {
    private static final float MAX_DB = 50f;

    private final int mDivisions;
    private final Paint mPaint;
    private final boolean mTop;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        mDivisions = Math.max(1, divisions);
        mPaint = paint;
        mTop = top;
    }

    public void render(Canvas canvas, byte[] fft, Rect rect) {
        int bins = fft.length / 2;
        int bars = bins / mDivisions;
        if (bars == 0) {
            return;
        }
        float step = rect.width() / (float) bars;
        for (int i = 0; i < bars; i++) {
            int k = i * mDivisions;
            float re = fft[2 * k];
            float im = (k == 0) ? 0 : fft[2 * k + 1];
            float magnitude = re * re + im * im;
            float db = magnitude > 0 ? (float) (10 * Math.log10(magnitude)) : 0;
            float height = Math.min(1f, db / MAX_DB) * rect.height();
            float x = rect.left + step * i + step / 2;
            if (mTop) {
                canvas.drawLine(x, rect.top, x, rect.top + height, mPaint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, mPaint);
            }
        }
    }
}
