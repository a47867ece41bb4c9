/*
 * Shows the settings list and routes taps on its rows. newInstance stores a vertical drawing start
 * location and onCreate reads it back. On a first creation, a one-shot pre-draw hook grows the
 * content root vertically from that point and then refreshes the rows. The list is wired in
 * onViewCreated, after onCreateView has injected the views, and its adapter's row animations are
 * locked as soon as the user drags. onItemClick turns a row position into a sub-fragment, the help
 * screen or a share chooser.
 */
package bradano.sommeildujeune.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.BaseActivity;
import bradano.sommeildujeune.activities.HelpActivity;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.view.IViewHolderClick;
import bradano.sommeildujeune.view.RecyclerItemClickListener;

public class SettingsFragment extends Fragment implements IViewHolderClick {

    /**
     * Argument key for the y coordinate used as the pivot of the intro animation.
     */
    public static final String ARG_DRAWING_START_LOCATION = "arg_drawing_start_location";

    @InjectView(R.id.contentRoot)
    FrameLayout contentRoot;

    @InjectView(R.id.rvSettings)
    RecyclerView rvSettings;

    /**
     * Stays 0 when no arguments are set.
     */
    private int drawingStartLocation;

    private SettingsAdapter settingsAdapter;

    public static SettingsFragment newInstance(int drawingStartLocation) {
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWING_START_LOCATION, drawingStartLocation);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            drawingStartLocation = getArguments().getInt(ARG_DRAWING_START_LOCATION, 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.inject(this, rootView);
        // Only on a fresh creation, so a fragment restored from saved state skips the intro.
        if (savedInstanceState == null) {
            contentRoot.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener is removed first so the animation starts only once.
                            // Returning true lets this frame draw, already scaled by
                            // startIntroAnimation.
                            contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                            startIntroAnimation();
                            return true;
                        }
            }
            );
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSettingsList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupSettingsList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvSettings.setLayoutManager(linearLayoutManager);
        rvSettings.setHasFixedSize(true);

        settingsAdapter = new SettingsAdapter(getActivity());
        rvSettings.setAdapter(settingsAdapter);
        rvSettings.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvSettings.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A drag stops any further row enter animations, so rows scrolled in by hand
                    // appear at once.
                    settingsAdapter.setAnimationsLocked(true);
                }
            }
        });
        // Taps on rows come back through onItemClick with the row position.
        rvSettings.addOnItemTouchListener(new RecyclerItemClickListener( getActivity(), this ) );
    }

    private void startIntroAnimation() {
        // Toolbar elevation is dropped for the duration of the animation and restored to 8 dp when
        // the grow ends.
        ViewCompat.setElevation(((BaseActivity) getActivity()).getToolbar(), 0);

        contentRoot.setScaleY(0.1f);
        // Scaling up from 0.1 around this y makes the content grow outward from that line.
        contentRoot.setPivotY(drawingStartLocation);
        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The fragment may be detached by the time the animation ends, so the
                        // activity is checked before the toolbar or adapter is touched. Any
                        // exception raised here is ignored.
                        try {
                            if (getActivity() != null) {
                                ViewCompat.setElevation(((BaseActivity) getActivity()).getToolbar(), Utils.dpToPx(8));
                                // Notifies the adapter so every row is rebound once the content is
                                // full size.
                                settingsAdapter.updateItems();
                            }
                        } catch (Exception e) {
                            //Nothing
                        }
                    }
                })
                .start();
    }

    /**
     * Rows 0 and 1 open a settings sub-fragment, row 2 starts the help activity and row 3 opens a
     * share chooser. Other positions do nothing, and the click is always reported as handled.
     */
    @Override
    public boolean onItemClick(int[] location, int position) {
        Timber.d("Position click : " + position);
        GlobalMenuEnum menu = null;
        switch (position){
            case 0:
                menu = GlobalMenuEnum.SETTINGS_OBJ;
                break;

            case 1:
                menu = GlobalMenuEnum.SETTINGS_INFO;
                break;

            case 2:
                HelpActivity.startHelpActivity(getActivity());
                break;

            case 3:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_application_title));
                // The share text carries the app's package name, filled into the body string.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_application_body, getActivity().getPackageName()));
                startActivity(Intent.createChooser(share, getString(R.string.share_application)));
                return true;
            default:
                break;
        }

        if(menu != null){
            // Built with null arguments; the title is looked up by the resource name that the menu
            // entry holds.
            Fragment fragment = GlobalMenuEnum.instantiateFrom(menu, null);
            String title = ApplicationController.getInstance().getStringResourceByName(menu.getTitle());
            ((BaseActivity)getActivity()).loadSubFragment(menu, fragment, title);
        }

        return true;
    }
}
