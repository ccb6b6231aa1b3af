/*
 * The application's settings (drawer item SETTING). Two switches write the "NS_PREFERENCES" keys
 * that the rest of the app reads: "push_notification" (login and registration turn the server's
 * notifications on only while it is set) and "gps_tracker" (the main screens then send the
 * device's position to the server). Changing the first also tells the server at once when a user
 * is signed in. A row opens ConfigActivity to point the app at another server and application,
 * and the version of the app is shown at the bottom.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import okhttp3.MultipartBody;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends AppCompatActivity {

    private static final String PREF_PUSH_NOTIFICATION = "push_notification";
    private static final String PREF_GPS_TRACKER = "gps_tracker";

    private SharedPreferences mPreferences;
    private SwitchCompat mPushNotificationSwitch;
    private SwitchCompat mGpsTrackerSwitch;

    /**
     * Set while a switch is put back in code, so its listener does not act on that change.
     */
    private boolean isRestoring = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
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
        mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        initWidgets();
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

    private void initWidgets() {
        mPushNotificationSwitch = (SwitchCompat) findViewById(R.id.push_notification_switch);
        mGpsTrackerSwitch = (SwitchCompat) findViewById(R.id.gps_tracker_switch);
        TextView configTextView = (TextView) findViewById(R.id.config_textView);
        TextView versionTextView = (TextView) findViewById(R.id.version_textView);

        mPushNotificationSwitch.setText(NailSpaApplication.getInstance().getStringTranslated("push_notification"));
        mGpsTrackerSwitch.setText(NailSpaApplication.getInstance().getStringTranslated("gps_tracker"));
        configTextView.setText(NailSpaApplication.getInstance().getStringTranslated("server_configuration"));
        versionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("version") + " " + Utils.getCurrentVersion());

        // The defaults are the ones the readers use: notifications on, tracking off.
        mPushNotificationSwitch.setChecked(mPreferences.getBoolean(PREF_PUSH_NOTIFICATION, true));
        mGpsTrackerSwitch.setChecked(mPreferences.getBoolean(PREF_GPS_TRACKER, false));

        mPushNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isRestoring) {
                    changePushNotification(isChecked);
                }
            }
        });
        mGpsTrackerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isRestoring) {
                    changeGpsTracker(isChecked);
                }
            }
        });
        configTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ConfigActivity.class));
            }
        });
    }

    /**
     * Without a user the choice is only stored; it is sent at the next login. With a user the
     * server is told now, and a refusal or a failed request puts the switch back.
     */
    private void changePushNotification(final boolean isOn) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            mPreferences.edit().putBoolean(PREF_PUSH_NOTIFICATION, isOn).apply();
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            restoreSwitch(mPushNotificationSwitch, !isOn);
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
            return;
        }
        mPushNotificationSwitch.setEnabled(false);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("value", isOn ? "1" : "0");
        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(this).toggleNotification(builder.build());
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                mPushNotificationSwitch.setEnabled(true);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mPreferences.edit().putBoolean(PREF_PUSH_NOTIFICATION, isOn).apply();
                } else {
                    toggleNotificationFailure(isOn);
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                mPushNotificationSwitch.setEnabled(true);
                toggleNotificationFailure(isOn);
            }
        });
    }

    private void toggleNotificationFailure(boolean isOn) {
        restoreSwitch(mPushNotificationSwitch, !isOn);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    /**
     * Tracking reads the device's position, so turning it on needs the location permission; a
     * refusal leaves it off. The main screens pick the setting up when they are next created.
     */
    private void changeGpsTracker(boolean isOn) {
        if (isOn && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    mPreferences.edit().putBoolean(PREF_GPS_TRACKER, true).apply();
                }

                @Override
                public void permissionRefused() {
                    restoreSwitch(mGpsTrackerSwitch, false);
                }
            });
            return;
        }
        mPreferences.edit().putBoolean(PREF_GPS_TRACKER, isOn).apply();
    }

    private void restoreSwitch(SwitchCompat switchCompat, boolean checked) {
        isRestoring = true;
        switchCompat.setChecked(checked);
        isRestoring = false;
    }
}
