// Stand-in for Fabric: with() only records the kits it was given in the log; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "Started " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
