package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.ReviewVideoActivity;
import com.welromex.content.ui.ReviewYoutubeActivity;
import com.welromex.content.ui.bigdatatrace.LandRegisteredActivity;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.youtube.UploadService;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Farm traceability: the farmer's registered lands and their steps, a step's record, its videos and their upload. */
@RunWith(RobolectricTestRunner.class)
public class FarmStepJobsTest {

    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    /** The seed's farmer signed in on DAFARM, on the main screen. */
    static Activity farmerSignedIn(AppRun run) throws Exception {
        APIs.setApplicationId(run.app(), "DAFARM");
        Activity main = GalleryJobsTest.mainScreen(run);
        Activity login = run.open(main, new Intent(main, LogInActivity.class));
        ((TextView) login.findViewById(R.id.edit_text_email)).setText("binh@welromex.example");
        ((TextView) login.findViewById(R.id.edit_text_password)).setText("farm123");
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(AppBackend.waitFor(() -> NailSpaApplication.getInstance().getUser_2() != null));
        return main;
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1600, 1600);
    }

    /** The drawer's LANDREGISTERED entry, then the first step of the first registered land: its form, filled from the server. */
    static UpdateHistoryFarmingActivity firstStep(AppRun run, Activity main) throws Exception {
        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("LANDREGISTERED".equals(NailSpaApplication.getInstance().getGraphicalStuffs().get(i).getCode())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        List<Activity> screens = run.follow(30);
        final Activity registered = screens.get(screens.size() - 1);
        assertEquals(LandRegisteredActivity.class, registered.getClass());
        final RecyclerView lands = (RecyclerView) registered.findViewById(R.id.land_recyclerView);
        assertTrue("the farmer's registered lands", AppBackend.waitFor(() -> lands.getAdapter().getItemCount() == 1));
        layOut(lands);
        RecyclerView steps = (RecyclerView) lands.getChildAt(0).findViewById(R.id.child_recyclerView);
        assertEquals(3, steps.getAdapter().getItemCount());
        layOut(steps);
        steps.getChildAt(0).performClick();

        Intent open = shadowOf(registered).getNextStartedActivityForResult().intent;
        final UpdateHistoryFarmingActivity step = Robolectric.buildActivity(UpdateHistoryFarmingActivity.class, open).setup().get();
        assertTrue(AppBackend.waitFor(() -> "Sowing".equals(((TextView) step.findViewById(R.id.title_editText)).getText().toString())));
        return step;
    }

    @Test
    public void aRegisteredLandsStepIsUpdated() throws Exception {
        AppRun run = new AppRun();
        Activity main = farmerSignedIn(run);
        UpdateHistoryFarmingActivity step = firstStep(run, main);
        ((TextView) step.findViewById(R.id.title_editText)).setText("Sowing, second row");
        java.util.Calendar today = java.util.Calendar.getInstance();
        step.onDateSet(null, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        step.findViewById(R.id.save_button).performClick();
        AppRun.settle(300);
        assertTrue(AppBackend.waitFor(() -> RetrofitAPI.getInstance(main).arableStep(3, "1", "1").execute().body().data.title.equals("Sowing, second row")));
        // The step list marks the step done today.
        assertTrue(RetrofitAPI.getInstance(main).arableLandByLandId(3, 1).execute().body().landRegistered.step_info.get(0).isToday());
    }

    @Test
    public void aStepWithoutATitleIsNotSent() throws Exception {
        AppRun run = new AppRun();
        Activity main = farmerSignedIn(run);
        UpdateHistoryFarmingActivity step = firstStep(run, main);
        TextView title = (TextView) step.findViewById(R.id.title_editText);
        title.setText("  ");
        step.findViewById(R.id.save_button).performClick();
        AppRun.settle(300);
        assertNotNull(((android.widget.EditText) title).getError());
        assertEquals("Sowing", RetrofitAPI.getInstance(main).arableStep(3, "1", "1").execute().body().data.title);
    }

    @Test
    public void aStepsVideosPlayAndANewOneGoesToTheYouTubeUpload() throws Exception {
        AppRun run = new AppRun();
        Activity main = farmerSignedIn(run);
        // The Google account the farmer picked earlier in the account chooser: on the device and kept by the app.
        shadowOf(android.accounts.AccountManager.get(main)).addAccount(new android.accounts.Account("binh@welromex.example", "com.google"));
        main.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit().putString("accountName", "binh@welromex.example").commit();
        UpdateHistoryFarmingActivity step = firstStep(run, main);
        RecyclerView videos = (RecyclerView) step.findViewById(R.id.videos_recyclerView);
        assertEquals(2, videos.getAdapter().getItemCount()); // the step's YouTube video and "add"

        // The YouTube video plays in the review screen.
        layOut(videos);
        videos.getChildAt(0).findViewById(R.id.item_play).performClick();
        Intent review = shadowOf(step).getNextStartedActivity();
        assertEquals(ReviewYoutubeActivity.class.getName(), review.getComponent().getClassName());
        ReviewYoutubeActivity youtube = Robolectric.buildActivity(ReviewYoutubeActivity.class, review).setup().get();
        AppRun.settle(300);
        YoutubeFragment player = (YoutubeFragment) youtube.getSupportFragmentManager().findFragmentByTag(ReviewYoutubeActivity.TAG_FRAGMENT_YOU);
        assertEquals("SowingDay01", field(field(player, "mYouTubePlayer"), "mVideoId"));

        // A video recorded with the camera app is reviewed before it is sent.
        videos.scrollToPosition(1);
        layOut(videos);
        videos.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The camera app hands back the recording as a media content Uri.
        Uri recorded = Uri.parse("content://media/external/video/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(recorded, new ByteArrayInputStream(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        shadowOf(step).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(recorded));
        assertEquals(3, videos.getAdapter().getItemCount());
        videos.scrollToPosition(1);
        layOut(videos);
        videos.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_play).performClick();
        Intent local = shadowOf(step).getNextStartedActivity();
        assertEquals(ReviewVideoActivity.class.getName(), local.getComponent().getClassName());
        ReviewVideoActivity reviewVideo = Robolectric.buildActivity(ReviewVideoActivity.class, local).setup().get();
        assertTrue(((TextView) reviewVideo.findViewById(R.id.description_textView)).getText().toString().endsWith(" 2"));
        assertEquals(recorded.toString(), shadowOf((VideoView) reviewVideo.findViewById(R.id.videoView)).getVideoURIString());

        // Saving hands the step to the upload service; YouTube can't be reached here, and the service ends the upload.
        step.findViewById(R.id.save_button).performClick();
        Intent started = shadowOf(run.app()).getNextStartedService();
        // Android hands the service a parcelled copy of the intent.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final Intent upload = Intent.CREATOR.createFromParcel(parcel);
        upload.setExtrasClassLoader(UploadService.class.getClassLoader());
        assertEquals("05/01/2024", ((com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep) upload.getParcelableExtra("arable")).getExecutionDate());
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("1-1", NailSpaApplication.getInstance().mUploadingArableStep);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step.isFinishing());
        // An IntentService handles its intent on its own worker thread.
        final UploadService service = Robolectric.buildIntentService(UploadService.class, upload).create().get();
        final java.lang.reflect.Method handle = UploadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handle.invoke(service, upload);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        worker.start();
        worker.join(120000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NailSpaApplication.getInstance().mUploadingArableStep);
        android.app.NotificationManager notifications = (android.app.NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("upload_youtube_failed"),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        // The YouTube call is reached and refused here: no Google sign-in service on this host; three tries.
        List<org.robolectric.shadows.ShadowLog.LogItem> tries = org.robolectric.shadows.ShadowLog.getLogsForTag("UploadService");
        assertEquals(3, tries.size());
        assertTrue(tries.get(2).throwable instanceof com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
