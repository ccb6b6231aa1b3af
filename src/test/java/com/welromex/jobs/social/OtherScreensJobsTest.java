package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.welromex.content.ui.ContactActivity;
import com.welromex.content.ui.MyNetworkActivity;
import com.welromex.content.ui.ShareAppActivity;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Share the app, my network, the contact form. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    @Test
    public void shareTheAppByCopyingItsLink() throws Exception {
        ShareAppActivity share = LoyaltyJobsTest.open(Screens.main(null, null), ShareAppActivity.class, "Share");
        ListView channels = (ListView) share.findViewById(R.id.share_listView);
        assertEquals(6, channels.getAdapter().getCount());
        channels.performItemClick(channels.getAdapter().getView(5, null, channels), 5, 5);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Android: https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void myNetworkThenAScannedCustomersNetwork() throws Exception {
        MyNetworkActivity network = LoyaltyJobsTest.open(Screens.main("admin@welromex.example", "admin123"), MyNetworkActivity.class, "My network");
        WebView page = (WebView) network.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("OrganizationTree/tree/WX000001"));
        shadowOf(network).clickMenuItem(R.id.scan_customer_code);
        Intent scan = shadowOf(network).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(network).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "WX000002"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("OrganizationTree/tree/WX000002"));
    }

    @Test
    public void theContactFormRefusesAnInvalidEmailThenSendsAndIsReadyAgain() throws Exception {
        ContactActivity contact = LoyaltyJobsTest.open(Screens.main(null, null), ContactActivity.class, "Contact");
        ((EditText) contact.findViewById(R.id.contact_activity_name_textView)).setText("Lan");
        ((EditText) contact.findViewById(R.id.contact_activity_email_textView)).setText("lan-at-example");
        ((EditText) contact.findViewById(R.id.contact_activity_message_textView)).setText("Do you open on Sunday?");
        contact.findViewById(R.id.contact_activity_send_button).performClick();
        assertTrue(contact.findViewById(R.id.contact_activity_send_button).isEnabled());
        assertTrue(contact.findViewById(R.id.contact_activity_email_textView).hasFocus());
        assertEquals(1, ShadowToast.shownToastCount());

        // Corrected, the message goes: the form is emptied and the button comes back after 2 s.
        final EditText email = (EditText) contact.findViewById(R.id.contact_activity_email_textView);
        email.setText("lan@example.com");
        contact.findViewById(R.id.contact_activity_send_button).performClick();
        assertTrue(AppBackend.waitFor(() -> email.getText().length() == 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(contact.findViewById(R.id.contact_activity_send_button).isEnabled());
        assertEquals("", ((EditText) contact.findViewById(R.id.contact_activity_message_textView)).getText().toString());
    }
}
