package com.welromex.content.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Skin;
import com.welromex.content.retrofit.RetrofitAPI;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers of the screens: dialogs, network state, the company's number format, dates and
 * times, distances, the server skin and restarting the application.
 */
public class Utils {

    private static final String PREFERENCES = "NS_PREFERENCES";
    /**
     * Date-time format of the backend ("modified", "created" values).
     */
    private static final String DATE_TIME_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";
    /**
     * Format of getDate(String), e.g. "2020-01-31 18:30".
     */
    private static final String DATE_TIME_FORMAT_SHORT = "yyyy-MM-dd HH:mm";
    private static final String TIME_FORMAT = "HH:mm";

    private static final Pattern TIME_PATTERN = Pattern.compile("^(\\d{1,2}):(\\d{2})");
    private static final Pattern IMG_SRC_PATTERN = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);
    private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})");

    /**
     * Application context kept from the first call that passes one, for getCurrentVersion.
     */
    private static Context sAppContext;

    private static void keepContext(Context context) {
        if (sAppContext == null && context != null && context.getApplicationContext() != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    /**
     * Translated phrase for the key, or the fallback when there is none.
     */
    static String getText(String key, String fallback) {
        String text = null;
        try {
            text = NailSpaApplication.getInstance().getStringTranslated(key);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return text == null || text.isEmpty() ? fallback : text;
    }

    private static String getText(Context context, String key, int fallbackResId) {
        return getText(key, context.getString(fallbackResId));
    }

    // ---------------------------------------------------------------- dialogs

    private static boolean canShowDialog(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /**
     * One-button dialog. With a listener the dialog can only be closed by its button, so the
     * listener always runs.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        if (!canShowDialog(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(okListener == null)
                .setPositiveButton(getText(context, "ok", android.R.string.ok), okListener)
                .show();
    }

    public static void showDialog(Context context, int titleResId, String message, DialogInterface.OnClickListener okListener) {
        showDialog(context, context.getString(titleResId), message, okListener);
    }

    public static void showDialog(Context context, int titleResId, int messageResId, DialogInterface.OnClickListener okListener) {
        showDialog(context, context.getString(titleResId), context.getString(messageResId), okListener);
    }

    public static void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesListener) {
        showDialogYesNo(context, title, message, yesListener, null);
    }

    /**
     * Yes/No dialog; either listener may be null. With a "no" listener the dialog can only be
     * closed by its buttons.
     */
    public static void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener) {
        if (!canShowDialog(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(noListener == null)
                .setPositiveButton(getText(context, "yes", android.R.string.yes), yesListener)
                .setNegativeButton(getText(context, "no", android.R.string.no), noListener)
                .show();
    }

    /**
     * The dialog shown when the application data can't be loaded from the server.
     */
    public static void showDialogCanNotGetData(Context context, DialogInterface.OnClickListener okListener) {
        showDialog(context, getText("sorry", "Sorry"),
                getText("can_not_get_data", "Can not get data from the server, please try again later."), okListener);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        keepContext(activity);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- device / application

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        keepContext(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The application's versionName, e.g. "1.2.10"; empty while unknown.
     */
    public static String getCurrentVersion() {
        if (sAppContext == null) {
            return "";
        }
        try {
            PackageInfo info = sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Colours the status bar and the toolbar with the skin's dark primary colour and the toolbar
     * title and the title view with the skin's header font colour. Does nothing without a skin.
     */
    public static void applySkinFromServer(Activity activity, Toolbar toolbar, TextView titleView) {
        keepContext(activity);
        Skin skin = NailSpaApplication.getInstance().getSkin();
        if (skin == null) {
            return;
        }
        try {
            int primaryDark = skin.getPrimaryDarkColor();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(primaryDark);
            }
            if (toolbar != null) {
                toolbar.setBackgroundColor(primaryDark);
            }
        } catch (RuntimeException e) {
            // colour missing or not a colour: the theme's colours stay
            e.printStackTrace();
        }
        try {
            int fontColor = skin.getHeaderFontColor();
            if (toolbar != null) {
                toolbar.setTitleTextColor(fontColor);
            }
            if (titleView != null) {
                titleView.setTextColor(fontColor);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the application again from its launcher screen, with the session state dropped.
     */
    public static void restartApplication(Context context) {
        restartApplication(context, false);
    }

    /**
     * @param isReloadAll true to load everything from the server again as on the first run
     *                    (translations, introductions, skin, graphics), not only the session data
     */
    public static void restartApplication(Context context, boolean isReloadAll) {
        if (isReloadAll) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("first_run_app", true).commit();
        }
        NailSpaApplication application = NailSpaApplication.getInstance();
        try {
            if (application.levelDB != null) {
                application.levelDB.close();
                application.levelDB = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitAPI.release();
        application.releaseInstance();

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ---------------------------------------------------------------- numbers

    /**
     * The company's number format (pattern and separators of the profile), or "#,###.##" while
     * no profile is loaded.
     */
    private static DecimalFormat getDecimalFormat() {
        NailSpaApplication application = NailSpaApplication.getInstance();
        if (application.getCompanyProfile() != null) {
            try {
                return application.getDecimalFormat();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * For display, e.g. 1500.5 gives "1,500.5" with the pattern "#,###.##".
     */
    public static String formatNumber(double value) {
        DecimalFormat format = getDecimalFormat();
        synchronized (format) {
            return format.format(value);
        }
    }

    /**
     * Reads back a number shown with formatNumber (or typed plainly); 0 when there is none.
     */
    public static float parseNumber(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        DecimalFormat format = getDecimalFormat();
        try {
            synchronized (format) {
                return format.parse(text.trim()).floatValue();
            }
        } catch (ParseException e) {
            try {
                return Float.parseFloat(text.trim().replaceAll("[^0-9.\\-]", ""));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Plain machine-readable number for the server: no grouping, "." as decimal point, no
     * trailing zeros, e.g. 1500.0 gives "1500" and 12.5 gives "12.5".
     */
    public static String formatFloat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(Float.toString(value)).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    // ---------------------------------------------------------------- dates and times

    public static String formatDateString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Re-formats a date text, e.g. ("2019-03-05", "yyyy-MM-dd", "dd-MM-yyyy") gives "05-03-2019".
     *
     * @throws ParseException when the value does not match fromPattern
     */
    public static String formatDateString(String value, String fromPattern, String toPattern) throws ParseException {
        if (value == null) {
            throw new ParseException("No date", 0);
        }
        Date date = new SimpleDateFormat(fromPattern, Locale.US).parse(value);
        return new SimpleDateFormat(toPattern, Locale.US).format(date);
    }

    /**
     * @return the date, or null when the value does not match the pattern
     */
    public static Date getDate(String value, String pattern) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm", e.g. "2020-01-31 18:30"; null when it does not match.
     */
    public static Date getDate(String value) {
        return getDate(value, DATE_TIME_FORMAT_SHORT);
    }

    /**
     * Formats a time in milliseconds, e.g. (now, "yyyy-MM-dd") gives "2024-01-05".
     */
    public static String getDate(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeInMillis));
    }

    /**
     * Now, in the backend's "yyyy-MM-dd HH:mm:ss" format.
     */
    public static String getDateTimeNowWithFormat() {
        return new SimpleDateFormat(DATE_TIME_FORMAT_SERVER, Locale.US).format(new Date());
    }

    private static Date parseServerDate(String value) {
        String[] patterns = {DATE_TIME_FORMAT_SERVER, DATE_TIME_FORMAT_SHORT, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date date = getDate(value, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * Compares two backend date texts ("modified"): below 0 when first is older than second, 0
     * when equal, above 0 when newer. A missing date counts as older than any date.
     */
    public static int compareTwoDate(String first, String second) {
        boolean noFirst = first == null || first.trim().isEmpty();
        boolean noSecond = second == null || second.trim().isEmpty();
        if (noFirst || noSecond) {
            return noFirst == noSecond ? 0 : (noFirst ? -1 : 1);
        }
        Date firstDate = parseServerDate(first);
        Date secondDate = parseServerDate(second);
        if (firstDate != null && secondDate != null) {
            return firstDate.compareTo(secondDate);
        }
        return Integer.signum(first.trim().compareTo(second.trim()));
    }

    /**
     * Hour and minute of a time text as "HH:mm", e.g. "9:00:00" gives "09:00" and "07:30 PM"
     * gives "19:30". Empty for a missing time; a text that is not a time is returned as it is.
     */
    public static String parseTime(String time) {
        int[] hourMinute = readTime(time);
        if (hourMinute == null) {
            return time == null ? "" : time.trim();
        }
        return String.format(Locale.US, "%02d:%02d", hourMinute[0], hourMinute[1]);
    }

    private static int[] readTime(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        Matcher matcher = TIME_PATTERN.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        String upper = text.toUpperCase(Locale.US);
        if (upper.endsWith("PM") && hour < 12) {
            hour += 12;
        } else if (upper.endsWith("AM") && hour == 12) {
            hour = 0;
        }
        return new int[]{hour, minute};
    }

    private static TimeZone getGMTTimeZone(int offsetHours) {
        return TimeZone.getTimeZone(offsetHours >= 0 ? "GMT+" + offsetHours : "GMT" + offsetHours);
    }

    /**
     * Today's given wall time in zone "from", shown as "HH:mm" in zone "to".
     */
    private static String convertTime(String time, TimeZone from, TimeZone to) {
        int[] hourMinute = readTime(time);
        if (hourMinute == null) {
            return time == null ? "" : time.trim();
        }
        Calendar calendar = Calendar.getInstance(from, Locale.US);
        calendar.set(Calendar.HOUR_OF_DAY, hourMinute[0]);
        calendar.set(Calendar.MINUTE, hourMinute[1]);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        format.setTimeZone(to);
        return format.format(calendar.getTime());
    }

    /**
     * A shop time given in the shop's zone (GMT+timeZone hours), shown in that zone as "HH:mm".
     */
    public static String formatGMTTime(String time, int timeZone) {
        TimeZone shopZone = getGMTTimeZone(timeZone);
        return convertTime(time, shopZone, shopZone);
    }

    /**
     * A shop time given in the shop's zone (GMT+timeZone hours), converted into the device's zone
     * as "HH:mm", e.g. ("09:00", 7) on a GMT+1 device gives "03:00".
     */
    public static String convertGMTTime(String time, int timeZone) {
        return convertTime(time, getGMTTimeZone(timeZone), TimeZone.getDefault());
    }

    // ---------------------------------------------------------------- places

    /**
     * Distance in metres, or -1 when a point is unknown.
     */
    public static float calculateDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1f;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Distance for display, "850 m" or "1.5 km"; null when a point is unknown.
     */
    public static String calculateDistanceString(LatLng from, LatLng to) {
        float distance = calculateDistance(from, to);
        if (distance < 0) {
            return null;
        }
        if (distance < 1000) {
            return String.format(Locale.US, "%d %s", (int) distance, getText("m", "m"));
        }
        return String.format(Locale.US, "%.1f %s", distance / 1000, getText("km", "km"));
    }

    /**
     * Position of an address by the platform geocoder; null when it finds none. Blocks while the
     * geocoder works.
     */
    public static LatLng getLocationFromAddress(String address, Context context) {
        if (address == null || address.trim().isEmpty() || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(address.trim(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address found = addresses.get(0);
            return new LatLng(found.getLatitude(), found.getLongitude());
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Centre of the box around the points; null for no points.
     */
    public static LatLng getPolygonCenterPoint(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        return new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }

    // ---------------------------------------------------------------- texts

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Adds "http://" when the address has no scheme and a final "/", so that it can serve as a
     * base URL, e.g. "example.com" gives "http://example.com/".
     */
    public static String formatWebAddress(String address) {
        String result = address == null ? "" : address.trim();
        if (!result.contains("://")) {
            result = "http://" + result;
        }
        if (!result.endsWith("/")) {
            result += "/";
        }
        return result;
    }

    /**
     * The address of the first image in the HTML, or "" when there is none.
     */
    public static String getImgTagFromString(String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = IMG_SRC_PATTERN.matcher(html);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    /**
     * The text without the white space (blank lines) at its end.
     */
    public static CharSequence noTrailingWhiteLines(CharSequence text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /**
     * The video id of a YouTube address (watch?v=, youtu.be/, embed/, v/, shorts/), or "".
     */
    public static String getYoutubeIdFromUrl(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = YOUTUBE_ID_PATTERN.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * File path of a content or file Uri, for APIs that need a path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
