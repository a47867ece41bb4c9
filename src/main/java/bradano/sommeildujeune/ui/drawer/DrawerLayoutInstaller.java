/*
 * Builder whose setters only store values; build does all the work. It inflates the DrawerLayout
 * and moves the activity's current content view into it. It then adds the optional left drawer and
 * puts the DrawerLayout back into the content frame. build needs a content view already set, since
 * it takes the content frame's first child. The optional toolbar gets a click listener that
 * toggles the drawer.
 */
package bradano.sommeildujeune.ui.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the activity's content in a DrawerLayout with a menu view on the left.
 * Usage: from(activity).drawerRoot(layout).drawerLeftView(view).drawerLeftWidth(px)
 * .withNavigationIconToggler(toolbar).build()
 */
public class DrawerLayoutInstaller {

    private final Activity activity;
    private int drawerRootResId;
    private View drawerLeftView;
    /**
     * Used when drawerLeftWidth is never called.
     */
    private int drawerLeftWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Toolbar navigationIconToggler;

    private DrawerLayoutInstaller(Activity activity) {
        this.activity = activity;
    }

    public static DrawerLayoutInstaller from(Activity activity) {
        return new DrawerLayoutInstaller(activity);
    }

    /**
     * @param drawerRootResId layout whose root is the DrawerLayout
     */
    public DrawerLayoutInstaller drawerRoot(int drawerRootResId) {
        this.drawerRootResId = drawerRootResId;
        return this;
    }

    public DrawerLayoutInstaller drawerLeftView(View drawerLeftView) {
        this.drawerLeftView = drawerLeftView;
        return this;
    }

    /**
     * @param width in pixels
     */
    public DrawerLayoutInstaller drawerLeftWidth(int width) {
        this.drawerLeftWidth = width;
        return this;
    }

    /**
     * The toolbar's navigation icon opens the drawer, or closes it when open.
     */
    public DrawerLayoutInstaller withNavigationIconToggler(Toolbar toolbar) {
        this.navigationIconToggler = toolbar;
        return this;
    }

    public DrawerLayout build() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content frame is passed only for its layout params; false keeps the DrawerLayout
        // unattached until it is added below.
        final DrawerLayout drawerLayout = (DrawerLayout) LayoutInflater.from(activity).inflate(drawerRootResId, content, false);

        // A view can have one parent only, so the activity's layout must leave the content frame
        // before joining the DrawerLayout.
        View root = content.getChildAt(0);
        content.removeView(root);
        // Index 0 makes it the main content under the drawer; DrawerLayout expects its content
        // first and its drawers after.
        drawerLayout.addView(root, 0, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (drawerLeftView != null) {
            // Gravity.START marks this child as the drawer on the start side, full height, with
            // the stored width.
            drawerLayout.addView(drawerLeftView, new DrawerLayout.LayoutParams(
                    drawerLeftWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        }
        content.addView(drawerLayout);

        if (navigationIconToggler != null) {
            navigationIconToggler.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One click opens a closed drawer or closes an open one.
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
        }
        return drawerLayout;
    }
}
