package bradano.sommeildujeune.manager;

import android.content.Context;
import android.os.PowerManager;

/**
 * One wake lock shared by the alarm path: taken when an alarm broadcast arrives so the phone wakes
 * up and stays awake until the alert screen shows, released when that screen pauses. It expires by
 * itself after LOCK_TIMEOUT_MS, so a lock that nothing releases is not held for ever.
 */
public class AlarmWakeLock {
    private static final String TAG = "SommeilDuJeune:AlarmWakeLock";
    static final long LOCK_TIMEOUT_MS = 5 * 60 * 1000;

    private static PowerManager.WakeLock sWakeLock;

    private AlarmWakeLock() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void lockOn(Context context) {
        lockOff(context);
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Screen bright and acquire-causes-wakeup: the screen comes on for the ringing page.
        sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        sWakeLock.acquire(LOCK_TIMEOUT_MS);
    }

    public static synchronized void lockOff(Context context) {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = null;
    }
}
