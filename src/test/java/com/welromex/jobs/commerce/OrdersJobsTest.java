package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Service;
import com.welromex.content.ui.DigitalMapsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Checkout of the main cart (quote, delivery point on the map, online payment), the list of quick orders, editing one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrdersJobsTest.StreetGeocoder.class)
public class OrdersJobsTest {
    private static final String ADDRESS = "12 Le Loi, District 1";

    /** The device's geocoder: it knows the delivery street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            if (name.startsWith("12 Le Loi")) {
                Address street = new Address(Locale.US);
                street.setLatitude(10.7769);
                street.setLongitude(106.7009);
                found.add(street);
            }
            return found;
        }
    }

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** The main screen signed in, with a service added to the main cart twice, and the checkout its cart opens. */
    private static CreateQuickOrderActivity checkoutOfTheMainCart() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        Service service = null;
        for (Service s : NailSpaApplication.getInstance().getServices()) {
            if (s.getParentID() != 0 && service == null) {
                service = s;
            }
        }
        // What ServiceDetailsActivity leaves after "add to cart" twice.
        NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();
        NailSpaApplication.getInstance().mMainCartItems.add(new CartData.Item(service.getId(), 2, 1));
        main.openMainCart();
        return Robolectric.buildActivity(CreateQuickOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The step once it is the shown, resumed fragment (an earlier step's views may linger while it leaves). */
    private static View step(final FragmentActivity order, final String tag) throws Exception {
        assertTrue(tag, AppBackend.waitFor(() -> {
            Fragment f = order.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed() && f.getView() != null && f.getView().isShown();
        }));
        return order.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void click(View button) throws Exception {
        assertTrue(AppBackend.waitFor(() -> button.isEnabled() && button.isShown()));
        button.performClick();
        AppBackend.waitFor(() -> true); // ButterKnife takes one click a frame
    }

    /** Steps 1 and 2 on, then step 3's delivery address and phone typed. */
    private static View delivery(CreateQuickOrderActivity order, String phone) throws Exception {
        click(step(order, CreateQuickOrderActivity.TAG_STEP1).findViewById(R.id.next_button));
        click(step(order, CreateQuickOrderActivity.TAG_STEP2).findViewById(R.id.next_button));
        View step3 = step(order, CreateQuickOrderActivity.TAG_STEP3);
        step3.findViewById(R.id.address_textView).requestFocus();
        ((EditText) step3.findViewById(R.id.address_textView)).setText(ADDRESS);
        ((EditText) step3.findViewById(R.id.phone_textView)).setText(phone);
        return step3;
    }

    private static DialogFragment picker(Activity order, String tag) throws Exception {
        assertTrue(tag, AppBackend.waitFor(() -> order.getFragmentManager().findFragmentByTag(tag) != null
                && order.getFragmentManager().findFragmentByTag(tag).getView() != null));
        return (DialogFragment) order.getFragmentManager().findFragmentByTag(tag);
    }

    /** A tap on the time field opens the date picker, then the time picker: 2 Jan 2030 at 12:30; OK on both. */
    private static String pickTime(Activity order, View step3) throws Exception {
        EditText time = (EditText) step3.findViewById(R.id.time_textView);
        time.requestFocus();
        DialogFragment date = picker(order, "DatePickerDialog");
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog) date).onDayOfMonthSelected(2030, 0, 2);
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        DialogFragment clock = picker(order, "TimePickerDialog");
        ((com.wdullaer.materialdatetimepicker.time.RadialPickerLayout) clock.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new com.wdullaer.materialdatetimepicker.time.Timepoint(12, 30));
        clock.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppRun.settle(100);
        String picked = time.getText().toString();
        assertTrue(picked, picked.matches("2030-01-02 \\d\\d:\\d\\d"));
        return picked;
    }

    /** The given button pressed, then OK on the "order saved" dialog. */
    private static void save(CreateQuickOrderActivity order, View button) throws Exception {
        final android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(button);
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertTrue(order.isFinishing());
    }

    private static FragmentActivity mList;

    /** The quick orders list as the drawer's QUICKORDER opens it. */
    private static ListView orders() throws Exception {
        FragmentActivity list = mList = Robolectric.buildActivity(QuickOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickOrderActivity.class).putExtra("title", "Orders")).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.order_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() > 0));
        return rows;
    }

    private static CartData.Cart orderOf(ListView rows, String phone) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (phone.equals(((CartData.Cart) rows.getAdapter().getItem(i)).delivery_phone)) {
                return (CartData.Cart) rows.getAdapter().getItem(i);
            }
        }
        return null;
    }

    @Test
    public void quoteTheMainCartThenEditTheOrder() throws Exception {
        CreateQuickOrderActivity order = checkoutOfTheMainCart();
        int serviceId = NailSpaApplication.getInstance().mMainCartItems.get(0).id;
        View step3 = delivery(order, "0901234567");
        String time = pickTime(order, step3);
        save(order, step3.findViewById(R.id.quote_me_button));
        assertTrue(NailSpaApplication.getInstance().mMainCartItems.isEmpty());

        ListView rows = orders();
        CartData.Cart saved = orderOf(rows, "0901234567");
        assertEquals(serviceId, saved.items.get(0).id);
        assertEquals(2, saved.items.get(0).amount);
        assertTrue(saved.delivery_time, saved.delivery_time.startsWith(time));
        // Read back, 12:30 is half past noon, not half past midnight.
        assertEquals("2030-01-02 12:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(saved.getDeliveryTime()));

        rows.performItemClick(null, indexOf(rows, saved), 0);
        CreateQuickOrderActivity edit = Robolectric.buildActivity(CreateQuickOrderActivity.class,
                shadowOf(mList).getNextStartedActivity()).setup().get();
        step3 = delivery(edit, "0907654321");
        assertEquals(View.GONE, step3.findViewById(R.id.quote_me_button).getVisibility());
        save(edit, step3.findViewById(R.id.update_button));

        rows = orders();
        assertNull(orderOf(rows, "0901234567"));
        assertEquals(saved.id, orderOf(rows, "0907654321").id);
    }

    private static int indexOf(ListView rows, CartData.Cart cart) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((CartData.Cart) rows.getAdapter().getItem(i)).id == cart.id) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pinTheDeliveryPointOnTheMapThenPayOnline() throws Exception {
        CreateQuickOrderActivity order = checkoutOfTheMainCart();
        View step3 = delivery(order, "0901112222");

        click(step3.findViewById(R.id.map_button));
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(ADDRESS, pick.getStringExtra("address"));
        Activity maps = Robolectric.buildActivity(DigitalMapsActivity.class, pick).setup().get();
        AppRun.settle(300);
        View map = ((FragmentActivity) maps).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertTrue(AppBackend.waitFor(() -> map.getWidth() > 0));
        // The user taps beside the geocoded point (the map's centre), then Done.
        float x = map.getWidth() / 2f + 120, y = map.getHeight() / 2f - 120;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        maps.findViewById(R.id.done_button).performClick();
        assertTrue(maps.isFinishing());
        Intent point = shadowOf(maps).getResultIntent();
        double lat = point.getDoubleExtra("new_lat", 0), lng = point.getDoubleExtra("new_lng", 0);
        assertTrue(lat != 10.7769 && lng != 106.7009);
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, point);

        pickTime(order, step3);
        // Leaving the address field asked the fee for it (base plus two items); its detail opens below.
        final android.widget.TextView fee = (android.widget.TextView) step3.findViewById(R.id.fee_ship_textView);
        assertTrue(fee.getText().toString(), AppBackend.waitFor(() -> fee.getText().toString().startsWith("19,000")));
        click(step3.findViewById(R.id.detail_ship_label));
        String detail = ((android.widget.TextView) step3.findViewById(R.id.fee_ship_detail_textView)).getText().toString();
        assertTrue(detail, detail.contains("19,000"));
        Object step3Map = ReflectionHelpers.getField(order.getSupportFragmentManager().findFragmentByTag(CreateQuickOrderActivity.TAG_STEP3), "mGoogleMap");
        List<com.google.android.gms.maps.model.Marker> marks = ReflectionHelpers.getField(ReflectionHelpers.getField(step3Map, "mContent"), "mMarkers");
        // The route ends at the pinned point, which the order is saved with.
        assertEquals(lat, marks.get(marks.size() - 1).getPosition().latitude, 1e-6);
        assertEquals(lng, marks.get(marks.size() - 1).getPosition().longitude, 1e-6);
        click(step3.findViewById(R.id.online_payment_button));
        View payment = step(order, CreateQuickOrderActivity.TAG_ONLINE_PAYMENT);
        String page = shadowOf((WebView) payment.findViewById(R.id.payment_webView)).getLastLoadedUrl();
        assertTrue(page, page.contains("paymentGateway/index/DAMODE/"));

        CartData.Cart saved = orderOf(orders(), "0901112222");
        assertNotNull(saved);
        assertTrue(page, page.endsWith("/" + saved.id + "/" + NailSpaApplication.getInstance().getUser_2().getId()));
        assertEquals(lat, saved.delivery_map_latitude, 1e-6);
        assertEquals(lng, saved.delivery_map_longitude, 1e-6);
    }

    @Test
    public void quoteWithoutAPhoneAsksForIt() throws Exception {
        CreateQuickOrderActivity order = checkoutOfTheMainCart();
        View step3 = delivery(order, "");
        pickTime(order, step3);
        click(step3.findViewById(R.id.quote_me_button));
        assertNotNull(((EditText) step3.findViewById(R.id.phone_textView)).getError());
        assertFalse(order.isFinishing());
        assertFalse(NailSpaApplication.getInstance().mMainCartItems.isEmpty());
    }
}
