/*
 * Binds BaseActivity's views by id. It first runs the SystemFittableActivity injector for the
 * inherited fields, then requires the reveal background, toolbar and background, and only
 * optionally looks up nav2. reset clears the same fields in the same layered order.
 */
package bradano.sommeildujeune.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.RevealBackgroundView;

public class BaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.activities.BaseActivity target, Object source) {
    bradano.sommeildujeune.activities.SystemFittableActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.vRevealBackground, "field 'vRevealBackground'");
    target.vRevealBackground = (RevealBackgroundView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = view;
    // The optional lookup leaves mNavBar2 null when the layout has no nav2, which matches the
    // @Optional on that field.
    view = finder.findOptionalView(source, R.id.nav2);
    target.mNavBar2 = view;
  }

  public static void reset(bradano.sommeildujeune.activities.BaseActivity target) {
    bradano.sommeildujeune.activities.SystemFittableActivity$$ViewInjector.reset(target);
    target.vRevealBackground = null;
    target.toolbar = null;
    target.mBackground = null;
    target.mNavBar2 = null;
  }
}
