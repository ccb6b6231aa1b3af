package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.OrderHistoryFragment;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.fragment.OrderShipperFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The shipper's tabs (ORDERS: map of waiting orders, then his history; HISTORYORDERS) and the status change. */
@RunWith(RobolectricTestRunner.class)
public class OrderShipperJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** The delivery app (tab codes ORDERS and HISTORYORDERS), its shipper signed in, his phone near the waiting order. */
    private static Main2Activity shipperApp() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7769);
        here.setLongitude(106.7009);
        here.setTime(System.currentTimeMillis());
        return shipperApp(here);
    }

    /** The delivery app with its shipper signed in, GPS on and the phone's last position given (0, 0 counts as no fix). */
    private static Main2Activity shipperApp(Location here) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        APIs.setApplicationId(app, "DASHIP");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Screens.main("cuong@welromex.example", "ship123");
    }

    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        return null;
    }

    /** The map tab with the waiting order's marker tapped: its sheet shows the order. */
    private static OrderMapsFragment tapTheWaitingOrder(Main2Activity main) throws Exception {
        Screens.tab(main, 1);
        final OrderMapsFragment maps = Screens.find(main, OrderMapsFragment.class);
        assertNotNull(maps);
        assertTrue(AppBackend.waitFor(() -> field(maps, "mMarkers") != null && ((List<?>) field(maps, "mMarkers")).size() == 1));
        Marker marker = ((List<Marker>) field(maps, "mMarkers")).get(0);
        Point at = ((GoogleMap) field(maps, "mGoogleMap")).getProjection().toScreenLocation(marker.getPosition());
        View map = maps.getView().findViewById(R.id.map);
        assertTrue(at.x + "," + at.y, at.x > 0 && at.y > 0 && at.x < map.getWidth() && at.y < map.getHeight());
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.settle(300);
        assertEquals("#OD000001", ((TextView) maps.getView().findViewById(R.id.code_textView)).getText().toString());
        return maps;
    }

    /** The FAB on an open sheet asks to take the order; Yes. */
    private static AlertDialog takeIt(OrderMapsFragment maps) throws Exception {
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(maps.getView().findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        maps.getView().findViewById(R.id.receive_fab).performClick();
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static RecyclerView.ViewHolder row(final RecyclerView list, final int position) throws Exception {
        assertTrue(AppBackend.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theOrderMapBackFromAPauseTakesGpsFixesAgain() throws Exception {
        Main2Activity main = shipperApp();
        Screens.tab(main, 1);
        final OrderMapsFragment maps = Screens.find(main, OrderMapsFragment.class);
        assertTrue(AppBackend.waitFor(() -> field(maps, "mLocationManager") != null));
        ((ActivityController<?>) field(shadowOf(main), "controller")).pause().resume();
        LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(maps));
    }

    /** GPS on without a fix, the shipper leaves the app: the map's retries end with it. */
    @Test
    public void theOrderMapLeftBeforeAFixStopsLookingForOne() throws Exception {
        Main2Activity main = shipperApp(new Location(LocationManager.GPS_PROVIDER));
        Screens.tab(main, 1);
        final OrderMapsFragment maps = Screens.find(main, OrderMapsFragment.class);
        assertTrue(AppBackend.waitFor(() -> field(maps, "mLocationManager") != null));
        ((ActivityController<?>) field(shadowOf(main), "controller")).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void takeTheWaitingOrderOnTheMapThenMarkItDelivered() throws Exception {
        Main2Activity main = shipperApp();
        OrderMapsFragment maps = tapTheWaitingOrder(main);
        // A tap on the order's address draws the route to it.
        maps.getView().findViewById(R.id.address_view).performClick();
        final Object content = field(field(maps, "mGoogleMap"), "mContent");
        assertTrue(AppBackend.waitFor(() -> ((List<?>) field(content, "mPolylines")).size() == 1));
        AlertDialog done = takeIt(maps);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(maps.getView().findViewById(R.id.bottom_sheet)).getState());

        // With the sheet closed the FAB shows his deliveries.
        maps.getView().findViewById(R.id.receive_fab).performClick();
        AppRun.settle(300);
        OrderShipperFragment shipper = Screens.find(main, OrderShipperFragment.class);
        assertEquals(OrderShipperFragment.TAG_HISTORY, shipper.mCurrentShowStyle);
        OrderHistoryFragment history = (OrderHistoryFragment) shipper.getChildFragmentManager().findFragmentByTag(OrderShipperFragment.TAG_HISTORY);
        final RecyclerView orders = (RecyclerView) history.getView().findViewById(R.id.order_recyclerView);
        assertTrue(AppBackend.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1));
        TextView status = (TextView) row(orders, 0).itemView.findViewById(R.id.status_textView);
        assertEquals("Shipping", status.getText().toString());

        // The HISTORYORDERS tab lists the same delivery; its track's next step asks: Delivered or Delivery failed.
        Screens.tab(main, 2);
        OrderHistoryFragment tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderHistoryFragment) tab = (OrderHistoryFragment) f;
        }
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.order_recyclerView);
        View item = row(list, 0).itemView;
        item.performClick();
        AppRun.settle(600);
        final RecyclerView track = (RecyclerView) row(list, 0).itemView.findViewById(R.id.status_recyclerView);
        track.scrollToPosition(3);
        row(track, 3).itemView.performClick();
        assertTrue(AppBackend.waitFor(() -> main.getFragmentManager().findFragmentByTag("update") != null
                && ((DialogFragment) main.getFragmentManager().findFragmentByTag("update")).getDialog().isShowing()));
        DialogFragment update = (DialogFragment) main.getFragmentManager().findFragmentByTag("update");
        RadioButton delivered = (RadioButton) update.getDialog().findViewById(R.id.status_1_radioButton);
        assertEquals("Delivered", delivered.getText().toString());
        delivered.setChecked(true);
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        update.getDialog().findViewById(R.id.update_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        assertEquals("Cập nhật thành công. Cảm ơn!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Delivered", ((TextView) row(list, 0).itemView.findViewById(R.id.status_textView)).getText().toString());
    }

    @Test
    public void anOrderAnotherShipperTookFirstIsRefused() throws Exception {
        Main2Activity main = shipperApp();
        OrderMapsFragment maps = tapTheWaitingOrder(main);
        // Meanwhile the admin's phone takes it.
        assertTrue(RetrofitAPI.getInstance(main).checkOrderWaiting(1, 1).execute().body().success);
        AlertDialog refused = takeIt(maps);
        assertEquals("This order was taken by another shipper", shadowOf(refused).getMessage().toString());
    }
}
