/*
 * Binds the header holder's two ToggleView fields by id and clears them in reset. The
 * IconViewHolder constructor runs this before building its toggles, so both fields are set by
 * then. A missing id makes findRequiredView fail, naming the field.
 */
package bradano.sommeildujeune.ui.alarm;

import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.ToggleView;

public class ActivitiesAdapter$IconViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final ActivitiesAdapter.IconViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toggle_view_slept_feeling, "field 'mToggleViewSleptFeeling'");
		target.mToggleViewSleptFeeling = (ToggleView) view;
		view = finder.findRequiredView(source, R.id.toggle_view_slept_wakeup, "field 'mToggleViewSleptWakeup'");
		target.mToggleViewSleptWakeup = (ToggleView) view;
	}
	public static void reset(ActivitiesAdapter.IconViewHolder target) {
		target.mToggleViewSleptFeeling = null;
		target.mToggleViewSleptWakeup = null;
	}
}
