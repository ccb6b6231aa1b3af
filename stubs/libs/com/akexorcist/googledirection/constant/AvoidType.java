// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): the kinds of road a route can be asked to avoid.
package com.akexorcist.googledirection.constant;

public final class AvoidType {
    public static final String HIGHWAYS = "highways";
    public static final String FERRIES = "ferries";

    private AvoidType() {
    }
}
