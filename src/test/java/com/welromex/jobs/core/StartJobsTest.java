package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.db.DBHelper;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start chain (PendingActivity) as a user launches it. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
    }

    /** A first run keeps the backend's profile, introductions, skin, start-up data and menu for the later runs. */
    @Test
    public void firstRunKeepsTheBackendsAppData() throws Exception {
        AppRun run = new AppRun();
        run.launch(2);
        AppRun.settle(1500);
        SharedPreferences prefs = prefs(run.app());
        assertEquals("Welromex Spa", NailSpaApplication.getInstance().getCompanyProfile().getName());
        assertTrue(new DBHelper(run.app()).getAllIntroductions(true).size() > 0);
        assertTrue(prefs.getString("skin", "").contains("primary"));
        assertTrue(prefs.getString("startup_string", "").contains("start_up_top_session"));
        assertFalse(NailSpaApplication.getInstance().getGraphicalStuffs().isEmpty());
        assertFalse(prefs.getBoolean("first_run_app", true));
    }

    /** A saved e-mail and password sign the user in again on a later run. */
    @Test
    public void savedSignInIsRestored() throws Exception {
        AppRun run = new AppRun();
        run.launch(2);
        prefs(run.app()).edit().putString("login_email", "anna@welromex.example").putString("login_password", "anna123").commit();
        List<Activity> later = new AppRun().launch(4);
        assertEquals(Main2Activity.class, later.get(later.size() - 1).getClass());
        assertEquals("Anna Tran", NailSpaApplication.getInstance().getUser_2().getFullName());
    }

    /** A wrong saved password starts the main screen without a user. */
    @Test
    public void wrongSavedPasswordStartsWithoutUser() throws Exception {
        AppRun run = new AppRun();
        run.launch(2);
        prefs(run.app()).edit().putString("login_email", "anna@welromex.example").putString("login_password", "wrong").commit();
        List<Activity> later = new AppRun().launch(4);
        assertEquals(Main2Activity.class, later.get(later.size() - 1).getClass());
        assertNull(NailSpaApplication.getInstance().getUser_2());
    }

    /** A profile the backend refuses ends in the can't-get-data dialog, whose OK closes the app. */
    @Test
    public void refusedProfileShowsErrorAndCloses() throws Exception {
        AppRun run = new AppRun();
        APIs.setApplicationId(run.app(), "NOSUCHAPP");
        List<Activity> screens = run.launch(2);
        assertEquals(1, screens.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Activity pending = screens.get(0);
        assertTrue(AppBackend.waitFor(() -> pending.isFinishing()));
    }

    /** A first run without a network asks to connect and waits; Retry once online goes on with the start. */
    @Test
    public void firstRunWithoutNetworkAsksToConnectThenRetries() throws Exception {
        AppRun run = new AppRun();
        ConnectivityManager cm = (ConnectivityManager) run.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Activity> screens = run.launch(1);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.app().getString(R.string.please_connect_to_integer),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screens.get(0).isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(IntroductionActivity.class, run.follow(2).get(1).getClass());
    }
}
