package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.arlib.floatingsearchview.FloatingSearchView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.NavigatorActivity;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Maps: the navigator map of the company's shops. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @Test
    public void theNavigatorMapMarksEachShop() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        // As the drawer's "NAVIGATOR" entry starts it.
        final Activity navigator = run.open(main, new Intent(main, NavigatorActivity.class).putExtra("title", "Navigator"));
        assertEquals(NavigatorActivity.class, navigator.getClass());
        assertTrue(AppBackend.waitFor(() -> markers(navigator) != null && markers(navigator).size() == 2));
        List<Marker> markers = markers(navigator);
        assertEquals("1", markers.get(1).getSnippet());
        assertEquals(NailSpaApplication.getInstance().getShops().get(1).getLatLng(), markers.get(1).getPosition());
        assertEquals(10.7769, markers.get(1).getPosition().latitude, 1e-6);
    }

    /** A company position that the server sends as no number counts as none: the map still opens on the shops. */
    @Test
    public void aCompanyPositionThatIsNoNumberIsNone() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        NailSpaApplication.getInstance().getCompanyProfile().latitude = "north";
        NailSpaApplication.getInstance().getCompanyProfile().longitude = "east";
        final Activity navigator = run.open(main, new Intent(main, NavigatorActivity.class).putExtra("title", "Navigator"));
        assertTrue(AppBackend.waitFor(() -> markers(navigator) != null && markers(navigator).size() == 2));
    }

    @Test
    public void findUsListsTheShopsSearchesThemAndShowsThemOnTheMap() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        // As the drawer's "FINDUS" entry starts it.
        final Activity findUs = run.open(main, new Intent(main, FindUsActivity.class).putExtra("title", "Find us"));
        assertEquals(FindUsActivity.class, findUs.getClass());
        final ShopsListMapsFragment shops = ((FindUsActivity) findUs).mShopsListMapsFragment;
        assertTrue(AppBackend.waitFor(() -> shops.mShopList.size() == 2));
        assertTrue(shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_LIST) instanceof ShopsPagingFragment);

        FloatingSearchView search = (FloatingSearchView) findUs.findViewById(R.id.floating_search_view);
        search.setSearchFocused(true);
        search.setSearchText("Vo Van");
        EditText input = (EditText) search.findViewById(findUs.getResources().getIdentifier("search_bar_text", "id", findUs.getPackageName()));
        // The search key: its press runs the search and takes the focus off the search input.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppBackend.waitFor(() -> shops.mShopList.size() == 1));
        assertEquals("Welromex Vo Van Tan", shops.mShopList.get(0).getName());

        // The search bar's map key.
        ViewGroup keys = (ViewGroup) search.findViewById(findUs.getResources().getIdentifier("menu_view", "id", findUs.getPackageName()));
        search.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        search.layout(0, 0, 480, 800);
        keys.getChildAt(1).performClick();
        AppRun.settle(500);
        final NavigatorFragment map = (NavigatorFragment) shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_MAPS);
        assertNotNull(map);
        assertTrue(AppBackend.waitFor(() -> markers(map) != null && markers(map).size() == 1));
        assertEquals(shops.mShopList.get(0).getLatLng(), markers(map).get(0).getPosition());
    }

    /** GPS on without a fix, the user leaves Find us on its map: the map's retries end with it. */
    @Test
    public void findUsLeftOnItsMapBeforeAFixStopsLookingForOne() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NailSpaApplication.getInstance().isShopMapsFirst = true;
        final Activity findUs = run.open(main, new Intent(main, FindUsActivity.class).putExtra("title", "Find us"));
        final ShopsListMapsFragment shops = ((FindUsActivity) findUs).mShopsListMapsFragment;
        assertTrue(AppBackend.waitFor(() -> shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_MAPS) != null
                && field(shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_MAPS), "mLocationManager") != null));
        ((ActivityController<?>) field(shadowOf(findUs), "controller")).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The markers the map stand-in keeps for the screen's map (none is drawn here). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Object screen) throws Exception {
        GoogleMap map = (GoogleMap) field(screen, "mGoogleMap");
        return map == null ? null : (List<Marker>) field(field(map, "mContent"), "mMarkers");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
