/*
 * Binds the views of the daily report layout to the fields of a DailyReportFragment and clears
 * those fields again. inject looks up each required view by id inside source through the finder,
 * casts it to the field's declared type and assigns it. After the single fields are set, it also
 * fills one array field with six of the same views. reset sets every field inject assigned back to
 * null. The fragment must call inject after its layout is inflated and before it reads any of
 * these fields.
 */
package bradano.sommeildujeune.ui.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

@SuppressWarnings("ResourceType")
public class DailyReportFragment$$ViewInjector {
  /**
   * source is the object searched for each id; the fragment passes its freshly inflated root view.
   * Every lookup is required, so a layout without one of these ids makes findRequiredView fail.
   * The quoted text names the field and is used only in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final DailyReportFragment target, Object source) {
    // One reused local holds each found view between its lookup and the cast that assigns it to a
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.feeling_correlated_layout, "field 'mQualityCorrelatedLayout'");
    // The cast is checked only at run time: if the layout gives this id another view class, a
    // ClassCastException is thrown here.
    target.mQualityCorrelatedLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.quality_correlated_text, "field 'mQualityCorrelatedText'");
    target.mQualityCorrelatedText = (TextView) view;
    view = finder.findRequiredView(source, R.id.duration_correlated_text, "field 'mDurationCorrelatedText'");
    target.mDurationCorrelatedText = (TextView) view;
    view = finder.findRequiredView(source, R.id.getup_feeling_value, "field 'mWakingFeeling'");
    target.mWakingFeeling = (TextView) view;
    view = finder.findRequiredView(source, R.id.asleep_feeling_value, "field 'mAsleepFeeling'");
    target.mAsleepFeeling = (TextView) view;
    view = finder.findRequiredView(source, R.id.asleep_real_hour, "field 'mSleepRealHour'");
    target.mSleepRealHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.asleep_scheduled_hour, "field 'mSleepScheduledHour'");
    target.mSleepScheduledHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.getup_scheduled_hour, "field 'mWakingScheduledHour'");
    target.mWakingScheduledHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.getup_real_hour, "field 'mWakingRealHour'");
    target.mWakingRealHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.day_deficit_hour, "field 'mDayDeficit'");
    target.mDayDeficit = (TextView) view;
    view = finder.findRequiredView(source, R.id.sleep_duration_hour, "field 'mSleepDuration'");
    target.mSleepDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_data, "field 'mAddData'");
    // Fields declared as plain View take the found view as it is, with no cast.
    target.mAddData = view;
    view = finder.findRequiredView(source, R.id.debt_correlated_layout, "field 'mDebtLayout'");
    target.mDebtLayout = view;
    view = finder.findRequiredView(source, R.id.debt_correlated_title, "field 'mDebtTitle'");
    target.mDebtTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.debt_correlated_body, "field 'mDebtBody'");
    target.mDebtBody = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_rewards, "field 'mRewards'");
    // The only RecyclerView field; the fragment later sets its adapter, touch listener and layout
    // manager.
    target.mRewards = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rewars_weekly, "field 'mRewardsDaily'");
    // The field takes whatever view carries the id rewars_weekly. Binding is by id, so the
    // annotation in the fragment and this line must name the same id.
    target.mRewardsDaily = view;
    view = finder.findRequiredView(source, R.id.layout_asleep_scheduled_hour, "field 'mLayoutAsleepScheduledHour'");
    target.mLayoutAsleepScheduledHour = view;
    view = finder.findRequiredView(source, R.id.layout_asleep_real_hour, "field 'mLayoutAsleepRealHour'");
    target.mLayoutAsleepRealHour = view;
    view = finder.findRequiredView(source, R.id.layout_getup_scheduled_hour, "field 'mLayoutGetupScheduledHour'");
    target.mLayoutGetupScheduledHour = view;
    view = finder.findRequiredView(source, R.id.layout_getup_real_hour, "field 'mLayoutGetupRealHour'");
    target.mLayoutGetupRealHour = view;
    view = finder.findRequiredView(source, R.id.layout_sleep_duration_hour, "field 'mLayoutSleepDurationHour'");
    target.mLayoutSleepDurationHour = view;
    view = finder.findRequiredView(source, R.id.layout_day_deficit_hour, "field 'mLayoutDayDeficitHour'");
    target.mLayoutDayDeficitHour = view;
    view = finder.findRequiredView(source, R.id.daily_data_arrow, "field 'mDailyDataArrow'");
    target.mDailyDataArrow = view;
    // Six feeling and hour text views are looked up a second time and packed, in this order, into
    // one array. The lookups return the same view objects already stored in the single fields
    // above, so a change made through the array shows through those fields too. Every element is
    // cast to TextView.
    target.mViewForUndefined = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.getup_feeling_value, "mViewForUndefined"), (TextView) finder.findRequiredView(source, R.id.asleep_feeling_value, "mViewForUndefined"), (TextView) finder.findRequiredView(source, R.id.asleep_real_hour, "mViewForUndefined"), (TextView) finder.findRequiredView(source, R.id.getup_real_hour, "mViewForUndefined"), (TextView) finder.findRequiredView(source, R.id.asleep_scheduled_hour, "mViewForUndefined"), (TextView) finder.findRequiredView(source, R.id.getup_scheduled_hour, "mViewForUndefined"));
  }

  /**
   * Clears each field inject set, including the array, so the fragment keeps no reference to the
   * views. The fragment must call inject again before it uses any of them.
   */
  public static void reset(DailyReportFragment target) {
    target.mQualityCorrelatedLayout = null;
    target.mQualityCorrelatedText = null;
    target.mDurationCorrelatedText = null;
    target.mWakingFeeling = null;
    target.mAsleepFeeling = null;
    target.mSleepRealHour = null;
    target.mSleepScheduledHour = null;
    target.mWakingScheduledHour = null;
    target.mWakingRealHour = null;
    target.mDayDeficit = null;
    target.mSleepDuration = null;
    target.mAddData = null;
    target.mDebtLayout = null;
    target.mDebtTitle = null;
    target.mDebtBody = null;
    target.mRewards = null;
    target.mRewardsDaily = null;
    target.mLayoutAsleepScheduledHour = null;
    target.mLayoutAsleepRealHour = null;
    target.mLayoutGetupScheduledHour = null;
    target.mLayoutGetupRealHour = null;
    target.mLayoutSleepDurationHour = null;
    target.mLayoutDayDeficitHour = null;
    target.mDailyDataArrow = null;
    target.mViewForUndefined = null;
  }
}
