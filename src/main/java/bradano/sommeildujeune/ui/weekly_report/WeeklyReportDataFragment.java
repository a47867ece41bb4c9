/*
 * Shows one week's sleep report, identified by a date in milliseconds stored in the fragment's
 * arguments. The date is read from the arguments into mDate, and the WeeklyReport for it is
 * fetched once from WeeklyReportCache and kept. On each resume, the views bound by ButterKnife in
 * onCreateView are given a slide-in animation, and then filled by calls on the report, which
 * receives the views and writes into them. The arguments must be set through newInstance before
 * the fragment is used, because both reading the date and fetching the report depend on them.
 */
package bradano.sommeildujeune.ui.weekly_report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.dashboard.ChartFragment;

public class WeeklyReportDataFragment extends ChartFragment {

    /**
     * Bundle key under which newInstance stores the week's date as epoch milliseconds.
     */
    private static final String ARGS_DATE = "WeeklyReportDataFragment:CurrentDateTime";

    /**
     * Null until first read from the arguments; refreshInternalData rebuilds it from the same key
     * on create and on each resume.
     */
    private MutableDateTime mDate = null;

    /**
     * Fetched lazily and never cleared, so later changes to mDate do not re-fetch it.
     */
    private WeeklyReport mWeeklyReport;

    @InjectView(R.id.weekly_title) TextView mWeeklyTitle;
    @InjectView(R.id.weekly_average_duration_hour) TextView mWeeklyAverageHour;
    @InjectView(R.id.weekly_average_duration_title) TextView mWeeklyAverageTitle;
    @InjectView(R.id.weekly_deficit_hour) TextView mWeeklyAverageDebtHour;
    @InjectView(R.id.weekly_deficit_title) TextView mWeeklyAverageDebtTitle;
    @InjectView(R.id.average_duration_correlated_text) TextView mWeeklyAverageDurationCorrelatedText;
    @InjectView(R.id.average_duration_correlated_layout) View mWeeklyAverageDurationCorrelatedLayout;
    @InjectView(R.id.weekly_asleep_average_hour) TextView mWeeklyAsleepAverageHour;
    @InjectView(R.id.weekly_asleep_average_title) TextView mWeeklyAsleepAverageTitle;
    @InjectView(R.id.weekly_getup_average_hour) TextView mWeeklyAverageGetupHour;
    @InjectView(R.id.weekly_getup_average_title) TextView mWeeklyAverageGetupTitle;

    @InjectView(R.id.layout_rewards_layout) LinearLayout mRewards;
    @InjectView(R.id.layout_rewards_empty) View mRewardsEmpty;
    @InjectView(R.id.debt_correlated_layout) View mDebtLayout;
    @InjectView(R.id.debt_correlated_title) TextView mDebtTitle;
    @InjectView(R.id.debt_correlated_body) TextView mDebtBody;

    /**
     * Horizontal start offset in pixels for the slide-in; because it is positive, animateLayout
     * uses it instead of the view's width.
     */
    private static final int ANIM_DIST = 1000;


    /**
     * Precondition: getArguments() must be non-null, since getLong is called on it directly;
     * newInstance guarantees this.
     */
    private MutableDateTime getmDate() {
        if (mDate == null) {
            Bundle args = getArguments();
            mDate = new MutableDateTime(args.getLong(ARGS_DATE));
        }
        return mDate;
    }

    /**
     * May still return null if the cache has no report for the date; populateViewFromDailyData
     * checks for that.
     */
    private WeeklyReport getWeeklyReport() {
        if (mWeeklyReport == null) {
            mWeeklyReport = WeeklyReportCache.getInstance().getWeekReport(getmDate().toDateTime());
        }
        return mWeeklyReport;
    }

    /**
     * Builds the fragment for the date WeeklyReportCache reports as the last one a report can be
     * made for.
     */
    public static WeeklyReportDataFragment newInstanceFromCurrentDate() {
        return newInstance(WeeklyReportCache.getInstance().getDateLastPossibleReport());
    }

    /**
     * Stores only getMillis(), so the DateTime's time zone is not kept; getmDate rebuilds a
     * MutableDateTime from the millis alone.
     */
    public static WeeklyReportDataFragment newInstance(DateTime monday) {
        Bundle args = new Bundle();
        WeeklyReportDataFragment fragment = new WeeklyReportDataFragment();
        args.putLong(ARGS_DATE, monday.getMillis());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike getmDate, this tolerates missing arguments or a missing key and then leaves mDate as
     * it was.
     */
    private void refreshInternalData()  {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGS_DATE))
            mDate = new MutableDateTime(args.getLong(ARGS_DATE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshInternalData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weeklyreport_data, container, false);
        // Binding must happen before onResume, which animates and fills these fields.
        ButterKnife.inject(this, rootView);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again on every resume, so each return to the fragment replays the animations and
        // refreshes the report's contents.
        refreshInternalData();

        // Each view starts 1000 px to the right and slides to its place over 300 ms, after a 300
        // ms delay, on its next pre-draw.
        animateLayout(mWeeklyTitle, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageHour, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageTitle, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageDebtHour, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageDebtTitle, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageDurationCorrelatedText, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAsleepAverageTitle, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAsleepAverageHour, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageGetupHour, false, false, 300, 300, ANIM_DIST);
        animateLayout(mWeeklyAverageGetupTitle, false, false, 300, 300, ANIM_DIST);
        animateLayout(mDebtLayout, false, false, 300, 300, ANIM_DIST);

        // The correlated layout is handed to the report while populating, so its visibility is
        // checked only afterwards, and it is animated only when it is not GONE.
        populateViewFromDailyData();

        if (mWeeklyAverageDurationCorrelatedLayout.getVisibility() != View.GONE)
            animateLayout(mWeeklyAverageDurationCorrelatedLayout, false, false, 300, 300, ANIM_DIST);
    }

    /**
     * Registers a one-shot pre-draw listener, so the offset is applied once the view has been
     * measured and laid out. The offset is applied just before the view is first drawn, then
     * animated back to zero.
     */
    private void animateLayout(final View layout, final boolean vertical, final boolean reverse, final int duration, final int delay, final int dist) {
        layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // start with animation from right
                int translation = ((dist > 0) ? dist : (vertical ? layout.getHeight() : layout.getWidth())) * (reverse ? -1 : 1);
                // Removed at once so later redraws do not re-offset the view and restart the
                // animation.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);

                if (vertical)
                    layout.setTranslationY(translation);
                else
                    layout.setTranslationX(translation);
                // Made visible only after the offset is set, so it never appears at its final
                // place first.
                layout.setVisibility(View.VISIBLE);
                if (vertical)
                    layout.animate().translationY(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
                else
                    layout.animate().translationX(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
                // Returning false cancels this frame, so the first frame actually drawn already
                // shows the translated position.
                return false;
            }
        });
    }

    /**
     * Does nothing when no report exists, leaving the views with their layout contents.
     */
    private void populateViewFromDailyData() {
        if (getWeeklyReport() != null) {
            // refresh is called before the setters so they write values from freshly refreshed
            // data.
            getWeeklyReport().refresh();
            getWeeklyReport().setTitle(mWeeklyTitle);
            getWeeklyReport().setAverageSleepDuration(mWeeklyAverageHour);
            getWeeklyReport().setAverageSleepDebt(mWeeklyAverageDebtHour);
            getWeeklyReport().setAverageSleepDate(mWeeklyAsleepAverageHour);
            getWeeklyReport().setAverageWakeupDate(mWeeklyAverageGetupHour);
            getWeeklyReport().setAverageCorrelatedText(mWeeklyAverageDurationCorrelatedLayout, mWeeklyAverageDurationCorrelatedText);
            getWeeklyReport().setDebt(mDebtLayout, mDebtTitle, mDebtBody);
            // setBadges fills mRewards and returns whether it had any badge; when it returns
            // false, the empty placeholder is shown instead.
            boolean has = getWeeklyReport().setBadges(mRewards);
            if (!has)
                mRewardsEmpty.setVisibility(View.VISIBLE);
            else
                mRewardsEmpty.setVisibility(View.GONE);
        }
    }
}
