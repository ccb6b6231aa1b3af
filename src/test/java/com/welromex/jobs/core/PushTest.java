package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages (MyFirebaseMessagingService) with no screen open become notifications that open their screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    private static Notification receive(Context app, String title, String body, int id) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1"); // a notification message, as the backend sends it
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** A message titled with a reservation id opens that reservation; any other opens the CRM list. */
    @Test
    public void messagesBecomeNotificationsOpeningTheirScreen() {
        AppRun run = new AppRun();
        Notification reservation = receive(run.app(), "42", "Your booking is confirmed", 42);
        assertNotNull(reservation);
        Intent opens = shadowOf(reservation.contentIntent).getSavedIntent();
        assertEquals(ReservationActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(42, opens.getIntExtra("id", 0));

        Notification other = receive(run.app(), "Hello", "New colours are in", 0);
        assertEquals(ListCRMActivity.class.getName(), shadowOf(other.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A points change while the main screen is open reloads the points on its home tab. */
    @Test
    public void pointsChangeReloadsThePointsShown() throws Exception {
        final Main2Activity main = MainScreenTest.mainScreen("anna@welromex.example", "anna123");
        final TextView points = (TextView) main.findViewById(R.id.my_points_textView);
        assertTrue(AppBackend.waitFor(() -> points.getText().toString().matches(".*[0-9].*")));
        String shown = points.getText().toString();
        points.setText("stale");
        receive(main.getApplication(), "Points", "Your points have been changed", 0);
        assertTrue(AppBackend.waitFor(() -> points.getText().toString().equals(shown)));
    }
}
