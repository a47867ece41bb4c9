package bradano.sommeildujeune.ui.objective;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bradano.sommeildujeune.R;

/**
 * Intro page of the wizard: tells what the next pages ask. The activity labels its button.
 */
public class ObjectiveFragment0 extends Fragment {

    public static ObjectiveFragment0 newInstance() {
        Bundle args = new Bundle();
        ObjectiveFragment0 fragment = new ObjectiveFragment0();
        fragment.setArguments(args);
        return fragment;
    }

    public ObjectiveFragment0() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_objective0, container, false);
    }
}
