package bradano.sommeildujeune.ui.alarm.wakeupat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import bradano.sommeildujeune.R;

/**
 * Page 0 of AlarmAlertActivity while the alarm rings: the current time and the shaking alarm icon.
 * The activity itself drives the sound and the "next" button.
 */
public class AlarmAlertFragment0 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wakeup_0, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        View rootView = getView();
        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.active_hour)).setText(new SimpleDateFormat("HH:mm").format(new Date()));
            // The icon keeps shaking for as long as the page rings.
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            shake.setRepeatCount(Animation.INFINITE);
            rootView.findViewById(R.id.alarm_icon).startAnimation(shake);
        }
    }
}
