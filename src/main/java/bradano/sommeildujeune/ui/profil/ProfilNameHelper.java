/*
 * Drives a slide-in panel that holds a vertical list of alarm items. init finds the panels and
 * list under a content view, wires the toggle click and fills the list from string-array
 * resources, so it has to run before the other methods. show and hide each run three animations
 * together on the panel: horizontal scale, horizontal offset and height. The animation state is
 * set only while the opening animation runs, and during that time toggle clicks and back presses
 * are ignored. A registered IOverlayOpenCloseListener is told when opening or closing ends.
 */
package bradano.sommeildujeune.ui.profil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.alarms.AlarmItem;
import bradano.sommeildujeune.ui.alarm.AlarmListAdapter;
import bradano.sommeildujeune.ui.alarm.AlarmPlayer;
import bradano.sommeildujeune.ui.sounds.IAlarmHelperListener;

public class ProfilNameHelper {

    private static final int ANIMATION_STOPPED = 0;
    private static final int ANIMATION_ACTIVATED = 10;
    /**
     * Base duration in milliseconds. show runs scale and offset for 150 ms and height for 300 ms;
     * hide runs scale and offset for 300 ms and height for 150 ms.
     */
    private static final int DURATION = 150;

    private View mContent;
    private AccelerateInterpolator _interpolator = new AccelerateInterpolator();
    private int _current_animation_state = ANIMATION_STOPPED;
    /**
     * Handed to every AlarmListAdapter this helper creates; it stays null when the no-argument
     * constructor is used.
     */
    private IAlarmHelperListener mParent;

    @InjectView(R.id.parent_filter_view)
    View _parent_filter_view;

    @InjectView(R.id.alarms_view)
    View _filter_view;

    @InjectView(R.id.filter_list)
    RecyclerView _filter_list;

    public ProfilNameHelper() {

    }

    public ProfilNameHelper(IAlarmHelperListener parent) {
        mParent = parent;
    }

    /**
     * A click during the opening animation does nothing. A click during closing sees the panel as
     * open and starts hide again.
     */
    @OnClick(R.id.toggle)
    @Optional
    public void onFilterHeaderClick() {
        Timber.d("AlarmToggle", "onFilterHeaderClick");
        if(_current_animation_state == ANIMATION_STOPPED) {
            if(isOpen()) {
                hide();
            } else {
                show();
            }
        }
    }

    private IOverlayOpenCloseListener _listener;

    public void setListener(IOverlayOpenCloseListener listener){
        _listener = listener;
    }

    public void removeListener(){
        setListener(null);
    }

    /**
     * The panel stays VISIBLE until hide's height animation ends, so it still counts as open while
     * it is closing.
     */
    public boolean isOpen(){
        return (_filter_view.getVisibility() == View.VISIBLE);
    }

    public void hide(){

        AlarmPlayer.releaseMediaPlayer();

        // onClosed fires when this 300 ms scale ends, which is after the 150 ms height animation
        // has already set the panel to GONE.
        Animator anim_scale_x = ObjectAnimator.ofFloat(_filter_view, View.SCALE_X, 1f, 0f).setDuration(DURATION * 2);
        anim_scale_x.setInterpolator(_interpolator);
        anim_scale_x.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                _current_animation_state = ANIMATION_STOPPED;

                if (_listener != null) {
                    _listener.onClosed();
                }
            }
        });
        anim_scale_x.start();

        // Slides the panel right by the parent's current width while it shrinks.
        Animator anim_transform_x = ObjectAnimator.ofFloat(_filter_view, View.TRANSLATION_X, 0f, _parent_filter_view.getWidth()).setDuration(DURATION * 2);
        anim_transform_x.setInterpolator(_interpolator);
        anim_transform_x.start();

        // Collapse the panel height down to zero, then hide it
        int max = _filter_view.getHeight();
        // Counts down from the current height to 0, and each frame writes the value into the
        // layout params so the panel collapses.
        ValueAnimator anim = ValueAnimator.ofInt(max,0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = _filter_view.getLayoutParams();
                layoutParams.height = val;
                _filter_view.setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE is what makes isOpen report false afterwards.
                _filter_view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(DURATION);
        anim.start();
    }

    private void show(){

        // Set before any animation starts, so clicks and back presses made during opening are
        // ignored.
        _current_animation_state = ANIMATION_ACTIVATED;

        Animator anim_scale_x = ObjectAnimator.ofFloat(_filter_view, View.SCALE_X, 0f, 1f).setDuration(DURATION);
        anim_scale_x.setInterpolator(_interpolator);
        anim_scale_x.start();

        Animator anim_transform_x = ObjectAnimator.ofFloat(_filter_view, View.TRANSLATION_X, _parent_filter_view.getWidth(), 0f).setDuration(DURATION);
        anim_transform_x.setInterpolator(_interpolator);
        anim_transform_x.start();

        // The target height is the parent's height minus 5 dimension units, converted to pixels by
        // ApplicationController. For example, an 800 px parent with a 15 px conversion gives 785
        // px.
        ValueAnimator anim = ValueAnimator.ofInt(0, (int) (_parent_filter_view.getHeight() - ApplicationController.getInstance().getPixelsFromDimension(5)));
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is cleared and onOpened is sent when the 300 ms height animation ends,
                // which is the last of the three to finish.
                _current_animation_state = ANIMATION_STOPPED;

                if (_listener != null) {
                    _listener.onOpened();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = _filter_view.getLayoutParams();
                layoutParams.height = val;
                _filter_view.setLayoutParams(layoutParams);
            }
        });
        // Made visible before the height starts growing from 0, so the animated frames are drawn.
        _filter_view.setVisibility(View.VISIBLE);
        anim.setDuration(DURATION * 2);
        anim.start();
    }

    /**
     * An exception in any step is printed and the remaining steps are skipped, so the list can be
     * left unpopulated.
     */
    public void init(View content){
        try
        {
            mContent = content;

            ButterKnife.inject(content);

            _parent_filter_view = content.findViewById(R.id.parent_filter_view);

            _filter_view = content.findViewById(R.id.alarms_view);

            _filter_list = (RecyclerView)content.findViewById(R.id.filter_list);

            // The toggle click is wired here directly, so it does not depend on the injector.
            content.findViewById(R.id.toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFilterHeaderClick();
                }
            });

            // The list is only configured and filled when the layout contains it.
            if(_filter_list != null){
                _filter_list.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(content.getContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                _filter_list.setLayoutManager(llm);

                populate();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header items and the main items from parallel id and name string arrays.
     */
    private void populate(){
        List<AlarmItem> header_items = new ArrayList<>();
        List<AlarmItem> items = new ArrayList<>();

        Resources res = mContent.getContext().getResources();
        String[] header_ids = res.getStringArray(R.array.alarms_header_id);
        String[] header_names = res.getStringArray(R.array.alarms_header_name);
        String[] ids = res.getStringArray(R.array.alarms_id);
        String[] names = res.getStringArray(R.array.alarms_name);
        Timber.d("having resources (id) " + Arrays.toString(ids));
        Timber.d("having resources (name) " + Arrays.toString(names));
        int i;
        // Ids and names are paired by index and stop at the shorter array. For example, 3 ids and
        // 2 names give 2 items.
        for(i=0; i < header_names.length && i < header_ids.length; i++){
            header_items.add(new AlarmItem(header_ids[i], header_names[i]));
        }
        for(i = 0; i < ids.length && i < names.length; i++) {
            items.add(new AlarmItem(ids[i], names[i]));
        }

        setAdapter(header_items, items);

    }

    /**
     * A new adapter replaces any previous one on the list.
     */
    private void setAdapter(List<AlarmItem> header_items, List<AlarmItem> items){
        AlarmListAdapter adapter = new AlarmListAdapter(mParent, header_items, items);
        _filter_list.setAdapter(adapter);

    }

    public interface IOverlayOpenCloseListener {
        void onOpened();
        void onClosed();
    }

    /**
     * Returns true when the press is consumed by starting hide. It returns false when the panel is
     * hidden or opening. While closing, the panel is still VISIBLE and the state is stopped, so
     * another back press restarts hide from the current height.
     */
    public boolean onBackPressed() {

        if(_filter_view.getVisibility() == View.VISIBLE && _current_animation_state != ANIMATION_ACTIVATED) {
            hide();

            return true;
        } else
            return false;
    }
}
