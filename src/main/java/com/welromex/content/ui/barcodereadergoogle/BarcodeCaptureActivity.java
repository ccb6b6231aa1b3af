package com.welromex.content.ui.barcodereadergoogle;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.barcodereadergoogle.camera.GraphicOverlay;
import com.welromex.damode.R;

import java.io.IOException;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Reads barcodes with the camera through the Mobile Vision barcode detector. Each barcode in view
 * gets a frame on the overlay (BarcodeTrackerFactory, BarcodeGraphic); the first one read is shown
 * in the result panel with browse (web addresses only), copy and share buttons, and rescan hides
 * the panel to read the next one. Options from BarCodeActivity: "AutoFocus" and "UseFrontCamera"
 * (booleans). Leaving the screen returns the barcode shown, if any, under EXTRA_CODE with
 * RESULT_OK.
 */
public final class BarcodeCaptureActivity extends AppCompatActivity {

    public static final String EXTRA_AUTO_FOCUS = "AutoFocus";
    public static final String EXTRA_USE_FRONT_CAMERA = "UseFrontCamera";
    public static final String EXTRA_CODE = "code";

    /**
     * Asked of the camera; it picks the closest size it supports.
     */
    private static final int PREVIEW_WIDTH = 1600;
    private static final int PREVIEW_HEIGHT = 1024;
    private static final float PREVIEW_FPS = 15.0f;

    @BindView(R.id.content_textView)
    TextView contentTextView;
    @BindView(R.id.content_label)
    TextView contentLabel;
    @BindView(R.id.browse_label)
    TextView browseLabel;
    @BindView(R.id.copy_label)
    TextView copyLabel;
    @BindView(R.id.share_label)
    TextView shareLabel;
    @BindView(R.id.browse_view)
    View browseView;
    @BindView(R.id.browse_button)
    ImageView browseImageView;
    @BindView(R.id.copy_button)
    ImageView copyImageView;
    @BindView(R.id.share_button)
    ImageView shareImageView;
    /**
     * Hidden while scanning. BarcodeGraphic fills contentTextView and shows it when a barcode is
     * read, and does nothing while it is visible.
     */
    @BindView(R.id.results_view)
    View resultView;
    @BindView(R.id.rescan_label)
    TextView rescanLabel;

    private SurfaceView mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private CameraSource mCameraSource;
    /**
     * The camera can only start once the preview surface exists.
     */
    private boolean mSurfaceAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("barcode_scan"));
        }
        setLanguage();

        mPreview = (SurfaceView) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceAvailable = true;
                startCameraSource();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceAvailable = false;
                if (mCameraSource != null) {
                    mCameraSource.stop();
                }
            }
        });

        resultView.setVisibility(View.GONE);
        // Only a web address can be browsed; the button shows for each barcode that is one.
        contentTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                browseView.setVisibility(Patterns.WEB_URL.matcher(editable.toString().trim()).matches() ? View.VISIBLE : View.GONE);
            }
        });

        final boolean autoFocus = getIntent().getBooleanExtra(EXTRA_AUTO_FOCUS, true);
        final boolean useFrontCamera = getIntent().getBooleanExtra(EXTRA_USE_FRONT_CAMERA, false);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(autoFocus, useFrontCamera);
        } else {
            Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    createCameraSource(autoFocus, useFrontCamera);
                    startCameraSource();
                }

                @Override
                public void permissionRefused() {
                    Utils.showDialog(BarcodeCaptureActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setScanResult();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        setScanResult();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the camera source also releases its detector and the trackers.
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void setLanguage() {
        contentLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Content"));
        browseLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Browse"));
        copyLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Copy"));
        shareLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Share"));
        rescanLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Rescan"));
    }

    /**
     * Builds the barcode detector, which hands every frame's barcodes to one tracker per barcode,
     * and the camera source that feeds it frames.
     */
    private void createCameraSource(boolean autoFocus, boolean useFrontCamera) {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(mGraphicOverlay, this)).build());
        // The detector's files come with Google Play services; until they are on the device the
        // detector finds nothing.
        if (!barcodeDetector.isOperational()) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("google_play_services_error"), Toast.LENGTH_LONG).show();
        }

        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(useFrontCamera ? CameraSource.CAMERA_FACING_FRONT : CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                .setRequestedFps(PREVIEW_FPS)
                .setAutoFocusEnabled(autoFocus)
                .build();
    }

    /**
     * Starts the camera on the preview surface once both exist, and tells the overlay the preview
     * size (turned to portrait when the screen is) and which camera it comes from.
     */
    private void startCameraSource() {
        if (mCameraSource == null || !mSurfaceAvailable) {
            return;
        }
        try {
            mCameraSource.start(mPreview.getHolder());
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                int width = Math.max(size.getWidth(), size.getHeight());
                int height = Math.min(size.getWidth(), size.getHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mGraphicOverlay.setCameraInfo(height, width, mCameraSource.getCameraFacing());
                } else {
                    mGraphicOverlay.setCameraInfo(width, height, mCameraSource.getCameraFacing());
                }
            }
        } catch (IOException | RuntimeException e) {
            // No camera, or one held by another app.
            mCameraSource.release();
            mCameraSource = null;
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("error"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        }
    }

    @OnClick({R.id.browse_button, R.id.copy_button, R.id.share_button, R.id.rescan_label})
    public void onClickButton(View view) {
        String content = contentTextView.getText().toString().trim();
        switch (view.getId()) {
            case R.id.browse_button:
                ConnectUtils.openUrlWithBrowser(this, content);
                break;
            case R.id.copy_button: {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(NailSpaApplication.getInstance().getStringTranslated("barcode_scan"), content));
                    Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("copied_to_clipboard"), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.share_button: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(intent, null));
                break;
            }
            case R.id.rescan_label:
                // With the panel hidden, the next barcode in view is shown again.
                contentTextView.setText("");
                resultView.setVisibility(View.GONE);
                mGraphicOverlay.clear();
                break;
        }
    }

    /**
     * The barcode in the result panel goes back to the caller; with none shown the result stays
     * RESULT_CANCELED.
     */
    private void setScanResult() {
        String content = contentTextView.getText().toString().trim();
        if (resultView.getVisibility() == View.VISIBLE && !content.isEmpty()) {
            Intent data = new Intent();
            data.putExtra(EXTRA_CODE, content);
            setResult(RESULT_OK, data);
        }
    }
}
