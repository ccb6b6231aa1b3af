package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.ConfigActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.SettingActivity;
import com.welromex.content.ui.WorkPlaceActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.damode.R;
import com.welromex.nailspa.PendingActivity;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Drawer keys SETTING, WORKPLACE, SYNC and RECONNECT. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWorkplaceTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    private static void tap(RecyclerView list, int position) {
        View tile = list.getChildAt(position);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Signed in: Settings turns notifications off at the server (offline it can't) and tracking on, and opens the server settings; the work place shows the loyalty, items and cart tiles; loyalty's opens loyalty. */
    @Test
    public void settingsAndWorkplace() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("anna@welromex.example", "anna123");
        final SharedPreferences prefs = main.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, MainScreenTest.clickMenu(main, "SETTING")).setup().get();
        settings.findViewById(R.id.push_notification_switch).performClick();
        assertTrue(AppBackend.waitFor(() -> !prefs.getBoolean("push_notification", true)));
        settings.findViewById(R.id.gps_tracker_switch).performClick();
        assertTrue(prefs.getBoolean("gps_tracker", false));
        settings.findViewById(R.id.config_textView).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Offline the server can't be told: the switch goes back and the user is told so.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SwitchCompat push = (SwitchCompat) settings.findViewById(R.id.push_notification_switch);
        push.performClick();
        assertFalse(push.isChecked());
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(cm).setActiveNetworkInfo(online);

        Intent workplace = MainScreenTest.clickMenu(main, "WORKPLACE");
        assertEquals("Work place", workplace.getStringExtra("title"));
        WorkPlaceActivity screen = Robolectric.buildActivity(WorkPlaceActivity.class, workplace).setup().get();
        final RecyclerView tiles = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue(AppBackend.waitFor(() -> tiles.getChildCount() == 3));
        tap(tiles, 0);
        assertEquals(LoyaltyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** SYNC starts the app again from its launcher, which reaches the main screen again; RECONNECT also makes it load everything as on a first run. */
    @Test
    public void syncAndReconnectRestartTheApp() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("", "");
        Intent sync = MainScreenTest.clickMenu(main, "SYNC");
        assertEquals(PendingActivity.class.getName(), sync.getComponent().getClassName());
        assertTrue((sync.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());

        List<Activity> again = new AppRun().launch(4);
        Main2Activity restarted = (Main2Activity) again.get(again.size() - 1);
        SharedPreferences prefs = restarted.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("first_run_app", true));
        assertEquals(PendingActivity.class.getName(), MainScreenTest.clickMenu(restarted, "RECONNECT").getComponent().getClassName());
        assertTrue(prefs.getBoolean("first_run_app", false));
    }
}
