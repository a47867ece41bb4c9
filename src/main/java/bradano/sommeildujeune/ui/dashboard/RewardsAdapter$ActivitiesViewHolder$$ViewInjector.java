/*
 * Looks up the badge container and image by id in source, assigns them to an ActivitiesViewHolder,
 * and nulls them again in reset; both ids are required, so each rewards layout must contain them.
 */
package bradano.sommeildujeune.ui.dashboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class RewardsAdapter$ActivitiesViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.dashboard.RewardsAdapter.ActivitiesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flRoot, "field 'flRoot'");
    target.flRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ivBadge, "field 'ivBadge'");
    target.ivBadge = (ImageView) view;
  }

  public static void reset(bradano.sommeildujeune.ui.dashboard.RewardsAdapter.ActivitiesViewHolder target) {
    target.flRoot = null;
    target.ivBadge = null;
  }
}
