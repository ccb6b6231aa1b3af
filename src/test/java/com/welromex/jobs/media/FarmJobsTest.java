package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Farm traceability: the signed-in farmer's lands. */
@RunWith(RobolectricTestRunner.class)
public class FarmJobsTest {

    @After
    public void releaseApp() {
        // The app keeps its instance (profile, user, number format) in a static field that outlives a test.
        NailSpaApplication.getInstance().releaseInstance();
    }

    @Test
    public void aSignedInFarmerSeesHisLands() throws Exception {
        AppRun run = new AppRun();
        APIs.setApplicationId(run.app(), "DAFARM");
        Activity main = GalleryJobsTest.mainScreen(run);
        main.startActivity(new Intent(main, LogInActivity.class));
        List<Activity> screens = run.follow(20);
        Activity login = screens.get(screens.size() - 1);
        assertEquals(LogInActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.edit_text_email)).setText("binh@welromex.example");
        ((TextView) login.findViewById(R.id.edit_text_password)).setText("farm123");
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(AppBackend.waitFor(() -> NailSpaApplication.getInstance().getUser_2() != null));

        // As the drawer's "FIELD" entry starts it.
        main.startActivity(new Intent(main, LandListActivity.class).putExtra("title", "My fields").putExtra("description", ""));
        screens = run.follow(screens.size() + 1);
        Activity lands = screens.get(screens.size() - 1);
        assertEquals(LandListActivity.class, lands.getClass());
        final RecyclerView rows = (RecyclerView) lands.findViewById(R.id.land_recyclerView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2));
    }
}
