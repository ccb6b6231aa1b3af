package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list of reservations and cancelling one from its row's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    private static void yes(Dialog dialog) {
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Cancels the first row from its menu, sees the row go, and gives the count before. */
    private static int cancelTheFirst(ListReservationActivity list, final ListView rows) throws Exception {
        final int before = rows.getAdapter().getCount();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle(200);
        PopupWindow menu = shadowOf(list.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick(); // Cancel
        yes(ShadowDialog.getLatestDialog());
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() == before - 1));
        return before;
    }

    @Test
    public void listReservationsAndCancelOne() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        ListReservationActivity list = Screens.reservations(main);
        final ListView rows = (ListView) list.findViewById(R.id.reservation_listView);
        final int before = cancelTheFirst(list, rows);

        ListReservationActivity again = Robolectric.buildActivity(ListReservationActivity.class,
                new Intent(main, ListReservationActivity.class).putExtra("title", "Reservation")).setup().get();
        final ListView reloaded = (ListView) again.findViewById(R.id.reservation_listView);
        AppBackend.waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() > 0);
        AppRun.settle(300);
        assertEquals(before - 1, reloaded.getAdapter().getCount());
    }

    @Test
    public void signInFromTheListThenCancelOne() throws Exception {
        Main2Activity main = Screens.main(null, null);
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // what the start chain started is shown already
        }
        ListReservationActivity list = Robolectric.buildActivity(ListReservationActivity.class,
                new Intent(main, ListReservationActivity.class).putExtra("title", "Reservation")).setup().get();
        yes(ShadowDialog.getLatestDialog()); // sign in
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(list).getNextStartedActivityForResult().intent;
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_email)).setText("anna@welromex.example");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("anna123");
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(AppBackend.waitFor(() -> login.isFinishing()));
        shadowOf(list).receiveResult(signIn, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        final ListView rows = (ListView) list.findViewById(R.id.reservation_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() > 0));
        cancelTheFirst(list, rows);
    }

    @Test
    public void aNewReservationWithADateButNoShopAsksForTheShop() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        ListReservationActivity list = Screens.reservations(main);
        list.findViewById(R.id.fab).performClick();
        ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        AppRun.settle(300);

        booking.onDateSet(null, 2030, 0, 2); // the date picker's answer
        booking.findViewById(R.id.reservation_from_time_button).performClick();
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("please_choose_shop"), ShadowToast.getTextOfLatestToast());
    }
}
