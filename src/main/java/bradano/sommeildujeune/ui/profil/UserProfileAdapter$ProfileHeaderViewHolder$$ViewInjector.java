/*
 * Looks up the eight profile header views by id, stores them in a ProfileHeaderViewHolder, and
 * nulls them on reset. The holder's constructor reaches inject through ButterKnife.inject before
 * it uses any of these fields, such as editBirthday and vUserProfileEditName.
 */
package bradano.sommeildujeune.ui.profil;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class UserProfileAdapter$ProfileHeaderViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, and each fails with its quoted description if the id is missing,
   * so the header layout must contain every one of these views.
   */
  public static void inject(ButterKnife.Finder finder, final UserProfileAdapter.ProfileHeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivUserProfilePhoto, "field 'ivUserProfilePhoto'");
    target.ivUserProfilePhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.vUserDetails, "field 'vUserDetails'");
    target.vUserDetails = view;
    view = finder.findRequiredView(source, R.id.vUserProfileRoot, "field 'vUserProfileRoot'");
    target.vUserProfileRoot = view;
    view = finder.findRequiredView(source, R.id.vUserProfileEditName, "field 'vUserProfileEditName'");
    target.vUserProfileEditName = (EditText) view;
    view = finder.findRequiredView(source, R.id.vUserProfileName, "field 'vUserProfileName'");
    target.vUserProfileName = (TextView) view;
    view = finder.findRequiredView(source, R.id.camera, "field 'mCamera'");
    target.mCamera = view;
    view = finder.findRequiredView(source, R.id.edit_birthday, "field 'editBirthday'");
    target.editBirthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.reco_layout, "field 'flReco'");
    target.flReco = (FrameLayout) view;
  }

  /**
   * Drops every view reference that inject stored.
   */
  public static void reset(UserProfileAdapter.ProfileHeaderViewHolder target) {
    target.ivUserProfilePhoto = null;
    target.vUserDetails = null;
    target.vUserProfileRoot = null;
    target.vUserProfileEditName = null;
    target.vUserProfileName = null;
    target.mCamera = null;
    target.editBirthday = null;
    target.flReco = null;
  }
}
