/*
 * Inflates the shared text layout and fills its content view with a string resource parsed as
 * HTML, with its links made clickable. Subclasses change only getTextResource to show another
 * text, as InformationFragment does.
 */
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
 * Shows the advice text (HTML in a string resource).
 */
public class AdviceFragment extends Fragment {

    public static AdviceFragment newInstance() {
        Bundle args = new Bundle();
        AdviceFragment fragment = new AdviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AdviceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text, container, false);
        TextView content = (TextView) v.findViewById(R.id.content);
        // getTextResource is read here, while the view is built, so an override decides which text
        // appears.
        content.setText(Html.fromHtml(getString(getTextResource())));
        // Without this movement method the HTML anchors are drawn but tapping them opens nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }

    /**
     * The string resource shown.
     */
    protected int getTextResource() {
        return R.string.advice_content;
    }
}
