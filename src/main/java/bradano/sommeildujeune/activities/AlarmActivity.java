package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.alarm.sleepat.AlarmFragment;

public class AlarmActivity extends ActionBarActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    private AlarmFragment mFragment;

    public static void startAlarmActivity(Activity parent) {
        Intent intent = new Intent(parent, AlarmActivity.class);
        parent.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_framelayout);
        ButterKnife.inject(this);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbar.setVisibility(Toolbar.VISIBLE);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // show the back arrow in the left side of the toolbar
        setTitle(R.string.sleep);

        checkFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow first closes an open alarm list in the fragment. Only when none is
                // shown does it finish the activity, with no exit animation.
                if (mFragment != null && mFragment.areActivitiesDisplayed()) mFragment.closeAlarms();
                else {
                    finish();
                    overridePendingTransition(0, 0);
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Adds the fragment only once per activity instance. It runs from both onCreate and onResume,
     * so the null check stops onResume from replacing the fragment on every return. After a
     * recreation the fragment manager has already restored the fragment, which is kept.
     */
    private void checkFragment() {
        if (mFragment == null) mFragment = (AlarmFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mFragment = AlarmFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, mFragment)
                    .commit();
        }
    }

}
