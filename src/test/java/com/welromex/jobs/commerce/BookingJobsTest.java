package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.TimePicker;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Booking a reservation (date, shop, staff, services of interest, time, message) and replying in one. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** The dialog fragment with the tag once its dialog shows. */
    private static DialogFragment dialog(final Activity screen, final String tag) throws Exception {
        assertTrue(tag, AppBackend.waitFor(() -> screen.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog().isShowing()));
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
    }

    private static void pickFirstRow(DialogFragment dialog, int list) throws Exception {
        final ListView rows = (ListView) dialog.getDialog().findViewById(list);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AppRun.settle(100);
    }

    @Test
    public void bookAReservationWithShopStaffServicesAndTime() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        ListReservationActivity list = Screens.reservations(main);
        final ListView rows = (ListView) list.findViewById(R.id.reservation_listView);
        final int before = rows.getAdapter().getCount();
        list.findViewById(R.id.fab).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        final ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class, open).setup().get();
        AppRun.settle(300);

        booking.findViewById(R.id.reservation_date_button).performClick();
        DialogFragment date = dialog(booking, "DatePickerDialog");
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog) date).onDayOfMonthSelected(2030, 0, 7); // a Monday
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppRun.settle(100);
        assertEquals("07-01-2030", ((TextView) booking.findViewById(R.id.reservation_date_button)).getText().toString());

        booking.findViewById(R.id.reservation_shop_button).performClick();
        pickFirstRow(dialog(booking, "select_shop"), R.id.shop_listView);
        booking.findViewById(R.id.reservation_staff_button).performClick();
        pickFirstRow(dialog(booking, "select_staff"), R.id.staff_listView);
        booking.findViewById(R.id.services_interested_textView).performClick();
        DialogFragment services = dialog(booking, "select_services");
        pickFirstRow(services, R.id.services_listView);
        services.getDialog().findViewById(R.id.ok_button).performClick();
        AppRun.settle(100);

        // The from-time grid: a tap on the first free slot.
        booking.findViewById(R.id.reservation_from_time_button).performClick();
        DialogFragment times = dialog(booking, "FromTimePickerDialog");
        final RecyclerView grid = (RecyclerView) times.getDialog().findViewById(R.id.time_recyclerView);
        final java.util.List<TimePicker> slots = ReflectionHelpers.getField(times, "timePickers");
        int free = -1;
        for (int i = slots.size() - 1; i >= 0; i--) {
            if (slots.get(i).canSelect) free = i;
        }
        final int slot = free;
        grid.scrollToPosition(slot);
        assertTrue(AppBackend.waitFor(() -> grid.findViewHolderForAdapterPosition(slot) != null
                && grid.findViewHolderForAdapterPosition(slot).itemView.getWidth() > 0));
        View cell = grid.findViewHolderForAdapterPosition(slot).itemView;
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(100);
        assertEquals(slots.get(slot).hour, ((TextView) booking.findViewById(R.id.reservation_from_time_button)).getText().toString());

        ((TextView) booking.findViewById(R.id.reservation_message_editText)).setText("A pedicure before work, please");
        final android.app.AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        booking.findViewById(R.id.reservation_send_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sent));
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("success") + ": "
                        + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + ": " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertTrue(booking.isFinishing());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(booking).getResultIntent());
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() == before + 1));
    }

    @Test
    public void aServiceTickedThenUntickedIsNotTheSubject() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        ListReservationActivity list = Screens.reservations(main);
        list.findViewById(R.id.fab).performClick();
        ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        AppRun.settle(300);

        booking.findViewById(R.id.services_interested_textView).performClick();
        DialogFragment services = dialog(booking, "select_services");
        final ListView rows = (ListView) services.getDialog().findViewById(R.id.services_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getChildCount() > 0));
        View box = rows.getChildAt(0).findViewById(R.id.checkBox);
        box.performClick(); // ticked
        box.performClick(); // and unticked
        services.getDialog().findViewById(R.id.ok_button).performClick();
        AppRun.settle(100);
        assertEquals("", booking.getReservation().getSubject());
    }

    @Test
    public void replyInAReservation() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        ListReservationActivity list = Screens.reservations(main);
        final ListView rows = (ListView) list.findViewById(R.id.reservation_listView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle(200);
        PopupWindow menu = shadowOf(list.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick(); // View
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        ReservationActivity thread = Robolectric.buildActivity(ReservationActivity.class, open).setup().get();
        final ListView messages = (ListView) thread.findViewById(R.id.reservation_message_listView);
        assertTrue(AppBackend.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0));
        final int before = messages.getAdapter().getCount();

        ((TextView) thread.findViewById(R.id.text_message_editText)).setText("Can I come at 10:30 instead?");
        final android.app.AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        thread.findViewById(R.id.send_message_imageView).performClick();
        assertTrue(AppBackend.waitFor(() -> thread.findViewById(R.id.send_message_imageView).isEnabled()
                && messages.getAdapter().getCount() == before + 1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last); // no "can't send"

        // Opened again, the thread holds the reply from the backend.
        ReservationActivity again = Robolectric.buildActivity(ReservationActivity.class, open).setup().get();
        final ListView reloaded = (ListView) again.findViewById(R.id.reservation_message_listView);
        assertTrue(AppBackend.waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() == before + 1));
    }
}
