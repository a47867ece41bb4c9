/*
 * Drawer menu adapter that works over its own fixed list instead of ArrayAdapter's storage, which
 * is why the count and item lookups are overridden. The list holds seven labelled entries with
 * text icons, followed by a null entry drawn as an empty footer whose height comes from
 * setPaddingBottom. getView recycles rows through a holder kept in the view tag and highlights the
 * row at mSelectedPosition. It colours the article icon when ApplicationController reports an
 * article to read. Null and divider entries are disabled, so they cannot be clicked.
 */
package bradano.sommeildujeune.ui.drawer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;

public class GlobalMenuAdapter extends ArrayAdapter<GlobalMenuAdapter.GlobalMenuItem> {

    private static final int TYPE_MENU_ITEM = 0;
    private static final int TYPE_DIVIDER = 1;
    private final LayoutInflater inflater;
    /**
     * Backs getCount, getItem and getItemViewType; the trailing null entry is the footer.
     */
    private final List<GlobalMenuItem> menuItems = new ArrayList<>();
    /**
     * Position drawn with the selected background; it starts at 0, the first entry.
     */
    private int mSelectedPosition;
    /**
     * Minimum height given to the footer row.
     */
    private int _padding_bottom;
    private int _padding_bottom_standard;

    public GlobalMenuAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own layouts.
        super(context, 0);
        inflater = LayoutInflater.from(context);
        setupMenuItems();
    }

    private void setupMenuItems() {
        menuItems.add(new GlobalMenuItem("a", getContext().getString(R.string.MenuDashboard)));
        menuItems.add(new GlobalMenuItem("b", getContext().getString(R.string.MenuDailyData)));
        menuItems.add(new GlobalMenuItem("c", getContext().getString(R.string.MenuWeeklyData)));
        // The article entry carries a highlight colour; the constructor used for the others sets
        // 0, meaning no highlight.
        menuItems.add(new GlobalMenuItem("g", getContext().getString(R.string.MenuArticle), R.color.red));
        menuItems.add(new GlobalMenuItem("d", getContext().getString(R.string.MenuProfile)));
        menuItems.add(new GlobalMenuItem("e", getContext().getString(R.string.MenuSettings)));
        menuItems.add(new GlobalMenuItem("f", getContext().getString(R.string.advices_title)));
        // Kept as null rather than a divider, so it is treated as a menu row and getView draws
        // only the footer for it.
        menuItems.add(null); //space in the footer

        notifyDataSetChanged();
    }

    public void setPaddingBottom(int height) {
        // Both setters call notifyDataSetChanged so the list redraws with the new footer height or
        // selection.
        _padding_bottom = height;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public GlobalMenuItem getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a menu row, not a divider, so it shares the recycled row layout.
        return (menuItems.get(position) != null && menuItems.get(position).isDivider) ? TYPE_DIVIDER : TYPE_MENU_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so that a recycled view is only
        // handed back for its own type.
        return 2;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MENU_ITEM) {
            MenuItemViewHolder holder;
            // A recycled menu-type view already carries its holder in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.global_menu_item, parent, false);
                holder = new MenuItemViewHolder(view);
                _padding_bottom_standard = view.getPaddingBottom();
                view.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) view.getTag();
            }
            GlobalMenuItem menuItem = getItem(position);
            if (menuItem != null) {
                holder.tvLabel.setText(menuItem.label);
                // Items with a resource id use ivIcon as an ImageView, and items with an icon
                // string use it as a TextView; every entry built in setupMenuItems has iconResId 0
                // and an icon string, so the text branch runs for them.
                if (menuItem.iconResId > 0) {
                    ((ImageView) holder.ivIcon).setImageResource(menuItem.iconResId);
                    holder.ivIcon.setVisibility(menuItem.iconResId == 0 ? View.GONE : View.VISIBLE);
                } else if (menuItem.iconRes != null) {
                    ((TextView) holder.ivIcon).setText(menuItem.iconRes);
                    ///Do some colorinho
                    if (menuItem.colorResHighlight > 0 && ApplicationController.getInstance()
                            .isLatestArticleToRead()) {
                        ((TextView) holder.ivIcon).setTextColor(getContext().getResources()
                                .getColor(menuItem.colorResHighlight));
                    } else {
                        ((TextView) holder.ivIcon).setTextColor(getContext().getResources()
                                .getColor(R.color.PrimaryColor));
                    }

                }
                /**
                 * Because I use 0 int instead of -1 -> cannot use null.
                 */
                holder.ivIcon.setVisibility((menuItem.iconResId < 1 && menuItem.iconRes == null) ? View.GONE : View.VISIBLE);
                //Handle selection highlight...
                if (mSelectedPosition == position) {
                    // The selected row gets the grey background, and others are reset to
                    // transparent because a recycled row may still carry an old highlight.
                    holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.selected_gray));
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                // A real item hides the footer strip and zeroes its height, undoing what a
                // recycled footer row left behind.
                holder.itemFooter.setMinimumHeight(0);
                holder.itemFooter.setVisibility(View.GONE);
            } else {
                holder.tvLabel.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.GONE);
                // The null entry hides label and icon and shows only the footer at the padding
                // height.
                holder.itemFooter.setMinimumHeight(_padding_bottom);
                holder.itemFooter.setVisibility(View.VISIBLE);
            }

            if (position + 1 == menuItems.size()) {
            }
        } else {
            // Dividers are inflated anew on each call, and the passed view is not reused.
            view = inflater.inflate(R.layout.global_menu_divider, parent, false);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Footer and divider rows cannot be selected.
        return (menuItems.get(position) != null && !menuItems.get(position).isDivider);
    }

    public static class GlobalMenuItem {
        public String iconRes;
        public int iconResId;
        public String label;
        public boolean isDivider;
        public int colorResHighlight;

        /**
         * Used only by dividerMenuItem, which sets isDivider and leaves label and icons unset.
         */
        private GlobalMenuItem() {
        }

        public GlobalMenuItem(String icon, String label) {
            this.iconRes = icon;
            this.label = label;
            this.isDivider = false;
            this.colorResHighlight = 0;
        }

        public GlobalMenuItem(String icon, String label, int color) {
            this.iconRes = icon;
            this.label = label;
            this.isDivider = false;
            this.colorResHighlight = color;
        }

        public static GlobalMenuItem dividerMenuItem() {
            GlobalMenuItem dividerMenuItem = new GlobalMenuItem();
            dividerMenuItem.isDivider = true;
            return dividerMenuItem;
        }
    }

    public static class MenuItemViewHolder {
        @InjectView(R.id.itemView)
        View itemView;
        @InjectView(R.id.ivIcon)
        View ivIcon;
        @InjectView(R.id.tvLabel)
        TextView tvLabel;
        @InjectView(R.id.item_footer)
        View itemFooter;


        public MenuItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
