package com.welromex.jobs.commerce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The main screen as the start chain leaves it, and fragments found on it. */
public final class Screens {
    private Screens() {
    }

    /**
     * What ends with the app's process: the application-wide instance (a static that outlives a
     * test here) and ButterKnife's one-click-a-frame latch, which a test may leave closed.
     */
    public static void endProcess() {
        com.welromex.content.NailSpaApplication.getInstance().releaseInstance();
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** The screen made anew from its saved state, as a turn of the device does. */
    public static Main2Activity madeAnew(Main2Activity main) throws Exception {
        ActivityController<?> controller = org.robolectric.util.ReflectionHelpers.getField(shadowOf(main), "controller");
        Main2Activity again = (Main2Activity) controller.recreate().get();
        AppRun.settle(300);
        return again;
    }

    /** A first run (introductions), then a later run; signed in as a user that signed in before when given. */
    public static Main2Activity main(String email, String password) throws Exception {
        endProcess();
        new AppRun().launch(2);
        if (email != null) {
            // What LogInActivity keeps after a sign-in; the start chain signs in with it.
            RuntimeEnvironment.getApplication().getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .putString("login_email", email).putString("login_password", password).commit();
        }
        List<Activity> screens = new AppRun().launch(4);
        Main2Activity main = (Main2Activity) screens.get(screens.size() - 1);
        // No Google Play services here to hand the SDK an advertising id.
        shadowOf(main.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return main;
    }

    /** The reservation list as the drawer's RESERVATION entry opens it, once its rows have come. */
    static ListReservationActivity reservations(Main2Activity main) throws Exception {
        ListReservationActivity list = Robolectric.buildActivity(ListReservationActivity.class,
                new Intent(main, ListReservationActivity.class).putExtra("title", "Reservation")).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.reservation_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        return list;
    }

    static void tab(Main2Activity main, int index) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index);
        AppRun.settle(300);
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

    public static <T extends Fragment> T find(Main2Activity main, Class<T> type) {
        return find(main.getSupportFragmentManager().getFragments(), type);
    }
}
