package bradano.sommeildujeune.view.snackbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows SnackBarItems at the bottom of an activity, one at a time: a bar waits in its activity's
 * queue until the one before it has run its duration or been cancelled.
 */
public class SnackBar {
    private static final Map<Activity, LinkedList<SnackBarItem>> sQueues = new WeakHashMap<>();

    private SnackBar() {
    }

    public static void show(Activity activity, SnackBarItem item) {
        LinkedList<SnackBarItem> queue = sQueues.get(activity);
        if (queue == null) {
            queue = new LinkedList<>();
            sQueues.put(activity, queue);
        }
        queue.add(item);
        if (queue.size() == 1) {
            showFirst(activity, queue);
        }
    }

    /**
     * Removes the bar on screen and every waiting one.
     */
    public static void cancelSnackBars(Activity activity) {
        LinkedList<SnackBarItem> queue = sQueues.remove(activity);
        if (queue != null && !queue.isEmpty()) {
            queue.getFirst().dismiss();
        }
    }

    private static void showFirst(final Activity activity, final LinkedList<SnackBarItem> queue) {
        final SnackBarItem item = queue.getFirst();
        item.show(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the bar still at the head of a live queue ends here; a cancelled one is gone.
                if (sQueues.get(activity) != queue || queue.isEmpty() || queue.getFirst() != item) {
                    return;
                }
                item.dismiss();
                queue.removeFirst();
                if (!queue.isEmpty()) {
                    showFirst(activity, queue);
                }
            }
        }, item.getDuration());
    }
}
