package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** A single video: the home tab's start-up "video" entry plays its YouTube video in its slot. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensJobsTest {

    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    @Test
    public void theHomeTabsVideoEntryCuesItsVideoInItsSlot() throws Exception {
        final Main2Activity main = (Main2Activity) GalleryJobsTest.mainScreen(new AppRun());
        // The seed's middle slot names video 1, "Hand care at home".
        assertTrue(AppBackend.waitFor(() -> main.mStartUpFragment.getChildFragmentManager().findFragmentByTag("wx-nails-01") != null));
        final YoutubeFragment video = (YoutubeFragment) main.mStartUpFragment.getChildFragmentManager().findFragmentByTag("wx-nails-01");
        assertTrue(AppBackend.waitFor(() -> field(video, "mYouTubePlayer") != null));
        assertEquals(R.id.middle_view, ((View) video.getView().getParent()).getId());
        assertEquals("wx-nails-01", field(field(video, "mYouTubePlayer"), "mVideoId"));
        assertEquals(View.GONE, video.getView().findViewById(R.id.error_textView).getVisibility());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
