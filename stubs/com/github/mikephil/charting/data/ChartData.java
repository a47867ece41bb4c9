/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * The ChartData: the x labels and the data sets drawn over them.
 */
public class ChartData<T extends DataSet<? extends Entry>> {

    private final ArrayList<String> mXVals;
    private final ArrayList<T> mDataSets = new ArrayList<>();

    public ChartData(ArrayList<String> xVals, T dataSet) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
        if (dataSet != null) mDataSets.add(dataSet);
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public float getYMax() {
        float max = 0f;
        for (T set : mDataSets) max = Math.max(max, set.getYMax());
        return max;
    }
}
