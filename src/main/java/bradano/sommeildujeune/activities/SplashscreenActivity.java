package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import bradano.sommeildujeune.R;

public class SplashscreenActivity extends Activity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Cleared in onPause, so a timer that fires while the screen is hidden does nothing.
     */
    private boolean _resumed;
    private final Handler mHandler = new Handler();
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onResume() {
        super.onResume();
        _resumed = true;
        // Each resume posts a fresh 3000 ms delay, so leaving and coming back restarts the whole
        // wait.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (_resumed) {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(SplashscreenActivity.this, MainActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onPause() {
        _resumed = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
