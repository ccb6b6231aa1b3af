package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** The drawer's STORE key (for a signed-in admin) opens the store (MainActivity's store tab) with the backend's suppliers; its home and services tabs work there. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    @Test
    public void storeKeyShowsTheSuppliers() throws Exception {
        AppRun run = new AppRun();
        run.launch(2);
        run.app().getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("login_email", "admin@welromex.example").putString("login_password", "admin123").commit();
        AppRun later = new AppRun();
        List<Activity> screens = later.launch(4);
        Main2Activity main = (Main2Activity) screens.get(screens.size() - 1);

        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        int store = -1;
        for (int i = 0; i < NailSpaApplication.getInstance().getGraphicalStuffs().size(); i++) {
            if (NailSpaApplication.getInstance().getGraphicalStuffs().get(i).getCode().equals("STORE")) store = i;
        }
        menu.performItemClick(menu.getAdapter().getView(store, null, menu), store, store);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        screens = later.follow(screens.size() + 1);
        final MainActivity storeScreen = (MainActivity) screens.get(screens.size() - 1);
        assertTrue(AppBackend.waitFor(() -> {
            ListView suppliers = (ListView) storeScreen.findViewById(R.id.supplier_listView);
            return suppliers != null && suppliers.getAdapter() != null && suppliers.getAdapter().getCount() == 1;
        }));
        assertNotNull(storeScreen.getSupportFragmentManager().findFragmentByTag("supplier_fm"));
        // Each tab shown has its word.
        for (int id : new int[]{R.id.tab1_textView, R.id.tab2_textView, R.id.tab3_textView, R.id.tab4_textView, R.id.tab5_textView}) {
            TextView tab = (TextView) storeScreen.findViewById(id);
            assertTrue(!tab.isShown() || tab.getText().length() > 0);
        }

        // Its home tab shows the start-up screen there too.
        storeScreen.findViewById(R.id.home_view).performClick();
        storeScreen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(storeScreen.getSupportFragmentManager().findFragmentByTag("start_up_fm").isVisible());

        // Its services tab shows the service packages; a tap on one shows its services.
        AppRun.settle(100); // the binder takes one click a frame
        assertEquals(View.VISIBLE, storeScreen.findViewById(R.id.services_view).getVisibility());
        storeScreen.findViewById(R.id.services_view).performClick();
        storeScreen.getSupportFragmentManager().executePendingTransactions();
        final PackageServicesFragment packages = (PackageServicesFragment) storeScreen.getSupportFragmentManager().findFragmentByTag("services_fm");
        final RecyclerView tiles = (RecyclerView) packages.getView().findViewById(R.id.package_recyclerView);
        assertTrue(AppBackend.waitFor(() -> tiles.getAdapter().getItemCount() > 0 && tiles.findViewHolderForAdapterPosition(0) != null));
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppBackend.waitFor(() -> {
            ServicesSearchPagingFragment services = (ServicesSearchPagingFragment) packages.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES);
            return services != null && services.isResumed() && !services.mServiceList.isEmpty();
        }));
    }

    /** A customer's STORE key says the store is for admins and opens nothing. */
    @Test
    public void storeKeyRefusesACustomer() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("anna@welromex.example", "anna123");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(MainScreenTest.clickMenu(main, "STORE"));
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
