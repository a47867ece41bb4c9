package bradano.sommeildujeune.ui.alarm.wakeupat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment1;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;

/**
 * Time picker built on ObjectiveFragment1; its title depends on whether the wake-up falls on the
 * same day.
 */
public class AlarmWokeUpAtFragment extends ObjectiveFragment1 {
    @InjectView(R.id.title) TextView mTitle;
    private boolean mSameDay;

    /**
     * same_day is stored only in the field mSameDay, not in the arguments bundle.
     */
    public static AlarmWokeUpAtFragment newInstance(final OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode, boolean same_day) {
        final Bundle args = new Bundle();
        final AlarmWokeUpAtFragment fragment = new AlarmWokeUpAtFragment();
        fragment.setArguments(args);
        fragment.initialize(callback, hourOfDay, minute, is24HourMode);
        fragment.mSameDay = same_day;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // same inflation as parent fragment
        super.onViewCreated(view, savedInstanceState);
        // Injected after the parent's onViewCreated, so the title set below overrides any text the
        // parent sets.
        ButterKnife.inject(this, view);
        // true shows wakeup_at_title and false shows the day-before-yesterday variant.
        mTitle.setText(mSameDay ? R.string.wakeup_at_title : R.string.wakeup_at_title_day_before_yesterday);

    }
}
