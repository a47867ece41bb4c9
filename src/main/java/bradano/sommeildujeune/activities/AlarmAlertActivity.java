/*
 * Shows a full-screen alarm over the lock screen, rings and vibrates, then walks the user through
 * a three-page survey about the night and saves it to the day's DailyData record.
 * startFromDailyData packs an Alarm into the launch intent. onCreate reads it and binds the views
 * through initialize, and onResume starts the sound and loads the record. The next button drives
 * goToNextPage, which steps through the pager and ends in onValidate, where waking time, feeling
 * and badges are stored and the day's alarms deleted. Page fragments call the public setters and
 * OnTimeSetListener callbacks, which write into the shared mDailyData and re-run
 * checkSelectedFeeling.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import greendao.Alarms;
import greendao.DailyData;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import timber.log.Timber;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.manager.Alarm;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.manager.AlarmWakeLock;
import bradano.sommeildujeune.ui.alarm.AlarmPlayer;
import bradano.sommeildujeune.ui.alarm.wakeupat.AlarmAlertFragment0;
import bradano.sommeildujeune.ui.alarm.wakeupat.AlarmAlertFragment2;
import bradano.sommeildujeune.ui.alarm.wakeupat.AlarmSleptAtFragment;
import bradano.sommeildujeune.ui.alarm.wakeupat.AlarmWokeUpAtFragment;
import bradano.sommeildujeune.view.pager.NonSwipeableViewPager;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;
import bradano.sommeildujeune.view.snackbar.SnackBar;
import bradano.sommeildujeune.view.snackbar.SnackBarItem;

public class AlarmAlertActivity extends ActionBarActivity implements OnTimeSetListener {

    public static final String ALARM_IS_PERSISTANT = "alarm_is_persistant";
    public static final String KEY_DAILY_DATA = "daily_data_in_db";

    public static final String KEY_ALARM_IN_DB = "alarm_in_db";
    /**
     * Intent extra holding the serialized Alarm; onCreate reads it only when KEY_IS_24_HOUR_VIEW
     * is present as well.
     */
    public static final String KEY_ALARM = "alarm";
    public static final int PULSE_ANIMATOR_DELAY = 300;

    public static final String KEY_HOUR_OF_DAY = "hour_of_day";
    public static final String KEY_MINUTE = "minute";
    public static final String KEY_IS_24_HOUR_VIEW = "is_24_hour_view";
    public static final String KEY_CURRENT_ITEM_SHOWING = "current_item_showing";
    private static final String KEY_IN_KB_MODE = "in_kb_mode";
    public static final String KEY_TYPED_TIMES = "typed_times";
    private static final String KEY_DARK_THEME = "dark_theme";
    public static final String KEY_IS_ALARM = "is_alarm";

    public static final String ALARM_WITH_NOTIFICATION = "ALARM_WITH_NOTIFICATION";

    private static final String TAG = "TimePickerDialog";
    public static final int AM = 0;
    public static final int PM = 1;
    public static final int HOUR_INDEX = 0;
    public static final int MINUTE_INDEX = 1;
    public static final int AMPM_INDEX = 2;
    public static final int ENABLE_PICKER_INDEX = 3;

    /**
     * Extra telling whether the user has to pick the wake up hour himself.
     */
    static final String KEY_SET_HOUR_WAKEUP = "KEY_SET_HOUR_WAKEUP";


    private Alarm alarm;


    /**
     * When true, the next button steps through all three pages before validating; when false, any
     * tap validates at once. setRequireAddInfos changes it.
     */
    public boolean _required_information = true;


    /**
     * Date-time the bedtime picker starts from; onResume replaces it with the real or scheduled
     * bedtime, and onTimeSet rebuilds it on each change.
     */
    private MutableDateTime mCurrentDateTime = MutableDateTime.now();

    /**
     * Record of the night being closed; the setters, the pages and onValidate dereference it
     * without null checks, so it has to be loaded before the pages are created or a setter is
     * called.
     */
    public DailyData mDailyData;

    public boolean mThemeDark;

    boolean mIs24HourMode;

    // Initial time
    int mInitialHourOfDay;
    int mInitialMinute;

    // For hardware IME input.
    public boolean mInKbMode;
    public ArrayList<Integer> mTypedTimes;

    public String mDoublePlaceholderText;


    public String mAmText;
    public String mPmText;

    // Accessibility strings.
    private String mHourPickerDescription;
    private String mSelectHours;
    private String mMinutePickerDescription;
    private String mSelectMinutes;

    private boolean alarmActive;
    int mSleptAtHour = 0;
    int mSleptAtMinutes = 0;

    /**
     * Lowest page that back navigation returns to; at or below it, back stops the alarm instead of
     * paging.
     */
    int _current_first_index = 0;


    // Pauses the alarm sound while the phone rings and resumes it once idle again
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    AlarmPlayer.resume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    AlarmPlayer.pause();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    @InjectView(R.id.pager)
    NonSwipeableViewPager mPager;
    @InjectView(R.id.next)
    public Button mPositiveButton;
    @InjectView(R.id.parent)
    public View mParent;

    /**
     * -1 means no activity index recorded yet; otherwise it holds the index the record had before
     * the user changed it, which onValidate hands to updateBadgesAfterFinalSet and then resets.
     */
    private int _previous_activity = -1;


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;


    /**
     * Reuses the day's wake-up alarm row, or builds a detached one with id -1 linked to the day,
     * so the activity always receives an Alarm. chose_wakeup_hour true puts the screen in
     * wake-hour mode, where startAlarm plays no sound or vibration and page 0 becomes a time
     * picker.
     */
    public static void startFromDailyData(Activity parent, DailyData daily_data, boolean chose_wakeup_hour) {
        Alarms bd_alarm = daily_data.getWakeUpAlarm();
        if (bd_alarm == null) {
            bd_alarm = new Alarms();
            bd_alarm.setId(-1L);
            bd_alarm.setDailyData(daily_data);
        }


        Alarm alarm = new Alarm(bd_alarm);
        alarm.setAlarmActive(true);
        alarm.setAlarmName("Sommeil du jeune");
        alarm.setAlarmTimeTo(bd_alarm.getScheduledTo());
        alarm.setAlarmTimeFrom(bd_alarm.getScheduledFrom());
        // startAlarm takes the tone from Preferences, not from this path.
        alarm.setAlarmTonePath(null);

        Intent myIntent = new Intent(parent, AlarmAlertActivity.class);
        myIntent.putExtra(KEY_ALARM, alarm);
        myIntent.putExtra(KEY_SET_HOUR_WAKEUP, chose_wakeup_hour);
        // Always supplied because onCreate ignores all extras unless this key is present alongside
        // KEY_ALARM.
        myIntent.putExtra(KEY_IS_24_HOUR_VIEW, DateFormat.is24HourFormat(parent));
        // NEW_TASK lets the activity start in its own task; EXCLUDE_FROM_RECENTS keeps the alarm
        // screen out of the recent apps list.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        parent.startActivity(myIntent);
    }


    /**
     * Variant for the ringing case, where the user does not pick the wake-up hour.
     */
    public static void startFromDailyData(Activity parent, DailyData daily_data) {
        startFromDailyData(parent, daily_data, false);
    }

    public int mSelectedColor, mUnselectedColor;
    public int mSelectedFeeling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means no waking feeling chosen yet; checkSelectedFeeling treats it as out of range
        // and disables the button beyond page 0.
        mSelectedFeeling = -1;
        super.onCreate(savedInstanceState);


        // Adds window flags so the alarm shows over the lock screen, dismisses the keyguard, turns
        // the display on and keeps it on.
        lockScreenOnNotification();

        Bundle extras = getIntent().getExtras();
        // Without both extras, alarm stays null and the initial hour and minute stay 0.
        if (extras != null && extras.containsKey(KEY_ALARM) ) {
            if( extras.containsKey(KEY_IS_24_HOUR_VIEW)){
            DateTime now = new DateTime(new Date());
            // Hour and minute fall back to the current time when the intent carries none, as with
            // startFromDailyData.
            mInitialHourOfDay = extras.getInt(KEY_HOUR_OF_DAY, now.getHourOfDay());
            mInitialMinute = extras.getInt(KEY_MINUTE, now.getMinuteOfHour());
            mIs24HourMode = extras.getBoolean(KEY_IS_24_HOUR_VIEW);
            mInKbMode = extras.getBoolean(KEY_IN_KB_MODE);
            mThemeDark = extras.getBoolean(KEY_DARK_THEME);
            this.alarm = (Alarm) extras.getSerializable(KEY_ALARM);
            mDailyData = alarm.getDailyData();
            }
        }


        // Has to run before any view field is used: it inflates the layout, binds mPager,
        // mPositiveButton, mParent and mToolbar, and registers the call listener.
        initialize(mInitialHourOfDay, mInitialMinute, mIs24HourMode);

        // Resources for accessibility.
        Resources res = getResources();
        mHourPickerDescription = res.getString(R.string.hour_picker_description);
        mSelectHours = res.getString(R.string.select_hours);
        mMinutePickerDescription = res.getString(R.string.minute_picker_description);
        mSelectMinutes = res.getString(R.string.select_minutes);

        mSelectedColor = res.getColor(mThemeDark ? R.color.PrimaryDarkColor : android.R.color.white);
        mUnselectedColor = res.getColor(R.color.numbers_text_color);


        // AM/PM labels follow the default locale; index 0 is AM and 1 is PM, matching the AM and
        // PM constants.
        String[] amPmTexts = new DateFormatSymbols().getAmPmStrings();
        mAmText = amPmTexts[AM];
        mPmText = amPmTexts[PM];


        mDoublePlaceholderText = res.getString(R.string.time_placeholder);
        if (mInKbMode) {
            // Reload keys entered from the last session
            mTypedTimes = savedInstanceState.getIntegerArrayList(KEY_TYPED_TIMES);

        }
        else if(mTypedTimes == null) {
            // Create typed integer array
            mTypedTimes = new ArrayList<>();
        }

        ObjectivePagerAdapter pagerAdapter = new ObjectivePagerAdapter(getSupportFragmentManager());

        // A limit equal to the page count keeps all three page fragments alive, so their pickers
        // and answers persist while the user pages back and forth.
        mPager.setOffscreenPageLimit(PAGE_COUNT);
        mPager.setAdapter(pagerAdapter);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        setTitle(R.string.objective_alarm_title);


        mPositiveButton.setEnabled(true);
    }

    private static final int PAGE_COUNT = 3;

    @Override
    protected void onResume() {
        super.onResume();

        alarmActive = true;
        // Runs on every resume; startAlarm itself skips sound and vibration in wake-hour mode.
        startAlarm();

        if (alarm != null) {
            mDailyData = alarm.getDailyData();

            // Records the activity index only once, before any page can change it, so onValidate
            // compares against the original value.
            if(_previous_activity == -1) _previous_activity = mDailyData.getActivity_index();

            // A real waking time means this night was already closed: its alarms are removed and
            // AlarmService restarted, and the screen closes unless the user came to set the wake
            // hour.
            if (mDailyData != null && mDailyData.getReal_waking_at() != null) {
                mDailyData.deleteAlarms();
                AlarmService.start(this);
                if (!isWithSetTimeHour()) finish();


            }

            if (mDailyData != null) {
                // Passing the stored feelings through the setters copies the waking feeling into
                // mSelectedFeeling and re-evaluates the next button.
                setFeelingAtBedtime(mDailyData.getFeelings_at_bedtime());
                setFeelingAtWakeup(mDailyData.getFeelings_upon_waking());
                // The bedtime picker starts from the real bedtime when known, else from the
                // scheduled one.
                Date date = mDailyData.getReal_bedtime_at() != null ? mDailyData.getReal_bedtime_at() : mDailyData.getScheduled_bedtime_at();
                mCurrentDateTime = new MutableDateTime(date);
            }
            else {
                mCurrentDateTime = new MutableDateTime();
            }
        }
    }

    /**
     * True only if the extra exists and is true; a missing extra means the ringing mode.
     */
    private boolean isWithSetTimeHour() {
        return getIntent() !=null && getIntent().hasExtra(KEY_SET_HOUR_WAKEUP) && getIntent().getBooleanExtra(KEY_SET_HOUR_WAKEUP,false);
    }

    private void lockScreenOnNotification() {

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    }
    private Vibrator vibrator;


    /**
     * Resets mInKbMode and mThemeDark to false, replacing the values onCreate read from the
     * extras.
     */
    private void initialize(int hourOfDay, int minute, boolean is24HourMode) {
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        mInitialHourOfDay = hourOfDay;
        mInitialMinute = minute;
        mIs24HourMode = is24HourMode;
        mInKbMode = false;
        mThemeDark = false;

        setContentView(R.layout.activity_change_alarm_for_day);

        // Needs the inflated layout from setContentView, since the finder searches those views.
        ButterKnife.inject(this);

        mPositiveButton.setEnabled(true);

    }

    /**
     * true labels the button validate and walks through the survey pages; false labels it start
     * and makes the next tap call onValidate directly.
     */
    public void setRequireAddInfos(boolean aBoolean) {
        if (aBoolean) mPositiveButton.setText(R.string.validate);
        else mPositiveButton.setText(R.string.start);
        mPositiveButton.setEnabled(true);
        _required_information = aBoolean;
    }


    public void startAlarm() {
        if (!isWithSetTimeHour()) {
            // Vibrates only when the global preference allows it and the alarm, if there is one,
            // asks for vibration.
            if (Preferences.getDefaultAlarmVibrating(this) && ((alarm == null) || alarm.getVibrate())) {
                vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                // Waits 1000 ms, vibrates 200 ms, pauses 200 ms, vibrates 200 ms; repeat index 0
                // loops the pattern from the start until cancel.
                vibrator.vibrate(new long[]{1000, 200, 200, 200}, 0);
            }

            Timber.d("having to play " + Preferences.getDefaultAlarmAsset(this));

            // An empty asset preference means a silent alarm, and alarmActive keeps the true set
            // in onResume.
            if (!TextUtils.isEmpty(Preferences.getDefaultAlarmAsset(this)))

            {
                AlarmPlayer player = new AlarmPlayer(this);
                alarmActive = player.alarm(Preferences.getDefaultAlarmAsset(this), true);
            }
        }
    }

    private void stopAlarm() {
        // vibrator stays null when vibration was never started; the empty catch absorbs that case
        // as well as any failure of cancel.
        try {
            vibrator.cancel();
        }
        catch (Exception e) {

        }
        // Stops the sound through AlarmPlayer's static methods, without a reference to the
        // instance created in startAlarm.
        AlarmPlayer.releaseMediaPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the sound stops here. Vibration keeps going until stopAlarm or onValidate cancels
        // it.
        AlarmPlayer.releaseMediaPlayer();
        AlarmWakeLock.lockOff(this);
    }

    @Override
    protected void onDestroy() {
        stopAlarm();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

    }

    /**
     * Silences the alarm, stores the waking feeling and time, updates badges, deletes the day's
     * alarm rows and cancels its notification, then closes the screen.
     */
    void onValidate() {
        Date now = new Date();
        alarmActive = false;
        if (vibrator != null) {
            vibrator.cancel();
        }
        AlarmPlayer.releaseMediaPlayer();
        Timber.d("setting DailyData " + mDailyData.getUid() + " " + mDailyData.getScheduled_waking_at());

        mDailyData.setFeelings_upon_waking( mSelectedFeeling );
        // An existing waking time, such as one set on the wake-hour picker page, is kept; only an
        // unset one becomes now.
        if( mDailyData.getReal_waking_at() == null )
            mDailyData.setReal_waking_at( now );

        // Gets the activity index from before the user's change, or -1 if none was recorded, so it
        // has to run before _previous_activity is reset.
        mDailyData.updateBadgesAfterFinalSet(now,_previous_activity);

        Timber.d("setting DailyData " + mDailyData.getUid() + " " + mDailyData.getScheduled_waking_at());

        Timber.d("setting DailyData " + mDailyData.getUid() + " " + mDailyData.getScheduled_waking_at());
        _previous_activity = -1;

        // Deletes every alarm row of this day, not only the one that rang.
        List<Alarms> alarms = AlarmsDao.getInstance().findByDailyData(mDailyData);
        for (Alarms alarm : alarms) {
            alarm.delete();
        }


        Utils.cancelSystemTime(this);
        AlarmService.killNotification(this);


        mDailyData.getFeelingDurationCorrelated();
        String correlated_string_activity = mDailyData.getQualityActivityCorrelated( );
        // A null correlation string means nothing to report, so no notification is posted.
        if( correlated_string_activity != null ) {
            Intent resultIntent = BaseActivity.createIntentForDailyData(this);

            // FLAG_CANCEL_CURRENT drops an earlier matching pending intent, so the notification
            // opens with this result intent.
            PendingIntent pending_intent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );
            AlarmService.createNotification(this, R.string.AppName, correlated_string_activity, R.drawable.ic_notification, false, pending_intent, AlarmService.DATA_NOTIFICATION_ID);
        }
        finish();


    }



    public void setCanNext(boolean aBoolean) {

    }


    @Override
    public void onBackPressed() {
        // Back walks the pages in reverse; on the first page it only silences the alarm, and
        // leaves the screen only in wake-hour mode or when no survey is required, so a required
        // survey cannot be skipped with back.
        int pageIdx = mPager.getCurrentItem();
        if (pageIdx > _current_first_index) {
            goToPage(pageIdx - 1);

        }
        else {
            stopAlarm();
            if (pageIdx == 0) {
                if (isWithSetTimeHour() || !_required_information)
                    super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                // The toolbar up arrow behaves exactly like back.
                onBackPressed();
                return true;
        }


        return false;


    }

    @OnClick(R.id.next)
    void goToNextPage() {
        // Any tap on next silences the alarm first, even when the page then refuses to advance.
        stopAlarm();
        if( _required_information) {
            int pageIdx = mPager.getCurrentItem();
            ObjectivePagerAdapter pagerAdapter = (ObjectivePagerAdapter) mPager.getAdapter();
            Timber.d("Preferences" + "**************************************");
            if (pageIdx == 0) {

                goToPage(pageIdx + 1);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mToolbar.postInvalidate();
            }
            else if (pageIdx == 1) {
                // Joda treats a null Date as now, so an unset waking time compares as the current
                // instant.
                DateTime wakeup = new DateTime(mDailyData.getReal_waking_at());
                DateTime sleepat = new DateTime(mDailyData.getReal_bedtime_at());

                // Bedtime has to be strictly before waking: woke 07:00 on the 12th after bed at
                // 23:30 on the 11th passes; an equal or later bedtime shows the date error and
                // stays on the page.
                if (wakeup.isAfter(sleepat)) {
                    mDailyData.setFeelings_upon_waking(mSelectedFeeling);
                    goToPage(pageIdx + 1);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    mToolbar.postInvalidate();
                }
                else {
                    showSnackErrorDate();
                }

            }


            else if (pageIdx == 2) {
                // The enabled state comes from checkSelectedFeeling, so validation needs both
                // feelings in 0..4 and an activity chosen.
                if (mPositiveButton.isEnabled()) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    mToolbar.postInvalidate();
                    onValidate();
                }
            }
        }
        else {
            // Without required information the survey is skipped from whatever page is showing.
            onValidate();

        }
    }

    private void goToPage(int i) {
        // With all three pages attached, getChildCount() - 1 is 2, so pages 0 and 1 get a white
        // background and the last page the primary colour.
        if (i < mPager.getChildCount() - 1)
            mParent.setBackgroundColor(Color.WHITE);
        else
            mParent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mPager.setCurrentItem(i);
        getSupportActionBar().setDisplayHomeAsUpEnabled(i > 0);
        // Page 1 always allows next because its date check happens on tap; page 2 needs the survey
        // answers.
        if (i == 1) {
            mPositiveButton.setEnabled(true);
        }
        else if (i == 2 ) {
            checkSelectedFeeling();
        }
        mToolbar.postInvalidate();
    }




    private void showSnackErrorDate() {

        // Shown when bedtime is not before waking; stays five seconds unless its action closes all
        // snack bars of this activity.
        SnackBarItem sbi = new SnackBarItem.Builder()
                .setMessage(getString(R.string.error_date_futur_past))
                .setActionMessage(getString(R.string.close))
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSnackBars();
                    }
                })
                .setActionMessageColor(getResources().getColor(R.color.bg_gray))
                .setActionMessagePressedColor(getResources().getColor(R.color.gray))
                .setSnackBarMessageColor(getResources().getColor(R.color.gray_dark))
                .setSnackBarBackgroundColor(getResources().getColor(R.color.snack_bar_error_bg))
                .setInterpolator(new OvershootInterpolator())
                .setDuration(5000)
                .build();

        SnackBar.show(this, sbi);
    }


    private void closeSnackBars() {
        SnackBar.cancelSnackBars(this);
    }

    public int getLastActivity() {
        return mDailyData.getActivity_index();

    }

    /**
     * Each setter writes into mDailyData and re-runs checkSelectedFeeling so the button follows
     * the answers.
     */
    public void setFeelingAtBedtime(int selectedFeeling) {
        mDailyData.setFeelings_at_bedtime(selectedFeeling);
        checkSelectedFeeling();
    }

    public int getFeelingAtBedtime() {
        return mDailyData.getFeelings_at_bedtime();

    }

    public void setFeelingAtWakeup(int selectedFeeling) {
        // Also kept in mSelectedFeeling, because the page-1 step and onValidate write that copy
        // back to the record.
        mSelectedFeeling = selectedFeeling ;
        mDailyData.setFeelings_upon_waking( selectedFeeling);
        checkSelectedFeeling();

    }


    public int getFeelingAtWakeup() {
        return mDailyData.getFeelings_upon_waking( );

    }

    public void setLastActivity(int selectedActivity) {

        // The first change remembers the original index for the badge update in onValidate.
        if(_previous_activity == -1) {
            _previous_activity = mDailyData.getActivity_index();
        }
        mDailyData.setActivity_index(selectedActivity);
        checkSelectedFeeling();
    }

    public boolean canIncrementActivityIndex() {
        // True only once an original index was recorded and the chosen one differs: original 2
        // with chosen 3 gives true, chosen 2 gives false.
        return _previous_activity != -1 && _previous_activity != mDailyData.getActivity_index();

    }

    /**
     * Applies and returns whether next may be pressed: on page 0 it enables it; elsewhere both
     * feelings have to lie in 0..4 and the activity index be at least 0. Example: bedtime 3 with
     * waking -1 fails the second test and disables the button.
     */
    private boolean checkSelectedFeeling() {

            if(mPager != null && mPositiveButton != null && mPager.getCurrentItem()<=0 )  {
              mPositiveButton.setEnabled(true);
            }
            else if(mDailyData.getFeelings_at_bedtime() > 4 || mDailyData.getFeelings_at_bedtime() < 0 ) {
                mPositiveButton.setEnabled(false);
                return false;
            }
            else if(mDailyData.getFeelings_upon_waking() > 4 || mDailyData.getFeelings_upon_waking() < 0) {
                mPositiveButton.setEnabled(false);
                return false;
            }
            else if(mDailyData.getActivity_index()<0) {
                mPositiveButton.setEnabled(false);
                return false;
            }
            else mPositiveButton.setEnabled(true);
            return true;
    }

    /**
     * Last hour and minute picked on page 0 (wake-up) and page 1 (bedtime); a callback with -1 for
     * a part keeps that part's stored value.
     */
    private int hourOfDayPager0 = 0, minuteOfHourPager0 = 0;
    public int hourOfDayPager1 = 0, minuteOfHourPager1 = 0;


    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        // Rebuilt from the scheduled waking date on each call, so only hour, minute and the day
        // shift decide the result.
        mCurrentDateTime = new MutableDateTime(mDailyData.getScheduled_waking_at());
        if (hourOfDay != -1) hourOfDayPager1 = hourOfDay;
        if (minute != -1) minuteOfHourPager1 = minute;
        mCurrentDateTime.setHourOfDay(hourOfDayPager1);
        mCurrentDateTime.setMinuteOfHour(minuteOfHourPager1);
        mCurrentDateTime.setSecondOfMinute(0);
        // A bedtime after noon belongs to the previous day
        if (hourOfDayPager1 > 12)
            mCurrentDateTime.addDays(-1);

        // Example: scheduled waking on the 12th at 07:00 and picked 23:15 stores 23:15 on the
        // 11th; picked 12:30 stays on the 12th because 12 is not above 12.
        mDailyData.setReal_bedtime_at(mCurrentDateTime.toDate());

    }

    /**
     * Builds the three survey pages and caches them in mPageFragments; getItem runs when the pager
     * first needs a page and writes default times into mDailyData as it builds pages 0 and 1.
     */
    private class ObjectivePagerAdapter extends FragmentPagerAdapter {
        private Fragment[] mPageFragments;


        public ObjectivePagerAdapter(FragmentManager fm) {
            super(fm);
            mPageFragments = new Fragment[PAGE_COUNT];
        }

        @Override
        public Fragment getItem(int i) {

            DailyDataDao.getInstance().getDailyDataForSleep(AlarmAlertActivity.this);

            DateTime current = new DateTime();
            // current is the real waking time when set, else now; same_day compares only the day
            // of year with today, not the year.
            if( mDailyData.getReal_waking_at() !=null )
                current = new DateTime( mDailyData.getReal_waking_at() );
            boolean same_day = current.getDayOfYear() == new DateTime().getDayOfYear();
            switch (i) {
                case 0:
                    // Ringing mode shows the plain alert page; wake-hour mode shows a time picker
                    // seeded from current.
                    if (!isWithSetTimeHour())
                        mPageFragments[i] = new AlarmAlertFragment0();
                    else {

                        hourOfDayPager0 = current.getHourOfDay();
                        minuteOfHourPager0 = current.getMinuteOfHour();

                        OnTimeSetListener instance = new OnTimeSetListener() {
                            @Override
                            public void onTimeSet(int hour_of_day, int minute) {
                                // Starts from the scheduled waking date, so the picked time lands
                                // on that day.
                                MutableDateTime time = new MutableDateTime(mDailyData.getScheduled_waking_at());
                                if (hour_of_day >= 0) {
                                    time.setHourOfDay(hour_of_day);
                                    hourOfDayPager0 = hour_of_day;
                                    time.setMinuteOfHour(minuteOfHourPager0);
                                }
                                if (minute >= 0) {
                                    // setMinuteOfDay leaves hour 0 plus the minute, so the hour is
                                    // restored next: minute 45 with stored hour 7 gives 00:45,
                                    // then 07:45.
                                    time.setMinuteOfDay(minute);
                                    time.setHourOfDay(hourOfDayPager0);
                                    minuteOfHourPager0 = minute;
                                }
                                mDailyData.setReal_waking_at(time.toDate());
                            }
                        };
                        // Stores current's hour and minute as the real waking time before the user
                        // touches the picker.
                        instance.onTimeSet(hourOfDayPager0, minuteOfHourPager0);
                        mPageFragments[i] = AlarmWokeUpAtFragment.newInstance(instance, current.getHourOfDay(), current.getMinuteOfHour(), mIs24HourMode, same_day);
                    }
                    break;

                case 1:

                    // Seeds the bedtime picker from mCurrentDateTime, set in onResume, and calls
                    // onTimeSet at once so the page-1 check has a bedtime even if the picker is
                    // never touched.
                    hourOfDayPager1 = mCurrentDateTime.getHourOfDay();
                    minuteOfHourPager1 = mCurrentDateTime.getMinuteOfHour();
                    mPageFragments[i] = AlarmSleptAtFragment.newInstance(AlarmAlertActivity.this, mCurrentDateTime.getHourOfDay(), mCurrentDateTime.getMinuteOfHour(), mIs24HourMode, same_day);
                    onTimeSet(mCurrentDateTime.getHourOfDay(), mCurrentDateTime.getMinuteOfHour() );
                    break;
                case 2:
                    mPageFragments[i] = new AlarmAlertFragment2();
                    break;
            }

            return mPageFragments[i];


        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        private Fragment getPageFragment(int i) {
            return mPageFragments[i];
        }
    }


    /**
     * Current wall-clock values, unrelated to the initial hour and minute fields.
     */
    public int getCurrentHourOfDay() {
        return new DateTime(new Date()).getHourOfDay();
    }



    public int getInitialMinute() {
        return mInitialMinute;
    }

    public void setInitialMinute(int initial_minute) {
        mInitialMinute = initial_minute;
    }

    public int getInitialHourOfDay() {
        return mInitialHourOfDay;
    }



    public int getCurrentMinute() {
        return new DateTime(new Date()).getMinuteOfHour();
    }

    public void setInitialHourOfDay(int init_hour_of_day) {
        this.mInitialHourOfDay = init_hour_of_day;
    }


    public boolean is24HourMode() {
        return mIs24HourMode;
    }

    public void set24HourMode(boolean is24HourMode) {
        this.mIs24HourMode = is24HourMode;
    }
}
