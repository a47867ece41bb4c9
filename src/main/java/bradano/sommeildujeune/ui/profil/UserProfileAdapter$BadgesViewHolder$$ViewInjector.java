/*
 * Binds the four views of a badge cell by id into a BadgesViewHolder, and clears them again on
 * reset. inject is reached from the holder's constructor through ButterKnife.inject.
 */
package bradano.sommeildujeune.ui.profil;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class UserProfileAdapter$BadgesViewHolder$$ViewInjector {
  /**
   * Each required lookup fails, naming the quoted field, if source has no view with that id.
   */
  public static void inject(ButterKnife.Finder finder, final UserProfileAdapter.BadgesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flRoot, "field 'flRoot'");
    target.flRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ivBadge, "field 'ivBadge'");
    target.ivBadge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.counter, "field 'tvCounter'");
    target.tvCounter = (TextView) view;
    view = finder.findRequiredView(source, R.id.background, "field 'vBackground'");
    target.vBackground = view;
  }

  public static void reset(UserProfileAdapter.BadgesViewHolder target) {
    target.flRoot = null;
    target.ivBadge = null;
    target.tvCounter = null;
    target.vBackground = null;
  }
}
