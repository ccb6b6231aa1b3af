/*
 * Lets the user point the app at a different server address and application id, but only after the
 * new server confirms them. onCreate binds the views and opens the preferences when online, and
 * initData fills the fields with the current settings. A button click passes through changeSetting
 * and checkInput to checkNewConfig. checkNewConfig fetches the company profile from the new host
 * and compares its connect key with the one typed in. On a match, changeHostName stores the new
 * settings and, after the user confirms, wipes local state and relaunches the app. The button's
 * progress value is the shared state between these steps: 1 while busy, 100 on success, -1 on
 * error, then back to 0 after a delay.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigActivity extends AppCompatActivity {
    /**
     * The "NS_PREFERENCES" file is opened only when the network check in onCreate passes.
     * changeHostName clears it completely once a new server is accepted.
     */
    private SharedPreferences mPreferences;
    @BindView(R.id.application_server_editText)
    EditText mApplicationServerEditText;
    @BindView(R.id.application_id_editText)
    EditText mApplicationIdEditText;
    /**
     * Progress doubles as the request state that changeSetting reads: 0 idle, 1 request running,
     * 100 accepted, -1 error shown until a delayed reset.
     */
    @BindView(R.id.change_button)
    ActionProcessButton mChangeButton;
    /**
     * Not validated in checkInput; only after the server answers is it trimmed and compared,
     * ignoring case, with the profile's connect key.
     */
    @BindView(R.id.connect_key_editText)
    EditText mConnectKeyEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //INITIAL
        if (Utils.isNetworkAvailable(this)) {
            mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        } else {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        initData();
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
                break;
        }
        return result;
    }

    private void initData() {
        // Pre-filling with the stored host and id is what lets checkInput spot an unchanged
        // configuration. ENDLESS mode makes the busy state an ongoing animation rather than a
        // percentage bar.
        mApplicationServerEditText.setText(APIs.getHostName(this));
        mApplicationIdEditText.setText(APIs.getApplicationId(this));
        mChangeButton.setMode(ActionProcessButton.Mode.ENDLESS);
    }

    //Action
    @OnClick(R.id.change_button)
    public void changeSetting(View view) {
        // Clicks are accepted only when idle (0) or after a success (100). While a request runs
        // (1) or an error is showing (-1), the click is ignored as a second guard beside the
        // disabled button. For example, after a wrong key the progress sits at -1 for 2000 ms,
        // then drops to 0 and clicks work again.
        if (mChangeButton.getProgress() == 0 || mChangeButton.getProgress() == 100)
            checkInput();
    }

    //Checking
    private void checkInput() {
        // Checks run in order: host not empty, host matches Patterns.WEB_URL, id not empty. The
        // first failure puts an error on that field and stops.
        String newHostName = mApplicationServerEditText.getText().toString();
        final String newApplicationId = mApplicationIdEditText.getText().toString();
        if (newHostName.isEmpty()) {
            mApplicationServerEditText.setError(NailSpaApplication.getInstance().getStringTranslated("setting_web_server_null"));
        } else if(!Patterns.WEB_URL.matcher(newHostName).matches()) {
            mApplicationServerEditText.setError(NailSpaApplication.getInstance().getStringTranslated("wrong_domain"));
        } else if (newApplicationId.isEmpty()) {
            mApplicationIdEditText.setError(NailSpaApplication.getInstance().getStringTranslated("setting_application_id_null"));
        } else {
            // The formatted address, not the raw text, is compared with the stored host and later
            // used as the Retrofit base URL. Retrofit rejects a base URL whose path does not end
            // in '/'.
            newHostName = Utils.formatWebAddress(newHostName);
            // Both values are compared ignoring case, so a host and id that differ from the stored
            // ones only in letter case count as unchanged: a toast is shown and no request is
            // sent.
            if (newHostName.equalsIgnoreCase(APIs.getHostName(this)) && newApplicationId.equalsIgnoreCase(APIs.getApplicationId(this))) {
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("setting_application_old_server"), Toast.LENGTH_LONG).show();
                mApplicationServerEditText.requestFocus();
            } else {
                checkNewConfig(newHostName ,newApplicationId);
            }
        }
    }

    private void checkNewConfig(String newHostName, final String newApplicationId) {
        // Progress 1 also blocks changeSetting; only a callback below moves the button out of this
        // state.
        mChangeButton.setProgress(1);
        mChangeButton.setEnabled(false);
        mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("processing"));
        // A one-off client with 10 s connect and read timeouts is built for each attempt. The
        // app-wide RetrofitAPI service is left alone until the new server is accepted.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).connectTimeout(10, TimeUnit.SECONDS).build();
        // Dates in the profile response are parsed with this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        final Retrofit SERVICE = new Retrofit.Builder().baseUrl(newHostName).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        final RetrofitAPI.RESTful restful = SERVICE.create(RetrofitAPI.RESTful.class);
        Call<CompanyProfileResponse> getCompanyProfile = restful.getCompanyProfile(newApplicationId);
        // The anonymous callback needs a final copy, because newHostName was reassigned after
        // formatting.
        final String finalNewHostName = newHostName;
        // enqueue returns at once. On Android, Retrofit delivers both callbacks on the main
        // thread, so they update views directly.
        getCompanyProfile.enqueue(new Callback<CompanyProfileResponse>() {
            @Override
            public void onResponse(Call<CompanyProfileResponse> call, Response<CompanyProfileResponse> response) {
                // There are three failure paths: a non-2xx reply or a transport failure goes to
                // wrongServer, success false means a bad application id, and a key mismatch means
                // a bad connect key. Only when all checks pass is changeHostName called.
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        // Trimmed and case-insensitive: a typed " abc " matches a server key
                        // "ABC".
                        if (mConnectKeyEditText.getText().toString().trim().equalsIgnoreCase(response.body().profile.connectKey)) {
                            mChangeButton.setProgress(100);
                            mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("success"));
                            changeHostName(finalNewHostName, newApplicationId);
                        } else {
                            mConnectKeyEditText.setError(NailSpaApplication.getInstance().getStringTranslated("wrong_connect_key"));
                            mConnectKeyEditText.requestFocus();
                            mChangeButton.setProgress(-1);
                            mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("error"));
                            // The button stays disabled and red for 2000 ms, then returns to idle
                            // with the "retry" text and is enabled again.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                mChangeButton.setProgress(0);
                                mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                                mChangeButton.setEnabled(true);
                                }
                            }, 2000);
                        }
                    } else {
                        // A 2xx reply with success false is treated as an unknown application id
                        // on an otherwise reachable server.
                        mApplicationIdEditText.setError(NailSpaApplication.getInstance().getStringTranslated("wrong_application_id"));
                        mApplicationIdEditText.requestFocus();
                        mChangeButton.setProgress(-1);
                        mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("error"));
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mChangeButton.setProgress(0);
                                mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                                mChangeButton.setEnabled(true);
                            }
                        }, 2000);
                    }
                } else {
                    wrongServer();
                }
            }

            @Override
            public void onFailure(Call<CompanyProfileResponse> call, Throwable t) {
                wrongServer();
            }
        });
    }

    /**
     * Used for both a non-2xx reply and a failed call. The reset delay here is 1000 ms, not 2000
     * ms. The dialog title comes from the R.string.wrong_server resource rather than a translated
     * lookup.
     */
    private void wrongServer() {
        mChangeButton.setProgress(-1);
        mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("error"));
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChangeButton.setProgress(0);
                mChangeButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                mChangeButton.setEnabled(true);
            }
        }, 1000);
        Utils.showDialog(this, R.string.wrong_server, NailSpaApplication.getInstance().getStringTranslated("setting_change_server_error"), null);
    }

    /**
     * The old preferences are cleared before the new host and id are saved through APIs. Clearing
     * cache, the "NailSpa.db" database, RetrofitAPI and the application instance happens only when
     * the success dialog is confirmed, and always before restartApplication.
     */
    private void changeHostName(String newHostName, String newId) {
        mPreferences.edit().clear().apply();
        APIs.setHostName(ConfigActivity.this, newHostName);
        APIs.setApplicationId(this, newId);
        Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("setting_change_server_success"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeviceUtil.deleteCache(ConfigActivity.this);
                deleteDatabase("NailSpa.db");
                RetrofitAPI.release();
                NailSpaApplication.getInstance().releaseInstance();
                restartApplication();
            }
        });
    }

    //Action
    private void restartApplication() {
        // Starts the package's own launch activity. With FLAG_ACTIVITY_CLEAR_TOP, if that activity
        // is already in the task, everything above it is finished and it is brought to the front.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
