package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.fragment.FindUsFragment;
import com.welromex.content.ui.fragment.ShopCategoriesFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: shops by category from the main screen's find-us tab, then a shop's details. */
@RunWith(RobolectricTestRunner.class)
public class ShopsJobsTest {

    static Main2Activity mainScreen() throws Exception {
        new AppRun().launch(2);
        List<Activity> screens = new AppRun().launch(4);
        return (Main2Activity) screens.get(screens.size() - 1);
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Test
    public void browseShopsOfACategoryAndOpenOne() throws Exception {
        final Main2Activity main = mainScreen();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.settle(300);
        final FindUsFragment findUs = find(main.getSupportFragmentManager().getFragments(), FindUsFragment.class);
        assertNotNull(findUs);
        ShopCategoriesFragment categories = find(findUs.getChildFragmentManager().getFragments(), ShopCategoriesFragment.class);
        final ListView list = (ListView) categories.getView().findViewById(R.id.shop_category_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        final int categoryId = NailSpaApplication.getInstance().mShopCategories.get(0).id;
        AppRun.settle(300);
        final ShopsListMapsFragment shops = find(findUs.getChildFragmentManager().getFragments(), ShopsListMapsFragment.class);
        assertTrue(AppBackend.waitFor(() -> !shops.mShopList.isEmpty()));
        assertEquals(categoryId, shops.mCurrentCategoryID);

        shops.showShopDetail(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The installed app carries its Facebook app id in the manifest; this build's manifest has none.
        com.facebook.FacebookSdk.setApplicationId("0");
        // No Google Play services here to hand the SDK an advertising id.
        shadowOf(main.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Activity details = Robolectric.buildActivity(ShopDetailsActivity.class, open).setup().get();
        final ListView services = (ListView) details.findViewById(R.id.service_listView);
        assertTrue(AppBackend.waitFor(() -> services.getAdapter().getCount() > 0));
        assertEquals(shops.mShopList.get(0).getName(), ((TextView) details.findViewById(R.id.title_textView)).getText().toString());
    }
}
