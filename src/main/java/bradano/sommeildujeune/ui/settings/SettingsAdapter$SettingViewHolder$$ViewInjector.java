/*
 * Binds and clears the single label of a settings list row: inject finds the required tvLabel view
 * in the row and stores it in the holder, and reset sets that field back to null.
 */
package bradano.sommeildujeune.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class SettingsAdapter$SettingViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, SettingsAdapter.SettingViewHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
        target.tvLabel = (TextView) view;
    }

    public static void reset(SettingsAdapter.SettingViewHolder target)
    {
        target.tvLabel = null;
    }
}
