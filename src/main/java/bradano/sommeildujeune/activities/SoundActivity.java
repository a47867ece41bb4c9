/*
 * Hosts SoundFragment under a white-titled primary-colour toolbar whose up button closes the
 * screen without a transition animation.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.sounds.SoundFragment;

public class SoundActivity extends ActionBarActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;


    public static void startSoundActivity(Activity parent)
    {
        Intent intent = new Intent(parent, SoundActivity.class);
        parent.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_framelayout);
        // Fills mToolbar, which must exist before it is styled and set as the action bar.
        // getSupportActionBar returns the toolbar only after setSupportActionBar.
        ButterKnife.inject(this);


        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.dashboard_menu_sound);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs on every creation, so after a recreation a new SoundFragment replaces the one the
        // fragment manager restored.
        fragmentManager.beginTransaction().replace(R.id.container, SoundFragment.newInstance()).commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up button is handled here and returns true; other items return false without
        // reaching the base class.
        boolean res = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                // Zero animation resources make the close immediate instead of using the default
                // exit transition.
                overridePendingTransition(0, 0);
                res = true;
                break;
            default:
                break;
        }
        return res;
    }
}
