/*
 * Shows a screen listing six ways to share the app's install link and sends a tapped row to the
 * matching channel. onCreate sets up the toolbar, then fills mShareApps before initWidgets hands
 * it to the list adapter, so each row's index is the case number that shareWith switches on.
 * shareWith gets its message text from getShareAppContent, which uses the company profile's store
 * links. Depending on the row, it starts an SMS, email, Zalo or Viber intent, fills and clicks the
 * layout's Facebook ShareButton, or copies the text to the clipboard.
 */
package com.welromex.content.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ShareAppAdapter;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.ShareApp;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareAppActivity extends AppCompatActivity {


    private TextView mTitleLabel;
    private ListView mShareListView;
    private ShareButton mShareButton;

    /**
     * Share options in display order; the position of each entry must match its case in shareWith.
     */
    private List<ShareApp> mShareApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is inflated because the layout holds a Facebook
        // ShareButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_share_app);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title comes from the "title" extra, so a launch without it leaves the bar with
            // no title.
            if (getIntent() != null)
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // Must run before initWidgets, which passes mShareApps to the adapter; reversing the calls
        // would give the adapter a null list.
        initShareAppList();

        initWidgets();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initWidgets() {
        mTitleLabel = (TextView) findViewById(R.id.title_label);
        mShareListView = (ListView) findViewById(R.id.share_listView);
        mShareButton = (ShareButton) findViewById(R.id.share_btn);

        mTitleLabel.setText(NailSpaApplication.getInstance().getStringTranslated("send_to_your_friend_with"));
        mShareListView.setAdapter(new ShareAppAdapter(this, mShareApps));
        mShareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareWith(position);
            }
        });
    }

    private void shareWith(int position) {
        // Message text is the company name followed by the store links.
        String content = getShareAppContent(NailSpaApplication.getInstance().getCompanyProfile().getName());
        String appUrl = NailSpaApplication.getInstance().getCompanyProfile().getLinkOnGooglePlay();
        // This fallback link is used only by the Facebook case; the other channels use content.
        if (appUrl == null || appUrl.isEmpty())
            appUrl = "https://play.google.com/store/apps/details?id=com.welromex.bigdatatrace";

        // Positions outside 0 to 5 do nothing.
        switch (position) {
            case 0: // sms
                ConnectUtils.sendSms(this, "", content);
                break;
            case 1: // email
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                // The subject and body templates are fixed Vietnamese text, not translated
                // strings.
                email.putExtra(Intent.EXTRA_SUBJECT, String.format(Locale.US, "Ứng dụng %s Tuyệt Vời", NailSpaApplication.getInstance().getCompanyProfile().getName()));
                // Passing an empty prefix makes the links part begin with " Android: ...".
                email.putExtra(Intent.EXTRA_TEXT, "Ứng dụng giúp chọn mua rau quả tươi ngon một cách dễ dàng, mọi lúc, mọi nơi. \n Tải ngay tại: " + getShareAppContent(""));
                // This replaces the earlier text/plain type, so the chooser offers apps that
                // handle message/rfc822.
                email.setType("message/rfc822");
                // Thrown when no app can handle the chooser intent; the user gets a toast instead
                // of a crash.
                try {
                    startActivity(Intent
                            .createChooser(
                                    email,
                                    NailSpaApplication.getInstance().getStringTranslated("send_email_using")
                            )
                    );
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("no_email_clients"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // facebook
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(String.format(Locale.US, "Cài Đặt %s on Google Play",
                                NailSpaApplication.getInstance().getCompanyProfile().getName()))
                        .setContentDescription("Ứng dụng giúp chọn mua rau quả tươi ngon một cách dễ dàng, mọi lúc, mọi nơi.")
                        .setContentUrl(Uri.parse(appUrl))
                        .build();
                // The button gets the link content first, then performClick opens the button's own
                // Facebook share flow.
                mShareButton.setShareContent(linkContent);
                mShareButton.performClick();
                break;
            case 3: // zalo
                // setPackage below limits the intent to Zalo, so the package is checked first;
                // otherwise startActivity would find no target.
                if (DeviceUtil.isPackageInstalled("com.zing.zalo", getPackageManager())) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.zing.zalo");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                    startActivity(sendIntent);
                } else {
                    // The translated string is used as a format pattern, with the app name filled
                    // in for its placeholder.
                    Toast.makeText(this, String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("x_not_installed"), "Zalo"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4: // viber
                // Same pattern as Zalo: check the package, then send plain text straight to Viber.
                if (DeviceUtil.isPackageInstalled("com.viber.voip", getPackageManager())) {
                    Intent viberIntent = new Intent(Intent.ACTION_SEND);
                    viberIntent.setPackage("com.viber.voip");
                    viberIntent.setType("text/plain");
                    viberIntent.putExtra(Intent.EXTRA_TEXT, content);
                    startActivity(viberIntent);
                } else {
                    Toast.makeText(this, String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("x_not_installed"), "Viber"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5: // copy link
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The company name is used as the clip label, and the full share text becomes the
                // clipboard content.
                ClipData clip = ClipData.newPlainText(NailSpaApplication.getInstance().getCompanyProfile().getName(), content);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("copied_to_clipboard"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initShareAppList() {
        mShareApps = new ArrayList<>();
        mShareApps.add(new ShareApp(NailSpaApplication.getInstance().getStringTranslated("send_sms"), R.drawable.ic_sms_box));
        mShareApps.add(new ShareApp(NailSpaApplication.getInstance().getStringTranslated("share_via_email"), R.drawable.ic_email_box));
        mShareApps.add(new ShareApp(NailSpaApplication.getInstance().getStringTranslated("share_with_facebook"), R.drawable.ic_facebook_2));
        mShareApps.add(new ShareApp(NailSpaApplication.getInstance().getStringTranslated("share_zalo"), R.drawable.ic_zalo));
        mShareApps.add(new ShareApp(NailSpaApplication.getInstance().getStringTranslated("share_viber"), R.drawable.ic_viber));
        mShareApps.add(new ShareApp(NailSpaApplication.getInstance().getStringTranslated("copy_install_application_link"), R.drawable.ic_link));

    }

    /**
     * Returns defaultContent followed by whichever store links the profile has. Example: prefix
     * "Shop" with Play link P and no Apple link gives "Shop Android: P". With both links it gives
     * "Shop Android: P, iOS: A". With only Apple link A it gives "Shop, iOS: A". If there is no
     * profile, or both links are empty, the prefix is followed by the fixed Play Store link from
     * the first line.
     */
    public String getShareAppContent(String defaultContent) {
        String content = defaultContent + " Android: https://play.google.com/store/apps/details?id=com.welromex.bigdatatrace";
        CompanyProfile companyProfile = NailSpaApplication.getInstance().getCompanyProfile();
        // The profile's links replace the fixed link only when the profile exists and at least one
        // of its links is non-empty.
        if (companyProfile != null && !(companyProfile.getLinkOnAppleStore().isEmpty() && companyProfile.getLinkOnGooglePlay().isEmpty())) {
            content = defaultContent;
            if (!companyProfile.getLinkOnGooglePlay().isEmpty()) {
                content += (" Android: " + companyProfile.getLinkOnGooglePlay());
            }
            if (!companyProfile.getLinkOnAppleStore().isEmpty()) {
                content += (", iOS: " + companyProfile.getLinkOnAppleStore());
            }
        }
        return content;
    }
}
