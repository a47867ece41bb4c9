/*
 * Fills the four fields of a drawer row holder from its inflated view and clears them in reset.
 * Every id is required. ivIcon is kept as a plain View because the adapter casts it to ImageView
 * or TextView depending on the item.
 */
package bradano.sommeildujeune.ui.drawer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class GlobalMenuAdapter$MenuItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.drawer.GlobalMenuAdapter.MenuItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemView, "field 'itemView'");
    target.itemView = view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = view;
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_footer, "field 'itemFooter'");
    target.itemFooter = view;
  }

  public static void reset(bradano.sommeildujeune.ui.drawer.GlobalMenuAdapter.MenuItemViewHolder target) {
    target.itemView = null;
    target.ivIcon = null;
    target.tvLabel = null;
    target.itemFooter = null;
  }
}
