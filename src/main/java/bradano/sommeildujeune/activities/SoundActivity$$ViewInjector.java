/*
 * Binds the toolbar view into SoundActivity's mToolbar, throwing from findRequiredView if the
 * layout lacks it; reset nulls the field again.
 */
package bradano.sommeildujeune.activities;

import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class SoundActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.activities.SoundActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
  }

  public static void reset(bradano.sommeildujeune.activities.SoundActivity target) {
    target.mToolbar = null;
  }
}
