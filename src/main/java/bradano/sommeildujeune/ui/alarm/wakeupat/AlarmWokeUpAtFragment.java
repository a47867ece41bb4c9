/*
 * A time-picker screen built on ObjectiveFragment1. Its title depends on the same_day flag, which
 * newInstance stores in the arguments and onViewCreated reads back after the parent's own view
 * setup.
 */
package bradano.sommeildujeune.ui.alarm.wakeupat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment1;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;

public class AlarmWokeUpAtFragment extends ObjectiveFragment1 {
    @InjectView(R.id.title) TextView mTitle;
    private boolean mSameDay;

    /**
     * same_day is stored in the arguments bundle, so a recreated fragment still has it.
     */
    public static AlarmWokeUpAtFragment newInstance(final OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode, boolean same_day) {
        final Bundle args = new Bundle();
        final AlarmWokeUpAtFragment fragment = new AlarmWokeUpAtFragment();
        fragment.setArguments(args);
        // The callback, time and 24-hour mode go to the parent's initialize; only same_day is
        // added to the bundle here.
        fragment.initialize(callback, hourOfDay, minute, is24HourMode);
        args.putBoolean("same_day", same_day);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // same inflation as parent fragment
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent's setup is done before the title is bound
        // and set.
        ButterKnife.inject(this, view);
        mSameDay = getArguments().getBoolean("same_day");
        // true selects wakeup_at_title, false selects wakeup_at_title_day_before_yesterday; a
        // missing key reads as false.
        mTitle.setText(mSameDay ? R.string.wakeup_at_title : R.string.wakeup_at_title_day_before_yesterday);

    }
}
