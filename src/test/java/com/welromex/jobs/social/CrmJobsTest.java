package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.welromex.content.ui.CRMBusinessActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.content.ui.reservation.PushNotificationActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** CRM: the business answers a customer's request; a customer opens a new one; push to all customers. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    @Test
    public void theBusinessRepliesToACustomersRequest() throws Exception {
        final CRMBusinessActivity crm = LoyaltyJobsTest.open(Screens.main("admin@welromex.example", "admin123"), CRMBusinessActivity.class, "CRM");
        final ListView list = (ListView) crm.findViewById(R.id.crm_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(crm).getNextStartedActivityForResult().intent;
        final CRMActivity thread = Robolectric.buildActivity(CRMActivity.class, intent).setup().get();
        final RecyclerView messages = (RecyclerView) thread.findViewById(R.id.message_recyclerView);
        assertTrue(AppBackend.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2));

        ((EditText) thread.findViewById(R.id.text_message_editText)).setText("Please pick it up before Friday");
        thread.findViewById(R.id.send_message_imageView).performClick();
        assertTrue(AppBackend.waitFor(() -> ProfileJobsTest.backend(thread, "getDetailReservation/2").contains("Please pick it up before Friday")));
    }

    @Test
    public void aCustomerOpensANewRequest() throws Exception {
        final ListCRMActivity crm = LoyaltyJobsTest.open(Screens.main("anna@welromex.example", "anna123"), ListCRMActivity.class, "CRM");
        final ListView list = (ListView) crm.findViewById(R.id.reservation_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        crm.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(crm).getNextStartedActivityForResult().intent;
        final CRMActivity create = Robolectric.buildActivity(CRMActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.reservation_message_editText)).setText("Do you sell gift cards?");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        LotteryJobsTest.tap(create.findViewById(R.id.reservation_send_button));
        RegisterJobsTest.nextDialog(before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> create.isFinishing()));
        shadowOf(crm).receiveResult(intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() == 2));
    }

    @Test
    public void aRequestShorterThanTenCharactersIsRefused() throws Exception {
        final ListCRMActivity crm = LoyaltyJobsTest.open(Screens.main("anna@welromex.example", "anna123"), ListCRMActivity.class, "CRM");
        crm.findViewById(R.id.fab).performClick();
        CRMActivity create = Robolectric.buildActivity(CRMActivity.class, shadowOf(crm).getNextStartedActivityForResult().intent).setup().get();
        EditText message = (EditText) create.findViewById(R.id.reservation_message_editText);
        message.setText("Hello");
        LotteryJobsTest.tap(create.findViewById(R.id.reservation_send_button));
        assertNotNull(message.getError());
    }

    @Test
    public void pushAMessageToAllCustomers() throws Exception {
        final PushNotificationActivity push = LoyaltyJobsTest.open(Screens.main("admin@welromex.example", "admin123"), PushNotificationActivity.class, "Push");
        final ListView history = (ListView) push.findViewById(R.id.history_listView);
        assertTrue(AppBackend.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1));
        ((EditText) push.findViewById(R.id.content_editText)).setText("Happy new year: 20% off all week");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        LotteryJobsTest.tap(push.findViewById(R.id.send_button));
        RegisterJobsTest.nextDialog(before);
        assertTrue(ProfileJobsTest.backend(push, "getListNotificationHistory/DAMODE?start=0&length=15").contains("Happy new year: 20% off all week"));
    }
}
