/*
 * Scans a coupon QR code with the camera and returns the decoded text to the caller as an activity
 * result under EXTRA_CODE. onCreate binds the views, translates the labels and configures the
 * reader, then checks the camera permission before starting the camera. A read stops the camera,
 * turns off the torch and shows the success panel holding the text. From there the apply, retry
 * and later buttons return the code, restart scanning or offer to close. The flash menu item and
 * onQRCodeRead share isFlashing to keep the torch and the item's icon and title in step.
 */
package com.welromex.content.ui.loyalty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class QRCodeActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Toggled by the flash menu item and cleared in onQRCodeRead; it decides which icon and title
     * the item gets next.
     */
    private boolean isFlashing = false;
    /**
     * Kept from onCreateOptionsMenu so onQRCodeRead can reset the flash item, which it reaches as
     * item 0.
     */
    private Menu mMenu;

    /**
     * Intent extra key for the result: the scanned text on RESULT_OK, an empty string on cancel.
     */
    public static final String EXTRA_CODE = "code";

    @BindView(R.id.qrdecoderview)
    QRCodeReaderView mQRCodeReaderView;

    @BindView(R.id.info_textView)
    TextView mInfoTextView;

    @BindView(R.id.scan_success_view)
    View mScanSuccessView;

    @BindView(R.id.confirm_textView)
    TextView mConfirmLabel;

    @BindView(R.id.rescan_label)
    TextView mRescanLabel;

    @BindView(R.id.later_label)
    TextView mLaterLabel;

    /**
     * Last decoded text, set by scanSuccess and emptied by startScan; the apply button reads it to
     * choose between returning it and showing the error dialog.
     */
    private String mCurrentResulftScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(QRCodeActivity.this, toolbar, null);
        translatelanguage();
        setupQRCodeReaderView();
        // Translated defaults for the toolbar title and hint, replaced by non-empty title and
        // description extras from the launching intent.
        String title = NailSpaApplication.getInstance().getStringTranslated("scan_coupon_qr_code");
        String description = NailSpaApplication.getInstance().getStringTranslated("fill_your_qr_code");
        if (getIntent() != null) {
            if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").isEmpty())
                title = getIntent().getStringExtra("title");
            if (getIntent().getStringExtra("description") != null && !getIntent().getStringExtra("description").isEmpty())
                description = getIntent().getStringExtra("description");
        }

        mInfoTextView.setText(description);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        // Runs last so the reader is already configured with its listener before the camera can
        // start.
        scanQRCode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so Nammu can deliver the camera request result to the callback given in
        // scanQRCode.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qr_code, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The result reuses the launching intent, so any extras passed in come back along
                // with the empty code.
                getIntent().putExtra(EXTRA_CODE, "");
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            }
            case R.id.togged_flash: {
                // Example: with isFlashing false, a tap turns the torch on, shows the off icon and
                // the turn_off_flash title, and sets isFlashing true; the next tap reverses all
                // three.
                if (!isFlashing) {
                    mQRCodeReaderView.setTorchEnabled(true);
                    item.setIcon(R.drawable.ic_off_flash_white);
                    item.setTitle(NailSpaApplication.getInstance().getStringTranslated("turn_off_flash"));
                    isFlashing = true;
                } else {
                    mQRCodeReaderView.setTorchEnabled(false);
                    item.setIcon(R.drawable.ic_on_flash_white);
                    item.setTitle(NailSpaApplication.getInstance().getStringTranslated("turn_on_flash"));;
                    isFlashing = false;
                }
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The camera stops first so no further reads arrive while the success panel is up; only
        // startScan starts it again.
        mQRCodeReaderView.stopCamera();
        // The menu item is reset by hand here because the torch goes off without a tap on the
        // item.
        if (isFlashing) {
            mQRCodeReaderView.setTorchEnabled(false);
            mMenu.getItem(0).setIcon(R.drawable.ic_on_flash_white);
            mMenu.getItem(0).setTitle(NailSpaApplication.getInstance().getStringTranslated("turn_on_flash"));
            isFlashing = false;
        }
        scanSuccess(text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; it restarts only
        // through startScan, from the permission check or the retry button.
        if (mQRCodeReaderView != null) {
            mQRCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled with an empty code, the same as the home button.
        getIntent().putExtra(EXTRA_CODE, "");
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
        finish();
    }

    private void translatelanguage() {
        mConfirmLabel.setText(NailSpaApplication.getInstance().getStringTranslated("confirm"));
        mLaterLabel.setText(NailSpaApplication.getInstance().getStringTranslated("confirm_later"));
        mRescanLabel.setText(NailSpaApplication.getInstance().getStringTranslated("rescan"));
    }

    @OnClick({R.id.apply_button, R.id.retry_button, R.id.later_button})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.apply_button: {
                // An empty value means no code is held, so the error dialog closes the screen
                // without setting a result.
                if (!mCurrentResulftScan.isEmpty()) {
                    getIntent().putExtra(EXTRA_CODE, mCurrentResulftScan);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Utils.showDialog(QRCodeActivity.this
                            , NailSpaApplication.getInstance().getStringTranslated("sorry")
                            , NailSpaApplication.getInstance().getStringTranslated("error"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
                break;
            }

            case R.id.retry_button: {
                startScan();
                break;
            }

            case R.id.later_button: {
                // Confirming the dialog finishes without setting a result, so the caller receives
                // no code.
                Utils.showDialogYesNo(QRCodeActivity.this
                        , NailSpaApplication.getInstance().getStringTranslated("cancel_scan")
                        , NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_cancel_this_coupon"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                break;
            }
        }
    }

    /**
     * Swaps the hint for the success panel and keeps the text until apply or retry.
     */
    private void scanSuccess(String resulft) {
        mInfoTextView.setVisibility(View.GONE);
        mScanSuccessView.setVisibility(View.VISIBLE);
        mCurrentResulftScan = resulft;
    }

    /**
     * Inverse of scanSuccess: shows the hint, hides the panel, empties the held code and starts
     * the camera.
     */
    private void startScan() {
        mInfoTextView.setVisibility(View.VISIBLE);
        mScanSuccessView.setVisibility(View.GONE);
        mCurrentResulftScan = "";
        mQRCodeReaderView.startCamera();
    }

    /**
     * Registers this activity as the read listener, which must happen before the camera starts so
     * that reads reach onQRCodeRead.
     */
    public void setupQRCodeReaderView() {
        // Use this function to enable/disable decoding
        mQRCodeReaderView.setQRDecodingEnabled(true);
        // Use this function to change the autofocus interval
        mQRCodeReaderView.setAutofocusInterval(2000L);
        // Use this function to enable/disable Torch
        mQRCodeReaderView.setTorchEnabled(false);
        mQRCodeReaderView.setOnQRCodeReadListener(this);
    }

    public void scanQRCode() {
        // If the permission is already held, scanning starts at once. Otherwise Nammu asks, and
        // startScan runs only after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    startScan();
                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }
}
