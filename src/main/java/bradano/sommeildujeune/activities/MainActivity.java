/*
 * Home activity that shows one drawer screen at a time in the container and starts on the
 * dashboard when created fresh. On creation it also handles the launching intent and opens the
 * objective wizard on first launch. The profile picture takes three steps: openImageIntent starts
 * a chooser, onActivityResult receives the pick, and saveProfilImage writes it before the profile
 * screen and the menu header are refreshed. A static flag, readable and settable from other
 * classes, records whether the pre-alarm popup was launched.
 */
package bradano.sommeildujeune.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.interfaces.IParentProvider;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.drawer.GlobalMenuProvider;
import bradano.sommeildujeune.ui.profil.UserProfileFragment;
import bradano.sommeildujeune.view.snackbar.SnackBar;
import bradano.sommeildujeune.view.snackbar.SnackBarItem;

/**
 * Home screen: the drawer screens shown one at a time in the container, opening on the dashboard.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Request code that ties the chooser's result back to onActivityResult; results under any
	 * other code are passed over.
	 */
	private static final int REQUEST_PROFIL_IMAGE = 9001;

	/**
	 * Set once the pre-alarm popup was launched from the dashboard; cleared when MainActivity is
	 * created.
	 */
	private static boolean sManagedStaticPopupFromCreation = false;

	/**
	 * Maps each menu entry to its fragment; getParentProvider hands it to loadSubFragment.
	 */
	private final IParentProvider mParentProvider = new GlobalMenuProvider();

	/**
	 * The flag is static, so every MainActivity instance and any other class read the same value
	 * without a reference to the activity.
	 */
	public static boolean managedStaticPopupFromCreation() {
		return sManagedStaticPopupFromCreation;
	}

	public static void managedStaticPopupFromCreation(boolean managed) {
		sManagedStaticPopupFromCreation = managed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reset before super.onCreate, so anything the base class runs during creation already
		// sees the popup as not launched.
		sManagedStaticPopupFromCreation = false;
		super.onCreate(savedInstanceState);
		// Every screen but the dashboard sits below the toolbar, which afterOnCreate has set up;
		// the dashboard takes the whole screen again when it resumes.
		setInsets();

		// Only a fresh start loads the dashboard; on recreation the saved state is left as it is.
		if (savedInstanceState == null) {
			GlobalMenuEnum menu = GlobalMenuEnum.DASHBOARD;
			loadSubFragment(menu, getParentProvider().instantiateFrom(menu, null),
					ApplicationController.getInstance().getStringResourceByName(menu.getTitle()));
		}

		// Runs on every creation, recreations included, with the intent that launched the
		// activity.
		checkInformationForIntentAndWeeklyReports(getIntent());

		// On first launch the objective wizard opens for a result on top of the dashboard.
		if (Preferences.isFirstLaunch(this)) {
			ObjectiveActivity.startObjectiveActivityForResult(this);
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.render_surface;
	}

	@Override
	protected IParentProvider getParentProvider() {
		return mParentProvider;
	}

	@Override
	protected void loadFragment() {
		// replace swaps out whatever screen the container held. commitAllowingStateLoss lets the
		// switch happen even after state was saved, but it is then lost if the activity is
		// recreated.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, mCurrentFragment)
				.commitAllowingStateLoss();
	}

	public void showSnackAlarmSet() {
		showSnack(R.string.alarm_set, R.color.numbers_text_color, R.color.PrimaryColor, R.color.snack_bar_bg);
	}

	public void showSnackErrorDate() {
		showSnack(R.string.error_date_futur_past, R.color.gray_dark, R.color.bg_gray, R.color.snack_bar_error_bg);
	}

	/**
	 * The snack bar stays 5000 ms; its Close action cancels every snack bar of this activity, not
	 * only this one.
	 */
	private void showSnack(int message, int messageColor, int actionColor, int backgroundColor) {
		SnackBarItem sbi = new SnackBarItem.Builder()
				.setMessage(getString(message))
				.setActionMessage(getString(R.string.close))
				.setActionClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SnackBar.cancelSnackBars(MainActivity.this);
					}
				})
				.setActionMessageColor(getResources().getColor(actionColor))
				.setActionMessagePressedColor(getResources().getColor(R.color.gray))
				.setSnackBarMessageColor(getResources().getColor(messageColor))
				.setSnackBarBackgroundColor(getResources().getColor(backgroundColor))
				.setInterpolator(new OvershootInterpolator())
				.setDuration(5000)
				.build();

		SnackBar.show(this, sbi);
	}

	/**
	 * Lets the user pick a picture for the profile; onActivityResult saves it.
	 */
	public void openImageIntent() {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(Intent.createChooser(pick, getString(R.string.profil_photo_choose)), REQUEST_PROFIL_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a content Uri goes on; a cancel or an empty result
		// does nothing beyond super.
		if (requestCode == REQUEST_PROFIL_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The views are refreshed only once the file is written. The profile fragment is
			// updated only while it is the current screen, but the menu header is updated every
			// time.
			if (saveProfilImage(data.getData())) {
				if (mCurrentFragment instanceof UserProfileFragment) {
					((UserProfileFragment) mCurrentFragment).onProfilImage();
				}
				mMenuView.setupProfilImage();
			}
		}
	}

	/**
	 * Writes the picked picture as PNG where the menu header and the profile read it.
	 */
	private boolean saveProfilImage(Uri uri) {
		// The target path comes from formatting the string resource with the package name.
		File file = new File(String.format(getString(R.string.user_profile_photo), getPackageName()));
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap;
			// The input stream is closed in finally, even when decoding throws.
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) in.close();
			}
			// decodeStream gives null for data it cannot decode as an image; nothing is written
			// then.
			if (bitmap == null) return false;
			// The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream
			// throws an IOException that the catch below handles.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Timber.e(e, "Profile picture not saved");
			return false;
		}
	}
}
