package com.welromex.content.youtube;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.CreateUserExperience;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.damode.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Uploads the new videos of a form to YouTube with the user's Google account, then posts the form
 * with the videos' YouTube links, all in the background after the form's screen has closed.
 * <p>
 * Extras: "app_id" (String), "user_id" (int), "videos" (ArrayList of VideoPicker; those with a
 * local Uri are uploaded with their own title and description), "photos" (ArrayList of
 * PhotoPicker), "accountName" (the Google account) and "api", which says what is posted after the
 * uploads:
 * <ul>
 * <li>1, an experience: createUserExperience with "title" and "description";</li>
 * <li>2, a farming history step: arableStepPost with "arable" (ArableStep) and "voices"
 * (ArrayList of VoiceRecordPicker). When it ends, the step is no longer marked as uploading
 * (NailSpaApplication.mUploadingArableStep).</li>
 * </ul>
 * When the account needs the user's consent, the consent screen's intent is sent as a local
 * broadcast REQUEST_AUTHORIZATION_INTENT (extra REQUEST_AUTHORIZATION_INTENT_PARAM), which the
 * screens that start this service launch, and the upload stops. Progress and outcome are shown as
 * a notification.
 */
public class UploadService extends IntentService {

    private static final String TAG = "UploadService";

    public static final String REQUEST_AUTHORIZATION_INTENT = "com.google.example.yt.RequestAuth";
    public static final String REQUEST_AUTHORIZATION_INTENT_PARAM = "com.google.example.yt.RequestAuth.param";

    private static final int API_EXPERIENCE = 1;
    private static final int API_ARABLE_STEP = 2;

    /**
     * Attempts per video before the upload is given up.
     */
    private static final int MAX_TRIES = 3;

    private static final String CHANNEL_ID = "youtube_upload";
    private static final int NOTIFICATION_ID = 3102;

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int api = intent.getIntExtra("api", API_EXPERIENCE);
        try {
            handleUpload(intent, api);
        } finally {
            if (api == API_ARABLE_STEP) {
                NailSpaApplication.getInstance().mUploadingArableStep = null;
            }
        }
    }

    private void handleUpload(Intent intent, int api) {
        String appId = intent.getStringExtra("app_id");
        int userId = intent.getIntExtra("user_id", 0);
        String accountName = intent.getStringExtra("accountName");
        ArrayList<VideoPicker> videos = intent.getParcelableArrayListExtra("videos");
        ArrayList<PhotoPicker> photos = intent.getParcelableArrayListExtra("photos");

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(Auth.SCOPES));
        credential.setBackOff(new ExponentialBackOff());
        credential.setSelectedAccountName(accountName);
        YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(getApplicationInfo().loadLabel(getPackageManager()).toString())
                .build();

        if (videos != null) {
            for (VideoPicker videoPicker : videos) {
                if (videoPicker.isAdd() || videoPicker.getUri() == null) {
                    continue;
                }
                if (!uploadVideo(youtube, videoPicker)) {
                    showNotification(NailSpaApplication.getInstance().getStringTranslated("upload_youtube_failed"), false, -1);
                    return;
                }
            }
        }

        boolean posted;
        if (api == API_ARABLE_STEP) {
            ArableStep arableStep = intent.getParcelableExtra("arable");
            ArrayList<VoiceRecordPicker> voices = intent.getParcelableArrayListExtra("voices");
            posted = postArableStep(userId, arableStep, videos, photos, voices);
            showNotification(NailSpaApplication.getInstance().getStringTranslated(
                    posted ? "your_farming_history_has_been_updated" : "can_not_update_please_try_again"), false, -1);
        } else {
            posted = postExperience(appId, userId, intent.getStringExtra("title"), intent.getStringExtra("description"), videos, photos);
            showNotification(NailSpaApplication.getInstance().getStringTranslated(
                    posted ? "thank_for_share_experience" : "please_try_again"), false, -1);
        }
    }

    /**
     * Uploads one video and gives it its YouTube id; false when it could not be uploaded.
     */
    private boolean uploadVideo(YouTube youtube, VideoPicker videoPicker) {
        while (videoPicker.tryUpload < MAX_TRIES) {
            videoPicker.tryUpload++;
            InputStream inputStream = null;
            try {
                final String title = videoPicker.getTitle() == null ? "" : videoPicker.getTitle();
                Video video = new Video();
                VideoSnippet snippet = new VideoSnippet();
                snippet.setTitle(title);
                snippet.setDescription(videoPicker.getDescription() == null ? "" : videoPicker.getDescription());
                video.setSnippet(snippet);
                VideoStatus status = new VideoStatus();
                status.setPrivacyStatus("unlisted");
                video.setStatus(status);

                Uri uri = videoPicker.getUri();
                inputStream = getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    Log.e(TAG, "Video not readable: " + uri);
                    return false;
                }
                InputStreamContent mediaContent = new InputStreamContent("video/*", inputStream);
                long length = videoLength(uri);
                if (length > 0) {
                    mediaContent.setLength(length);
                }

                YouTube.Videos.Insert insert = youtube.videos().insert("snippet,status", video, mediaContent);
                MediaHttpUploader uploader = insert.getMediaHttpUploader();
                uploader.setDirectUploadEnabled(false);
                final long totalLength = length;
                uploader.setProgressListener(new MediaHttpUploaderProgressListener() {
                    @Override
                    public void progressChanged(MediaHttpUploader uploader) throws IOException {
                        switch (uploader.getUploadState()) {
                            case INITIATION_STARTED:
                            case INITIATION_COMPLETE:
                                showNotification(title, true, -1);
                                break;
                            case MEDIA_IN_PROGRESS:
                                int percent = totalLength > 0
                                        ? (int) (uploader.getNumBytesUploaded() * 100 / totalLength) : -1;
                                showNotification(title, true, percent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                showNotification(title, true, -1);
                Video uploaded = insert.execute();
                videoPicker.setIdYoutube(uploaded.getId());
                return true;
            } catch (UserRecoverableAuthIOException e) {
                // The account must first allow the app; the screen shows the consent request.
                Intent authIntent = new Intent(REQUEST_AUTHORIZATION_INTENT);
                authIntent.putExtra(REQUEST_AUTHORIZATION_INTENT_PARAM, e.getIntent());
                LocalBroadcastManager.getInstance(this).sendBroadcast(authIntent);
                Log.w(TAG, "Authorization needed for the upload");
                return false;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Video upload failed (try " + videoPicker.tryUpload + ")", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // nothing to do
                    }
                }
            }
        }
        return false;
    }

    private long videoLength(Uri uri) {
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = getContentResolver().openAssetFileDescriptor(uri, "r");
            return descriptor == null ? -1 : descriptor.getLength();
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * The experience form, as the experience screen posts it: the YouTube links joined by commas
     * and each photo as a "pictures[]" part.
     */
    private boolean postExperience(String appId, int userId, String title, String description,
                                   ArrayList<VideoPicker> videos, ArrayList<PhotoPicker> photos) {
        StringBuilder videosId = new StringBuilder();
        if (videos != null) {
            for (VideoPicker videoPicker : videos) {
                if (!videoPicker.isAdd() && videoPicker.getUrlYoutube() != null) {
                    if (videosId.length() > 0) {
                        videosId.append(',');
                    }
                    videosId.append(videoPicker.getUrlYoutube());
                }
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", appId == null ? "" : appId);
        builder.addFormDataPart("user_id", String.valueOf(userId));
        builder.addFormDataPart("videos", videosId.toString());
        builder.addFormDataPart("description", description == null ? "" : description);
        builder.addFormDataPart("title", title == null ? "" : title);
        addPhotos(builder, "pictures[]", photos);
        try {
            Response<CreateUserExperience> response = RetrofitAPI.getInstance(this).createUserExperience(builder.build()).execute();
            return response.isSuccessful() && response.body() != null && response.body().success;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Experience not sent", e);
            return false;
        }
    }

    /**
     * The farming history step form, as the step screen posts it, with the new videos' links.
     */
    private boolean postArableStep(int userId, ArableStep arableStep, ArrayList<VideoPicker> videos,
                                   ArrayList<PhotoPicker> photos, ArrayList<VoiceRecordPicker> voices) {
        if (arableStep == null) {
            Log.e(TAG, "No step to post");
            return false;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(userId));
        if (arableStep.arable_id != null && !arableStep.arable_id.isEmpty()) {
            builder.addFormDataPart("arable_id", arableStep.arable_id);
        }
        addPart(builder, "product_registration_id", arableStep.product_registration_id);
        addPart(builder, "land_id", arableStep.land_id);
        addPart(builder, "title", arableStep.title);
        addPart(builder, "description", arableStep.description);
        addPart(builder, "execution_person", arableStep.execution_person);
        addPart(builder, "quantity", arableStep.quantity);
        builder.addFormDataPart("execution_date", arableStep.getExecutionDate());
        builder.addFormDataPart("unit", String.valueOf(arableStep.getUnit()));
        addPhotos(builder, "image_list[]", photos);
        if (videos != null) {
            for (VideoPicker videoPicker : videos) {
                if (!videoPicker.isAdd() && videoPicker.getUrlYoutube() != null && !videoPicker.getUrlYoutube().isEmpty()) {
                    builder.addFormDataPart("videos[]", videoPicker.getUrlYoutube());
                }
            }
        }
        if (voices != null) {
            for (VoiceRecordPicker recordPicker : voices) {
                if (!recordPicker.isAdd() && recordPicker.getUri() != null && recordPicker.getUri().getPath() != null) {
                    File record = new File(recordPicker.getUri().getPath());
                    builder.addFormDataPart("recording[]", record.getName(), RequestBody.create(MediaType.parse("audio"), record));
                }
            }
        }
        try {
            Response<RetrofitAPI.Response> response = RetrofitAPI.getInstance(this)
                    .arableStepPost(userId, arableStep.land_id, arableStep.step == null ? "" : arableStep.step, builder.build())
                    .execute();
            return response.isSuccessful() && response.body() != null && response.body().success;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Step not sent", e);
            return false;
        }
    }

    /**
     * Empty values are left out of the form, as the step screen does.
     */
    private void addPart(MultipartBody.Builder builder, String name, String value) {
        if (value != null && !value.isEmpty()) {
            builder.addFormDataPart(name, value);
        }
    }

    private void addPhotos(MultipartBody.Builder builder, String name, ArrayList<PhotoPicker> photos) {
        if (photos == null) {
            return;
        }
        for (PhotoPicker photoPicker : photos) {
            if (!photoPicker.isAdd() && photoPicker.getUri() != null && photoPicker.getUri().getPath() != null) {
                File photo = new File(photoPicker.getUri().getPath());
                builder.addFormDataPart(name, photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo));
            }
        }
    }

    /**
     * Progress (ongoing, percent or -1 when unknown) or outcome of the upload.
     */
    private void showNotification(String text, boolean ongoing, int percent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setContentText(ongoing && percent >= 0 ? String.format(Locale.US, "%s (%d%%)", text, percent) : text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setProgress(100, Math.max(percent, 0), percent < 0);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
