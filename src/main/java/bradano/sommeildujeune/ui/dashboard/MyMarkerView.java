/*
 * Chart marker that shows a smiley for the touched entry and is drawn centred above the point.
 */
package bradano.sommeildujeune.ui.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

import bradano.sommeildujeune.FeelBarEntry;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // Feel entries supply their humor value, and any other entry falls back to the data set
        // index; text left by Utils.setSmiley is kept only if it is exactly one character,
        // otherwise the marker shows nothing.
        int smileyValue;
        if (e instanceof FeelBarEntry) {
            FeelBarEntry feelEntry = (FeelBarEntry) e;
            smileyValue = feelEntry.getHumor();
        } else {
            smileyValue = dataSetIndex;
        }
        Utils.setSmiley(tvContent, smileyValue);
        if (tvContent.getText() == null || tvContent.getText().length() != 1) {
            tvContent.setText("");
        }
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {

        // take offsets into consideration
        super.draw(canvas, posx + getXOffset(), posy + getYOffset());
    }

    @Override
    public float getXOffset() {
        // Integer division: a width of 41 gives -20, shifting the marker left by about half its
        // width to centre it.
        return -(getWidth() / 2);
    }

    @Override
    public float getYOffset() {
        // A height of 30 gives -45, which raises the marker one and a half heights above the
        // point.
        return -getHeight() * 3 / 2;
    }
}
