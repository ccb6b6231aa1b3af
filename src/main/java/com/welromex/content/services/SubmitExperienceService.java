package com.welromex.content.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.CreateUserExperience;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Sends an experience without videos in the background, after the screen that wrote it has
 * closed: title, description and photos are posted to createUserExperience as a multipart form,
 * the same form the screen would post itself. The outcome is shown as a notification and sent as
 * a local broadcast (ACTION_RESULT, with EXTRA_SUCCESS and, on success, EXTRA_EXPERIENCE_ID).
 * <p>
 * Extras: "app_id" (String), "user_id" (int), "title", "description" (String) and "photos"
 * (ArrayList of PhotoPicker; the "add" placeholder and photos without a file are skipped).
 */
public class SubmitExperienceService extends IntentService {

    private static final String TAG = "SubmitExperienceService";

    public static final String ACTION_RESULT = "com.welromex.content.services.SubmitExperienceService.RESULT";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_EXPERIENCE_ID = "experience_id";

    private static final String CHANNEL_ID = "experience_submit";
    private static final int NOTIFICATION_ID = 3101;

    public SubmitExperienceService() {
        super("SubmitExperienceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String appId = intent.getStringExtra("app_id");
        int userId = intent.getIntExtra("user_id", 0);
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        ArrayList<PhotoPicker> photos = intent.getParcelableArrayListExtra("photos");

        showNotification(NailSpaApplication.getInstance().getStringTranslated("sending_experience_description"), true);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", appId == null ? "" : appId);
        builder.addFormDataPart("user_id", String.valueOf(userId));
        builder.addFormDataPart("videos", "");
        builder.addFormDataPart("description", description == null ? "" : description);
        builder.addFormDataPart("title", title == null ? "" : title);
        if (photos != null) {
            for (PhotoPicker photoPicker : photos) {
                if (!photoPicker.isAdd() && photoPicker.getUri() != null && photoPicker.getUri().getPath() != null) {
                    File file = new File(photoPicker.getUri().getPath());
                    if (file.exists()) {
                        builder.addFormDataPart("pictures[]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                    }
                }
            }
        }

        boolean success = false;
        String experienceId = null;
        try {
            Response<CreateUserExperience> response = RetrofitAPI.getInstance(this).createUserExperience(builder.build()).execute();
            CreateUserExperience body = response.body();
            success = response.isSuccessful() && body != null && body.success;
            if (success && body.data != null && body.data.MobileAppUserExperience != null) {
                experienceId = body.data.MobileAppUserExperience.id;
            }
            if (!success) {
                Log.w(TAG, "Experience not accepted: HTTP " + response.code());
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Experience not sent", e);
        }

        showNotification(NailSpaApplication.getInstance().getStringTranslated(success ? "thank_for_share_experience" : "please_try_again"), false);

        Intent result = new Intent(ACTION_RESULT);
        result.putExtra(EXTRA_SUCCESS, success);
        if (experienceId != null) {
            result.putExtra(EXTRA_EXPERIENCE_ID, experienceId);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }

    private void showNotification(String text, boolean ongoing) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        String title = NailSpaApplication.getInstance().getStringTranslated("experience");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setProgress(0, 0, true);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
