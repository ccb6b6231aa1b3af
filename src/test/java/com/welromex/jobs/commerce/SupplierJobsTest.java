package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.backend.Backend;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.content.ui.fragment.SupplierDetailFragment;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.quickorder.QuickOrder;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** An admin's store: the store's suppliers, a supplier's page, its package's services, its cart and the order. */
@RunWith(RobolectricTestRunner.class)
public class SupplierJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** The store as the drawer's STORE opens it (MainActivity on its store tab), the supplier picked. */
    private static SupplierDetailFragment supplier(ActivityController<MainActivity> store) throws Exception {
        final MainActivity screen = store.get();
        assertTrue(AppBackend.waitFor(() -> screen.findViewById(R.id.supplier_listView) != null
                && ((ListView) screen.findViewById(R.id.supplier_listView)).getAdapter() != null
                && ((ListView) screen.findViewById(R.id.supplier_listView)).getAdapter().getCount() == 1));
        ListView suppliers = (ListView) screen.findViewById(R.id.supplier_listView);
        suppliers.performItemClick(suppliers.getAdapter().getView(0, null, suppliers), 0, 0);
        assertTrue(AppBackend.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("supplier_detail_fm") != null
                && screen.getSupportFragmentManager().findFragmentByTag("supplier_detail_fm").isResumed()));
        final SupplierDetailFragment detail = (SupplierDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("supplier_detail_fm");
        final TextView name = (TextView) detail.getView().findViewById(R.id.supplier_name_textView);
        assertTrue(AppBackend.waitFor(() -> detail.getView().findViewById(R.id.services_button).getVisibility() == View.VISIBLE));
        assertEquals("Welromex Farm", name.getText().toString());
        return detail;
    }

    private static ActivityController<MainActivity> store(Main2Activity main) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("store_name", "Store")).setup();
    }

    @Test
    public void buyASuppliersServiceThroughItsCart() throws Exception {
        Main2Activity main = Screens.main("admin@welromex.example", "admin123");
        ActivityController<MainActivity> store = store(main);
        SupplierDetailFragment detail = supplier(store);

        detail.getView().findViewById(R.id.services_button).performClick();
        final ListView packages = (ListView) detail.getView().findViewById(R.id.package_listView);
        assertTrue(AppBackend.waitFor(() -> packages.getAdapter().getCount() == 1));
        packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
        final MainActivity screen = store.get();
        assertTrue(AppBackend.waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag("supplier_services_fm");
            return f != null && f.isResumed() && !((ServicesSearchPagingFragment) f).mServiceList.isEmpty();
        }));
        ServicesSearchPagingFragment services = (ServicesSearchPagingFragment) screen.getSupportFragmentManager().findFragmentByTag("supplier_services_fm");
        Service lettuce = services.mServiceList.get(0);
        services.showServiceDetail(0);

        // Its details: add to cart twice, then back to the supplier's page.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("DAFARM", open.getStringExtra("applicationId"));
        store.pause().stop();
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, open).setup().get();
        View add = details.findViewById(R.id.add_to_cart_imageButton);
        add.performClick();
        AppRun.settle(100);
        add.performClick();
        AppRun.settle(100);
        details.finish();
        store.restart().start().resume();
        screen.onBackPressed();
        final SupplierDetailFragment back = detail;
        assertTrue(AppBackend.waitFor(() -> back.isResumed() && back.getView() != null && back.getView().isShown()));
        assertEquals("2", ((TextView) detail.getView().findViewById(R.id.total_selected_textView)).getText().toString());

        // Its cart: the supplier's order, quoted under the supplier's app id.
        View cartKey = detail.getView().findViewById(R.id.cart_view);
        assertTrue(AppBackend.waitFor(() -> cartKey.isShown() && cartKey.getWidth() > 0 && cartKey.getHeight() > 0));
        cartKey.performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals("DAFARM", cart.getStringExtra("applicationId"));
        CreateQuickOrderActivity order = Robolectric.buildActivity(CreateQuickOrderActivity.class, cart).setup().get();
        QuickOrder quick = order.getQuickOder();
        assertTrue(quick.isSupplierCart);
        assertEquals(1, quick.services.size());
        assertEquals(1, quick.services.get(0).getChilds().size());
        assertEquals(lettuce.getId(), quick.services.get(0).getChilds().get(0).getId());
        assertEquals(String.format("{\"%d\":{\"price\":\"%s\",\"amount\":2,\"unit\":%d}}", lettuce.getId(),
                com.welromex.content.Utilities.Utils.formatFloat(lettuce.getValue(true)), lettuce.getUnitCount()), quick.getItemsJson());
        // Its first step counts the two units picked, and goes on.
        final View step1 = order.getSupportFragmentManager().findFragmentByTag(CreateQuickOrderActivity.TAG_STEP1).getView();
        assertTrue(AppBackend.waitFor(() -> ((TextView) step1.findViewById(R.id.count_items_textView)).getText().toString().startsWith("(2 ")));
        assertTrue(step1.findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void aPackageListThatFailedToLoadLoadsOnTheNextVisit() throws Exception {
        Main2Activity main = Screens.main("admin@welromex.example", "admin123");
        SupplierDetailFragment detail = supplier(store(main));
        ShadowAlertDialog.reset();
        Backend.stop();
        detail.getView().findViewById(R.id.services_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        AppBackend.start(main);
        detail.getView().findViewById(R.id.services_button).performClick();
        final ListView packages = (ListView) detail.getView().findViewById(R.id.package_listView);
        assertTrue(AppBackend.waitFor(() -> packages.getAdapter().getCount() == 1));
    }

    @Test
    public void anEmptySupplierCartSaysSo() throws Exception {
        Main2Activity main = Screens.main("admin@welromex.example", "admin123");
        SupplierDetailFragment detail = supplier(store(main));
        detail.getView().findViewById(R.id.services_button).performClick();
        AppRun.settle(300);
        detail.getView().findViewById(R.id.cart_view).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("supplier_cart_empty"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
