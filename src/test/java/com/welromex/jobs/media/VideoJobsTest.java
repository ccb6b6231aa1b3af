package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.content.ui.ListVideosActivity;
import com.welromex.content.ui.VideosActivity;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Videos: the categories from the drawer's "VIDEOS" entry, a category's list, and playing one in the panel. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @After
    public void releaseApp() {
        // The app keeps its instance (profile, user, number format) in a static field that outlives a test.
        NailSpaApplication.getInstance().releaseInstance();
    }

    @Test
    public void aCategoryListsItsVideosAndATappedOnePlaysInThePanel() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        // As the drawer's "VIDEOS" entry starts it.
        main.startActivity(new Intent(main, VideosActivity.class).putExtra("title", "Videos"));
        List<Activity> screens = run.follow(20);
        Activity categories = screens.get(screens.size() - 1);
        assertEquals(VideosActivity.class, categories.getClass());
        final ListView list = (ListView) categories.findViewById(R.id.categories_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("Tutorials", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        screens = run.follow(screens.size() + 1);
        final Activity videos = screens.get(screens.size() - 1);
        assertEquals(ListVideosActivity.class, videos.getClass());
        final RecyclerView recycler = (RecyclerView) videos.findViewById(R.id.videos_recyclerView);
        assertTrue(AppBackend.waitFor(() -> recycler.getAdapter().getItemCount() == 2));

        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        recycler.getChildAt(1).performClick();
        AppRun.settle(800);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.draggable_panel).getVisibility());
        assertEquals("Removing gel polish", ((TextView) videos.findViewById(R.id.caption_textView)).getText().toString());
        // Under the caption, the direct ads slider shows the app's ad (an empty slider has no current slide).
        SliderLayout ads = (SliderLayout) videos.findViewById(R.id.direct_ads_sliderLayout);
        assertEquals("Happy hour: 20% off", ads.getCurrentSlider().getDescription());
    }
}
