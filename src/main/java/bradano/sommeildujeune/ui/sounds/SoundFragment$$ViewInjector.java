/*
 * Binds the fragment's list field to the view with id filter_list, failing through ButterKnife's
 * required lookup if the layout lacks it; reset clears the field so the detached view is no longer
 * referenced.
 */
package bradano.sommeildujeune.ui.sounds;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class SoundFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, bradano.sommeildujeune.ui.sounds.SoundFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_list, "field '_filter_list'");
    target._filter_list = (android.support.v7.widget.RecyclerView) view;
  }

  public static void reset(bradano.sommeildujeune.ui.sounds.SoundFragment target) {
    target._filter_list = null;
  }
}
