package com.welromex.content.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.welromex.content.NailSpaApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Screen measures, phone calls, contacts and other device matters.
 */
public class DeviceUtil {

    /**
     * Converts density-independent pixels into pixels of this screen, e.g. 66 dp on a
     * 3x screen gives 198.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * The device's time zone id, e.g. "Asia/Ho_Chi_Minh"; the backend converts the shops' working
     * hours into this zone.
     */
    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in dp, e.g. 1080 px at 3x gives 360.
     */
    public static int getScreenWidthOfDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * Diagonal of the screen in inches.
     */
    public static double getSixeScreenInch(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * One of Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE.
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Height of the action bar of the context's theme, or 56 dp when the theme sets none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return (int) convertDpToPixel(56, context);
    }

    /**
     * Height left for a start-up section shown full screen: the screen less the status bar, the
     * action bar and the tab strip (as tall as an action bar).
     *
     * @param isWholeArea true for a view that fills that area alone (a map); false for a view
     *                    shown under its own header row, whose height (one bar) is taken off too
     */
    public static int getFullScreenStartupContent(Activity activity, boolean isWholeArea) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int actionBarHeight = getActionBarHeight(activity);
        int height = metrics.heightPixels - getStatusBarHeight(activity) - actionBarHeight * 2;
        if (!isWholeArea) {
            height -= actionBarHeight;
        }
        return Math.max(height, 0);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Empties the application's cache directories.
     */
    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir(), false);
        deleteDir(context.getExternalCacheDir(), false);
    }

    private static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child, true);
                }
            }
        }
        return !deleteSelf || dir.delete();
    }

    /**
     * Calls the number directly when CALL_PHONE is granted, otherwise opens the dialer with it.
     */
    public static void callPhone(Context context, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return;
        }
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the number; when it is not among the contacts yet it is saved first (with e-mail,
     * name and website).
     *
     * @param isAsk true to ask the user before saving the contact, false to save it directly
     */
    public static void callAndInsertPhone(final Activity activity, final String phone, final String email, final String name,
                                          final String website, boolean isAsk) {
        if (phone == null || phone.trim().isEmpty()) {
            return;
        }
        if (contactExists(activity, phone)) {
            callPhone(activity, phone);
        } else if (isAsk) {
            Utils.showDialogYesNo(activity,
                    NailSpaApplication.getInstance().getStringTranslated("insert_contact"),
                    NailSpaApplication.getInstance().getStringTranslated("insert_contact_description"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            insertNewContact(activity, phone, email, name, website);
                            callPhone(activity, phone);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(activity, phone);
                        }
                    });
        } else {
            insertNewContact(activity, phone, email, name, website);
            callPhone(activity, phone);
        }
    }

    /**
     * True when a contact has this number; false also when contacts can't be read.
     */
    public static boolean contactExists(Context context, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone.trim()));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(lookupUri,
                    new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            return cursor != null && cursor.moveToFirst();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Saves a new contact with the given phone, e-mail, name and website (empty values are left
     * out). Returns false when it can't be saved, e.g. without WRITE_CONTACTS.
     */
    public static boolean insertNewContact(Context context, String phone, String email, String name, String website) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        if (name != null && !name.isEmpty()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }
        if (phone != null && !phone.isEmpty()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        if (email != null && !email.isEmpty()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        if (website != null && !website.isEmpty()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.URL, website)
                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK)
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
