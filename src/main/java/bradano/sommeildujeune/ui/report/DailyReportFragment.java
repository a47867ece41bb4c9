/*
 * Shows one day's sleep record: real and scheduled bed and waking times, sleep duration, daily
 * deficit, feelings, correlation texts, a debt card and earned badges. newInstance stores the
 * record id and a date in the arguments. refreshInternalData reloads the record from the DAO in
 * onCreate and again in every onResume. onResume then slides the time rows in from the side and
 * fills every view. It does this through populateViewFromDailyData, which ends with populateDebt
 * and setupRewards. A static handler and flag, shared by every instance, let a badge tap open only
 * one dialog at a time.
 */
package bradano.sommeildujeune.ui.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import greendao.Badges;
import greendao.DailyData;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.ui.dashboard.ChartFragment;
import bradano.sommeildujeune.ui.dashboard.RewardLinearLayoutManager;
import bradano.sommeildujeune.ui.dashboard.RewardsAdapter;
import bradano.sommeildujeune.view.IViewHolderClick;
import bradano.sommeildujeune.view.RecyclerItemClickListener;
import bradano.sommeildujeune.view.dialog.DialogHelper;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class DailyReportFragment extends ChartFragment
{
	// Argument key for the record id; it holds -1 when the fragment was created without a record.
	private static final String ARGS_ID = "DailyReportFragment:CurrentDailyDate";
	private static final String ARGS_DATE = "DailyReportFragment:CurrentDateTime";
	@InjectView(R.id.quality_correlated_text)
	TextView mQualityCorrelatedText;
	@InjectView(R.id.duration_correlated_text)
	TextView mDurationCorrelatedText;
	@InjectView(R.id.getup_feeling_value)
	TextView mWakingFeeling;
	@InjectView(R.id.asleep_feeling_value)
	TextView mAsleepFeeling;
	@InjectView(R.id.asleep_real_hour)
	TextView mSleepRealHour;
	@InjectView(R.id.asleep_scheduled_hour)
	TextView mSleepScheduledHour;
	@InjectView(R.id.getup_scheduled_hour)
	TextView mWakingScheduledHour;
	@InjectView(R.id.getup_real_hour)
	TextView mWakingRealHour;
	@InjectView(R.id.day_deficit_hour)
	TextView mDayDeficit;
	@InjectView(R.id.sleep_duration_hour)
	TextView mSleepDuration;
	@InjectView(R.id.add_data)
	View mAddData;
	@InjectView(R.id.debt_correlated_layout)
	View mDebtLayout;
	@InjectView(R.id.debt_correlated_title)
	TextView mDebtTitle;
	@InjectView(R.id.debt_correlated_body)
	TextView mDebtBody;
	@InjectView(R.id.layout_rewards)
	RecyclerView mRewards;
	@InjectView(R.id.rewars_weekly)
	View mRewardsDaily;
	@InjectView(R.id.layout_asleep_scheduled_hour)
	View mLayoutAsleepScheduledHour;
	@InjectView(R.id.layout_asleep_real_hour)
	View mLayoutAsleepRealHour;
	@InjectView(R.id.layout_getup_scheduled_hour)
	View mLayoutGetupScheduledHour;
	@InjectView(R.id.layout_getup_real_hour)
	View mLayoutGetupRealHour;
	@InjectView(R.id.layout_sleep_duration_hour)
	View mLayoutSleepDurationHour;
	@InjectView(R.id.layout_day_deficit_hour)
	View mLayoutDayDeficitHour;
	@InjectView(R.id.daily_data_arrow)
	View mDailyDataArrow;
	@InjectViews({R.id.getup_feeling_value, R.id.asleep_feeling_value, R.id.asleep_real_hour, R.id.getup_real_hour, R.id.asleep_scheduled_hour, R.id.getup_scheduled_hour})
	TextView[] mViewForUndefined;
	@InjectView(R.id.feeling_correlated_layout)
	ViewGroup mQualityCorrelatedLayout;
	// Start offset, in pixels, from which each row slides in. Because it is positive,
	// animateLayout uses it instead of the view's measured width.
	private static final int ANIM_DIST = 1000;
	// The record shown; every populate method treats null as "no data for this day".
	private DailyData mDailyData;
	private long mDailyDataId;
	private MutableDateTime mDate = null;
	// Kept so setupRewards can remove the previous listener before it adds a new one. Without
	// this, listeners would pile up on each onResume.
	private RecyclerItemClickListener mRewardsClick;

	// date_time must not be null, because its millis are read directly. A null daily_data is
	// stored as id -1. Data goes through the arguments Bundle so it is still there when the system
	// recreates the fragment.
	public static DailyReportFragment newInstance(DailyData daily_data, MutableDateTime date_time)
	{
		Bundle args = new Bundle();
		DailyReportFragment fragment = new DailyReportFragment();
		args.putLong(ARGS_ID, daily_data != null ? daily_data.getId() : -1);
		args.putLong(ARGS_DATE, date_time.getMillis());
		fragment.setArguments(args);

		return fragment;
	}

	// Runs only when the date key is present; otherwise all three fields keep their earlier
	// values. It looks the record up again on every call, so changes saved elsewhere appear on
	// resume.
	private void refreshInternalData()
	{
		Bundle args = getArguments();
		if (args != null && args.containsKey(ARGS_DATE))
		{
			mDailyDataId = args.getLong(ARGS_ID);
			mDailyData = DailyDataDao.getInstance().findById(mDailyDataId);
			mDate = new MutableDateTime(args.getLong(ARGS_DATE));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		refreshInternalData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_daily_data, container, false);
		ButterKnife.inject(this, rootView);
		// Both feeling smileys start at value 0 until onResume fills them from the record.
		Utils.setSmiley(mAsleepFeeling, 0);
		Utils.setSmiley(mWakingFeeling, 0);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshInternalData();
		// Each row starts 1000 px along the x axis and slides back to its place over 300 ms, after
		// a 300 ms delay. All rows share the same timing, so they move in together.
		animateLayout(mLayoutAsleepScheduledHour, false, false, 300, 300, ANIM_DIST);
		animateLayout(mLayoutAsleepRealHour, false, false, 300, 300, ANIM_DIST);
		animateLayout(mLayoutGetupScheduledHour, false, false, 300, 300, ANIM_DIST);
		animateLayout(mLayoutGetupRealHour, false, false, 300, 300, ANIM_DIST);
		animateLayout(mLayoutSleepDurationHour, false, false, 300, 300, ANIM_DIST);
		animateLayout(mLayoutDayDeficitHour, false, false, 300, 300, ANIM_DIST);
		animateLayout(mDailyDataArrow, false, false, 300, 300, ANIM_DIST);
		// Fills the views now. The slide-in only begins at the next pre-draw pass, when the rows
		// already hold their texts.
		populateViewFromDailyData();
	}

	// dist above 0 takes precedence; otherwise the measured height (vertical) or width is used,
	// and reverse flips the sign. Example: dist 1000, reverse false gives translationX 1000, which
	// then animates to 0. The pre-draw listener is needed because a size of 0 would be read before
	// layout.
	private void animateLayout(final View layout, final boolean vertical, final boolean reverse, final int duration, final int delay, final int dist)
	{
		// Wait for the layout to be measured before setting the XY translation
		layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				int translation = (dist > 0 ? dist : vertical ? layout.getHeight() : layout.getWidth()) * (reverse ? -1 : 1);
				// Removed on its first call so the offset and animation run once, rather than
				// restarting on every frame.
				layout.getViewTreeObserver().removeOnPreDrawListener(this);
				if (vertical)
				{
					layout.setTranslationY(translation);
				}
				else
				{
					layout.setTranslationX(translation);
				}
				// Made visible only after the offset is applied, so the view first appears at its
				// start position.
				layout.setVisibility(View.VISIBLE);
				// Animate the content view to 0 translation
				if (vertical)
				{
					layout.animate().translationY(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
				}
				else
				{
					layout.animate().translationX(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
				}
				// Stop the listener
				return false;
			}
		});
	}

	// The debt card shows only when a record exists and canDebt is true. It is hidden in every
	// other case, including a null record.
	private void populateDebt()
	{
		if (mDailyData != null && mDailyData.canDebt())
		{
			mDebtBody.setText(mDailyData.getDebtBody());
			mDebtTitle.setText(mDailyData.getDebtTitle());
			mDebtLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mDebtLayout.setVisibility(View.GONE);
		}
	}

	private void populateViewFromDailyData()
	{
		if (mDailyData != null)
		{
			// Reloads the entity's fields from the database before they are read.
			mDailyData.refresh();
			Utils.setHourMinute(mSleepRealHour, mDailyData.getReal_bedtime_at());
			Utils.setHourMinute(mSleepScheduledHour, mDailyData.getScheduled_bedtime_at());
			Utils.setHourMinute(mWakingScheduledHour, mDailyData.getScheduled_waking_at());
			Utils.setHourMinute(mWakingRealHour, mDailyData.getReal_waking_at());
			Utils.setDiffFromTo(mSleepDuration, mDailyData.getReal_bedtime_at(), mDailyData.getReal_waking_at());
			int minutes_scheduled = Utils.getDiff(mDailyData.getScheduled_bedtime_at(), mDailyData.getScheduled_waking_at());
			int minutes_real = Utils.getDiff(mDailyData.getReal_bedtime_at(), mDailyData.getReal_waking_at());
			// A deficit is computed only when real sleep lasted more than 0 minutes and both real
			// times are set. Example: scheduled 22:00 to 07:00 gives 540 minutes, real 23:30 to
			// 07:00 gives 450, so 90 is shown. Sleeping longer than scheduled gives a negative
			// value, which is clamped to 0.
			if (minutes_real > 0 && mDailyData.getReal_waking_at() != null && mDailyData.getReal_bedtime_at() != null)
			{
				int diff = minutes_scheduled - minutes_real;
				if (diff < 0) diff = 0;
				Utils.setHourMinute(mDayDeficit, diff);
			}
			else
			{
				Utils.setHourMinuteUndefined(mDayDeficit);
			}
			// Either correlation text can make the shared layout visible. It ends visible if at
			// least one text exists, and the missing text is marked undefined.
			if (mDailyData.hasData() && mDailyData.getQualityActivityCorrelated() != null)
			{
				mQualityCorrelatedLayout.setVisibility(View.VISIBLE);
				mQualityCorrelatedText.setText(mDailyData.getQualityActivityCorrelated());
			}
			else
			{
				mQualityCorrelatedLayout.setVisibility(View.GONE);
				Utils.setUndefined(mQualityCorrelatedText);
			}
			if (mDailyData.hasData() && mDailyData.getFeelingDurationCorrelated() != null)
			{
				mQualityCorrelatedLayout.setVisibility(View.VISIBLE);
				mDurationCorrelatedText.setText(mDailyData.getFeelingDurationCorrelated());
			}
			else
			{
				Utils.setUndefined(mDurationCorrelatedText);
			}
			populateDebt();
			Utils.setSmiley(mWakingFeeling, mDailyData.getFeelings_upon_waking().intValue());
			Utils.setSmiley(mAsleepFeeling, mDailyData.getFeelings_at_bedtime());
			DateTime daily_data_scheduled = new DateTime(mDailyData.getScheduled_waking_at());
			DateTime current_day = new DateTime(new Date());
			// The add-data button appears only when the scheduled waking time is after the first
			// day of installation and falls on today's day of the year.
			if (Preferences.getFirstDayOfInstallation().isBefore(daily_data_scheduled) &&
				current_day.getDayOfYear() == daily_data_scheduled.getDayOfYear())
			{
				mAddData.setVisibility(View.VISIBLE);
				mAddData.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Opens the alarm activity for this same record so the user can enter that
						// day's data.
						AlarmAlertActivity.startFromDailyData(getActivity(), mDailyData, true);
					}
				});
			}
			else
			{
				mAddData.setVisibility(View.GONE);
			}
		}
		else
		{
			// No record: both buttons and correlations are hidden, and every time and duration is
			// marked undefined. populateDebt then hides the debt card.
			mAddData.setVisibility(View.GONE);
			mQualityCorrelatedLayout.setVisibility(View.GONE);
			Utils.setHourMinuteUndefined(mSleepRealHour);
			Utils.setHourMinuteUndefined(mSleepScheduledHour);
			Utils.setHourMinuteUndefined(mWakingScheduledHour);
			Utils.setHourMinuteUndefined(mWakingRealHour);
			Utils.setHourMinuteUndefined(mSleepDuration);
			Utils.setHourMinuteUndefined(mDayDeficit);
			Utils.setSmiley(mWakingFeeling);
			Utils.setSmiley(mAsleepFeeling);
			populateDebt();
		}
		// Runs for both branches, so the badge row always matches the current record.
		setupRewards();
	}

	private void setupRewards()
	{
		final List<Badges> badges;
		if (mDailyData != null)
		{
			badges = mDailyData.getBadges();
		}
		else
		{
			badges = null;
		}
		// A new adapter is made on every call. badges is null when there is no record.
		RewardsAdapter mRewardsAdapter = new RewardsAdapter(getActivity(), badges);
		mRewards.setAdapter(mRewardsAdapter);

		// Drops the listener from the previous call, so each tap opens one dialog rather than one
		// per earlier resume.
		mRewards.removeOnItemTouchListener(mRewardsClick);
		mRewards.addOnItemTouchListener(mRewardsClick = new RecyclerItemClickListener(getActivity(), new IViewHolderClick()
		{
			@Override
			public boolean onItemClick(int[] location, int position)
			{
				// Taps are ignored while the throttle is closed, when there are no badges, or when
				// the position lies beyond the list.
				if (can_popup && badges != null && position < badges.size())
				{
					// Ignore further taps for a short while so only one dialog opens
					can_popup = false;
					// Reopens the throttle after 500 ms. The handler uses the main looper, so the
					// flag is written on the main thread.
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							can_popup = true;
						}
					}, 500);
					Badges badge = badges.get(position);
					// A badge stores resource names for its title and description; these are
					// resolved to strings before the dialog is shown.
					DialogHelper.createValidateOnlyDialog(getActivity(), ApplicationController.getInstance().getStringResourceByName(badge.getTitle()),
														  ApplicationController.getInstance().getStringResourceByName(badge.getDescription()), null);
				}
				return false;
			}
		}));
		RewardLinearLayoutManager linearLayoutManager = new RewardLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mRewards.setLayoutManager(linearLayoutManager);
		// With null or empty badges, the mRewardsDaily view is shown in place of the list.
		if (badges != null && badges.size() > 0)
		{
			mRewards.setVisibility(View.VISIBLE);
			mRewardsDaily.setVisibility(View.GONE);
		}
		else
		{
			mRewards.setVisibility(View.GONE);
			mRewardsDaily.setVisibility(View.VISIBLE);
		}
	}

	// Static, so every instance shares the same handler and tap throttle.
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static boolean can_popup = true;
}
