package bradano.sommeildujeune.ui.settings;

import android.os.Bundle;

import bradano.sommeildujeune.R;

/**
 * Shows the information text about the app (HTML in a string resource), as AdviceFragment does.
 */
public class InformationFragment extends AdviceFragment {

    public static InformationFragment newInstance() {
        Bundle args = new Bundle();
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTextResource() {
        return R.string.information_content;
    }
}
