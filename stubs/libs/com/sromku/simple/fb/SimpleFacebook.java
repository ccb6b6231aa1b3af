// Stand-in for Simple Facebook (com.sromku:simple-fb, not served). Facebook sign-in can't be had
// here: nobody is ever logged in, login() and getProfile() report the failure through the
// listener's onException (the path the app's listeners turn into an error message), and the app
// goes on with its own sign-in.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookException;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Logger;

public class SimpleFacebook {
    private static final String TAG = "SimpleFacebook";
    private static SimpleFacebookConfiguration sConfiguration;
    private static SimpleFacebook sInstance;

    private Activity mActivity;

    private SimpleFacebook() {
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        sConfiguration = configuration;
    }

    /** The instance, now working for this activity. */
    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new SimpleFacebook();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    /** The instance made by getInstance(Activity), or null before that. */
    public static SimpleFacebook getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return false;
    }

    public void login(OnLoginListener onLoginListener) {
        FacebookException error = new FacebookException("Facebook sign-in is not available"
                + (sConfiguration == null ? " (no configuration set)" : " for app id " + sConfiguration.getAppId()));
        log(error);
        onLoginListener.onException(error);
    }

    public void getProfile(Profile.Properties properties, OnProfileListener onProfileListener) {
        onProfileListener.onThinking();
        FacebookException error = new FacebookException("Not logged in to Facebook");
        log(error);
        onProfileListener.onException(error);
    }

    /** No Facebook activity is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void log(Throwable error) {
        if (Logger.DEBUG_WITH_STACKTRACE) {
            Log.d(TAG, error.getMessage(), error);
        } else {
            Log.d(TAG, error.getMessage());
        }
    }
}
