/*
 * Stand-in for Fabric's SDK, which is not served by any registry: only the member the app calls.
 * It starts nothing: no report leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public interface Kit {
    }

    public static void with(Context context, Kit... kits) {
    }
}
