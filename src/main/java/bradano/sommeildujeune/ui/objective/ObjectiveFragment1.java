/*
 * newInstance sets the listener and starting time through initialize; onCreateView lets any saved
 * hour, minute and mode override them. It then sets up the picker on the hour dial. Haptic
 * feedback runs only between onResume and onPause. Picks arrive in onValueSelected and are passed
 * on to the listener.
 */
package bradano.sommeildujeune.ui.objective;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.codetroopers.betterpickers.HapticFeedbackController;
import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;

/**
 * Allow to set the wake up hour on a radial clock. The hour and the minute are reported to the
 * listener separately, the other one as -1.
 */
public class ObjectiveFragment1 extends Fragment implements RadialPickerLayout.OnValueSelectedListener {

    /**
     * Dial indices as passed by RadialPickerLayout to onValueSelected: hours, minutes and the
     * AM/PM switch.
     */
    private static final int HOUR_INDEX = 0;
    private static final int MINUTE_INDEX = 1;
    private static final int AMPM_INDEX = 2;

    /**
     * Bundle keys under which onSaveInstanceState keeps the picker's current time and mode.
     */
    private static final String KEY_HOUR_OF_DAY = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_IS_24_HOUR_VIEW = "is_24_hour_view";

    private OnTimeSetListener mCallback;
    private int mInitialHourOfDay;
    private int mInitialMinute;
    private boolean mIs24HourMode;

    private RadialPickerLayout mTimePicker;
    private HapticFeedbackController mHapticFeedbackController;

    public static ObjectiveFragment1 newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        Bundle args = new Bundle();
        ObjectiveFragment1 fragment = new ObjectiveFragment1();
        fragment.setArguments(args);
        // initialize only sets fields, not arguments, so the listener and starting time live in
        // this instance alone.
        fragment.initialize(callback, hourOfDay, minute, is24HourMode);
        return fragment;
    }

    public ObjectiveFragment1() {
        // Required empty public constructor
    }

    public void initialize(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        mCallback = callback;
        mInitialHourOfDay = hourOfDay;
        mInitialMinute = minute;
        mIs24HourMode = is24HourMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keys exist only if onSaveInstanceState ran while a picker was present; otherwise the
        // values from initialize stay.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_HOUR_OF_DAY)) {
            mInitialHourOfDay = savedInstanceState.getInt(KEY_HOUR_OF_DAY);
            mInitialMinute = savedInstanceState.getInt(KEY_MINUTE);
            mIs24HourMode = savedInstanceState.getBoolean(KEY_IS_24_HOUR_VIEW);
        }
        View v = inflater.inflate(R.layout.fragment_objective1, container, false);

        // Made before the picker's initialize, which receives it.
        mHapticFeedbackController = new HapticFeedbackController(getActivity());
        mTimePicker = (RadialPickerLayout) v.findViewById(R.id.time_picker);
        mTimePicker.setOnValueSelectedListener(this);
        mTimePicker.initialize(getActivity(), mHapticFeedbackController, mInitialHourOfDay, mInitialMinute, mIs24HourMode);
        // Opens on the hour dial without animation.
        mTimePicker.setCurrentItemShowing(HOUR_INDEX, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHapticFeedbackController.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHapticFeedbackController.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no view ever created nothing is saved, and the next creation falls back to the
        // values from initialize.
        if (mTimePicker != null) {
            outState.putInt(KEY_HOUR_OF_DAY, mTimePicker.getHours());
            outState.putInt(KEY_MINUTE, mTimePicker.getMinutes());
            outState.putBoolean(KEY_IS_24_HOUR_VIEW, mIs24HourMode);
        }
    }

    /**
     * An hour picked on the clock is reported as (hour, -1) and the clock turns to the minutes; a
     * minute is reported as (-1, minute). Switching AM/PM changes the hour.
     */
    @Override
    public void onValueSelected(int pickerIndex, int newValue, boolean autoAdvance) {
        if (pickerIndex == HOUR_INDEX) {
            // Skipped when no listener was given.
            if (mCallback != null) {
                mCallback.onTimeSet(newValue, -1);
            }
            // Turns to the minute dial, animated, only when the picker asks to auto-advance.
            if (autoAdvance) {
                mTimePicker.setCurrentItemShowing(MINUTE_INDEX, true);
            }
        } else if (pickerIndex == MINUTE_INDEX) {
            if (mCallback != null) {
                mCallback.onTimeSet(-1, newValue);
            }
        } else if (pickerIndex == AMPM_INDEX) {
            if (mCallback != null) {
                // Reports the picker's current hour as it stands after the AM/PM switch, with -1
                // as the minute.
                mCallback.onTimeSet(mTimePicker.getHours(), -1);
            }
        }
    }
}
