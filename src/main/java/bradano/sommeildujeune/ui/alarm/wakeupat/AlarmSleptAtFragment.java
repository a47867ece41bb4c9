/*
 * A time-picker screen built on ObjectiveFragment1. Its title depends on the same_day flag, which
 * newInstance stores in the arguments and onViewCreated reads back.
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

public class AlarmSleptAtFragment extends ObjectiveFragment1 {
    @InjectView(R.id.title) TextView mTitle;

    private boolean mSameDay;

    /**
     * same_day is kept in the arguments bundle, so a recreated fragment still has it.
     */
    public static AlarmSleptAtFragment newInstance(final OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode, boolean same_day) {
        final Bundle args = new Bundle();
        final AlarmSleptAtFragment fragment = new AlarmSleptAtFragment();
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
        ButterKnife.inject(this, view);
        // Relies on newInstance having set the arguments; a missing key reads as false.
        mSameDay = getArguments().getBoolean("same_day");
        // true selects slept_at_title, false selects slept_at_title_yesterday.
        mTitle.setText(mSameDay ? R.string.slept_at_title : R.string.slept_at_title_yesterday);
    }
}
