// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): the ways of travelling a route can be asked for.
package com.akexorcist.googledirection.constant;

public final class TransportMode {
    public static final String TRANSIT = "transit";

    private TransportMode() {
    }
}
