/*
 * Lets the user set the holiday and weekend options. Three checkboxes push each change to the
 * hosting ObjectiveActivity and keep one another consistent, and a warning shows while weekends
 * use different hours. onCreateView inflates the layout, injects the views, attaches the handlers,
 * then loads the saved choices from Preferences into the boxes. Each handler casts getActivity()
 * to ObjectiveActivity, so the fragment must be hosted by that activity.
 */
package bradano.sommeildujeune.ui.objective;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.ObjectiveActivity;
import bradano.sommeildujeune.view.CheckBox;

/**
 * Allow to set the weekend configuration
 */
public class ObjectiveFragment2 extends Fragment {

    private static final int ANIM_DIST = 1000;

    @InjectView(R.id.holidays_check)
    CheckBox mHolidaysCheck;

    @InjectView(R.id.weekend_check)
    CheckBox mWeekendCheck;

    @InjectView(R.id.weekend_include_check)
    CheckBox mSatursdaysCheck;

    @InjectView(R.id.warning_weekend)
    View mWarningWeekend;

    /**
     * A checked box is sent as false to setForCurrentPeriod, so checking it means the settings do
     * not apply to the current period. This matches onCreateView, which checks the box when
     * Preferences reports the user as not currently active.
     */
    @OnCheckedChanged(R.id.holidays_check)
    public void setOnHolidaysCheckedChangeListener(CompoundButton buttonView, boolean isChecked) {
        ((ObjectiveActivity)getActivity()).setForCurrentPeriod(!isChecked);
    }

    @OnCheckedChanged(R.id.weekend_check)
    public void setOnWeekendCheckChangeListener(CompoundButton buttonView, boolean isChecked) {
        ((ObjectiveActivity)getActivity()).setWeekendDifferent(isChecked);
        // Turning weekend off forces Saturday off, and turning weekend on turns Saturday on. The
        // isChecked guard skips a redundant set, so when Saturday's handler checks weekend and
        // weekend's handler runs in turn, the chain stops there instead of bouncing back.
        if (!isChecked) {
            mSatursdaysCheck.setChecked(false);
            mSatursdaysCheck.postInvalidate();
        } else {
            if(!mSatursdaysCheck.isChecked()) {
                mSatursdaysCheck.setChecked(true);
                mSatursdaysCheck.postInvalidate();
            }
        }
        // The warning follows the weekend box alone: it is visible when the box is checked and
        // removed from the layout (GONE) when it is not.
        mWarningWeekend.setVisibility(isChecked?View.VISIBLE:View.GONE);

    }

    @OnCheckedChanged(R.id.weekend_include_check)
    public void setOnSatursdayInWeekCheckChangeListener(CompoundButton buttonView, boolean isChecked) {
        ((ObjectiveActivity)getActivity()).setSatursdayInWeekend(isChecked);
        // Checking Saturday implies that weekends differ, so the weekend box is checked as well;
        // unchecking Saturday leaves the weekend box as it is.
        if (isChecked) {
            if(!mWeekendCheck.isChecked()) {
                mWeekendCheck.setChecked(true);
                mWeekendCheck.postInvalidate();
            }
        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ObjectiveFragment2.
     */
    public static ObjectiveFragment2 newInstance() {
        Bundle args = new Bundle();
        ObjectiveFragment2 fragment = new ObjectiveFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public ObjectiveFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_objective2, container, false);
        ButterKnife.inject(this, v);
        mHolidaysCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setOnHolidaysCheckedChangeListener(buttonView, isChecked);
            }
        });
        mWeekendCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setOnWeekendCheckChangeListener(buttonView, isChecked);
            }
        });

        mSatursdaysCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setOnSatursdayInWeekCheckChangeListener(buttonView, isChecked);
            }
        });

        // The handlers are attached before these calls. Any change notification raised by setting
        // the saved values therefore runs through them, which forwards the values to the activity
        // and applies the weekend and Saturday links.
        mHolidaysCheck.setChecked(!Preferences.isCurrentlyActive(getActivity()));
        mWeekendCheck.setChecked(Preferences.areWeekendWithDifferentHour(getActivity()));
        mSatursdaysCheck.setChecked(Preferences.areSatursdayInWeekend(getActivity()));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
