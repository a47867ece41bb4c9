/*
 * Stores the profile grid RecyclerView from the fragment layout into rvUserProfile during
 * ButterKnife.inject in onCreateView, and nulls it on reset.
 */
package bradano.sommeildujeune.ui.profil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class UserProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvUserProfile, "field 'rvUserProfile'");
    target.rvUserProfile = (RecyclerView) view;
  }

  public static void reset(UserProfileFragment target) {
    target.rvUserProfile = null;
  }
}
