package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Coupon;
import com.welromex.content.ui.CouponFinderActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.loyalty.DetailPointsActivity;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Loyalty: points, coupons, the pay-with-points QR code, coupons by QR, points history; my items. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** A drawer screen as Main2Activity starts it for its key (the key's name as title). */
    static <T extends Activity> T open(Main2Activity main, Class<T> type, String title) {
        return Robolectric.buildActivity(type, new Intent(main, type).putExtra("title", title)).setup().get();
    }

    /** The text a QR code image holds. */
    static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payWithPointsAndACouponByQrThenScanACouponAndSeeThePointsHistory() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        final LoyaltyActivity loyalty = open(main, LoyaltyActivity.class, "Loyalty");
        final ListView coupons = (ListView) loyalty.findViewById(R.id.my_coupons_listView);
        assertTrue(AppBackend.waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1
                && ((Coupon) coupons.getAdapter().getItem(0)).getId() != -1 && text(loyalty, R.id.total_pay_point_textView).equals("100")));
        assertEquals("10% off", ((Coupon) coupons.getAdapter().getItem(0)).getName());

        // Tick the coupon: 100 points plus the coupon's 10, all of it in the code the cashier scans.
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.tick_checkbox).performClick();
        assertEquals("110", text(loyalty, R.id.total_pay_point_textView));
        assertEquals("WX000002;110.0;1;", qrText((ImageView) loyalty.findViewById(R.id.qr_coder_imageView)));

        // The coupon's picture.
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.avatar_coupon_imageView).performClick();
        loyalty.getFragmentManager().executePendingTransactions();
        assertNotNull(loyalty.getFragmentManager().findFragmentByTag("fm_detail_coupon"));

        // Add a coupon by its QR code.
        shadowOf(loyalty).clickMenuItem(R.id.settings_scan_qr_code);
        Intent scan = shadowOf(loyalty).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(loyalty).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "WXC-POLISH"));
        assertTrue(AppBackend.waitFor(() -> coupons.getAdapter().getCount() == 2));
        assertEquals("Free polish", ((Coupon) coupons.getAdapter().getItem(1)).getName());

        // The points' history.
        loyalty.findViewById(R.id.my_points_textView).performClick();
        Intent history = shadowOf(loyalty).getNextStartedActivity();
        assertEquals(DetailPointsActivity.class.getName(), history.getComponent().getClassName());
        final DetailPointsActivity points = Robolectric.buildActivity(DetailPointsActivity.class, history).setup().get();
        final ListView rows = (ListView) points.findViewById(R.id.details_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
    }

    @Test
    public void theHomeTabsLoyaltyBlockPaysWithPointsAndACoupon() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        LoyaltyFragment block = Screens.find(main, LoyaltyFragment.class);
        final View view = block.getView();
        final ListView coupons = (ListView) view.findViewById(R.id.my_coupons_listView);
        assertTrue(AppBackend.waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1
                && ((Coupon) coupons.getAdapter().getItem(0)).getId() == 1));
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.tick_checkbox).performClick();
        assertEquals("110", ((TextView) view.findViewById(R.id.total_pay_point_textView)).getText().toString());
        assertEquals("WX000002;110.0;1;", qrText((ImageView) view.findViewById(R.id.qr_coder_imageView)));
    }

    @Test
    public void anExpiredCouponsQrIsRefusedWithTheServersReason() throws Exception {
        final LoyaltyActivity loyalty = open(Screens.main("anna@welromex.example", "anna123"), LoyaltyActivity.class, "Loyalty");
        final ListView coupons = (ListView) loyalty.findViewById(R.id.my_coupons_listView);
        assertTrue(AppBackend.waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1));
        shadowOf(loyalty).clickMenuItem(R.id.settings_scan_qr_code);
        Intent scan = shadowOf(loyalty).getNextStartedActivityForResult().intent;
        shadowOf(loyalty).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "WXC-OLD"));
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(1, coupons.getAdapter().getCount());
    }

    @Test
    public void myItemsScreenShowsPointsAndCoupons() throws Exception {
        final ItemsActivity items = open(Screens.main("anna@welromex.example", "anna123"), ItemsActivity.class, "Items");
        // The company keeps items (its drawer has ITEMS): the count of the items held shows too.
        assertTrue(AppBackend.waitFor(() -> text(items, R.id.my_points_textView).equals("100") && text(items, R.id.my_items_textView).equals("2")));
        assertEquals("WX000002", text(items, R.id.customer_id_textView));
        final ListView coupons = (ListView) items.findViewById(R.id.my_coupons_listView);
        assertTrue(AppBackend.waitFor(() -> coupons.getAdapter().getCount() == 1 && ((Coupon) coupons.getAdapter().getItem(0)).getId() == 1));
    }

    @Test
    public void myItemsScreenOfflineAsksForANetworkAndStaysUsable() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ItemsActivity items = open(main, ItemsActivity.class, "Items");
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), text(items, R.id.my_points_textView));
        assertFalse("no loading dialog is left up", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCouponFinderGivesAShopsCoupon() throws Exception {
        final CouponFinderActivity finder = open(Screens.main("anna@welromex.example", "anna123"), CouponFinderActivity.class, "Coupons");
        final ListView list = (ListView) finder.findViewById(R.id.coupons_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        ((TextView) finder.findViewById(R.id.search_editText)).setText("polish");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        final android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask));
        assertEquals("You received the coupon Free polish", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
