/*
 * Binds BadgeLayout's description text and its two images to the views found by id under the given
 * source, and nulls them again in reset.
 */
package bradano.sommeildujeune.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class BadgeLayout$$ViewInjector {
  /**
   * Each view must exist in the source and match its field's type, or findRequiredView or the cast
   * throws.
   */
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.view.BadgeLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.badge_description, "field '_description'");
    target._description = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge_icon, "field '_icon'");
    target._icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.badge_background, "field '_background'");
    target._background = (ImageView) view;
  }

  public static void reset(bradano.sommeildujeune.view.BadgeLayout target) {
    target._description = null;
    target._icon = null;
    target._background = null;
  }
}
