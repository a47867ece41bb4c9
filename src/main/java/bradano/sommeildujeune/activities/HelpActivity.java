/*
 * Shows a swipeable tutorial with one page per entry in the resource arrays, plus a circle
 * indicator and a next button. Callers use startHelpActivityIfNeeded, which opens it only while
 * Preferences says the help has not been shown. onCreate clears that flag, so the tutorial opens
 * once even if the user leaves early. The next button advances page by page, and on the last page
 * it marks the first launch done and finishes with RESULT_OK.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.help.HelpSubFragment;
import bradano.sommeildujeune.view.pager.CirclePageIndicator;

public class HelpActivity extends FragmentActivity {

    private static final int REQUEST_CODE = 23423;
    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.next)
    Button mNextBtnTv;


    @InjectView(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;

    /**
     * title_res, subtitle_res and background_res are read by the same page index, so all three
     * must keep the same length. The length of background_res sets the page count and decides
     * which page is last.
     */
    private static final int[] title_res = {
            R.string.tutorial_intro_title,
            R.string.tutorial_0_title,
            R.string.tutorial_1_title,
            R.string.tutorial_2_title,
            R.string.tutorial_3_title
    };

    private static final int[] subtitle_res = {
            R.string.tutorial_intro_body,
            R.string.tutorial_0_subtitle,
            R.string.tutorial_1_subtitle,
            R.string.tutorial_2_subtitle,
            R.string.tutorial_3_subtitle
    };


    private static final int[] background_res = {
            R.drawable.tutorial_4,
            R.drawable.tutorial_0,
            R.drawable.tutorial_1,
            R.drawable.tutorial_2,
            R.drawable.tutorial_3
    };


    public static void startHelpActivityIfNeeded(Activity activity) {
        if (activity != null && Preferences.isFirstLaunchHelp(activity)) {
            startHelpActivity(activity);
        }
    }

    public static void startHelpActivity(Activity parent) {
        if (parent != null) {
            Intent intent = new Intent(parent, HelpActivity.class);
            // Opened for a result with REQUEST_CODE.
            parent.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_pager);
        ButterKnife.inject(this);
        HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(pagerAdapter);


        // The indicator is tied to the pager before its listener is set, and the listener only
        // relabels the button.
        mCirclePageIndicator.setViewPager(mPager);
        mCirclePageIndicator.setCentered(true);
        mCirclePageIndicator.setSnap(true);
        mCirclePageIndicator.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // With five pages, positions 0 to 3 show next and position 4 shows start.
                    @Override
                    public void onPageSelected(final int position) {
                        String nextString;

                        // The last page shows "start" instead of "next"
                        if (position < background_res.length - 1) {
                            nextString = getString(R.string.next);
                        } else {
                            nextString = getString(R.string.start);
                        }
                        mNextBtnTv.setText(nextString);
                    }
                }
        );

        // Set as soon as the tutorial opens, not when it is completed.
        Preferences.setFirstLaunchHelp(this,false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts at the first page.
        mPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        int pageIdx = mPager.getCurrentItem();
        // Back steps one page back; only from page 0 does it leave the tutorial.
        if (pageIdx > 0) {
            goToPage(pageIdx - 1);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.next)
    void goToNextPage() {
        int pageIdx = mPager.getCurrentItem();
        boolean canFinish = true;

        // Advances until index length - 1. A click on the last page sets the first launch flag to
        // false, which ChangeAlarmForDayActivity also reads.
        if (pageIdx<background_res.length-1) {
            goToPage(mPager.getCurrentItem() + 1);
        } else if (canFinish) {
            Preferences.setFirstLaunch(this, false);

            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    private void goToPage(int pageIdx) {
        mPager.setCurrentItem(pageIdx);
    }

    // region pager generic page

    /**
     * Pager adapter with one help page per background image.
     */
    private class HelpPagerAdapter extends FragmentPagerAdapter {

        private Fragment[] mPageFragments;

        public HelpPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            mPageFragments = new Fragment[background_res.length];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment from the three arrays at that index and keeps it
            // in the matching slot.
            mPageFragments[position] = HelpSubFragment.newInstance(background_res[position], title_res[position], subtitle_res[position]);
            return mPageFragments[position];
        }

        @Override
        public int getCount() {
            return background_res.length;
        }

        private Fragment getPageFragment(int position) {
            return mPageFragments[position];
        }
    }

    // endregion
}
