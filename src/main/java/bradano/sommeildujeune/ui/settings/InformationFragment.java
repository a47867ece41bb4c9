package bradano.sommeildujeune.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bradano.sommeildujeune.R;

/**
 * Shows the information text (HTML in a string resource).
 */
public class InformationFragment extends Fragment {

    public static InformationFragment newInstance() {
        Bundle args = new Bundle();
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public InformationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text, container, false);
        TextView content = (TextView) v.findViewById(R.id.content);
        content.setText(Html.fromHtml(getString(R.string.information_content)));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }
}
