package bradano.sommeildujeune.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import bradano.sommeildujeune.R;

/**
 * Fits the content between the system bars and the toolbar, over the animated background. The
 * dashboard draws its own bar, so it takes the whole screen without the toolbar.
 */
public abstract class SystemFittableActivity extends AnimatedBackgroundActivity {

	@InjectView(R.id.container)
	View mContainer;

	private SystemBarTintManager.SystemBarConfig mSystemBarConfig;

	public abstract Toolbar getToolbar();

	public SystemBarTintManager.SystemBarConfig getSystemBarConfig() {
		if (mSystemBarConfig == null) mSystemBarConfig = new SystemBarTintManager(this).getConfig();
		return mSystemBarConfig;
	}

	/**
	 * Height above the content: the status bar when the window draws under it, plus the action bar
	 * if asked.
	 */
	public int getPaddingInsetTop(boolean with_action_bar, SystemBarTintManager.SystemBarConfig config) {
		return config.getPixelInsetTop(with_action_bar);
	}

	/**
	 * Shows the toolbar and pads the content below it and above the bottom bar.
	 */
	public void setInsets() {
		SystemBarTintManager.SystemBarConfig config = getSystemBarConfig();
		getToolbar().setVisibility(View.VISIBLE);
		mContainer.setPadding(0, getPaddingInsetTop(true, config), 0, config.getPixelInsetBottom());
	}

	/**
	 * Removes the content padding and hides the toolbar.
	 */
	public void unsetInsetsAndGone() {
		getToolbar().setVisibility(View.GONE);
		mContainer.setPadding(0, 0, 0, 0);
	}
}
