/*
 * The cashier's view of the customers' organization tree (drawer item CASHIERTREE, admins only).
 * It opens on the tree under the signed-in cashier; the cashier then scans a customer's loyalty or
 * cart QR code, as at the cash desk, or types a customer id, and the tree page of that customer
 * (the same server page MyNetworkActivity shows) is loaded below.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class CashierTreeActivity extends AppCompatActivity {

    private static final int REQUEST_SCAN_QR_CODE = 1;

    @BindView(R.id.tree_webView)
    WebView mTreeWebView;
    @BindView(R.id.customer_id_editText)
    EditText mCustomerIdEditText;
    @BindView(R.id.scan_button)
    ImageButton mScanButton;
    @BindView(R.id.view_button)
    Button mViewButton;

    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tree);
        ButterKnife.bind(this);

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

        // Like the cash desk, this screen is for admins only.
        if (NailSpaApplication.getInstance().getUser_2() == null || !NailSpaApplication.getInstance().getUser_2().isAdmin()) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("error"),
                    NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            return;
        }

        initWidgets();
        loadTreeForId(NailSpaApplication.getInstance().getUser_2().getCustomerId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN_QR_CODE:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String customerId = getCustomerIdFromCode(data.getExtras().getString("code", ""));
                    if (customerId.isEmpty()) {
                        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("qr_code_is_valid"), null);
                    } else {
                        mCustomerIdEditText.setText(customerId);
                        loadTreeForId(customerId);
                    }
                }
                break;
        }
    }

    private void initWidgets() {
        mCustomerIdEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("customer_id"));
        mViewButton.setText(NailSpaApplication.getInstance().getStringTranslated("view"));
        mCustomerIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    viewTree(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A loyalty QR code reads "customerId;amount;coupons...", a cart QR code
     * "Cart;customerId;points;..."; anything with fewer than two fields is not a customer's code.
     */
    private String getCustomerIdFromCode(String code) {
        if (code == null || code.trim().isEmpty()) {
            return "";
        }
        String[] codes = code.trim().split(";");
        if (codes.length < 2) {
            return "";
        }
        return codes[0].equalsIgnoreCase("Cart") ? codes[1].trim() : codes[0].trim();
    }

    @OnClick(R.id.scan_button)
    public void scanQRCode(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    moveToQRScanActivity();
                }

                @Override
                public void permissionRefused() {
                    Utils.showDialog(CashierTreeActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"), null);
                }
            });
        } else {
            moveToQRScanActivity();
        }
    }

    private void moveToQRScanActivity() {
        Intent intent = new Intent(CashierTreeActivity.this, QRCodeActivity.class);
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_loyalty_qr_code"));
        intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("fill_customer_loyalty_qr_code"));
        startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
    }

    @OnClick(R.id.view_button)
    public void viewTree(View view) {
        String customerId = mCustomerIdEditText.getText().toString().trim();
        if (customerId.isEmpty()) {
            mCustomerIdEditText.requestFocus();
            return;
        }
        Utils.hideKeyboard(this);
        loadTreeForId(customerId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadTreeForId(String customerId) {
        if (customerId == null || customerId.isEmpty()) {
            return;
        }
        mTreeWebView.getSettings().setJavaScriptEnabled(true);
        mTreeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links of the tree stay in this view.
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
                dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissProgressDialog();
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                dismissProgressDialog();
            }
        });
        showProgressDialog();
        mTreeWebView.loadUrl(String.format(Locale.US, "%sOrganizationTree/tree/%s", APIs.getHostName(this), customerId));
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Cancelable, so a slow page does not lock the screen.
            mACProgressFlower.setCancelable(true);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
