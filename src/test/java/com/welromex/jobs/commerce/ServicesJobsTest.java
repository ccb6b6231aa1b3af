package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Services by package from the services tab, then a service's details and the cart. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** The services tab's packages; a tap on the first one shows its services. */
    private static ServicesSearchPagingFragment servicesOfFirstPackage(final Main2Activity main) throws Exception {
        Screens.tab(main, 2);
        PackageServicesFragment packages = Screens.find(main, PackageServicesFragment.class);
        assertNotNull(packages);
        final RecyclerView tiles = (RecyclerView) packages.getView().findViewById(R.id.package_recyclerView);
        assertTrue(AppBackend.waitFor(() -> tiles.getAdapter().getItemCount() > 0 && tiles.findViewHolderForAdapterPosition(0) != null));
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppBackend.waitFor(() -> Screens.find(main, ServicesSearchPagingFragment.class) != null
                && Screens.find(main, ServicesSearchPagingFragment.class).isResumed()));
        ServicesSearchPagingFragment services = Screens.find(main, ServicesSearchPagingFragment.class);
        assertTrue(AppBackend.waitFor(() -> !services.mServiceList.isEmpty()));
        for (Service service : services.mServiceList) {
            assertTrue(service.getName(), service.getParentID() != 0); // services, no category row
        }
        // The list under the search bar has room.
        final View list = services.getView().findViewById(R.id.services_recyclerView);
        assertTrue(AppBackend.waitFor(() -> list.getHeight() > 0));
        return services;
    }

    @Test
    public void browseServicesOfAPackageAndOpenOne() throws Exception {
        Main2Activity main = Screens.main(null, null);
        ServicesSearchPagingFragment services = servicesOfFirstPackage(main);
        assertEquals(NailSpaApplication.getInstance().mPackageServices.get(0).id, services.mCurrentCategoryID);

        services.showServiceDetail(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(ServiceDetailsActivity.class, open).setup().get();
        assertEquals(services.mServiceList.get(0).getName(), ((android.support.v7.app.AppCompatActivity) details).getSupportActionBar().getTitle().toString());

        // Made anew, as a turn of the device does, the tab still shows the package's services.
        Main2Activity again = Screens.madeAnew(main);
        assertEquals(PackageServicesFragment.TAG_SERVICES, Screens.find(again, PackageServicesFragment.class)
                .getChildFragmentManager().findFragmentById(R.id.root_view).getTag());
    }

    @Test
    public void addAServiceToTheCartTwiceThenBuyNow() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        ServicesSearchPagingFragment services = servicesOfFirstPackage(main);
        Service service = services.mServiceList.get(0);
        services.showServiceDetail(0);
        Activity details = Robolectric.buildActivity(ServiceDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        details.findViewById(R.id.add_to_cart_imageButton).performClick();
        AppRun.settle(100); // the binder takes one click a frame
        details.findViewById(R.id.add_to_cart_imageButton).performClick();
        AppRun.settle(100);
        assertEquals(1, NailSpaApplication.getInstance().mMainCartItems.size());
        assertEquals(service.getId(), NailSpaApplication.getInstance().mMainCartItems.get(0).id);
        assertEquals(2, NailSpaApplication.getInstance().mMainCartItems.get(0).amount);

        details.findViewById(R.id.buy_now_button).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateQuickOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("main_cart", false));

        // Back on the main screen the badge sums the amounts.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("3", ((TextView) main.findViewById(R.id.total_selected_textView)).getText().toString());
    }

    @Test
    public void searchTheServicesOfAPackage() throws Exception {
        Main2Activity main = Screens.main(null, null);
        final ServicesSearchPagingFragment services = servicesOfFirstPackage(main);
        assertTrue(services.mServiceList.size() > 1);
        String wanted = services.mServiceList.get(1).getName();
        // The user types a part of its name in the search bar and presses the keyboard's search key.
        android.widget.EditText query = (android.widget.EditText) services.getView().findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        query.setText(wanted.substring(0, 4).toLowerCase());
        query.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(AppBackend.waitFor(() -> services.mServiceList.size() == 1));
        assertEquals(wanted, services.mServiceList.get(0).getName());
    }
}
