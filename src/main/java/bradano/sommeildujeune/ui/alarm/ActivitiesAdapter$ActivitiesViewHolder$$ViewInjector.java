/*
 * Binds the badge cell's three views to an ActivitiesViewHolder: inject looks each one up by id in
 * the source and casts it to the field's type, and reset clears the fields again. ButterKnife's
 * findRequiredView fails with the given field name when an id is missing, so the layout must hold
 * all three.
 */
package bradano.sommeildujeune.ui.alarm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class ActivitiesAdapter$ActivitiesViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final ActivitiesAdapter.ActivitiesViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.flRoot, "field 'flRoot'");
		target.flRoot = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.tvBadge, "field 'tvBadge'");
		target.tvBadge = (TextView) view;
		view = finder.findRequiredView(source, R.id.ivBadge, "field 'ivBadge'");
		target.ivBadge = (ImageView) view;
	}

	public static void reset(ActivitiesAdapter.ActivitiesViewHolder target) {
		target.flRoot = null;
		target.tvBadge = null;
		target.ivBadge = null;

	}
}
