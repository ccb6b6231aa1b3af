package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.fragment.FindUsFragment;
import com.welromex.content.ui.fragment.ShopCategoriesFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** Shops by category from the main screen's find-us tab, then a shop's details and one of its services. */
@RunWith(RobolectricTestRunner.class)
public class ShopsJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    @Test
    public void browseShopsOfACategoryAndOpenOne() throws Exception {
        final Main2Activity main = Screens.main(null, null);
        Screens.tab(main, 1);
        final FindUsFragment findUs = Screens.find(main, FindUsFragment.class);
        assertNotNull(findUs);
        ShopCategoriesFragment categories = Screens.find(findUs.getChildFragmentManager().getFragments(), ShopCategoriesFragment.class);
        final ListView list = (ListView) categories.getView().findViewById(R.id.shop_category_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        final int categoryId = NailSpaApplication.getInstance().mShopCategories.get(0).id;
        AppRun.settle(300);
        final ShopsListMapsFragment shops = Screens.find(findUs.getChildFragmentManager().getFragments(), ShopsListMapsFragment.class);
        assertTrue(AppBackend.waitFor(() -> !shops.mShopList.isEmpty()));
        assertEquals(categoryId, shops.mCurrentCategoryID);
        // The list under the search bar has room.
        final View shopRows = shops.getView().findViewById(R.id.root_view);
        assertTrue(AppBackend.waitFor(() -> shopRows.getHeight() > 0));

        shops.showShopDetail(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ShopDetailsActivity.class, open).setup().get();
        final ListView services = (ListView) details.findViewById(R.id.service_listView);
        assertTrue(AppBackend.waitFor(() -> services.getAdapter().getCount() > 0));
        assertEquals(shops.mShopList.get(0).getName(), ((TextView) details.findViewById(R.id.title_textView)).getText().toString());

        // One of its services opens with the pictures of its gallery.
        int manicure = 0;
        while (!"Manicure".equals(((Service) services.getAdapter().getItem(manicure)).getName())) {
            manicure++;
        }
        services.performItemClick(null, manicure, manicure);
        Activity service = Robolectric.buildActivity(ServiceDetailsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        String shown = ((SliderLayout) service.findViewById(R.id.pictures_sliderLayout)).getCurrentSlider().getUrl();
        assertTrue(shown, shown.endsWith("/files/picture4.png"));

        // At the minute it opens on a Monday, by its own hours, the shop is open.
        Shop first = shops.mShopList.get(0);
        String[] opens = first.getMondayFrom().split(":");
        Calendar opening = Calendar.getInstance();
        opening.set(2030, Calendar.JANUARY, 7, Integer.parseInt(opens[0]), Integer.parseInt(opens[1]), 0); // a Monday
        assertEquals(Shop.OPEN, first.getStatus(opening, false));
    }
}
