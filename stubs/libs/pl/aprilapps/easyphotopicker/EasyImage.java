/*
 * Stand-in for the EasyImage library (com.github.jkwiecien:EasyImage, not served): opens the camera
 * or a chooser of gallery and camera apps with platform Intents, and turns the result into files:
 * a camera shot is written by the camera app (through the support FileProvider) straight into the
 * app's photo folder; a picture picked from the gallery is copied from its content Uri into that
 * folder, or into the public Pictures folder when setCopyExistingPicturesToPublicLocation(true).
 * The photo folder is <external files>/Pictures/<folder name> after saveInAppExternalFilesDir(),
 * else <cache>/<folder name>. Settings and the pending camera file are kept in SharedPreferences,
 * so they outlive the activity while the camera runs.
 *
 * Needs in the app manifest a provider android.support.v4.content.FileProvider with authority
 * "<package>.easyphotopicker.fileprovider", grantUriPermissions="true", exported="false", whose
 * android.support.FILE_PROVIDER_PATHS lists external-files-path and cache-path.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    /** Request code of openCamera. */
    static final int REQ_TAKE_PICTURE = 7459;
    /** Request code of openChooserWithGallery. */
    static final int REQ_SOURCE_CHOOSER = 7460;

    private static final String TAG = "EasyImage";
    private static final String PREFERENCES = "pl.aprilapps.easyphotopicker";
    private static final String KEY_FOLDER_NAME = "folder_name";
    private static final String KEY_PUBLIC_COPY = "copy_existing_to_public";
    private static final String KEY_EXTERNAL_FILES = "save_in_external_files_dir";
    private static final String KEY_PHOTO_PATH = "last_photo_path";
    private static final String KEY_PHOTO_URI = "last_photo_uri";
    private static final String KEY_TYPE = "type";
    private static final String DEFAULT_FOLDER_NAME = "EasyImage";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    /** Settings of the picker, kept until clearConfiguration. */
    public static class Configuration {
        private final Context mContext;

        private Configuration(Context context) {
            mContext = context.getApplicationContext();
        }

        /** Name of the folder the pictures go to. */
        public Configuration setImagesFolderName(String folderName) {
            preferences(mContext).edit().putString(KEY_FOLDER_NAME, folderName).apply();
            return this;
        }

        /** Keeps the pictures under the app's external files dir instead of its cache. */
        public Configuration saveInAppExternalFilesDir() {
            preferences(mContext).edit().putBoolean(KEY_EXTERNAL_FILES, true).apply();
            return this;
        }

        /** Copies pictures picked from the gallery into the public Pictures folder. */
        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            preferences(mContext).edit().putBoolean(KEY_PUBLIC_COPY, copy).apply();
            return this;
        }
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void clearConfiguration(Context context) {
        preferences(context).edit()
                .remove(KEY_FOLDER_NAME)
                .remove(KEY_PUBLIC_COPY)
                .remove(KEY_EXTERNAL_FILES)
                .apply();
    }

    public static void openCamera(Activity activity, int type) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            preparePhotoOutput(activity, intent, type);
            activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
        } catch (Exception e) {
            Log.e(TAG, "cannot open the camera", e);
        }
    }

    /** A chooser of the gallery apps and the camera apps; the title heads the chooser. */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        try {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = preparePhotoOutput(activity, capture, type);
            List<Intent> cameraIntents = new ArrayList<>();
            for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(capture, 0)) {
                String packageName = info.activityInfo.packageName;
                Intent intent = new Intent(capture);
                intent.setClassName(packageName, info.activityInfo.name);
                activity.grantUriPermission(packageName, photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntents.add(intent);
            }

            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(gallery, chooserTitle);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Intent[0]));
            activity.startActivityForResult(chooser, REQ_SOURCE_CHOOSER);
        } catch (Exception e) {
            Log.e(TAG, "cannot open the chooser", e);
        }
    }

    /** Reports the result of openCamera or openChooserWithGallery; other requests are ignored. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQ_TAKE_PICTURE && requestCode != REQ_SOURCE_CHOOSER) {
            return;
        }
        SharedPreferences preferences = preferences(activity);
        int type = preferences.getInt(KEY_TYPE, 0);
        String photoUri = preferences.getString(KEY_PHOTO_URI, null);

        List<Uri> pickedUris = new ArrayList<>();
        if (requestCode == REQ_SOURCE_CHOOSER && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        pickedUris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                pickedUris.add(data.getData());
            }
            // A camera app may hand back the output Uri it was given.
            if (photoUri != null) {
                pickedUris.remove(Uri.parse(photoUri));
            }
        }
        boolean fromGallery = !pickedUris.isEmpty();

        if (resultCode != Activity.RESULT_OK) {
            ImageSource source = requestCode == REQ_TAKE_PICTURE || lastlyTakenButCanceledPhoto(activity) != null
                    ? ImageSource.CAMERA : ImageSource.GALLERY;
            callbacks.onCanceled(source, type);
            return;
        }

        if (fromGallery) {
            // The camera was offered but not used.
            preferences.edit().remove(KEY_PHOTO_PATH).remove(KEY_PHOTO_URI).apply();
            try {
                List<File> files = new ArrayList<>();
                for (Uri uri : pickedUris) {
                    files.add(copyToPicturesFolder(activity, uri));
                }
                callbacks.onImagesPicked(files, ImageSource.GALLERY, type);
            } catch (IOException e) {
                callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            }
            return;
        }

        String photoPath = preferences.getString(KEY_PHOTO_PATH, null);
        File photo = photoPath == null ? null : new File(photoPath);
        if (photo != null && photo.length() > 0) {
            // Taken and kept: no longer a cancelled shot.
            preferences.edit().remove(KEY_PHOTO_PATH).remove(KEY_PHOTO_URI).apply();
            List<File> files = new ArrayList<>();
            files.add(photo);
            callbacks.onImagesPicked(files, ImageSource.CAMERA, type);
        } else {
            callbacks.onImagePickerError(new IOException("The camera returned no picture"),
                    ImageSource.CAMERA, type);
        }
    }

    /** The file of the last camera shot whose result was not kept, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = preferences(context).getString(KEY_PHOTO_PATH, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Makes the file the camera writes to, puts its Uri in the intent and remembers both. */
    private static Uri preparePhotoOutput(Context context, Intent intent, int type) throws IOException {
        File folder = photoFolder(context);
        File photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".easyphotopicker.fileprovider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        preferences(context).edit()
                .putString(KEY_PHOTO_PATH, photo.getAbsolutePath())
                .putString(KEY_PHOTO_URI, uri.toString())
                .putInt(KEY_TYPE, type)
                .apply();
        return uri;
    }

    private static File photoFolder(Context context) throws IOException {
        SharedPreferences preferences = preferences(context);
        String folderName = preferences.getString(KEY_FOLDER_NAME, DEFAULT_FOLDER_NAME);
        File base = null;
        if (preferences.getBoolean(KEY_EXTERNAL_FILES, false)) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return ensureFolder(new File(base, folderName));
    }

    private static File ensureFolder(File folder) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        return folder;
    }

    /** Copies a picked picture into the public Pictures folder when asked and possible, else the photo folder. */
    private static File copyToPicturesFolder(Context context, Uri uri) throws IOException {
        String extension = null;
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        String name = "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode() % 1000)
                + "." + (extension != null ? extension : "jpg");

        SharedPreferences preferences = preferences(context);
        if (preferences.getBoolean(KEY_PUBLIC_COPY, false)) {
            File publicFolder = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    preferences.getString(KEY_FOLDER_NAME, DEFAULT_FOLDER_NAME));
            try {
                return copy(context, uri, new File(ensureFolder(publicFolder), name));
            } catch (IOException | SecurityException e) {
                Log.w(TAG, "cannot write to " + publicFolder + ", keeping the picture private", e);
            }
        }
        return copy(context, uri, new File(photoFolder(context), name));
    }

    private static File copy(Context context, Uri uri, File target) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target;
    }
}
