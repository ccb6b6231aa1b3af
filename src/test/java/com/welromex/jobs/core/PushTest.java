package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.object.Message;
import com.welromex.content.object.Reservation;
import com.welromex.content.ui.reservation.CRMActivity;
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
import org.robolectric.android.controller.ActivityController;

/** Push messages (MyFirebaseMessagingService): an open conversation takes its own; others become notifications that open their screen. */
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

    /** A message titled with a reservation id opens that reservation, each its own; any other opens the CRM list. */
    @Test
    public void messagesBecomeNotificationsOpeningTheirScreen() {
        AppRun run = new AppRun();
        Notification reservation = receive(run.app(), "42", "Your booking is confirmed", 42);
        assertNotNull(reservation);
        Intent opens = shadowOf(reservation.contentIntent).getSavedIntent();
        assertEquals(ReservationActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(42, opens.getIntExtra("id", 0));
        // A later message for another reservation opens its own.
        assertEquals(9, shadowOf(receive(run.app(), "9", "Your table is ready", 9).contentIntent).getSavedIntent().getIntExtra("id", 0));

        Notification other = receive(run.app(), "Hello", "New colours are in", 0);
        assertEquals(ListCRMActivity.class.getName(), shadowOf(other.contentIntent).getSavedIntent().getComponent().getClassName());
        // A message with a body but no title is posted too.
        assertEquals("Your nails are done", shadowOf(receive(run.app(), null, "Your nails are done", 0)).getContentText());
    }

    /** With the conversations list open a message marks its row; the open conversation shows its message; a message for another reservation becomes a notification; the open reservation shows its message. */
    @Test
    public void messagesReachTheOpenConversation() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("anna@welromex.example", "anna123");
        ActivityController<ListCRMActivity> listScreen = Robolectric.buildActivity(ListCRMActivity.class,
                MainScreenTest.clickMenu(main, "CRM")).setup();
        final ListView rows = (ListView) listScreen.get().findViewById(R.id.reservation_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        receive(main.getApplication(), "2", "Any news?", 2);
        assertTrue(AppBackend.waitFor(() -> ((Reservation) rows.getAdapter().getItem(0)).isNewMessage()));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent opens = shadowOf(listScreen.get()).getNextStartedActivity();
        listScreen.pause();
        ActivityController<CRMActivity> conversation = Robolectric.buildActivity(CRMActivity.class, opens).setup();
        final RecyclerView messages = (RecyclerView) conversation.get().findViewById(R.id.message_recyclerView);
        assertTrue(AppBackend.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2));
        assertNull(receive(main.getApplication(), "2", "It waits at the desk", 2));
        assertTrue(AppBackend.waitFor(() -> messages.getAdapter().getItemCount() == 3));
        assertEquals(ReservationActivity.class.getName(), shadowOf(receive(main.getApplication(), "1", "See you tomorrow", 1).contentIntent).getSavedIntent().getComponent().getClassName());
        conversation.pause();

        ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class,
                new Intent(main, ReservationActivity.class).putExtra("id", 1)).setup().get();
        final ListView bookingMessages = (ListView) booking.findViewById(R.id.reservation_message_listView);
        assertTrue(AppBackend.waitFor(() -> bookingMessages.getAdapter().getCount() == 1));
        receive(main.getApplication(), "1", "Your table is ready", 1);
        assertTrue(AppBackend.waitFor(() -> "Your table is ready".equals(((Message) bookingMessages.getAdapter().getItem(0)).getMessage())));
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
