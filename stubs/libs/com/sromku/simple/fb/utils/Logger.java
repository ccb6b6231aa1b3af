// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): whether failures are logged
// with their stack traces.
package com.sromku.simple.fb.utils;

public final class Logger {
    public static boolean DEBUG_WITH_STACKTRACE = false;

    private Logger() {
    }
}
