package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab (StartUpFragment) builds the sections the backend's start-up data names. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    /** The start-up "menu" entry PROMOTION shows the backend's promotions in the app's promotion style. */
    @Test
    public void promotionMenuEntryShowsThePromotionsInTheirStyle() throws Exception {
        new AppRun().launch(2);
        List<Activity> later = new AppRun().launch(4);
        Main2Activity main = (Main2Activity) later.get(later.size() - 1);

        GalleryShowFragment promotions = (GalleryShowFragment) main.mStartUpFragment.getChildFragmentManager().findFragmentByTag("PROMOTION");
        assertNotNull(promotions);
        assertEquals("Promotions", ((TextView) promotions.getView().findViewById(R.id.header_textView)).getText().toString());
        CoverFlowFragment coverFlow = (CoverFlowFragment) promotions.getChildFragmentManager().findFragmentByTag("0CoverFlow");
        assertNotNull(coverFlow.getView());
    }

    /** Signed in: the loyalty block shows the user's customer id and points, and the entry's after-sign-in object LOYALTY replaces the promotions. */
    @Test
    public void signedInShowsLoyaltyBlockAndAfterSignInSection() throws Exception {
        final Main2Activity main = MainScreenTest.mainScreen("anna@welromex.example", "anna123");
        assertEquals(View.VISIBLE, main.findViewById(R.id.loyalty_view).getVisibility());
        assertEquals("WX000002", ((TextView) main.findViewById(R.id.customer_id_textView)).getText().toString());
        assertTrue(AppBackend.waitFor(() -> ((TextView) main.findViewById(R.id.my_points_textView)).getText().toString().matches(".*[0-9].*")));
        assertNotNull(main.mStartUpFragment.getChildFragmentManager().findFragmentByTag("LOYALTY"));
        assertNull(main.mStartUpFragment.getChildFragmentManager().findFragmentByTag("PROMOTION"));
    }
}
