/*
 * RecyclerView adapter for a staggered grid with one full-width header followed by one square cell
 * per activity badge. Position 0 is the header holder with two five-step feeling toggles, whose
 * picks go to the bedtime and wake-up listeners. Position n ≥ 1 shows badge n - 1. The badge list
 * is loaded once in the constructor, and setSelectedActivity redraws all items so only the
 * selected badge shows its obtained logo.
 */
package bradano.sommeildujeune.ui.alarm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import greendao.Badges;

import java.util.List;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.database.BadgesDao;
import bradano.sommeildujeune.ui.alarm.wakeupat.AlarmAlertFragment2;
import bradano.sommeildujeune.view.ToggleItem;
import bradano.sommeildujeune.view.ToggleView;

public class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Side of each badge cell in pixels: 48 dp, converted once at construction.
     */
    private final int cellSize;
    private List<Badges> mBadges;
    /**
     * Highest badge index bound so far; only ever raised in bindActivity.
     */
    private int lastAnimatedItem = 0;
    /**
     * Index into mBadges, not an adapter position; a value matching no badge leaves every logo in
     * the unobtained style.
     */
    private int mSelectedActivity;
    private final Context context;
    private AlarmAlertFragment2.IOnToggleItemSelected listener_bedtime;
    private AlarmAlertFragment2.IOnToggleItemSelected listener_wakeup;
    private AlarmAlertActivity activity;

    public ActivitiesAdapter(Context context, AlarmAlertActivity activity, int selected_activity, AlarmAlertFragment2.IOnToggleItemSelected listener_bedtime, AlarmAlertFragment2.IOnToggleItemSelected listener_wakeup) {
        this.activity = activity;
        this.listener_bedtime = listener_bedtime;
        this.listener_wakeup = listener_wakeup;
        this.context = context;
        cellSize = ApplicationController.getInstance().dpToPx(48);
        /* Retrieve all the activity badges */
        mBadges = BadgesDao.getInstance().getAllActivities();

        setSelectedActivity(selected_activity);
    }

    public void setSelectedActivity(int mSelectedActivity) {
        this.mSelectedActivity = mSelectedActivity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0; every later position is type 1, a badge cell.
        return (position > 0) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ret = null;
        View item;
        StaggeredGridLayoutManager.LayoutParams layoutParams;

        if (viewType == 1) {
            item = LayoutInflater.from(context).inflate(R.layout.user_activities, parent, false);
            // The cast requires the parent RecyclerView to use a StaggeredGridLayoutManager;
            // turning full span off lets badges sit side by side across the columns.
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) item.getLayoutParams();
            layoutParams.height = cellSize;
            layoutParams.width = cellSize;
            layoutParams.setFullSpan(false);
            item.setLayoutParams(layoutParams);
            ret = new ActivitiesViewHolder(item);
        } else {
            item = LayoutInflater.from(context).inflate(R.layout.wakeup_2_top_view, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) item.getLayoutParams();
            // Full span stretches the header across every column.
            layoutParams.setFullSpan(true);
            item.setLayoutParams(layoutParams);
            ret = new IconViewHolder(item);
        }

        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only badge cells are rebound; the shift by one skips the header, so position 3 shows
        // mBadges entry 2.
        if (holder instanceof ActivitiesViewHolder) {
            ActivitiesViewHolder activitiesViewHolder = (ActivitiesViewHolder) holder;
            bindActivity(activitiesViewHolder, position - 1);
        }
    }

    private void bindActivity(final ActivitiesViewHolder holder, int position) {
        int logo = 0;
        // Example: with mSelectedActivity 2, badge 2 gets its obtained logo and every other badge
        // its unobtained one.
        if (position == mSelectedActivity) {
            logo = mBadges.get(position).getLogoDrawable();
        } else {
            logo = mBadges.get(position).getLogoUnobtainedDrawable();
        }
        // Loads the drawable resource into the image without Picasso's fade-in, so a recycled cell
        // swaps its logo at once.
        Picasso.with(context).load(logo).noFade().into(holder.ivBadge);
        if (lastAnimatedItem < position) {
            lastAnimatedItem = position;
        }
        holder.ivBadge.setVisibility(View.VISIBLE);
        holder.tvBadge.setText(mBadges.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; an empty badge list still shows the header.
        return mBadges.size() + 1;
    }


    /**
     * Static holder for badge cells; ButterKnife fills its fields through the generated injector.
     */
    static class ActivitiesViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.flRoot)
        FrameLayout flRoot;

        @InjectView(R.id.tvBadge)
        TextView tvBadge;

        @InjectView(R.id.ivBadge)
        ImageView ivBadge;


        public ActivitiesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Inner, not static, so it can read the adapter's context, listeners and activity when built.
     */
    class IconViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.toggle_view_slept_feeling)
        ToggleView mToggleViewSleptFeeling;
        @InjectView(R.id.toggle_view_slept_wakeup)
        ToggleView mToggleViewSleptWakeup;

        public IconViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Initial states come from the activity when the holder is created, not when it is
            // rebound; without an AlarmAlertActivity both start unset.
            createToggleFeelings(mToggleViewSleptFeeling, listener_bedtime, activity != null ? activity.getFeelingAtBedtime() : -1);
            createToggleFeelings(mToggleViewSleptWakeup, listener_wakeup, activity != null ? activity.getFeelingAtWakeup() : -1);

        }

        /**
         * Adds five items to the ToggleView, each with its own selected and unselected drawable
         * and a click handler that passes its index 0 to 4. current_index picks the item checked
         * at start; -1 or any value outside 0 to 4 leaves all five unchecked.
         */
        private void createToggleFeelings(ToggleView destination, final AlarmAlertFragment2.IOnToggleItemSelected listener, int current_index) {
            final ToggleItem[] feels = new ToggleItem[5];
            feels[0] = new ToggleItem(context) {
                @Override
                public int getContentView() {
                    return R.drawable.feel_0;
                }

                @Override
                public int getUnselectContentView() {
                    return R.drawable.feel_0_not;
                }

                @Override
                public void onClickListener() {
                    eventFromToggle(feels, listener, 0);
                }
            };
            feels[1] = new ToggleItem(context) {
                @Override
                public int getContentView() {
                    return R.drawable.feel_1;
                }

                @Override
                public int getUnselectContentView() {
                    return R.drawable.feel_1_not;
                }

                @Override
                public void onClickListener() {
                    eventFromToggle(feels, listener, 1);
                }
            };

            feels[2] = new ToggleItem(context) {
                @Override
                public int getContentView() {
                    return R.drawable.feel_2;
                }

                @Override
                public int getUnselectContentView() {
                    return R.drawable.feel_2_not;
                }

                @Override
                public void onClickListener() {
                    eventFromToggle(feels, listener, 2);
                }
            };
            feels[3] = new ToggleItem(context) {
                @Override
                public int getContentView() {
                    return R.drawable.feel_3;
                }

                @Override
                public int getUnselectContentView() {
                    return R.drawable.feel_3_not;
                }

                @Override
                public void onClickListener() {
                    eventFromToggle(feels, listener, 3);
                }
            };
            feels[4] = new ToggleItem(context) {
                @Override
                public int getContentView() {
                    return R.drawable.feel_4;
                }

                @Override
                public int getUnselectContentView() {
                    return R.drawable.feel_4_not;
                }

                @Override
                public void onClickListener() {
                    eventFromToggle(feels, listener, 4);
                }
            };
            for (int i = 0; i < feels.length; ++i) {
                feels[i].setChecked((current_index == i));
                destination.addToggle(feels[i]);
            }
        }

        /**
         * Turning the clicked item on unchecks all others and reports its index. Turning it off
         * reports the highest index still checked, or -1 if none. Example: item 2 checked, tap 3
         * leaves only 3 checked and the listener gets 3; tapping 3 again sends -1.
         */
        private void eventFromToggle(final ToggleItem[] feels, final AlarmAlertFragment2.IOnToggleItemSelected listener, int event_on_index) {
            /* Invert the state of the clicked toggle */
            boolean new_state = !feels[event_on_index].isChecked();
            if (new_state) {
                /* Select only this toggle */
                for (int i = 0; i < feels.length; ++i) {
                    feels[i].setChecked(i == event_on_index);
                }
                listener.onToggleItemSelected(event_on_index);
            } else {
                /* Unselect this one */
                feels[event_on_index].setChecked(false);
                int index = -1;
                for (int i = 0; i < feels.length; ++i) {
                    if (feels[i].isChecked()) {
                        index = i;
                    }
                }
                listener.onToggleItemSelected(index);
            }
        }

    }
}
