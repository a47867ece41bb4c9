package bradano.sommeildujeune.ui.dashboard;

import android.graphics.Color;
import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import greendao.DailyData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeConstants;

import bradano.sommeildujeune.FeelBarEntry;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;

/**
 * Base of the fragments that show charts: builds the week bar data of the dashboard, the markers
 * over it and the feelings pie.
 */
public class ChartFragment extends Fragment {

    /**
     * Colours of the feeling slices, from feeling 0 (worst) to 4 (best).
     */
    private static final int[] FEELING_COLORS = {
            Color.rgb(229, 57, 53), Color.rgb(251, 140, 0), Color.rgb(253, 216, 53),
            Color.rgb(124, 179, 66), Color.rgb(67, 160, 71)
    };

    /**
     * One bar per day from Monday to Sunday. week holds the days in that order, null for a day
     * with no record. A bar is the hours really slept that night, carrying the feeling upon
     * waking (-1 when none).
     */
    protected BarData generateBarDataForWeekDashboard(List<DailyData> week) {
        ArrayList<String> days = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < 7; ++i) {
            days.add(Utils.getDayOfWeekFromOrdinal(getActivity(), DateTimeConstants.MONDAY + i));
            DailyData data = week != null && i < week.size() ? week.get(i) : null;
            float hours = 0f;
            int feeling = -1;
            if (data != null) {
                hours = Math.abs(data.getSleepDuration()) / 60f;
                Integer waking = data.getFeelings_upon_waking();
                if (waking != null && waking >= 0 && waking < FEELING_COLORS.length) feeling = waking;
            }
            entries.add(new FeelBarEntry(hours, feeling, i));
        }
        BarDataSet set = new BarDataSet(entries, getString(R.string.dashboard_chart_legend));
        set.setColor(getResources().getColor(R.color.PrimaryColor));
        return new BarData(days, set);
    }

    /**
     * Highlights every day that has a feeling, so the chart's marker view draws its smiley over
     * that bar.
     */
    protected void drawAllMarkers(BarChart chart) {
        BarData data = chart.getData();
        if (data == null) return;
        List<Highlight> highlights = new ArrayList<>();
        for (int set = 0; set < data.getDataSetCount(); ++set) {
            for (BarEntry entry : data.getDataSetByIndex(set).getYVals()) {
                if (entry instanceof FeelBarEntry && ((FeelBarEntry) entry).getHumor() >= 0)
                    highlights.add(new Highlight(entry.getXIndex(), set));
            }
        }
        chart.highlightValues(highlights.toArray(new Highlight[highlights.size()]));
    }

    /**
     * Five equal slices, x index = feeling 0..4, each labelled with its smiley glyph.
     */
    protected PieData generatePieData() {
        String[] smileys = getResources().getStringArray(R.array.smileys);
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int feeling = 0; feeling < FEELING_COLORS.length; ++feeling) {
            labels.add(smileys[feeling]);
            entries.add(new Entry(1f, feeling));
        }
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(FEELING_COLORS);
        return new PieData(labels, set);
    }
}
