/*
 * newInstance stores three resource ids in the fragment's arguments. onCreateView inflates the
 * page and sets the image, title and subtitle from them. Because the ids live in the arguments, a
 * page the system recreates through the empty constructor still finds them.
 */
package bradano.sommeildujeune.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bradano.sommeildujeune.R;

/**
 * One tutorial page: an image, a title and a subtitle, given as resource ids.
 */
public class HelpSubFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUBTITLE = "subtitle";

    public static HelpSubFragment newInstance(int image, int title, int subtitle) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, image);
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_SUBTITLE, subtitle);
        HelpSubFragment fragment = new HelpSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HelpSubFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_sub, container, false);
        // The fragment must come from newInstance: with the bare constructor there are no
        // arguments, and the lookups below would fail on null.
        Bundle args = getArguments();
        ((ImageView) v.findViewById(R.id.image)).setImageResource(args.getInt(ARG_IMAGE));
        ((TextView) v.findViewById(R.id.title)).setText(args.getInt(ARG_TITLE));
        ((TextView) v.findViewById(R.id.subtitle)).setText(args.getInt(ARG_SUBTITLE));
        return v;
    }
}
