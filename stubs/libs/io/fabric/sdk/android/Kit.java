// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served): a kit that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
    /** Name used when Fabric logs the kits it started. */
    public String getIdentifier() {
        return getClass().getName();
    }
}
