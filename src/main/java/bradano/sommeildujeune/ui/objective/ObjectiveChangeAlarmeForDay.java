package bradano.sommeildujeune.ui.objective;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;

/**
 * Allow to change the alarm hour for a day
 */
public class ObjectiveChangeAlarmeForDay extends ObjectiveFragment1 {

    @InjectView(R.id.title)
    TextView mTitle;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ObjectiveChangeAlarmeForDay.
     */
    public static ObjectiveChangeAlarmeForDay newInstance(OnTimeSetListener callback, int hour, int minute, boolean is24HourMode) {
        // The callback, hour, minute and mode go through initialize rather than the arguments
        // bundle, so the bundle stays empty.
        Bundle args = new Bundle();
        ObjectiveChangeAlarmeForDay fragment = new ObjectiveChangeAlarmeForDay();
        fragment.setArguments(args);
        fragment.initialize(callback, hour, minute, is24HourMode);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before mTitle is used; it is null until then.
        ButterKnife.inject(this, view);
        mTitle.setText(R.string.objective_change_alarm_title);
    }


}
