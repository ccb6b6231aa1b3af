// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served). There is no
// crash-reporting service: the kit is only started through Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
