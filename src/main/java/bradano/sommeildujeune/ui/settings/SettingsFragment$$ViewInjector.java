/*
 * Binds the SettingsFragment's two views from its inflated layout: inject finds the required
 * content root and settings list by id and casts them into the fragment's fields, and reset nulls
 * both so the fragment stops holding them.
 */
package bradano.sommeildujeune.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class SettingsFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, SettingsFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
        target.contentRoot = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.rvSettings, "field 'rvSettings'");
        target.rvSettings = (RecyclerView) view;
    }

    public static void reset(SettingsFragment target)
    {
        target.contentRoot = null;
        target.rvSettings = null;
    }
}
