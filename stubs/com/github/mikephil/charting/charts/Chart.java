/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;

/**
 * The Chart: the view that keeps the
 * data, settings, highlights and marker shared by the bar and pie charts, draws the legend and
 * description and runs the grow-in animations. Subclasses draw the data itself.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected Highlight[] mIndicesToHighlight = new Highlight[0];
    protected OnChartValueSelectedListener mSelectionListener;
    protected MarkerView mMarkerView;
    protected Legend mLegend;
    protected String mDescription = "Description";
    protected String mUnit = "";
    protected boolean mDrawUnitsInChart = false;
    protected boolean mDrawYValues = true;
    protected boolean mDrawLegend = true;
    protected boolean mDrawMarkerViews = true;
    protected boolean mHighlightEnabled = true;
    /** Animation progress along x and y, 0 to 1. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected final float mDensity;
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mValuePaint.setTextSize(9f * mDensity);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLegendPaint.setTextSize(9f * mDensity);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public T getData() {
        return mData;
    }

    /**
     * Takes new data: clears the highlights and rebuilds the legend entries, keeping the legend's
     * settings.
     */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = new Highlight[0];
        if (data != null) {
            if (mLegend == null) mLegend = new Legend();
            prepareLegend(mLegend);
        }
        invalidate();
    }

    /** Fills the legend with one colour and label per item the chart tells apart. */
    protected abstract void prepareLegend(Legend legend);

    /** The legend once data is set, else null. */
    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setDrawUnitsInChart(boolean enabled) {
        mDrawUnitsInChart = enabled;
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setDrawLegend(boolean enabled) {
        mDrawLegend = enabled;
    }

    public void setValueTextSize(float size) {
        mValuePaint.setTextSize(size * mDensity);
    }

    public void setValueTypeface(Typeface typeface) {
        mValuePaint.setTypeface(typeface);
    }

    public void setMarkerView(MarkerView view) {
        mMarkerView = view;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    /** Whether a touch may highlight a value; highlights set in code are always kept. */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Highlights the given values, or none for null. Does not call the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs != null ? highs : new Highlight[0];
        invalidate();
    }

    public void highlightValue(int xIndex, int dataSetIndex) {
        if (mData == null || xIndex < 0 || xIndex >= mData.getXValCount() || dataSetIndex < 0
                || dataSetIndex >= mData.getDataSetCount())
            highlightValues(null);
        else
            highlightValues(new Highlight[]{new Highlight(xIndex, dataSetIndex)});
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        for (Highlight high : mIndicesToHighlight)
            if (high.getXIndex() == xIndex && high.getDataSetIndex() == dataSetIndex) return true;
        return false;
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false, true);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, true, false);
        animate(durationMillisY, false, true);
    }

    private void animate(int duration, final boolean x, final boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) mPhaseX = phase;
                if (y) mPhaseY = phase;
                invalidate();
            }
        });
        animator.start();
    }

    /** The value's text: with the unit when units are drawn in the chart. */
    protected String formatValue(float value) {
        String text = Math.abs(value - Math.round(value)) < 0.05f
                ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
        return mDrawUnitsInChart ? text + " " + mUnit : text;
    }

    /** Space the legend takes: its width when right of the chart, else its height. */
    protected float getLegendSize() {
        if (!mDrawLegend || mLegend == null || mLegend.getLabels().length == 0) return 0f;
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float width = 0f;
            for (String label : mLegend.getLabels())
                width = Math.max(width, mLegendPaint.measureText(label == null ? "" : label));
            return width + mLegendPaint.getTextSize() * 2.5f;
        }
        return mLegendPaint.getTextSize() * 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        drawData(canvas);
        if (mDrawMarkerViews && mMarkerView != null) drawMarkers(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** Draws the data in the view minus the legend's space. */
    protected abstract void drawData(Canvas canvas);

    /** Where the marker of the entry at xIndex in the data set stands, or null. */
    protected abstract float[] getMarkerPosition(Entry e, int dataSetIndex);

    private void drawMarkers(Canvas canvas) {
        for (Highlight high : mIndicesToHighlight) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
            Entry e = set != null ? set.getEntryForXIndex(high.getXIndex()) : null;
            if (e == null) continue;
            float[] pos = getMarkerPosition(e, high.getDataSetIndex());
            if (pos == null) continue;
            mMarkerView.refreshContent(e, high.getDataSetIndex());
            mMarkerView.measureAndLayout();
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    private void drawLegend(Canvas canvas) {
        float size = getLegendSize();
        if (size <= 0f) return;
        float text = mLegendPaint.getTextSize();
        int[] colors = mLegend.getColors();
        String[] labels = mLegend.getLabels();
        boolean right = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        float x = right ? getWidth() - size + text * 0.5f : text * 0.5f;
        float y = right ? text : getHeight() - text * 1.5f;
        for (int i = 0; i < labels.length; ++i) {
            mRenderPaint.setColor(colors[i % colors.length]);
            canvas.drawRect(new RectF(x, y, x + text, y + text), mRenderPaint);
            mLegendPaint.setColor(mLegend.getTextColor());
            String label = labels[i] == null ? "" : labels[i];
            canvas.drawText(label, x + text * 1.5f, y + text * 0.9f, mLegendPaint);
            if (right) y += text * 1.8f;
            else x += text * 3f + mLegendPaint.measureText(label);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.isEmpty()) return;
        mLegendPaint.setColor(0xFF000000);
        float width = mLegendPaint.measureText(mDescription);
        canvas.drawText(mDescription, getWidth() - width - 4f * mDensity,
                getHeight() - getLegendSize() - 4f * mDensity, mLegendPaint);
    }
}
