/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.utils;

/**
 * The XLabels: how a bar chart draws its x values.
 */
public class XLabels {

    public enum XLabelPosition {
        TOP, BOTTOM
    }

    private XLabelPosition mPosition = XLabelPosition.TOP;
    private int mTextColor = 0xFF000000;
    private boolean mCenterXLabelText = false;

    public XLabelPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XLabelPosition position) {
        mPosition = position;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public boolean isCenterXLabelTextEnabled() {
        return mCenterXLabelText;
    }

    /**
     * True centres each label under its bar; false starts it at the bar's left edge.
     */
    public void setCenterXLabelText(boolean enabled) {
        mCenterXLabelText = enabled;
    }
}
