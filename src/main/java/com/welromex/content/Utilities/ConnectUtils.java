package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands links, e-mails and text messages over to the apps installed on the device.
 */
public class ConnectUtils {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Opens the address in a browser; an address without a scheme is taken as http.
     */
    public static void openUrlWithBrowser(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /**
     * Opens the page in the Facebook app when it is installed, otherwise in a browser.
     */
    public static void connectToFacebook(Context context, String url) {
        if (DeviceUtil.isPackageInstalled(FACEBOOK_PACKAGE, context.getPackageManager())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            intent.setPackage(FACEBOOK_PACKAGE);
            try {
                context.startActivity(withTaskFlag(context, intent));
                return;
            } catch (ActivityNotFoundException e) {
                // the installed app does not take the link: fall back to the browser
            }
        }
        openUrlWithBrowser(context, url);
    }

    /**
     * Starts a new e-mail to the given address in an e-mail app chosen by the user.
     *
     * @param name shown with the address as the recipient, may be empty
     */
    public static void sendEmailUseApp(Context context, String email, String name) {
        if (email == null || email.trim().isEmpty()) {
            return;
        }
        String recipient = (name == null || name.trim().isEmpty()) ? email.trim() : name.trim() + " <" + email.trim() + ">";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        startActivity(context, Intent.createChooser(intent, null));
    }

    /**
     * Opens the messaging app with the text filled in; an empty phone lets the user pick the
     * recipient.
     */
    public static void sendSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : Uri.encode(phone))));
        intent.putExtra("sms_body", body);
        startActivity(context, intent);
    }

    private static Intent withTaskFlag(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(withTaskFlag(context, intent));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, Utils.getText("no_application_found", "No application can open this"), Toast.LENGTH_SHORT).show();
        }
    }
}
