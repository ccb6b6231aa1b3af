package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.carousel.CarouselView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.fragment.SliderDetailsFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.content.ui.gallery.RotaryActivity;
import com.welromex.content.ui.gallery.SliderActivity;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.carousel.CarouselActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Promotions shown as a gallery, the stand-alone gallery screens, and a picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    /** Lays the list out and taps the item at the given position as a finger does. */
    static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View item = list.getLayoutManager().findViewByPosition(position);
        touch(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** A finger's tap at the given point of the view. */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the started PhotoDetailActivity and returns the caption of the picture it opens at. */
    static String shownFullScreen(Intent details) throws Exception {
        assertNotNull("a tapped picture opens full screen", details);
        assertEquals(PhotoDetailActivity.class.getName(), details.getComponent().getClassName());
        Activity photo = Robolectric.buildActivity(PhotoDetailActivity.class, details).setup().get();
        AppRun.settle(200);
        ViewPager pager = (ViewPager) photo.findViewById(R.id.slider_details_viewPager);
        int real = pager.getCurrentItem() % details.getParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA).size();
        String caption = null;
        for (Fragment slider : ((FragmentActivity) photo).getSupportFragmentManager().getFragments()) {
            for (Fragment f : slider.getChildFragmentManager().getFragments()) {
                if (f instanceof SliderDetailsFragment.PlaceholderFragment && f.getArguments().getInt("section_number") == real) {
                    caption = ((TextView) f.getView().findViewById(R.id.caption_textView)).getText().toString();
                }
            }
        }
        photo.findViewById(R.id.close_button).performClick();
        assertTrue(photo.isFinishing());
        return caption;
    }

    @Test
    public void promotionsFromTheDrawerShowInTheirStyleAndOneOpensFullScreen() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("PROMOTION".equals(NailSpaApplication.getInstance().getGraphicalStuffs().get(i).getCode())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        final StartUpFragment startUp = GalleryJobsTest.startUp(main);
        assertTrue(AppBackend.waitFor(() -> GalleryJobsTest.shown(startUp) instanceof CoverFlowFragment)); // the seed's promotion style
        ViewPager pager = (ViewPager) GalleryJobsTest.shown(startUp).getView().findViewById(R.id.cover_flow_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        touch(pager, 240, 200);
        assertEquals("Bring a friend", shownFullScreen(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void theStandAloneGalleryScreensShowAGalleryAndOpenAPicture() throws Exception {
        GalleryJobsTest.mainScreen(new AppRun());
        // Nothing in the app starts these screens; each takes the gallery's id and name as GalleryActivity gives them.
        Intent gallery = new Intent().putExtra("gl_id", 1).putExtra("gl_name", "Our shop");

        final SliderActivity grid = Robolectric.buildActivity(SliderActivity.class, gallery).setup().get();
        final RecyclerView pictures = (RecyclerView) grid.findViewById(R.id.pictures_listView);
        assertTrue(AppBackend.waitFor(() -> pictures.getAdapter().getItemCount() == 3));
        tap(pictures, 2);
        assertEquals("Garden", shownFullScreen(shadowOf(grid).getNextStartedActivity()));

        final RotaryActivity rotary = Robolectric.buildActivity(RotaryActivity.class, gallery).setup().get();
        final RecyclerView ring = (RecyclerView) rotary.findViewById(R.id.list_vertical);
        assertTrue(AppBackend.waitFor(() -> ring.getAdapter() != null && ring.getAdapter().getItemCount() == 3));
        tap(ring, 0);
        assertEquals("Reception", shownFullScreen(shadowOf(rotary).getNextStartedActivity()));

        final CarouselActivity carousel = Robolectric.buildActivity(CarouselActivity.class, gallery).setup().get();
        final CarouselView panels = (CarouselView) carousel.findViewById(R.id.carouselView);
        assertTrue(AppBackend.waitFor(() -> panels.getCount() == 3));
        panels.getChildAt(1).performClick();
        assertEquals("Treatment room", shownFullScreen(shadowOf(carousel).getNextStartedActivity()));
    }

    @Test
    public void aGalleryScreenWithoutAGalleryIdSaysSoAndCloses() throws Exception {
        GalleryJobsTest.mainScreen(new AppRun());
        CarouselActivity carousel = Robolectric.buildActivity(CarouselActivity.class, new Intent().putExtra("gl_name", "Our shop")).setup().get();
        AppRun.settle(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(carousel.isFinishing());
        assertEquals(0, ((CarouselView) carousel.findViewById(R.id.carouselView)).getCount());
    }
}
