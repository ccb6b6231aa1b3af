/*
 * Shows a scan-options screen with three toggles and a scan button. When the button is clicked,
 * the toggles' checked states go into an Intent as boolean extras that start
 * BarcodeCaptureActivity. onCreate must call ButterKnife.bind before setChecked and setLanguage,
 * because the view fields stay null until then. Labels and the fallback title come from the
 * application's translation lookup.
 */
package com.welromex.content.ui.barcodereadergoogle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

public class BarCodeActivity extends AppCompatActivity {

    @BindView(R.id.auto_focus)
    CompoundButton autoFocus;
    @BindView(R.id.use_flash)
    CompoundButton useFlash;
    @BindView(R.id.use_front_camera)
    CompoundButton useFrontCamera;
    @BindView(R.id.read_barcode)
    Button scanButton;
    /**
     * Initializes the UI, toolbar title and translated labels.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_bar_code);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this,toolbar,null);
        // getSupportActionBar returns non-null only after setSupportActionBar above. The title is
        // taken from a non-empty "title" extra; a missing or empty extra falls back to the
        // translated "barcode_scan" string.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if ((getIntent() != null) && getIntent().getStringExtra("title") != null
                    && !(getIntent().getStringExtra("title").isEmpty())){
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }else {
                getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("barcode_scan"));
            }
        }
        // Auto focus starts checked every time the screen is created, while flash and front camera
        // are left as the layout sets them.
        autoFocus.setChecked(true);
        setLanguage();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow enabled in onCreate arrives as android.R.id.home and only closes this
        // screen; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    private void setLanguage(){
        autoFocus.setText(NailSpaApplication.getInstance().getStringTranslated("auto_focus"));
        useFlash.setText(NailSpaApplication.getInstance().getStringTranslated("use_flash"));
        useFrontCamera.setText(NailSpaApplication.getInstance().getStringTranslated("use_front_camera"));
        scanButton.setText(NailSpaApplication.getInstance().getStringTranslated("barcode_scan"));
    }
    @OnClick(R.id.read_barcode)
    public void startScanBarCode() {
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        // The toggle states are read when the button is clicked, not when the screen is created,
        // so the user's last changes are the ones passed on.
        intent.putExtra("AutoFocus", autoFocus.isChecked());
        intent.putExtra("UseFlash", useFlash.isChecked());
        intent.putExtra("UseFrontCamera", useFrontCamera.isChecked());

        startActivity(intent);
    }
}
