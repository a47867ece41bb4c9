/*
 * RecyclerView adapter listing obtained badges as images. Each badge picks one of two layouts by
 * its type, and both layouts are bound through the same ActivitiesViewHolder. bindActivity turns
 * the badge's logo name into a drawable resource that Picasso loads into the image.
 */
package bradano.sommeildujeune.ui.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import greendao.Badges;

import java.util.List;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.database.BadgesDao;

public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ACTIVITY = 0;
    private static final int TYPE_STANDARD = 1;

    /**
     * Cell size in pixel. Should fill the screen when displaying 3 images
     */
    private final int cellSize;
    private final Context context;
    private List<Badges> mBadges;
    /**
     * Highest position bound so far; bindActivity only ever raises it.
     */
    private int lastAnimatedItem = 0;

    public RewardsAdapter(Context context, List<Badges> obtained_badges) {
        this.context = context;
        // A third of the screen width, e.g. 1080 px gives 360.
        cellSize = Utils.getScreenWidth(context) / 3;

        mBadges = obtained_badges;
    }

    @Override
    public int getItemViewType(int position) {
        // Badges whose type equals the ACTIVITIES ordinal get the circled layout, and all others
        // get the no-circle one.
        if (mBadges.get(position).getType() == BadgesDao.BadgetType.ACTIVITIES.ordinal()) {
            return TYPE_ACTIVITY;
        } else {
            return TYPE_STANDARD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ACTIVITY) {
            view = LayoutInflater.from(context).inflate(R.layout.dashboard_rewards, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dashboard_rewards_no_circle,
                    parent, false);
        }
        // Both layouts need flRoot and ivBadge, since one holder class serves them.
        return new ActivitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ActivitiesViewHolder.
        bindActivity((ActivitiesViewHolder) holder, position);
    }

    private void bindActivity(ActivitiesViewHolder holder, final int position) {
        Badges badge = mBadges.get(position);
        String res_string = badge.getLogo();
        // The logo string is a drawable name, resolved through ApplicationController before
        // loading.
        int res = ApplicationController.getInstance().getDrawableResourceByName(res_string);
        Picasso.with(context).load(res).into(holder.ivBadge);
        if (lastAnimatedItem < position) {
            lastAnimatedItem = position;
        }
        holder.ivBadge.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no positions are ever requested from it.
        return mBadges != null ? mBadges.size() : 0;
    }

    static class ActivitiesViewHolder extends RecyclerView.ViewHolder {

        View root;

        @InjectView(R.id.flRoot)
        FrameLayout flRoot;

        @InjectView(R.id.ivBadge)
        ImageView ivBadge;


        public ActivitiesViewHolder(View view) {
            super(view);
            root = view;
            ButterKnife.inject(this, view);
        }
    }
}
