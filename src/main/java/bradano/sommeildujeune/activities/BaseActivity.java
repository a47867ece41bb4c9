/*
 * Base for the main screens: it wires a navigation drawer menu, a toolbar and a reveal-background
 * animation, and swaps fragments as the user navigates. A drawer item or header click records the
 * chosen GlobalMenuEnum and fragment, then starts the reveal from the touched view. When the
 * reveal reports STATE_FINISHED, the subclass's loadFragment shows mCurrentFragment, while
 * loadSubFragment calls loadFragment at once without any animation. An intent can request the data
 * screen through the GO_TO_FRAGMENT extra, but a newly available weekly report takes precedence
 * and opens after a delay. On resume the activity releases the alarm player, pings the alarm
 * scheduling receiver and subscribes to article refresh events, and it unsubscribes on pause.
 */
package bradano.sommeildujeune.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.events.RefreshArticles;
import bradano.sommeildujeune.events.RefreshMenuArticles;
import bradano.sommeildujeune.interfaces.IParentProvider;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.manager.AlarmServiceBroadcastReciever;
import bradano.sommeildujeune.ui.alarm.AlarmPlayer;
import bradano.sommeildujeune.ui.alarm.sleepat.AlarmFragment;
import bradano.sommeildujeune.ui.drawer.DrawerLayoutInstaller;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.profil.UserProfileFragment;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReport;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReportCache;
import bradano.sommeildujeune.view.GlobalMenuView;
import bradano.sommeildujeune.view.RevealBackgroundView;

public abstract class BaseActivity extends SystemFittableActivity
		implements GlobalMenuView.OnHeaderClickListener, AdapterView.OnItemClickListener,
		RevealBackgroundView.OnStateChangeListener {

	/**
	 * When the back stack holds this many entries or fewer, back finishes the activity instead of
	 * popping.
	 */
	private final static int STACK_ENTRY_THRESHOLD_BACKPRESSED = 1;

	@InjectView(R.id.vRevealBackground) RevealBackgroundView vRevealBackground;
	@InjectView(R.id.toolbar) Toolbar toolbar;
	@InjectView(R.id.background)
	View mBackground;
	@InjectView(R.id.nav2) @Optional
	protected View mNavBar2;
	protected View mNavBar;
	protected GlobalMenuView mMenuView;
	protected DrawerLayout drawerLayout;
	/**
	 * Intent extra key whose value is the ordinal of the requested menu screen.
	 */
	private static final String GO_TO_FRAGMENT = "GO_TO_FRAGMENT";


	/**
	 * The screen currently shown, which onEvent, onBackPressed and the click handlers all branch
	 * on.
	 */
	protected GlobalMenuEnum mCurrentView = GlobalMenuEnum.DASHBOARD;

	protected Fragment mCurrentFragment;
	protected Fragment mLastFragment;

	public static Intent createIntentForAlarm(Context context) {
		return new Intent(context, MainActivity.class);
	}

	public static Intent createIntentForDailyData(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// Stores DATA's ordinal, and the reader adds 1 before calling fromOrdinal.
		intent.putExtra(GO_TO_FRAGMENT, GlobalMenuEnum.DATA.ordinal());
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		afterOnCreate();
	}

	protected void checkInformationForIntentAndWeeklyReports(Intent intent) {
		checkInformationForIntentAndWeeklyReports(intent, true);
	}


	protected void checkInformationForIntentAndWeeklyReports(Intent intent, boolean with_report) {

		final WeeklyReport report = WeeklyReportCache.getInstance().getLastPossibleReportOrThrowNullIfNotCommited();

		// Each report is shown only once: its uid is saved before the screen opens, so a later
		// call with the same report takes the intent branch instead.
		if (report != null && with_report && Preferences.getLastWeeklyDataShowed(this) != report.getUid()) {
			Preferences.setLastWeeklyDataShowed(ApplicationController.getInstance(), report.getUid());
			// New Weekly report to show
			android.os.Handler handler = new Handler(Looper.getMainLooper());
			// Waits 3000 ms on the main looper before opening the weekly report screen, and any
			// exception from loadSubFragment is printed rather than thrown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GlobalMenuEnum menu = GlobalMenuEnum.WEEKLYDATA;
					Fragment fragment = GlobalMenuEnum.instantiateFrom(menu, null);
					String title = ApplicationController.getInstance().getStringResourceByName(menu.getTitle());

					try {
						loadSubFragment(menu, fragment, title);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 3000);

		} else {

			// Reached only when no new report applies or when with_report is false.
			if (intent != null) {

				if (intent.hasExtra(GO_TO_FRAGMENT)) {

					int subFragment = intent.getIntExtra(GO_TO_FRAGMENT, -1);

					//then we remove it
					intent.removeExtra(GO_TO_FRAGMENT);

					GlobalMenuEnum menu = GlobalMenuEnum.fromOrdinal(subFragment + 1);    // +1 because of the fragment starting at 1 and not 0

					// Only DATA is handled, so any other requested screen is ignored.
					switch (menu) {
						case DATA:
							Fragment fragment = GlobalMenuEnum.instantiateFrom(menu, null);
							String title = ApplicationController.getInstance().getStringResourceByName(menu.getTitle());

							// Dismisses the data notification before opening the data screen.
							AlarmService.killNotification(this, AlarmService.DATA_NOTIFICATION_ID);

							loadSubFragment(menu, fragment, title);
							break;
					}

				}
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passing false means a new intent only follows GO_TO_FRAGMENT and never opens the weekly
		// report.
		checkInformationForIntentAndWeeklyReports(intent, false);
	}

	/**
	 * Injection must come before setupDrawer, because the drawer's icon toggler takes the injected
	 * toolbar from getToolbar.
	 */
	public void afterOnCreate() {
		ButterKnife.inject(this);

		setupToolbar();
		setupDrawer();
	}

	private void setupDrawer() {
		// Drawer
		mMenuView = new GlobalMenuView(this);
		mMenuView.setOnHeaderClickListener(this);
		mMenuView.setOnItemClickListener(this);
		drawerLayout =
				DrawerLayoutInstaller.from(this)
						.drawerRoot(R.layout.drawer_root)
						.drawerLeftView(mMenuView)
						.drawerLeftWidth(
								getResources().getDimensionPixelSize(R.dimen.navigation_drawer_width))
						.withNavigationIconToggler(getToolbar())
						.build();
	}

	protected void setupToolbar() {
		// Navigation
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			// Menu icon with a red flag while there is an article to read
			if (ApplicationController.getInstance().isLatestArticleToRead())
				toolbar.setNavigationIcon(R.drawable.ic_menu_white_red_flag);
			else
				toolbar.setNavigationIcon(R.drawable.ic_menu_white);

			toolbar.setTitleTextColor(getResources().getColor(R.color.DrawerBackground));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AlarmPlayer.releaseMediaPlayer();
		callAlarmScheduleService();
		// Registering here and unregistering in onPause limits event delivery to the resumed
		// state, by which time mMenuView already exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	// can be called only in a main thread
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(RefreshMenuArticles articles) {
		// Rebuilds the menu and the toolbar icon, so the red flag follows the latest article
		// state. The dashboard hides this toolbar and uses its own, so it is left as it is.
		mMenuView.refreshAdapter();
		if (mCurrentView == GlobalMenuEnum.DASHBOARD) return;
		setupToolbar();
		unshowDashboard();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(RefreshArticles articles) {
		// Unlike RefreshMenuArticles, this event only rebuilds the menu list and leaves the
		// toolbar icon unchanged.
		mMenuView.refreshAdapter();
	}

	protected abstract IParentProvider getParentProvider();

	@Override
	public void onBackPressed() {
		boolean is_alarm = mCurrentFragment != null && mCurrentFragment instanceof AlarmFragment;
		Timber.d("onBackPressed on BaseActivity " + getSupportFragmentManager().getBackStackEntryCount());

		// Back is handled in this priority order: close the open drawer, close the alarm list, go
		// to the parent screen, finish at a shallow back stack, and otherwise use the default
		// handling.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else if (is_alarm && ((AlarmFragment) mCurrentFragment).areAlarmsDisplayed()) {
			Timber.d("is alarm ok and activity areAlarmsDisplayed");
			((AlarmFragment) mCurrentFragment).closeAlarms();
		} else {
			if (getParentProvider().hasParent(mCurrentView)) {

				GlobalMenuEnum parent = getParentProvider().parentFrom(mCurrentView);
				// When parentFrom returns null, finish() runs and execution continues to
				// super.onBackPressed below.
				if (parent != null) {
					String title =
							ApplicationController.getInstance().getStringResourceByName(parent.getTitle());
					loadSubFragment(parent, getParentProvider().instantiateFrom(parent, null), title);
					return;
				} else finish();

			} else if (getSupportFragmentManager().getBackStackEntryCount() <= STACK_ENTRY_THRESHOLD_BACKPRESSED) {
				finish();
				return;
			}
			super.onBackPressed();
		}
	}

	/**
	 * Restores the toolbar for screens other than the dashboard: it takes the action bar, picks
	 * the flagged or plain icon, makes the icon toggle the drawer, reapplies the insets and shows
	 * the background.
	 */
	public void unshowDashboard() {

		setSupportActionBar(toolbar);

		// Menu icon with a red flag while there is an article to read
		if (ApplicationController.getInstance().isLatestArticleToRead())
			toolbar.setNavigationIcon(R.drawable.ic_menu_white_red_flag);
		else
			toolbar.setNavigationIcon(R.drawable.ic_menu_white);

		toolbar.setNavigationOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (drawerLayout.isDrawerOpen(Gravity.START)) {
							drawerLayout.closeDrawer(Gravity.START);
						} else {
							drawerLayout.openDrawer(Gravity.START);
						}
					}
				});

		setInsets();

		mBackground.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE hides the background but keeps its layout space, and the menu gets bottom padding
	 * equal to the navigation bar inset.
	 */
	public void showDashboard() {
		unsetInsetsAndGone();
		mBackground.setVisibility(View.INVISIBLE);

		if (mMenuView != null) {
			mMenuView.setPaddingBottom(getSystemBarConfig().getPixelInsetBottom());
		}
	}

	public float getSystemBarHeight() {
		return getPaddingInsetTop(false, getSystemBarConfig());
	}


	public void toggleMenu() {
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}

	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}

	// Global Menu

	@Override
	public void onGlobalMenuHeaderClick(final View view) {
		// The title comes from PROFIL.name() rather than getTitle, unlike the other screens.
		drawerLayout.closeDrawer(Gravity.START);
		if (mCurrentView != GlobalMenuEnum.PROFIL) {
			toolbar.setTitle(
					ApplicationController.getInstance().getStringResourceByName(GlobalMenuEnum.PROFIL.name()));
			mMenuView.setSelection(rowOf(GlobalMenuEnum.PROFIL));
			mCurrentView = GlobalMenuEnum.PROFIL;
			// mCurrentView is set before the delay, so a second header click within the 200 ms is
			// ignored.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					mLastFragment = mCurrentFragment;
					mCurrentFragment = UserProfileFragment.newInstance();

					int[] startingLocation = new int[2];
					view.getLocationOnScreen(startingLocation);
					revealBackground(startingLocation);
				}
			}, 200);
		}
	}

	protected void revealBackground(final int[] startingLocation) {

		// The pre-draw listener waits for the next layout pass and removes itself, so the reveal
		// starts once per call.
		vRevealBackground.setOnStateChangeListener(BaseActivity.this);
		vRevealBackground.getViewTreeObserver()
				.addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
								vRevealBackground.startFromLocation(startingLocation);
								return true;
							}
						});
	}

	/**
	 * Load fragment after revealBackground animation particularly. Override it to implement the
	 * method
	 */
	protected abstract void loadFragment();

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
							long id) {
		drawerLayout.closeDrawer(Gravity.START);

		// The drawer position is passed straight to fromOrdinal, and rowOf maps a menu back to a
		// row the same way.
		final GlobalMenuEnum menu = GlobalMenuEnum.fromOrdinal(position);

		final int[] startingLocation = new int[2];
		view.getLocationOnScreen(startingLocation);

		// Clicking the row of the screen already shown only closes the drawer.
		if (mCurrentView != menu) {
			mCurrentView = menu;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (parent != null) parent.setSelection(position);
					toolbar.setTitle(
							ApplicationController.getInstance().getStringResourceByName(menu.getTitle()));
					// The fragment receives the touch location, so it can start from the same
					// point as the reveal.
					mCurrentFragment = getParentProvider().instantiateFrom(menu, startingLocation);

					revealBackground(startingLocation);
				}
			}, 200);
		}
	}


	@Override
	public void onStateChange(int state) {
		// Only STATE_FINISHED loads the fragment, and only when one has been prepared.
		if (mCurrentFragment != null && RevealBackgroundView.STATE_FINISHED == state) {
			loadFragment();
		}
	}

	public void loadSubFragment(GlobalMenuEnum menu, Fragment fragment, String title) {
		// A null fragment is ignored, and nothing else changes.
		if (fragment != null) {

			//Select the good menu item
			mMenuView.setSelection(rowOf(menu));

			mLastFragment = mCurrentFragment;
			mCurrentFragment = fragment;
			mCurrentView = menu;
			if (toolbar != null) toolbar.setTitle(title);
			loadFragment();
		}
	}


	/**
	 * The drawer rows follow GlobalMenuEnum.fromOrdinal's numbers; 0 (no row) when none matches.
	 */
	private static int rowOf(GlobalMenuEnum menu) {
		// Scans rows 1 to 10 in order; for example, if fromOrdinal(3) returns menu, the result is
		// 3.
		for (int row = 1; row <= 10; row++) if (GlobalMenuEnum.fromOrdinal(row) == menu) return row;
		return 0;
	}

	protected void callAlarmScheduleService() {
		// Sends an explicit broadcast to the alarm receiver with no receiver permission.
		Intent alarmServiceIntent = new Intent(this, AlarmServiceBroadcastReciever.class);
		sendBroadcast(alarmServiceIntent, null);
	}

	protected Fragment getCurrentFragment() {
		return mCurrentFragment;
	}
}
