/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * The PieDataSet: the slices of a pie, one colour each.
 */
public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }
}
