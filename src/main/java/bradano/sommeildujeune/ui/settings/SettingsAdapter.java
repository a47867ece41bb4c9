/*
 * Supplies the settings list rows, one per string in the settings array resource, each showing its
 * label through a holder bound by ButterKnife. Binding a row also runs a slide-up fade-in the
 * first time its position is reached, staggered by position. The first animation to finish locks
 * all later ones, and the owning fragment can lock them earlier or drop the stagger through the
 * two setters.
 */
package bradano.sommeildujeune.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.R;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Highest position animated so far; only positions beyond it animate, so scrolling back does
     * not replay the effect.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Once true, no row animates; it is set when any enter animation ends or from outside through
     * setAnimationsLocked.
     */
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;

    private Context context;

    private String[] items;

    public SettingsAdapter(Context context) {
        this.context = context;
        items = context.getResources().getStringArray(R.array.settings);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		runEnterAnimation(viewHolder.itemView, position);
        SettingViewHolder holder = (SettingViewHolder) viewHolder;
        holder.tvLabel.setText(items[position]);
    }

    private void runEnterAnimation(View view, int position) {
	    if (animationsLocked) return;

	    if (position > lastAnimatedPosition) {
	        lastAnimatedPosition = position;
	        view.setTranslationY(100);
	        view.setAlpha(0.f);
	        // Each row starts 100 px lower and fully transparent. With the delay on, row 3 waits
	        // 20 × 3 = 60 ms, so the rows appear one after another.
	        view.animate()
	                .translationY(0).alpha(1.f)
	                .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
	                .setInterpolator(new DecelerateInterpolator(2.f))
	                .setDuration(300)
	                .setListener(new AnimatorListenerAdapter() {
	                    @Override
	                    public void onAnimationEnd(Animator animation) {
	                        // The first row to finish stops every later binding from animating,
	                        // including rows scrolled in afterwards.
	                        animationsLocked = true;
	                    }
	                })
	                .start();
	    }
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list.
        return items != null ? items.length : 0;
    }

    public void updateItems() {
        notifyDataSetChanged();
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    public void setDelayEnterAnimation(boolean delayEnterAnimation) {
        this.delayEnterAnimation = delayEnterAnimation;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvLabel)
        TextView tvLabel;

        public SettingViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }
}
