/*
 * Binds the view with id container to SystemFittableActivity.mContainer on inject, failing if the
 * layout lacks that id, and sets the field back to null on reset.
 */
package bradano.sommeildujeune.activities;

import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class SystemFittableActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.activities.SystemFittableActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
  }

  public static void reset(bradano.sommeildujeune.activities.SystemFittableActivity target) {
    target.mContainer = null;
  }
}
