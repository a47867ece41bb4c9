/*
 * Starts AlarmService on any broadcast it receives, without reading the intent's contents.
 */
package bradano.sommeildujeune.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmServiceBroadcastReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmService.start(context);
	}
}
