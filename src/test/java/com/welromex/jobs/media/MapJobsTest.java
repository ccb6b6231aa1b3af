package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.NavigatorActivity;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Maps: the navigator map of the company's shops. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @Test
    public void theNavigatorMapMarksEachShop() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        // As the drawer's "NAVIGATOR" entry starts it.
        main.startActivity(new Intent(main, NavigatorActivity.class).putExtra("title", "Navigator"));
        List<Activity> screens = run.follow(20);
        final Activity navigator = screens.get(screens.size() - 1);
        assertEquals(NavigatorActivity.class, navigator.getClass());
        assertTrue(AppBackend.waitFor(() -> markers(navigator) != null && markers(navigator).size() == 2));
        List<Marker> markers = markers(navigator);
        assertEquals("1", markers.get(1).getSnippet());
        assertEquals(NailSpaApplication.getInstance().getShops().get(1).getLatLng(), markers.get(1).getPosition());
        assertEquals(10.7769, markers.get(1).getPosition().latitude, 1e-6);
    }

    /** The markers the map stand-in keeps for the screen's map (none is drawn here). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Activity navigator) throws Exception {
        GoogleMap map = (GoogleMap) field(navigator, "mGoogleMap");
        return map == null ? null : (List<Marker>) field(field(map, "mContent"), "mMarkers");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
