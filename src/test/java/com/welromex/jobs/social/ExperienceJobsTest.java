package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.welromex.content.services.SubmitExperienceService;
import com.welromex.content.ui.CreateExperienceActivity;
import com.welromex.content.ui.ExperienceActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Experiences: the page of the app's experiences, and sending one (title, text, a photo, no videos). */
@RunWith(RobolectricTestRunner.class)
public class ExperienceJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    @Test
    public void sendAnExperienceAndSeeItOnThePage() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(main)).addAccount(new Account("anna.tran@gmail.example", "com.google"));
        ExperienceActivity experiences = LoyaltyJobsTest.open(main, ExperienceActivity.class, "Experiences");
        assertTrue(shadowOf((WebView) experiences.findViewById(R.id.experience_webView)).getLastLoadedUrl().endsWith("mobileapp/experiences/DAMODE"));

        experiences.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(experiences).getNextStartedActivityForResult().intent;
        final CreateExperienceActivity create = Robolectric.buildActivity(CreateExperienceActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.title_editText)).setText("Pedicure day");
        ((EditText) create.findViewById(R.id.description_editText)).setText("Warm stones and a cup of tea.");
        // A photo picked from the gallery shows in the form.
        final RecyclerView photos = (RecyclerView) create.findViewById(R.id.photos_recyclerView);
        assertTrue(AppBackend.waitFor(() -> photos.getChildCount() == 1));
        photos.getChildAt(0).findViewById(R.id.item_photo).performClick();
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        File picked = new File(create.getCacheDir(), "stones.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, photos.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the strip scrolls to its add tile
        assertEquals("the photo in view", 0, ((LinearLayoutManager) photos.getLayoutManager()).findFirstVisibleItemPosition());
        // The first send asks for the Google account.
        create.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "anna.tran@gmail.example"));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        create.findViewById(R.id.fab).performClick();
        RegisterJobsTest.nextDialog(before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> create.isFinishing()));
        assertFalse(shadowOf(create).getResultIntent().getBooleanExtra("created", true));

        // Sending goes on in the service the screen started.
        Intent send = shadowOf(create).getNextStartedService();
        assertEquals(SubmitExperienceService.class.getName(), send.getComponent().getClassName());
        Robolectric.buildService(SubmitExperienceService.class, send).create().startCommand(0, 1);
        assertTrue(AppBackend.waitFor(() -> ProfileJobsTest.backend(create, "/mobileapp/experiences/DAMODE").contains("Pedicure day")));
        String page = ProfileJobsTest.backend(create, "/mobileapp/experiences/DAMODE");
        assertTrue("the photo goes with it", page.substring(page.indexOf("Pedicure day"), page.indexOf("My first massage")).contains("<img"));
    }
}
