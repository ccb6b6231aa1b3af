package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.ReviewYoutubeActivity;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.bigdatatrace.TraceFarmingDetailFragment;
import com.welromex.content.ui.bigdatatrace.TraceProductSummaryFragment;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Farm traceability: a verified product, its summary and its farming steps with their photos and videos. */
@RunWith(RobolectricTestRunner.class)
public class TraceJobsTest {

    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    @Test
    public void aScannedProductShowsItsSummaryAndFarmingSteps() throws Exception {
        AppRun run = new AppRun();
        GalleryJobsTest.mainScreen(run);
        // As the scan history opens a scanned code: the code's address, ending in the trace and verify codes.
        String host = run.app().getSharedPreferences("NS_PREFERENCES", 0).getString("host_name", "");
        Intent scanned = new Intent().putExtra("product_code", host + "mobile_module/api/traceVerified/TR000001/VF000001");
        final TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, scanned).setup().get();
        assertTrue(AppBackend.waitFor(() -> fragment(trace, TraceProductSummaryFragment.class) != null
                && ((TextView) fragment(trace, TraceProductSummaryFragment.class).getView().findViewById(R.id.trace_code_textView)).getText().toString().contains("TR000001")));
        TraceProductSummaryFragment summary = fragment(trace, TraceProductSummaryFragment.class);
        assertTrue(((TextView) summary.getView().findViewById(R.id.name_textView)).getText().toString().contains("Lettuce"));
        assertEquals("Binh Nguyen", ((TextView) summary.getView().findViewById(R.id.farmer_name_textView)).getText().toString());
        assertTrue(text(summary, R.id.farmer_description_textView).endsWith(": Grows salad greens by the canal"));
        assertTrue(text(summary, R.id.farmer_address_textView).endsWith(": Km 5, Cu Chi, Ho Chi Minh City"));
        assertTrue(text(summary, R.id.shop_description_textView).endsWith(": Twelve farms growing vegetables without pesticides"));
        // The sale price is the main one; the price before the discount is struck through.
        assertEquals("25,000 " + NailSpaApplication.getInstance().mCurrencyUnit, text(summary, R.id.price_textView));
        assertEquals("30,000 " + NailSpaApplication.getInstance().mCurrencyUnit, text(summary, R.id.price_origin_textView));

        ((android.support.v4.view.ViewPager) trace.findViewById(R.id.trace_pager)).setCurrentItem(1);
        AppRun.settle(300);
        TraceFarmingDetailFragment farming = fragment(trace, TraceFarmingDetailFragment.class);
        assertNotNull(farming);
        RecyclerView steps = (RecyclerView) farming.getView().findViewById(R.id.farming_step_recyclerView);
        assertTrue(AppBackend.waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 1));
        FarmStepJobsTest.layOut(steps);
        RecyclerView photos = (RecyclerView) steps.getChildAt(0).findViewById(R.id.photos_recyclerView);
        FarmStepJobsTest.layOut(photos);
        photos.getChildAt(0).performClick();
        assertEquals(PhotoDetailActivity.class.getName(), shadowOf(trace).getNextStartedActivity().getComponent().getClassName());
        RecyclerView videos = (RecyclerView) steps.getChildAt(0).findViewById(R.id.videos_recyclerView);
        FarmStepJobsTest.layOut(videos);
        videos.getChildAt(0).performClick();
        Intent video = shadowOf(trace).getNextStartedActivity();
        assertEquals(ReviewYoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("SowingDay01", video.getStringExtra("id"));
    }

    /** The trace of a product whose land was registered before it was measured: its summary, without an outline. */
    @Test
    public void aProductOfAnUnmeasuredLandShowsItsSummary() throws Exception {
        LandListActivity lands = FarmLandJobsTest.lands(new AppRun());
        String verify = ((TextView) FarmLandJobsTest.register(lands, 1).findViewById(R.id.verify_code_textView)).getText().toString().replaceAll(".* ", "");
        String code = RetrofitAPI.getInstance(lands).arableLandByLandId(3, 2).execute().body().landRegistered.code;
        String host = lands.getSharedPreferences("NS_PREFERENCES", 0).getString("host_name", "");
        Intent scanned = new Intent().putExtra("product_code", host + "mobile_module/api/traceVerified/" + code + "/" + verify);
        final TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, scanned).setup().get();
        assertTrue(AppBackend.waitFor(() -> fragment(trace, TraceProductSummaryFragment.class) != null
                && text(fragment(trace, TraceProductSummaryFragment.class), R.id.name_textView).contains("Tomato")));
        AppRun.settle(300); // the map comes
        assertTrue(text(fragment(trace, TraceProductSummaryFragment.class), R.id.trace_code_textView).contains(code));
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static <T> T fragment(TraceVerifiedActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }
}
