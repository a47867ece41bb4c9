/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.utils;

/**
 * The Legend: a colour square and a label per data set (per slice
 * for a pie), drawn below the chart or to its right.
 */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT, RIGHT_OF_CHART
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private int mTextColor = 0xFF000000;
    private int[] mColors = new int[0];
    private String[] mLabels = new String[0];

    public void setEntries(int[] colors, String[] labels) {
        mColors = colors;
        mLabels = labels;
    }

    public int[] getColors() {
        return mColors;
    }

    public String[] getLabels() {
        return mLabels;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
