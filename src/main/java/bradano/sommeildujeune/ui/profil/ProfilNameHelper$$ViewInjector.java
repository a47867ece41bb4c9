/*
 * Connects a ProfilNameHelper to its views: inject looks up the parent panel, the alarms panel and
 * the list by resource id under the given source and stores them in the helper's fields. A toggle
 * view, if present, gets a debouncing click listener that calls onFilterHeaderClick. reset nulls
 * the three view fields again.
 */
package bradano.sommeildujeune.ui.profil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;

public class ProfilNameHelper$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.profil.ProfilNameHelper target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_filter_view, "field '_parent_filter_view'");
    target._parent_filter_view = view;
    view = finder.findRequiredView(source, R.id.alarms_view, "field '_filter_view'");
    target._filter_view = view;
    target._filter_list = (RecyclerView) finder.findRequiredView(source, R.id.filter_list, "field '_filter_list'");
    // The toggle is optional: when it is not found, no listener is attached and injection carries
    // on without it.
    view = finder.findOptionalView(source, R.id.toggle);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onFilterHeaderClick();
          }
        });
    }
  }

  /**
   * Only the three view fields are cleared; any click listener already set on the toggle stays
   * attached.
   */
  public static void reset(bradano.sommeildujeune.ui.profil.ProfilNameHelper target) {
    target._parent_filter_view = null;
    target._filter_view = null;
    target._filter_list = null;
  }
}
