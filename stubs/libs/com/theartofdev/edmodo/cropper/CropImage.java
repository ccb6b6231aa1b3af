/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo:android-image-cropper, not
 * served): CropImage.activity(uri)...start(activity) opens CropImageActivity (declared in the app
 * manifest) on the picture; its answer comes back to onActivityResult under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE and is read with getActivityResult(data).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 4271;
    /** Result code of CropImageActivity when the picture could not be read, cropped or written. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 4272;

    static final String EXTRA_SOURCE_URI = "com.theartofdev.edmodo.cropper.SOURCE_URI";
    static final String EXTRA_OUTPUT_URI = "com.theartofdev.edmodo.cropper.OUTPUT_URI";
    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";
    static final String EXTRA_REQUESTED_WIDTH = "com.theartofdev.edmodo.cropper.REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "com.theartofdev.edmodo.cropper.REQUESTED_HEIGHT";
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    /** Starts describing a crop of the picture at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The answer of CropImageActivity, or null when it gave none (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        private ActivityBuilder(Uri source) {
            mIntent.putExtra(EXTRA_SOURCE_URI, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mIntent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        /** Crops to this width:height ratio; without it the whole picture is kept. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mIntent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            mIntent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        /** The cropped picture is resized to fit these pixels. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mIntent.putExtra(EXTRA_REQUESTED_WIDTH, width);
            mIntent.putExtra(EXTRA_REQUESTED_HEIGHT, height);
            return this;
        }

        /** Where the JPEG goes; without it, a new file in the cache. */
        public ActivityBuilder setOutputUri(Uri outputUri) {
            mIntent.putExtra(EXTRA_OUTPUT_URI, outputUri);
            return this;
        }

        public void start(Activity activity) {
            mIntent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(mIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        /** The cropped picture. */
        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
