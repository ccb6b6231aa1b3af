package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ProfileActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;
import com.welromex.testing.FileImageDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The signed-in user's profile: avatar, hobbies, sign out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** The profile as the main screen's avatar opens it for a signed-in user. */
    static ProfileActivity openProfile(Main2Activity main) {
        main.findViewById(R.id.avatar_roundedImageView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /** A finger tap on a list row. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the backend answers to a GET of the app's API (or of a page, for a path from "/"). */
    static String backend(Context context, String path) throws Exception {
        String host = context.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getString("host_name", "");
        try (InputStream in = new URL(path.startsWith("/") ? host + path.substring(1) : host + "mobile_module/api/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void aHobbyTapIsSavedAndSignOutEndsTheSession() throws Exception {
        final ProfileActivity profile = openProfile(Screens.main("anna@welromex.example", "anna123"));
        assertEquals("Anna Tran", ((TextView) profile.findViewById(R.id.name_textView)).getText().toString());
        final RecyclerView hobbies = (RecyclerView) profile.findViewById(R.id.hobbies_recyclerView);
        assertTrue(AppBackend.waitFor(() -> hobbies.getAdapter() != null && hobbies.getChildCount() == 3));
        tap(hobbies, 1); // Travel, not chosen yet
        assertTrue(AppBackend.waitFor(() -> new JsonParser().parse(backend(profile, "getListHobbies/2")).getAsJsonObject()
                .getAsJsonArray("data").get(1).getAsJsonObject().get("selected").getAsBoolean()));

        shadowOf(profile).clickMenuItem(R.id.logout_action);
        assertTrue(AppBackend.waitFor(() -> profile.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("logout", false));
        assertNull(NailSpaApplication.getInstance().getUser_2());
        assertEquals("", profile.getSharedPreferences("NS_PREFERENCES", 0).getString("login_email", null));
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void aPickedPictureIsCroppedSquareShownAndUploadedAsTheAvatar() throws Exception {
        ProfileActivity profile = openProfile(Screens.main("anna@welromex.example", "anna123"));
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.avatar_imageView).performClick();
        AlertDialog changeIt = ShadowAlertDialog.getLatestAlertDialog();
        changeIt.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // yes
        assertTrue(AppBackend.waitFor(() -> !changeIt.isShowing()));
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The gallery hands back a 600x400 picture.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        File file = new File(profile.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // OK
        shadowOf(profile).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ImageView avatar = (ImageView) profile.findViewById(R.id.avatar_imageView);
        assertEquals(500, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertTrue(AppBackend.waitFor(() -> !NailSpaApplication.getInstance().getUser_2().getAvatarUrl().endsWith("avatar2.png")));
        String url = NailSpaApplication.getInstance().getUser_2().getAvatarUrl();
        Bitmap uploaded;
        try (InputStream in = new URL(url).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
    }

}
