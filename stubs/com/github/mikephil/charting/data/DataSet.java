/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The DataSet: the entries of one series, its label and colours.
 */
public class DataSet<T extends Entry> {

    private final ArrayList<T> mYVals;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();

    public DataSet(ArrayList<T> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<T>();
        mLabel = label;
        mColors.add(0xFF8CEAFF);
    }

    public ArrayList<T> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int[] colors) {
        mColors.clear();
        for (int color : colors) mColors.add(color);
    }

    /**
     * Colours repeat when there are fewer colours than entries.
     */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /**
     * The entry at the given x index, or null.
     */
    public T getEntryForXIndex(int xIndex) {
        for (T entry : mYVals) {
            if (entry.getXIndex() == xIndex) return entry;
        }
        return null;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T entry : mYVals) sum += Math.abs(entry.getVal());
        return sum;
    }

    public float getYMax() {
        float max = 0f;
        for (T entry : mYVals) max = Math.max(max, entry.getVal());
        return max;
    }
}
