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

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * The BarChart: one slot per x value, one bar per data set in each
 * slot, a value scale on the left and the x values above or below. No zoom or drag.
 */
public class BarChart extends Chart<BarData> {

    private static final int Y_LABEL_COUNT = 6;

    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private boolean mHighlightIndicatorEnabled = true;
    private boolean mDrawBorder = true;
    private boolean mDrawGridBackground = true;
    private boolean mDrawVerticalGrid = true;
    private boolean mDrawXLabels = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = true;
    /** Fixed y range, or NaN to follow the data. */
    private float mYMin = Float.NaN;
    private float mYMax = Float.NaN;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextSize(10f * mDensity);
        mGridPaint.setStrokeWidth(1f);
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    /**
     * This stub has no touch handling for bars, so highlights come only from highlightValues or
     * highlightValue. In MPAndroidChart, a tap on a bar highlights it and reports it to the
     * selection listener.
     */
    public void setHighlightIndicatorEnabled(boolean enabled) {
        mHighlightIndicatorEnabled = enabled;
    }

    public void setDrawBorder(boolean enabled) {
        mDrawBorder = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        mDrawVerticalGrid = enabled;
    }

    public void setDrawXLabels(boolean enabled) {
        mDrawXLabels = enabled;
    }

    /**
     * The flag is stored but nothing in this stub reads it, so the bars never zoom or scroll. In
     * MPAndroidChart, by contrast, the bar chart can be zoomed and dragged by touch.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * This flag is also only stored: a double tap does nothing here. In MPAndroidChart, a double
     * tap zooms the bar chart in.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Fixes the value scale from min to max instead of following the data.
     */
    public void setYRange(float min, float max, boolean invalidate) {
        mYMin = min;
        mYMax = max;
        if (invalidate) invalidate();
    }

    @Override
    protected void prepareLegend(Legend legend) {
        int count = mData.getDataSetCount();
        int[] colors = new int[count];
        String[] labels = new String[count];
        for (int i = 0; i < count; ++i) {
            colors[i] = mData.getDataSetByIndex(i).getColor(0);
            labels[i] = mData.getDataSetByIndex(i).getLabel();
        }
        legend.setEntries(colors, labels);
    }

    private float getYMin() {
        return Float.isNaN(mYMin) ? 0f : mYMin;
    }

    private float getYMax() {
        if (!Float.isNaN(mYMax)) return mYMax;
        float max = mData.getYMax();
        return max > getYMin() ? max : getYMin() + 1f;
    }

    /** The area of the bars: the view minus the y labels, x labels and legend. */
    private RectF getContentRect() {
        float text = mLabelPaint.getTextSize();
        float legend = getLegendSize();
        boolean legendRight = mLegend != null && mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        float left = mLabelPaint.measureText(formatValue(getYMax())) + text;
        float top = text;
        float bottom = getHeight() - text * 0.5f - (legendRight ? 0f : legend);
        float right = getWidth() - text * 0.5f - (legendRight ? legend : 0f);
        if (mDrawXLabels) {
            if (mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM) bottom -= text * 1.5f;
            else top += text * 1.5f;
        }
        return new RectF(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private float toPixelY(RectF content, float value) {
        float min = getYMin();
        float ratio = (Math.min(value, getYMax()) - min) / (getYMax() - min);
        return content.bottom - Math.max(0f, ratio) * content.height();
    }

    /** Left and right edges of a bar: the slot of its x index, shared by the data sets. */
    private float[] getBarBounds(RectF content, int xIndex, int dataSetIndex) {
        float slot = content.width() / Math.max(1, mData.getXValCount());
        float groupWidth = slot * 0.7f;
        float barWidth = groupWidth / Math.max(1, mData.getDataSetCount());
        float left = content.left + slot * xIndex + (slot - groupWidth) / 2f + barWidth * dataSetIndex;
        return new float[]{left, left + barWidth};
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = getContentRect();
        if (mDrawGridBackground) {
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mRenderPaint);
        }
        drawGridAndYLabels(canvas, content);
        if (mDrawXLabels) drawXLabels(canvas, content);
        for (int set = 0; set < mData.getDataSetCount(); ++set) {
            BarDataSet dataSet = mData.getDataSetByIndex(set);
            for (BarEntry entry : dataSet.getYVals()) {
                int x = entry.getXIndex();
                if (x < 0 || x >= mData.getXValCount()) continue;
                float[] bounds = getBarBounds(content, x, set);
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bounds[0], content.top, bounds[1], content.bottom, mRenderPaint);
                }
                float top = toPixelY(content, getYMin() + (entry.getVal() - getYMin()) * mPhaseY);
                int color = dataSet.getColor(x);
                if (mHighlightIndicatorEnabled && isHighlighted(x, set))
                    color = Color.rgb(Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
                mRenderPaint.setColor(color);
                canvas.drawRect(bounds[0], top, bounds[1], content.bottom, mRenderPaint);
                if (mDrawYValues) {
                    mValuePaint.setColor(mDrawValueAboveBar ? Color.BLACK : Color.WHITE);
                    float y = mDrawValueAboveBar ? top - mValuePaint.getTextSize() * 0.4f
                            : top + mValuePaint.getTextSize() * 1.2f;
                    canvas.drawText(formatValue(entry.getVal()), (bounds[0] + bounds[1]) / 2f, y, mValuePaint);
                }
            }
        }
        if (mDrawBorder) {
            mGridPaint.setStyle(Paint.Style.STROKE);
            mGridPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mGridPaint);
        }
    }

    private void drawGridAndYLabels(Canvas canvas, RectF content) {
        mLabelPaint.setColor(mYLabels.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        mGridPaint.setColor(Color.rgb(200, 200, 200));
        float step = (getYMax() - getYMin()) / (Y_LABEL_COUNT - 1);
        for (int i = 0; i < Y_LABEL_COUNT; ++i) {
            float value = getYMin() + step * i;
            float y = toPixelY(content, value);
            canvas.drawLine(content.left, y, content.right, y, mGridPaint);
            canvas.drawText(formatValue(value), content.left - mLabelPaint.getTextSize() * 0.4f,
                    y + mLabelPaint.getTextSize() * 0.35f, mLabelPaint);
        }
        if (mDrawVerticalGrid) {
            float slot = content.width() / Math.max(1, mData.getXValCount());
            for (int i = 0; i <= mData.getXValCount(); ++i)
                canvas.drawLine(content.left + slot * i, content.top, content.left + slot * i, content.bottom, mGridPaint);
        }
    }

    /** Each x value under (or over) its slot, its text shrunk to fit the slot's width. */
    private void drawXLabels(Canvas canvas, RectF content) {
        mLabelPaint.setColor(mXLabels.getTextColor());
        boolean center = mXLabels.isCenterXLabelTextEnabled();
        mLabelPaint.setTextAlign(center ? Paint.Align.CENTER : Paint.Align.LEFT);
        float text = mLabelPaint.getTextSize();
        float y = mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM ? content.bottom + text * 1.2f : content.top - text * 0.5f;
        float slot = content.width() / Math.max(1, mData.getXValCount());
        for (int i = 0; i < mData.getXValCount(); ++i) {
            String label = mData.getXVals().get(i);
            if (label == null) continue;
            float width = mLabelPaint.measureText(label);
            mLabelPaint.setTextSize(width > slot * 0.95f ? text * slot * 0.95f / width : text);
            canvas.drawText(label, content.left + slot * i + (center ? slot / 2f : 0f), y, mLabelPaint);
            mLabelPaint.setTextSize(text);
        }
    }

    /** Over the top of the bar, at its centre. */
    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        RectF content = getContentRect();
        float[] bounds = getBarBounds(content, e.getXIndex(), dataSetIndex);
        float top = toPixelY(content, getYMin() + (e.getVal() - getYMin()) * mPhaseY);
        return new float[]{(bounds[0] + bounds[1]) / 2f, top};
    }
}
