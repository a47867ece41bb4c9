/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

/**
 * The PieChart: slices sized by value, clockwise from the top, a
 * hole with a centre text, the x value (and value) in each slice. A tap on a slice highlights it
 * and reports its entry to the selection listener; a tap elsewhere, or on the highlighted slice,
 * clears the highlight and reports that nothing is selected.
 */
public class PieChart extends Chart<PieData> {

    /** Where the first slice starts: the top, in degrees clockwise from 3 o'clock. */
    private static final float START_ANGLE = 270f;

    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mUsePercentValues = false;
    private boolean mDrawXValues = true;
    private String mCenterText = null;
    /** Radii in percent of the pie's radius. */
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(12f * mDensity);
        mHolePaint.setColor(Color.WHITE);
        mValuePaint.setColor(Color.WHITE);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawXValues(boolean enabled) {
        mDrawXValues = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setCenterTextSize(float size) {
        mCenterTextPaint.setTextSize(size * mDensity);
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    @Override
    protected void prepareLegend(Legend legend) {
        PieDataSet set = mData.getDataSet();
        int count = set != null ? set.getYVals().size() : 0;
        int[] colors = new int[count];
        String[] labels = new String[count];
        for (int i = 0; i < count; ++i) {
            int x = set.getYVals().get(i).getXIndex();
            colors[i] = set.getColor(i);
            labels[i] = x >= 0 && x < mData.getXValCount() ? mData.getXVals().get(x) : "";
        }
        legend.setEntries(colors, labels);
    }

    private RectF getCircleBox() {
        float legend = getLegendSize();
        boolean right = mLegend != null && mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        float width = getWidth() - (right ? legend : 0f);
        float height = getHeight() - (right ? 0f : legend);
        float radius = Math.max(0f, Math.min(width, height) / 2f - 8f * mDensity);
        return new RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
    }

    /** The sweep of each slice in degrees, in the order of the data set's entries. */
    private float[] getSweeps() {
        PieDataSet set = mData.getDataSet();
        float sum = set != null ? set.getYValueSum() : 0f;
        float[] sweeps = new float[set != null ? set.getYVals().size() : 0];
        for (int i = 0; i < sweeps.length && sum > 0f; ++i)
            sweeps[i] = Math.abs(set.getYVals().get(i).getVal()) / sum * 360f;
        return sweeps;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        if (set == null) return;
        RectF box = getCircleBox();
        float radius = box.width() / 2f;
        float shift = 6f * mDensity;
        float[] sweeps = getSweeps();
        float sum = set.getYValueSum();
        float angle = START_ANGLE;
        for (int i = 0; i < sweeps.length; ++i) {
            Entry entry = set.getYVals().get(i);
            float sweep = sweeps[i] * mPhaseX * mPhaseY;
            float middle = (float) Math.toRadians(angle + sweep / 2f);
            RectF slice = new RectF(box);
            if (isHighlighted(entry.getXIndex(), 0))
                slice.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(slice, angle, sweep, true, mRenderPaint);
            // texts halfway between the hole and the rim
            float textRadius = radius * (1f + mHoleRadius / 100f) / 2f;
            float cx = slice.centerX() + (float) Math.cos(middle) * textRadius;
            float cy = slice.centerY() + (float) Math.sin(middle) * textRadius;
            String value = mUsePercentValues ? formatValue(sum > 0f ? Math.abs(entry.getVal()) / sum * 100f : 0f) + " %"
                    : formatValue(entry.getVal());
            String label = entry.getXIndex() >= 0 && entry.getXIndex() < mData.getXValCount()
                    ? mData.getXVals().get(entry.getXIndex()) : "";
            float line = mValuePaint.getTextSize();
            if (mDrawXValues && mDrawYValues) {
                canvas.drawText(label, cx, cy, mValuePaint);
                canvas.drawText(value, cx, cy + line, mValuePaint);
            } else if (mDrawXValues) {
                canvas.drawText(label, cx, cy + line / 3f, mValuePaint);
            } else if (mDrawYValues) {
                canvas.drawText(value, cx, cy + line / 3f, mValuePaint);
            }
            angle += sweep;
        }
        mHolePaint.setAlpha(100);
        canvas.drawCircle(box.centerX(), box.centerY(), radius * mTransparentCircleRadius / 100f, mHolePaint);
        mHolePaint.setAlpha(255);
        canvas.drawCircle(box.centerX(), box.centerY(), radius * mHoleRadius / 100f, mHolePaint);
        if (mCenterText != null) {
            String[] lines = mCenterText.split("\n");
            float line = mCenterTextPaint.getTextSize();
            float y = box.centerY() - line * (lines.length - 1) / 2f + line / 3f;
            for (String text : lines) {
                canvas.drawText(text, box.centerX(), y, mCenterTextPaint);
                y += line;
            }
        }
    }

    /** Centre of the slice, on the rim. */
    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        PieDataSet set = mData.getDataSet();
        int index = set.getYVals().indexOf(e);
        if (index < 0) return null;
        float[] sweeps = getSweeps();
        float angle = START_ANGLE;
        for (int i = 0; i < index; ++i) angle += sweeps[i];
        double middle = Math.toRadians(angle + sweeps[index] / 2f);
        RectF box = getCircleBox();
        return new float[]{box.centerX() + (float) Math.cos(middle) * box.width() / 2f,
                box.centerY() + (float) Math.sin(middle) * box.width() / 2f};
    }

    /**
     * The index in the data set of the slice under a point, or -1 when it is in the hole or off
     * the pie.
     */
    private int getSliceAt(float x, float y) {
        RectF box = getCircleBox();
        float radius = box.width() / 2f;
        double distance = Math.hypot(x - box.centerX(), y - box.centerY());
        if (distance > radius || distance < radius * mHoleRadius / 100f) return -1;
        double angle = Math.toDegrees(Math.atan2(y - box.centerY(), x - box.centerX()));
        angle = ((angle - START_ANGLE) % 360 + 360) % 360;
        float[] sweeps = getSweeps();
        float end = 0f;
        for (int i = 0; i < sweeps.length; ++i) {
            end += sweeps[i];
            if (angle < end) return i;
        }
        return -1;
    }

    /**
     * Only a finished tap is handled, to toggle a slice's highlight. A drag does not turn the pie
     * in this stub, unlike MPAndroidChart, where the pie chart can be rotated by dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mHighlightEnabled) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            int slice = getSliceAt(event.getX(), event.getY());
            Entry entry = slice >= 0 ? mData.getDataSet().getYVals().get(slice) : null;
            if (entry == null || isHighlighted(entry.getXIndex(), 0)) {
                highlightValues(null);
                if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            } else {
                highlightValue(entry.getXIndex(), 0);
                if (mSelectionListener != null) mSelectionListener.onValueSelected(entry, 0);
            }
        }
        return true;
    }
}
