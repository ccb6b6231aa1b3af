// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served). There is no Fabric service to
// report to: with() keeps the app context and the kits and logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric sInstance;

    private final Context mContext;
    private final List<Kit> mKits;

    private Fabric(Context context, List<Kit> kits) {
        mContext = context;
        mKits = kits;
    }

    /** Starts the kits once; later calls return the first instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric(context.getApplicationContext(), new ArrayList<>(Arrays.asList(kits)));
            for (Kit kit : kits) {
                Log.d(TAG, "Initializing " + kit.getIdentifier());
            }
        }
        return sInstance;
    }
}
