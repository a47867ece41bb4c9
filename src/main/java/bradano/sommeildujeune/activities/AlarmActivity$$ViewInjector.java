/*
 * Binds AlarmActivity's toolbar: inject looks up the view with id toolbar as a required view and
 * stores it in mToolbar, and reset sets that field back to null.
 */
package bradano.sommeildujeune.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class AlarmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.activities.AlarmActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(bradano.sommeildujeune.activities.AlarmActivity target) {
    target.mToolbar = null;
  }
}
