/*
 * Shows an organization tree web page for a customer id inside a WebView. It starts with the
 * signed-in user's customer id, and for admins a scanned QR code can pick another id. onCreate
 * loads the tree. The scan menu item checks the camera permission through Nammu, then starts
 * QRCodeActivity for a result, and onActivityResult reloads the tree with the scanned code as both
 * title and id. Every load and every in-page link shows one shared progress dialog, and the
 * WebViewClient hides it when a page finishes or fails.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.damode.R;

import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class MyNetworkActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_SCAN_QR_CODE = 1;
    private WebView webView;
    /**
     * Built lazily by showProgressDialog and reused for every load, so show and dismiss always act
     * on the same dialog instance.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_network);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }
        // Widgets are bound first because loadTreeForId uses webView straight away.
        initWidgets();
        // The tree needs a customer id, so with no user the activity closes before any page load.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            // The numeric id is turned into a string by concatenation, so 42 becomes "42" for the
            // URL path.
            loadTreeForId("" + NailSpaApplication.getInstance().getUser_2().getCustomerId());
        } else {
            // must not be here
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only admin users get the scan item; for anyone else the menu stays empty.
        if (NailSpaApplication.getInstance().getUser_2().isAdmin()) {
            getMenuInflater().inflate(R.menu.menu_my_network, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands permission results to Nammu so that the callback given to askForPermission is
        // invoked.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.scan_customer_code:
                // When the camera permission is missing, scanning starts only after Nammu reports
                // it granted; a refusal leaves the screen as it is.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Nammu.askForPermission(MyNetworkActivity.this, Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            moveToScanQRCode();
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
                } else {
                    moveToScanQRCode();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN_QR_CODE:
                // The tree reloads only on RESULT_OK with a non-empty "code" extra; a cancelled
                // scan or an empty code keeps the current tree.
                if (resultCode == RESULT_OK && !data.getExtras().getString("code", "").isEmpty()) {
                    String code = data.getExtras().getString("code");
                    if (getSupportActionBar() != null) {
                        // The scanned code becomes the title, so the user can see whose tree is
                        // open.
                        getSupportActionBar().setTitle(code);
                    }
                    loadTreeForId(code);
                }
                break;
        }
    }

    /**
     * Sends translated title and description extras along with the request code that
     * onActivityResult checks.
     */
    private void moveToScanQRCode() {
        Intent intent = new Intent(MyNetworkActivity.this, QRCodeActivity.class);
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_customer_qr_code"));
        intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("please_fill_customer_qr_code"));
        startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
    }

    private void initWidgets() {
        webView = (WebView) findViewById(R.id.webView);
    }

    /**
     * Sets up the WebView and a new client on each call, then loads the page; each call replaces
     * the client, so only the newest one handles events.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadTreeForId(String customerId) {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The dialog is shown before the load so it covers the wait until onPageFinished or
        // onReceivedError.
        showProgressDialog();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links open inside this WebView and show the dialog again; returning true tells
                // WebView this code handled the navigation.
                showProgressDialog();
                view.loadUrl(url);

                return true;
            }

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                showProgressDialog();
                view.loadUrl(request.getUrl().toString());

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the dialog once a page has finished loading.
                dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Hides the dialog on a load error so it does not stay on screen.
                dismissProgressDialog();
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                dismissProgressDialog();
            }
        });
        String url = String.format(Locale.US, "%sOrganizationTree/tree/%s", APIs.getHostName(this), customerId);
        webView.loadUrl(url);
    }

    /**
     * Builds the dialog once and calls show only when it is not already visible, so repeated calls
     * during a chain of link loads do not stack dialogs.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(MyNetworkActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Cancelable, so the back key can close the dialog while a page is still loading.
            mACProgressFlower.setCancelable(true);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before destruction so it does not outlive the activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
