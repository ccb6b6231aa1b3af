package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Service;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.content.ui.QuickDealActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** My cart, a new bill picked in DetailBillActivity (with the time it was made), points, and the summary with its QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyCartJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
        TimeZone.setDefault(null);
    }

    /** My cart as the drawer's CART starts it, for a signed-in customer. */
    private static MyCartActivity myCart() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class,
                new Intent(main, MyCartActivity.class).putExtra("title", "My cart")).setup().get();
        AppRun.settle(300);
        return cart;
    }

    /** Select, then a service ticked in DetailBillActivity and Done: the new bill is in my cart. */
    private static Service pickABill(MyCartActivity cart) throws Exception {
        cart.findViewById(R.id.select_button).performClick();
        Intent pick = shadowOf(cart).getNextStartedActivityForResult().intent;
        Activity bill = Robolectric.buildActivity(DetailBillActivity.class, pick).setup().get();
        ListView services = (ListView) bill.findViewById(R.id.service_listView);
        int row = -1;
        for (int i = 0; i < services.getAdapter().getCount() && row < 0; i++) {
            if (((Service) services.getAdapter().getItem(i)).getParentID() != 0) {
                row = i;
            }
        }
        Service service = (Service) services.getAdapter().getItem(row);
        services.getAdapter().getView(row, null, services).findViewById(R.id.root_view).performClick();
        AppRun.settle(100);
        bill.findViewById(R.id.done_button).performClick();
        assertTrue(bill.isFinishing());
        shadowOf(cart).receiveResult(pick, Activity.RESULT_OK, shadowOf(bill).getResultIntent());
        AppRun.settle(300);
        return service;
    }

    @Test
    public void pickABillPayWithoutPointsAndShowTheSummary() throws Exception {
        // The bill is made in the evening: a time zone where it is now 20:00 or later.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone(((20 - hour + 36) % 24 - 12) * 3600000, "Evening"));
        MyCartActivity cart = myCart();

        Service service = pickABill(cart);
        ListView bills = (ListView) cart.findViewById(R.id.bill_listView);
        String made = ((TextView) bills.getAdapter().getView(bills.getAdapter().getCount() - 1, null, bills).findViewById(R.id.name_textView)).getText().toString();
        assertTrue(made, made.matches("\\d{4}-\\d\\d-\\d\\d (20|21):\\d\\d:\\d\\d"));

        cart.findViewById(R.id.next_button).performClick();
        AppRun.settle(500);
        ((TextView) cart.findViewById(R.id.i_want_to_pay_editText)).setText("0");
        cart.findViewById(R.id.next_button).performClick();
        AppRun.settle(500);

        String total = Utils.formatNumber(service.getPriceFloat());
        String shown = ((TextView) cart.findViewById(R.id.total_textView)).getText().toString();
        assertTrue(shown + " / " + total, shown.endsWith(": " + total));
        assertEquals(total, ((TextView) cart.findViewById(R.id.amount_to_pay_textView)).getText().toString());
        final ImageView qr = (ImageView) cart.findViewById(R.id.qr_code_imageView);
        assertTrue(AppBackend.waitFor(() -> qr.getDrawable() != null));
    }

    @Test
    public void pointsAboveTheBalanceAreCutToItOnNextWithoutDone() throws Exception {
        MyCartActivity cart = myCart();
        Service service = pickABill(cart);

        cart.findViewById(R.id.next_button).performClick();
        AppRun.settle(500);
        float balance = NailSpaApplication.getInstance().getUser_2().getBalance();
        assertTrue(balance > 0);
        ((TextView) cart.findViewById(R.id.i_want_to_pay_editText)).setText(Utils.formatNumber(balance + 50));
        cart.findViewById(R.id.next_button).performClick();
        AppRun.settle(500);

        assertEquals(balance, cart.getMyCart().getUsingPoints(), 0.001);
        assertEquals(Utils.formatNumber(Math.max(0, service.getPriceFloat() - balance)),
                ((TextView) cart.findViewById(R.id.amount_to_pay_textView)).getText().toString());
    }

    @Test
    public void aCouponTickedThenUntickedIsNotSpentWithTheCart() throws Exception {
        MyCartActivity cart = myCart();
        pickABill(cart);
        cart.findViewById(R.id.next_button).performClick();
        AppRun.settle(500);
        final ListView coupons = (ListView) cart.findViewById(R.id.my_coupons_listView);
        assertTrue(AppBackend.waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1
                && ((Coupon) coupons.getAdapter().getItem(0)).getId() == 1));
        View tick = coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.tick_checkbox);
        tick.performClick();
        tick.performClick();
        cart.findViewById(R.id.next_button).performClick();
        AppRun.settle(500);
        final ImageView qr = (ImageView) cart.findViewById(R.id.qr_code_imageView);
        assertTrue("the cart is saved", AppBackend.waitFor(() -> qr.getDrawable() != null));

        // The coupon is still the customer's to use.
        LoyaltyActivity loyalty = Robolectric.buildActivity(LoyaltyActivity.class,
                new Intent(cart, LoyaltyActivity.class).putExtra("title", "Loyalty")).setup().get();
        final ListView held = (ListView) loyalty.findViewById(R.id.my_coupons_listView);
        assertTrue(AppBackend.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() == 1
                && ((Coupon) held.getAdapter().getItem(0)).getId() == 1));
    }

    @Test
    public void theQuickDealListsTheQuickDealServices() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        Activity deal = Robolectric.buildActivity(QuickDealActivity.class,
                new Intent(main, QuickDealActivity.class).putExtra("title", "Quick deal")).setup().get();
        AppRun.settle(300);
        ListView services = (ListView) deal.findViewById(R.id.service_listView);
        int quickDeals = 0;
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            if (service.isQuickDeal()) {
                quickDeals++;
            }
        }
        assertTrue(quickDeals > 0);
        assertEquals(quickDeals, services.getAdapter().getCount());
        for (int i = 0; i < quickDeals; i++) {
            assertTrue(((Service) services.getAdapter().getItem(i)).isQuickDeal());
        }
    }
}
