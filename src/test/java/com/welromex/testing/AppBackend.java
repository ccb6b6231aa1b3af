package com.welromex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welromex.backend.Backend;
import com.welromex.content.retrofit.RetrofitAPI;

import java.util.concurrent.Callable;

/** Points the app at the in-process backend stand-in and waits for the app's background work. */
public final class AppBackend {
    private AppBackend() {
    }

    /** Starts the backend from its seed and stores its address under NS_PREFERENCES "host_name". */
    public static String start(Context context) {
        int port = Backend.start();
        Backend.reset();
        String host = "http://127.0.0.1:" + port + "/";
        context.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit().putString("host_name", host).commit();
        RetrofitAPI.release();
        return host;
    }

    /** Runs the main looper and lets AsyncTasks and Retrofit calls finish until the condition holds (10 s at most). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
