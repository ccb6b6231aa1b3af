package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import com.welromex.content.ui.CashierTreeActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MemberShipCardActivity;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.loyalty.CashierProcessFragment;
import com.welromex.content.ui.loyalty.CashierScanFragment;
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

/** The cashier (scan or type a customer, process the bill), the cashier tree, the membership card. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    static CashierActivity cashier(Main2Activity main) throws Exception {
        final CashierActivity cashier = LoyaltyJobsTest.open(main, CashierActivity.class, "Cashier");
        assertTrue(AppBackend.waitFor(() -> cashier.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof CashierScanFragment));
        return cashier;
    }

    static CashierProcessFragment processScreen(final CashierActivity cashier) throws Exception {
        assertTrue(AppBackend.waitFor(() -> cashier.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof CashierProcessFragment));
        return (CashierProcessFragment) cashier.getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    @Test
    public void scanTheCustomersLoyaltyCodeAndProcessTheBill() throws Exception {
        Main2Activity main = Screens.main("admin@welromex.example", "admin123");
        final CashierActivity cashier = cashier(main);
        cashier.findViewById(R.id.scan_button).performClick();
        Intent scan = shadowOf(cashier).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // Anna's loyalty screen code: 110 to pay with her coupon 1.
        shadowOf(cashier).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "WX000002;110.0;1;"));
        CashierProcessFragment process = processScreen(cashier);
        assertEquals("WX000002", LoyaltyJobsTest.text(cashier, R.id.customer_id_textView));
        ListView coupons = (ListView) process.getView().findViewById(R.id.customer_coupons_listView);
        assertEquals(1, coupons.getAdapter().getCount());

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        cashier.findViewById(R.id.process_button).performClick();
        RegisterJobsTest.nextDialog(before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> cashier.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof CashierScanFragment));
        // The coupon is used up.
        assertTrue(ProfileJobsTest.backend(cashier, "getCouponByCustomer/DAMODE/2").contains("\"data\":[]"));
    }

    @Test
    public void typeACustomerIdAndBillHisPendingCart() throws Exception {
        final CashierActivity cashier = cashier(Screens.main("admin@welromex.example", "admin123"));
        ((EditText) cashier.findViewById(R.id.customer_id_editText)).setText("WX000002");
        cashier.findViewById(R.id.search_button).performClick();
        assertTrue(AppBackend.waitFor(() -> cashier.getFragmentManager().findFragmentByTag("fm_cart") != null));
        DialogFragment carts = (DialogFragment) cashier.getFragmentManager().findFragmentByTag("fm_cart");
        ListView list = (ListView) carts.getDialog().findViewById(R.id.cart_listView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CashierProcessFragment process = processScreen(cashier);
        assertEquals("350000", ((EditText) cashier.findViewById(R.id.original_bill_value_editText)).getText().toString().replaceAll("[^0-9]", ""));
        // Both services of the cart go to the process screen.
        assertEquals(2, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(process, "mLocalServices")).size());
    }

    @Test
    public void aScannedCodeWithoutCouponsKeepsItsAmount() throws Exception {
        final CashierActivity cashier = cashier(Screens.main("admin@welromex.example", "admin123"));
        cashier.findViewById(R.id.scan_button).performClick();
        Intent scan = shadowOf(cashier).getNextStartedActivityForResult().intent;
        // Anna's loyalty screen code: 110 to pay, no coupon chosen.
        shadowOf(cashier).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "WX000002;110.0;"));
        processScreen(cashier);
        assertEquals("110", ((EditText) cashier.findViewById(R.id.original_bill_value_editText)).getText().toString().replaceAll("[^0-9]", ""));
    }

    @Test
    public void anUnknownCustomerIdIsRefusedAndTheScreenStaysUsable() throws Exception {
        final CashierActivity cashier = cashier(Screens.main("admin@welromex.example", "admin123"));
        ((EditText) cashier.findViewById(R.id.customer_id_editText)).setText("WX999999");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        cashier.findViewById(R.id.search_button).performClick();
        RegisterJobsTest.nextDialog(before);
        assertTrue(cashier.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof CashierScanFragment);
        assertFalse(progressShowing(cashier));
    }

    static boolean progressShowing(CashierActivity cashier) {
        android.app.Dialog progress = org.robolectric.util.ReflectionHelpers.getField(cashier, "mACProgressFlower");
        return progress != null && progress.isShowing();
    }

    @Test
    public void theCashierTreeOfATypedCustomer() throws Exception {
        CashierTreeActivity tree = LoyaltyJobsTest.open(Screens.main("admin@welromex.example", "admin123"), CashierTreeActivity.class, "Cashier tree");
        ((EditText) tree.findViewById(R.id.customer_id_editText)).setText("WX000002");
        tree.findViewById(R.id.view_button).performClick();
        String url = shadowOf((WebView) tree.findViewById(R.id.tree_webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("OrganizationTree/tree/WX000002"));
    }

    @Test
    public void theMembershipCardFromTheHomeTab() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        StartUpFragment home = Screens.find(main, StartUpFragment.class);
        assertNotNull(home);
        home.openMembershipCard();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MemberShipCardActivity card = Robolectric.buildActivity(MemberShipCardActivity.class, intent).setup().get();
        assertEquals("Anna Tran", LoyaltyJobsTest.text(card, R.id.name_textView));
        assertEquals("WX000002", LoyaltyJobsTest.qrText((ImageView) card.findViewById(R.id.qr_coder_imageView)));
    }
}
