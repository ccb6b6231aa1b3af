/*
 * Runs the app's startup sequence behind a splash screen, from the permission prompt to the screen
 * the user lands on. Control passes as a strict chain, mostly from inside Retrofit callbacks:
 * permission check, then loadPreferences for first-run and upgrade detection, translations, the
 * company profile (with an optional chooser for group accounts), introductions, then
 * loadDataApplication. loadDataApplication fires several independent downloads and ends with
 * tryLogin, whose LoaderAsyncTask picks the next activity. The steps share the SharedPreferences
 * cache, the isFirstRun and isShowIntroductions flags and the NailSpaApplication singleton, where
 * downloaded data is handed to the rest of the app. A step that is skipped or fails either falls
 * back to cached data or shows a dialog whose button closes the activity.
 */
package com.welromex.nailspa;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.hf.leveldb.LevelDB;
import com.github.hf.leveldb.exception.LevelDBException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Introduction;
import com.welromex.content.object.IntroductionResponse;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.Skin;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.popup.ChooseApplicationIDFragment;
import com.welromex.damode.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each step starts the next one itself instead of being called from a central driver. Retrofit
 * delivers enqueued callbacks on the Android main thread, so the steps run one after another on
 * that thread; only loadDataApplication starts several requests at once.
 */
public class PendingActivity extends Activity {
    /**
     * Assigned only in loadPreferences. Every later step reads it, so nothing that touches it may
     * run before loadPreferences has assigned it. It also holds raw server responses (profile,
     * skin, startup screen) used as offline fallbacks.
     */
    private SharedPreferences mPreferences;
    private static final String TAG = "PendingActivity";
    /**
     * Static, so it is shared by every instance of this activity and starts out true. onStart and
     * onStop toggle it, and each dialog here is shown only while it is true, so no dialog is built
     * for a stopped activity.
     */
    static boolean mActive = true;
    /**
     * Set only by loadPreferences: true on a first launch that has network, or after the installed
     * version code rises. While true, translations, introductions, skin, startup data and
     * graphical stuff are fetched again instead of read from cache, and the user is routed to the
     * introductions.
     */
    private boolean isFirstRun = false;
    /**
     * Turned on by loadIntroductions and never turned off in this class; LoaderAsyncTask reads it
     * to decide whether the introductions screen comes next.
     */
    private boolean isShowIntroductions;
    private ImageView mLogoImageView;
    private TextView mFirstTimeTextView;
    /**
     * Fragment tag used to find a chooser that is already showing, so a second pass through
     * showBrowseApplicationId reuses it instead of stacking another dialog.
     */
    private static final String TAG_CHOOSE_ID = "fm_choose_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialised before anything else, so failures in the rest of startup
        // are reported too.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_pending);

        // Request Location permission
        Nammu.init(this);

        // The whole startup chain begins here; onCreate itself loads nothing else.
        requestLocationPermission();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the activity as visible so that later callbacks are allowed to show dialogs.
        mActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Callbacks that arrive after this point skip their dialogs.
        mActive = false;
    }

    /**
     * Depends on mPreferences, so it is only called from loadPreferences after the preferences
     * have been opened. light_color is written by getSkinFromJson during an earlier launch, so on
     * the very first launch the default status bar color is used. A stored value must be a string
     * Color.parseColor accepts, for example "#FF4081".
     */
    private void applySkin() {
        mLogoImageView = (ImageView) findViewById(R.id.pending_logo_imageView);
        mFirstTimeTextView  = (TextView) findViewById(R.id.first_time_textView);
        // The first-time notice is shown only while isFirstRun holds, since that is the run that
        // downloads everything.
        if (isFirstRun) {
            mFirstTimeTextView.setVisibility(View.VISIBLE);
        } else {
            mFirstTimeTextView.setVisibility(View.GONE);
        }
        String primaryColor = mPreferences.getString("light_color", "");
        if (!primaryColor.isEmpty()) {
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(primaryColor));
            // Status bar coloring needs API 21 (Lollipop); older devices keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor(primaryColor));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }
        DBHelper dbHelper = new DBHelper(this);
        // The logo URL comes from the graphical stuff saved by getStuffList in an earlier run; an
        // empty result leaves the layout's own image in place.
        String logo = dbHelper.getUrlPictureGraphical("LOGO");
        if (!logo.isEmpty()) {
            Picasso.with(this).load(logo).fit().centerInside().into(mLogoImageView);
        }
    }

    /**
     * Decides whether this run is a first run, then continues with applySkin and
     * loadTranslatesLanguage. It is the re-entry point for the retry button and for both outcomes
     * of GetVersionCode.
     */
    private void loadPreferences() {
        mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        // Stays 0 if the package lookup fails, and the upgrade check below treats 0 as no upgrade.
        int verCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The flag defaults to true, so a fresh install, or preferences wiped by
        // setApplicationInfo, counts as a first run.
        if (mPreferences.getBoolean("first_run_app", true)) {
            if (Utils.isNetworkAvailable(this)) {
                // The flag is cleared only when the network is available, so a first launch
                // without connectivity stays a first launch next time.
                mPreferences.edit().putBoolean("first_run_app", false).putInt("c_version", verCode).apply();
                isFirstRun = true;
            } else {
                // The dialog is built only while the activity is visible. Otherwise the method
                // just returns and startup stops on the splash screen.
                if (mActive) {
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(com.carousel.R.string.app_name)
                            .setCancelable(false)
                            .setMessage(R.string.please_connect_to_integer)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PendingActivity.this.finish();
                                }
                            })
                            .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry runs the whole first-run check again, including the
                                    // network test.
                                    loadPreferences();
                                }
                            })
                            .show();
                }
                // Returning here skips applySkin and everything after it, so nothing loads until a
                // retry finds a connection.
                return;
            }
        } else {
            // Example: stored c_version 12 and installed code 13, so 13 is saved and this run is
            // treated as a first run. On the next launch 13 > 13 is false, so the flag goes back
            // to false.
            if (verCode != 0 && verCode > mPreferences.getInt("c_version", 0)) {
                mPreferences.edit().putInt("c_version", verCode).apply();
                isFirstRun = true;
            } else {
                isFirstRun = false;
            }
        }

        // applySkin must come after the first-run decision because it shows or hides the
        // first-time notice based on isFirstRun.
        applySkin();
        loadTranslatesLanguage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to Nammu is what triggers the callback registered in
        // requestLocationPermission; without it startup would never continue after the system
        // prompt.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * All three permissions must already be granted to skip the prompt. If any one is missing, all
     * three are requested together.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Location permission has been granted, continue as usual.
            voidCheckUpdate();
        } else {
            // Permission is missing and must be requested.
            Nammu.askForPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    // Granting continues startup.
                    voidCheckUpdate();
                }

                @Override
                public void permissionRefused() {
                    // Refusing also continues startup, so the app runs without these permissions
                    // and later features must cope with that.
                    voidCheckUpdate();
                }
            });
        }
    }

    /**
     * Only forwards to loadPreferences.
     */
    private void voidCheckUpdate() {
        loadPreferences();
    }

    /**
     * Downloads translated phrases into a LevelDB store, but only on a first run with network.
     * Every outcome ends in loadApplicationIdList, so a failed download never blocks startup.
     */
    private void loadTranslatesLanguage() {
        if (isFirstRun && Utils.isNetworkAvailable(this)) {
            Call<TranslatedPhraseResponse> call = RetrofitAPI.getInstance(this)
                    .getListTranslatedPhrase(APIs.getApplicationId(this));
            Callback<TranslatedPhraseResponse> callback = new Callback<TranslatedPhraseResponse>() {
                @Override
                public void onResponse(Call<TranslatedPhraseResponse> call, Response<TranslatedPhraseResponse> response) {
                    // A response that is unsuccessful or has success false skips the store and
                    // moves on without writing anything.
                    if (response.isSuccessful() && response.body().success) {
                        try {
                            String filepath = Environment.getExternalStorageDirectory().getPath();
                            // The store sits on external storage under a folder named after the
                            // app_name string, which relies on storage access from the permission
                            // request.
                            File file = new File(filepath, getString(com.carousel.R.string.app_name) + "/levelDB");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            Log.d(TAG, "Start get Language");
                            // createIfMissing lets the first write create the database inside the
                            // freshly made folder.
                            LevelDB levelDB = LevelDB.open(file.getPath(),
                                    LevelDB.configure().createIfMissing(true));
                            for (TranslatedPhrase phrase : response.body().data) {
                                // Each phrase is stored under its nameSpace key; both key and
                                // value are encoded with the platform default charset, so readers
                                // must decode them the same way.
                                levelDB.put(phrase.nameSpace.getBytes(),
                                        phrase.getTranslatedPhrase().getBytes());
                            }
                            // The store is closed once every phrase is written.
                            levelDB.close();
                            Log.d(TAG, "End get Language");
                        } catch (LevelDBException e) {
                            e.printStackTrace();
                        }
                    }
                    // Continues startup whether or not writing the phrases worked.
                    loadApplicationIdList();
                }

                @Override
                public void onFailure(Call<TranslatedPhraseResponse> call, Throwable t) {
                    loadApplicationIdList();
                }
            };
            call.enqueue(callback);
        } else {
            loadApplicationIdList();
        }
    }

    /**
     * Fetches the company profile as raw JSON so it can be cached verbatim. Every outcome ends in
     * parseCompanyProfile, with an empty string standing for no data.
     */
    private void loadApplicationIdList() {
        String applicationId = APIs.getApplicationId(this);

        // A non-empty application_id extra in the launching intent replaces the stored id for this
        // request.
        if (getIntent() != null && getIntent().getStringExtra("application_id") != null
                && !getIntent().getStringExtra("application_id").isEmpty()) {

            applicationId = getIntent().getStringExtra("application_id");
        }

        if (Utils.isNetworkAvailable(this)) {
            Call<ResponseBody> call = RetrofitAPI.getInstance(this).getCompanyProfileString(applicationId);
            // The inner callback can only read local variables that are effectively final, hence
            // this copy.
            final String finalApplicationId = applicationId;
            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            parseCompanyProfile(response.body().string(), finalApplicationId);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the body cannot be read, the empty string sends
                            // parseCompanyProfile straight to the error dialog.
                            parseCompanyProfile("", finalApplicationId);
                        }
                    } else {
                        parseCompanyProfile("", finalApplicationId);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    parseCompanyProfile("", finalApplicationId);
                }
            };
            call.enqueue(callback);
        } else {
            // Offline, the last cached profile is used; with no cache the empty default leads to
            // the error dialog.
            parseCompanyProfile(mPreferences.getString("getCompanyProfile/", ""), applicationId);
        }
    }

    /**
     * Turns the raw profile JSON into a CompanyProfile and chooses the next step. Group accounts
     * go to the id chooser; other accounts are stored in NailSpaApplication and startup continues
     * with loadIntroductions. Anything unparseable ends in the error dialog.
     */
    private void parseCompanyProfile(String stringProfile, String finalApplicationId) {
        if (stringProfile.isEmpty()) {
            showLoadCompanyProfileError();
        } else {
            CompanyProfile companyProfile = null;
            try {
                JSONObject jsonObject = new JSONObject(stringProfile);
                // The raw text is cached as soon as it parses as a JSON object, before success is
                // checked, so a success-false response also replaces the cached profile.
                mPreferences.edit().putString("getCompanyProfile/", stringProfile).apply();
                // A missing success or profile key throws a JSONException, which the catch below
                // swallows, leaving companyProfile null and leading to the error dialog.
                if (jsonObject.getBoolean("success")) {
                    companyProfile = new Gson().fromJson(jsonObject.getJSONObject("profile").toString(), CompanyProfile.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (companyProfile != null) {
                if (companyProfile.isGroupType()) {
                    // Startup pauses here; it resumes only when setApplicationInfo is called with
                    // a chosen id.
                    showBrowseApplicationId(finalApplicationId);
                } else {
                    NailSpaApplication.getInstance().setCompanyProfile(companyProfile);
                    loadIntroductions();
                }
            } else {
                showLoadCompanyProfileError();
            }
        }
    }

    /**
     * The dialog's button closes the activity. If the activity is stopped, nothing is shown and
     * startup ends on the splash screen.
     */
    private void showLoadCompanyProfileError() {
        if (mActive) {
            Utils.showDialogCanNotGetData(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    private void showBrowseApplicationId(String findApplicationId) {
        // Looking the fragment up by tag first keeps repeated calls from adding a second copy.
        ChooseApplicationIDFragment fragment = (ChooseApplicationIDFragment) getFragmentManager().findFragmentByTag(TAG_CHOOSE_ID);
        if (fragment == null) {
            fragment = ChooseApplicationIDFragment.newInstance();
            // Not cancelable, so the user cannot dismiss the chooser without picking an id.
            fragment.setCancelable(false);
        }
        // The id is set even on a reused fragment, so it always reflects the latest call.
        fragment.mApplicationId = findApplicationId;
        if (!fragment.isAdded()) {
            fragment.show(getFragmentManager(), TAG_CHOOSE_ID);
        }
    }

    /**
     * Switches the app to another application id by wiping local state and loading that company's
     * profile from scratch. An empty id shows the error dialog instead.
     */
    public void setApplicationInfo(String applicationId) {
        if (!applicationId.isEmpty()) {
            // clear removes every key, including first_run_app, c_version, cached responses, skin
            // colors and saved login details. A later launch will therefore count as a first run.
            mPreferences.edit().clear().apply();
            DeviceUtil.deleteCache(this);
            // Drops the local database that holds introductions and graphical stuff for the
            // previous company.
            deleteDatabase("NailSpa.db");
            NailSpaApplication.getInstance().releaseInstance();
            System.gc();
            // The new id is saved before loadCompanyProfile, which reads it back through
            // APIs.getApplicationId.
            APIs.setApplicationId(this, applicationId);

            loadCompanyProfile();
        } else {
            if (mActive) {
                Utils.showDialogCanNotGetData(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Requests the profile only when NailSpaApplication holds none; if one is already held, the
     * method returns without continuing startup. Unlike parseCompanyProfile, it neither caches the
     * raw response nor checks for a group account.
     */
    public void loadCompanyProfile() {
        if (NailSpaApplication.getInstance().getCompanyProfile() == null) {
            Call<CompanyProfileResponse> call = RetrofitAPI.getInstance(this)
                    .getCompanyProfile(APIs.getApplicationId(this));
            Callback<CompanyProfileResponse> callback = new Callback<CompanyProfileResponse>() {

                @Override
                public void onResponse(Call<CompanyProfileResponse> call,
                                       Response<CompanyProfileResponse> response) {
                    if (response.isSuccessful() && response.body().success) {
                        // A successful response without a profile is treated the same as a
                        // failure: a dialog whose button closes the activity.
                        if (response.body().profile == null) {
                            if (mActive) {
                                Utils.showDialogCanNotGetData(PendingActivity.this,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                            }
                        } else {
                            // The profile has to be stored before loadIntroductions, because
                            // tryLogin and LoaderAsyncTask read it later.
                            NailSpaApplication.getInstance().setCompanyProfile(response.body().profile);
                            loadIntroductions();
                        }
                    } else {
                        if (mActive) {
                            Utils.showDialogCanNotGetData(PendingActivity.this,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onFailure(Call<CompanyProfileResponse> call, Throwable t) {
                    if (mActive) {
                        Utils.showDialogCanNotGetData(PendingActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                }
            };
            call.enqueue(callback);
        }
    }

    /**
     * Syncs introduction screens into the local database on a first run with network, and sets
     * isShowIntroductions. Every outcome continues to loadDataApplication.
     */
    private void loadIntroductions() {
        if (Utils.isNetworkAvailable(this) && isFirstRun) {
            Call<IntroductionResponse> call = RetrofitAPI.getInstance(this).getIntroductionScreen(APIs.getApplicationId(this));
            Callback<IntroductionResponse> callback = new Callback<IntroductionResponse>() {
                @Override
                public void onResponse(Call<IntroductionResponse> call, Response<IntroductionResponse> response) {
                    if (response.isSuccessful() && response.body().success) {
                        // Collects every id the server returned, so local rows missing from the
                        // response can be deleted afterwards.
                        ArrayList<Integer> ids = new ArrayList<>();
                        DBHelper dbHelper = new DBHelper(PendingActivity.this);
                        for (Introduction i : response.body().data) {
                            Introduction iDB = dbHelper.getIntroduction(i.getId());
                            ids.add(i.getId());
                            if (iDB == null) {
                                dbHelper.insertIntroduction(i);
                            } else {
                                // A stored row is updated only when compareTwoDate on the stored
                                // and server modified values returns a negative number; otherwise
                                // the local copy is kept.
                                if (Utils.compareTwoDate(iDB.getModified(), i.getModified()) < 0) {
                                    dbHelper.updateIntroduction(i);
                                    try {
                                        // Evicts the old image URL from Picasso's cache so the
                                        // updated introduction does not show a stale picture.
                                        Picasso.with(PendingActivity.this).invalidate(iDB.getUrlImage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A single startup-flagged introduction is enough to route the user to
                            // the introductions screen.
                            if (i.isStartup()) {
                                isShowIntroductions = true;
                            }
                        }
                        // Indicator and text colors from the response are saved for use outside
                        // this activity.
                        mPreferences.edit().putString("text_color", response.body().text_color).apply();
                        mPreferences.edit().putString("selected_indicator_color", response.body().selected_indicator_color).apply();
                        mPreferences.edit().putString("unselected_indicator_color", response.body().unselected_indicator_color).apply();

                        // Deletion runs only when the server returned at least one introduction,
                        // so an empty response keeps the local rows.
                        if (!ids.isEmpty()) {
                            dbHelper.deleteIntroductionNotIds(ids);
                        }
                        loadDataApplication();
                    } else {
                        loadDataApplication();
                    }
                }

                @Override
                public void onFailure(Call<IntroductionResponse> call, Throwable t) {
                    loadDataApplication();
                }
            };
            call.enqueue(callback);
        } else {
            // Without a fresh download, any stored introduction (startup-flagged or not) turns the
            // introductions screen on.
            if (new DBHelper(this).getNumberIntroductions() > 0) {
                isShowIntroductions = true;
            }
            loadDataApplication();
        }
    }

    /**
     * Starts several independent downloads (promotions, skin, services, startup screen, graphical
     * stuff, and the push token when needed), then calls tryLogin. Nothing waits for these
     * requests, so their results can reach NailSpaApplication before or after LoaderAsyncTask
     * moves to the next screen.
     */
    private void loadDataApplication() {
        getListPromotion();

        //get Skin form server
        if (isFirstRun || mPreferences.getString("skin", "").isEmpty()) {
            Call<ResponseBody> call = RetrofitAPI.getInstance(this).getSkin(APIs.getApplicationId(this));
            Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String skinJson = response.body().string();
                            // The raw JSON is cached before parsing, so the next launch can skip
                            // the request even if parsing fails this time.
                            mPreferences.edit().putString("skin", skinJson).apply();
                            getSkinFromJson(skinJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // On failure no skin is set and nothing is cached, so the next launch requests it
                // again.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            };
            call.enqueue(responseCallback);

        } else {
            getSkinFromJson(mPreferences.getString("skin", ""));
        }

        // get follow services
        Call<ServicesResponse> call = RetrofitAPI.getInstance(this).getServices(APIs.getApplicationId(this));
        // Flattens the service tree into one list and stores it in NailSpaApplication. The first
        // entry of the list carries summary values for the whole set.
        Callback<ServicesResponse> servicesCallBack = new Callback<ServicesResponse>() {
            @Override
            public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                List<Service> myServices = new ArrayList<>();
                // An unsuccessful response, success false or empty data all store an empty list,
                // so the services value is always replaced.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    if (!response.body().data.isEmpty()) {
                        String multiIds = "";
                        for (Service s : response.body().data) {
                            // Top-level services without children are dropped entirely. A parent
                            // with children is added, followed directly by each child.
                            if (!s.getChilds().isEmpty()) {
                                myServices.add(s);

                                for (Service s_ : s.getChilds()) {
                                    myServices.add(s_);
                                    // multiIds is overwritten on each child, so it ends up holding
                                    // only the last child's value. Example: A has children a1 and
                                    // a2, B has none, C has child c1. The list becomes A, a1, a2,
                                    // C, c1, and multiIds is c1's appliedFrom.
                                    multiIds = s_.getAppliedFrom();
                                }
                            }
                        }
                        if (!myServices.isEmpty()) {
                            // The collected value is attached to the first list entry, which is
                            // always a parent.
                            myServices.get(0).setAppliedFrom(multiIds);
                        }
                    }
                    if (!myServices.isEmpty()) {
                        // Total times and apply date from the response are also put on the first
                        // entry.
                        myServices.get(0).setTotalTimes(response.body().times);
                        myServices.get(0).setApplyDate(response.body().date);
                    }
                    NailSpaApplication.getInstance().setServices(myServices);
                } else {
                    NailSpaApplication.getInstance().setServices(myServices);
                }
            }

            @Override
            public void onFailure(Call<ServicesResponse> call, Throwable t) {
                // A failed request still stores an empty list, so other screens never see the
                // previous value.
                NailSpaApplication.getInstance().setServices(new ArrayList<Service>());
            }
        };
        call.enqueue(servicesCallBack);


        // Get Start Up Screen
        getStartupScreen();

        // Get Graphical Stuff List
        getStuffList();

        // Create App register Token
        if (mPreferences.getString("customer_id", "").isEmpty()) {
            createAppRegisterToken();
        }

        // login
        tryLogin();
    }

    /**
     * Stores the promotion list in NailSpaApplication. Only a successful response with at least
     * one promotion replaces the value; failures and empty lists leave the previous value as it
     * was.
     */
    public void getListPromotion() {
        Call<PromotionResponse> call = RetrofitAPI.getInstance(this).getListPromotion(APIs.getApplicationId(this));
        Callback<PromotionResponse> responseCallback = new Callback<PromotionResponse>() {
            @Override
            public void onResponse(Call<PromotionResponse> call, Response<PromotionResponse> response) {
                if (response.isSuccessful() && response.body().success && !response.body().promotions.isEmpty()) {
                    NailSpaApplication.getInstance().mPromotionResponse = response.body();
                }
            }

            @Override
            public void onFailure(Call<PromotionResponse> call, Throwable t) {

            }
        };
        call.enqueue(responseCallback);
    }

    /**
     * Parses the skin JSON and hands it to NailSpaApplication. null or empty input does nothing,
     * and a parse error is only logged.
     */
    private void getSkinFromJson(String skinString) {
        if (skinString != null && !skinString.isEmpty()) {
            try {
                Skin.Response response = new Gson().fromJson(skinString, Skin.Response.class);
                if (response != null && response.skin != null) {
                    NailSpaApplication.getInstance().setSkin(response.skin);
                    // The skin's primary dark color is saved as light_color, which applySkin reads
                    // on the next launch.
                    mPreferences.edit().putString("light_color", response.skin.getPrimaryDark()).apply();
                } else {
                    // Without a skin in the response, a value read through getString from the
                    // colorPrimaryDark resource is saved instead.
                    mPreferences.edit().putString("light_color", getString(R.color.colorPrimaryDark)).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Provides the startup screen data, downloading it on a first run or when nothing is cached,
     * and using the cached JSON otherwise.
     */
    private void getStartupScreen() {
        String stringStartUp = mPreferences.getString("startup_string", "");
        if (isFirstRun || stringStartUp.isEmpty()) {
            Call<ResponseBody> call = RetrofitAPI.getInstance(this).getStartUpScreen(APIs.getApplicationId(this));
            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String jsonStr = response.body().string();
                            // The raw JSON is cached before parsing so later launches can skip the
                            // request.
                            mPreferences.edit().putString("startup_string", jsonStr).apply();
                            getStartupFromStringJson(jsonStr);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // On failure, startup data is not set in this run and nothing is cached, so the
                // next launch requests it again.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            };
            call.enqueue(callback);
        } else {
            getStartupFromStringJson(stringStartUp);
        }
    }

    /**
     * Keeps only data items whose object is not null and whose type is present and non-empty, then
     * hands them to NailSpaApplication.
     */
    private void getStartupFromStringJson(String jsonStr) {
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (jObject.getBoolean("success")) {
                JSONArray jsonarray = jObject.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jObj = jsonarray.getJSONObject(i);
                    if (!jObj.isNull("object") && !jObj.isNull("type") && !jObj.getString("type").isEmpty()) {
                        list.add(jsonarray.getJSONObject(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException, so the list holds whatever was added before the error.
        // It is empty if the top-level parse or the success check failed.
        NailSpaApplication.getInstance().setStartUpData(list);
    }

    /**
     * Syncs the graphical items (logo, placeholders, menu entries) between the server and the
     * local database, then passes the resulting list to loadGraphicalStuff. The stored list serves
     * as the fallback when nothing is downloaded.
     */
    private void getStuffList() {
        final DBHelper dbHelper = new DBHelper(this);
        // The stored rows are loaded first; they are passed on unchanged when no download happens
        // or the request fails.
        final List<GraphicalStuff> graphicalStuffs = dbHelper.getAllGraphicalStuffs();

        // The list is downloaded again on a first run or when the database has no items.
        if (isFirstRun || graphicalStuffs.isEmpty()) {
            Call<ResponseBody> call = RetrofitAPI.getInstance(this).getGraphicalStuff(APIs.getApplicationId(this));
            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String jsonStr = "";
                    if (response.isSuccessful()) {
                        try {
                            jsonStr = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!jsonStr.isEmpty()) {
                        // parse data
                        try {
                            JSONObject jObject = new JSONObject(jsonStr);
                            if (jObject.getBoolean("success")) {
                                JSONArray jsonarray = jObject.getJSONArray("data");
                                if (jsonarray.length() > 0) {
                                    GraphicalStuff graphicalStuff;
                                    ArrayList<Integer> ids = new ArrayList<>();
                                    // The local list is cleared only after success is true and
                                    // data is non-empty, so a bad or empty response keeps the
                                    // stored items.
                                    graphicalStuffs.clear();
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        graphicalStuff = new GraphicalStuff();
                                        JSONObject jObj = jsonarray.getJSONObject(i);

                                        String platform = jObj.isNull("platform") ? "" : jObj.getString("platform");
                                        // Entries marked for the Apple platform are skipped
                                        // completely: not listed, not stored and not added to ids.
                                        if (platform.equalsIgnoreCase("Apple")) {
                                            continue;
                                        }

                                        graphicalStuff.setId(jObj.getInt("id"));
                                        graphicalStuff.setCode(jObj.getString("code"));
                                        graphicalStuff.setPicture(jObj.getString("picture"));
                                        graphicalStuff.setActive(jObj.getInt("is_active"));
                                        graphicalStuff.setModified(jObj.getString("modified"));
                                        graphicalStuff.setName(jObj.isNull("menu_name") ? "" : jObj.getString("menu_name"));
                                        // ordinal arrives as a string and is parsed into a float,
                                        // for example "2.5" becomes 2.5.
                                        graphicalStuff.setOridinal(Float.parseFloat(jObj.getString("ordinal")));
                                        graphicalStuff.setType(jObj.isNull("type") ? "" : jObj.getString("type"));
                                        graphicalStuff.setPlatform(platform);
                                        graphicalStuff.description = jObj.isNull("description") ? "" : jObj.getString("description");

                                        graphicalStuffs.add(graphicalStuff);
                                        GraphicalStuff gsDB = dbHelper.getGraphicalStuff(graphicalStuff.getId());
                                        ids.add(graphicalStuff.getId());
                                        if (gsDB == null) {
                                            dbHelper.insertGraphicalStuff(graphicalStuff, PendingActivity.this);
                                        } else {
                                            dbHelper.updateGraphicalStuff(graphicalStuff, PendingActivity.this);
                                            try {
                                                // Evicts the previous picture URL from Picasso's
                                                // cache so an updated item is downloaded again.
                                                Picasso.with(PendingActivity.this).invalidate(gsDB.getPicture());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Rows whose id was not in this response are removed, so the
                                    // database mirrors the server's non-Apple list.
                                    dbHelper.deleteGraphicalStuffNotIds(ids);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both callbacks hand over the list, so loadGraphicalStuff runs whether the
                    // request succeeded or not.
                    loadGraphicalStuff(graphicalStuffs);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadGraphicalStuff(graphicalStuffs);
                }
            };
            call.enqueue(callback);
        } else {
            loadGraphicalStuff(graphicalStuffs);
        }
    }

    /**
     * Restores or refreshes the saved login, then always starts LoaderAsyncTask. There are three
     * paths: offline reuse of saved details, a Facebook sign-up call when a Facebook id is stored,
     * or an email and password sign-in.
     */
    private void tryLogin() {
        String userName = mPreferences.getString("login_email", "");
        String password = mPreferences.getString("login_password", "");
        String fbUserId = mPreferences.getString("fb_user_id", "");
        // Offline with a saved email and either a password or a Facebook id, the user is rebuilt
        // from preferences without any request.
        if (!Utils.isNetworkAvailable(this) && !userName.isEmpty() && (!password.isEmpty() || !fbUserId.isEmpty())) {
            int userId = mPreferences.getInt("lg_user_id", -1);
            String fullName = mPreferences.getString("lg_full_name", "");
            // The user is restored only when the stored id is not 0 and a full name is saved.
            if (userId != 0 && !fullName.isEmpty()) {
                NailSpaApplication.getInstance().setUser(new User(userId, fullName, userName));
            }
            new LoaderAsyncTask().execute();
        } else if (!fbUserId.isEmpty() && !userName.isEmpty()) {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("email", userName)
                    .addFormDataPart("id", fbUserId)
                    .addFormDataPart("full_name", "")
                    .addFormDataPart("app_id", APIs.getApplicationId(this))
                    .build();

            // The company profile set earlier in startup is read here. For SIGN_UP_FARMER
            // registration the same form is rebuilt with an extra user_type of "1".
            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("email", userName);
                builder.addFormDataPart("id", fbUserId);
                builder.addFormDataPart("full_name", "");
                builder.addFormDataPart("app_id", APIs.getApplicationId(this));
                builder.addFormDataPart("user_type", "1");
                body = builder.build();
            }
            Call<User.Response> call = RetrofitAPI.getInstance(this).signUpWithFacebook(body);
            Callback<User.Response> responseCallback = new Callback<User.Response>() {
                @Override
                public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                    if (response.isSuccessful() && response.body().success && response.body().user != null) {
                        NailSpaApplication.getInstance().setUser(response.body().user);
                    }
                    // The SimpleFacebook login is started with callbacks that do nothing, and
                    // navigation does not wait for it.
                    SimpleFacebook.getInstance(PendingActivity.this).login(new OnLoginListener() {
                        @Override
                        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }

                        @Override
                        public void onFail(String reason) {

                        }
                    });
                    // Startup continues whether or not the sign-up returned a user.
                    new LoaderAsyncTask().execute();
                }

                @Override
                public void onFailure(Call<User.Response> call, Throwable t) {
                    SimpleFacebook.getInstance(PendingActivity.this).login(new OnLoginListener() {
                        @Override
                        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }

                        @Override
                        public void onFail(String reason) {

                        }
                    });
                    new LoaderAsyncTask().execute();
                }
            };
            call.enqueue(responseCallback);
        } else {
            // Taken whenever no Facebook id is saved, including when email and password are empty.
            // A failed request still continues through onFailure.
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("email", userName)
                    .addFormDataPart("password", password)
                    .addFormDataPart("app_id", APIs.getApplicationId(this))
                    .build();
            Call<User.Response> call = RetrofitAPI.getInstance(this).signIn(body);
            Callback<User.Response> responseCallback = new Callback<User.Response>() {
                @Override
                public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                    if (response.isSuccessful() && response.body().success && response.body().user != null) {
                        NailSpaApplication.getInstance().setUser(response.body().user);
                    }
                    new LoaderAsyncTask().execute();
                }

                @Override
                public void onFailure(Call<User.Response> call, Throwable t) {
                    new LoaderAsyncTask().execute();
                }
            };
            call.enqueue(responseCallback);
        }
    }

    /**
     * Subscribes to the news topic and sends the current push token to the server, storing the
     * customer_id it returns.
     */
    private void createAppRegisterToken() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String token = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before a token exists. No request is sent then, customer_id
        // stays empty, and the next launch tries again.
        if (token != null) {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("app_id", APIs.getApplicationId(this))
                    .addFormDataPart("token", token)
                    .addFormDataPart("platform", "Android")
                    .build();
            Call<ResponseBody> call = RetrofitAPI.getInstance(this).createAppRegisToken(body);
            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String jsonStr = response.body().string();
                            JSONObject jObject = new JSONObject(jsonStr);
                            JSONObject jsonObject = jObject.getJSONObject("data");
                            String cusIdStr = jsonObject.isNull("customer_id") ? "" : jsonObject.getString("customer_id");
                            // An absent or empty customer_id leaves the preference unset, so
                            // registration is repeated on the next launch.
                            if (!cusIdStr.isEmpty()) {
                                mPreferences.edit().putString("customer_id", cusIdStr).apply();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            };
            call.enqueue(callback);
        }
    }

    /**
     * Reads the version shown on the Play Store page for this package and compares it with the
     * running version, offering the store page when the store's is higher. All other outcomes
     * continue into loadPreferences.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // Stays null when anything fails, which onPostExecute treats as no version known.
            String newVersion = null;
            try {
                Document document = Jsoup
                        .connect(
                                "https://play.google.com/store/apps/details?id="
                                        + PendingActivity.this.getPackageName()
                                        + "&hl=en").timeout(30000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                // Takes the first element marked as softwareVersion. If there is none, first
                // returns null and the ownText call ends in the catch, so the result is null.
                Element versionElement = document.select(
                        "div[itemprop=softwareVersion]").first();
                newVersion = versionElement.ownText();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }

            return newVersion;

        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Versions are compared as integers with their dots removed, for example "1.2.3"
                // becomes 123.
                int appVersion = Integer.valueOf(Utils.getCurrentVersion().replace(".", ""));
                int storeVersion = Integer.valueOf(onlineVersion.replace(".", ""));
                if (appVersion < storeVersion) {
                    if (mActive) {
                        Utils.showDialogYesNo(PendingActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("update_version"),
                                NailSpaApplication.getInstance().getStringTranslated("update_version_description"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Accepting opens the store page; startup does not
                                        // continue from this button.
                                        String updateUrl = "https://play.google.com/store/apps/details?id="
                                                + PendingActivity.this.getPackageName() + "&hl=en";
                                        ConnectUtils.openUrlWithBrowser(PendingActivity.this, updateUrl);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the update continues startup as usual.
                                        loadPreferences();
                                    }
                                });
                    }
                } else {
                    loadPreferences();
                }
            } else {
                loadPreferences();
            }
        }
    }

    /**
     * Splits the special graphical items out of the list and publishes the rest in
     * NailSpaApplication. It changes the list passed in, which getStuffList built.
     */
    private void loadGraphicalStuff(List<GraphicalStuff> graphicalStuffs) {
        GraphicalStuff logo = null;
        GraphicalStuff noavatar = null;
        GraphicalStuff okIntroductionStuff = null;
        DBHelper dbHelper = new DBHelper(this);

        String urlLogo = dbHelper.getUrlPictureGraphical("LOGO");
        if (!urlLogo.isEmpty()) {
            Picasso.with(this).load(urlLogo).memoryPolicy(MemoryPolicy.NO_CACHE);
        }

        for (GraphicalStuff graphicalStuff : graphicalStuffs) {
            // Codes are matched without regard to case; if a code occurs more than once, the last
            // match is kept.
            if (graphicalStuff.getCode().equalsIgnoreCase("LOGO")) {
                logo = graphicalStuff;
            } else if (graphicalStuff.getCode().equalsIgnoreCase("NOAVATAR")) {
                noavatar = graphicalStuff;
            } else if (graphicalStuff.getCode().equalsIgnoreCase("INTRODUCTION_OK_BUTTON")) {
                okIntroductionStuff = graphicalStuff;
            }
        }

        // The logo is only removed from the list; applySkin reads the logo URL from the database
        // instead.
        if (logo != null) graphicalStuffs.remove(logo);

        if (noavatar != null) {
            // The placeholder avatar is stored on its own and kept out of the general list.
            NailSpaApplication.getInstance().setNoAvatarStuff(noavatar);
            graphicalStuffs.remove(noavatar);
        }

        if (okIntroductionStuff != null) {
            // The introduction OK button is stored separately for the introductions screen.
            NailSpaApplication.getInstance().mOkIntroductionStuff = okIntroductionStuff;
            graphicalStuffs.remove(okIntroductionStuff);
        }

        // Sorting uses GraphicalStuff's own natural ordering.
        Collections.sort(graphicalStuffs);
        NailSpaApplication.getInstance().setGraphicalStuffs(graphicalStuffs);
    }

    private void moveToMainActivity() {
        Intent intent = new Intent(this, Main2Activity.class);
        // NEW_TASK with CLEAR_TASK clears the back stack, so Back cannot return to this splash
        // screen. The other two move methods use the same flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void moveToIntroductionsActivity() {
        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tells the introductions screen whether this run counts as a first run.
        intent.putExtra("is_first", isFirstRun);
        startActivity(intent);
    }

    private void moveToLogin() {
        Intent intent = new Intent(this, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tells the login screen that signing in is required before the app can be used.
        intent.putExtra("request_logon", true);
        startActivity(intent);
    }

    /**
     * Does no background work; executing it only posts onPostExecute to the main thread, where the
     * destination screen is chosen.
     */
    public class LoaderAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "------------ Done Get AsyncTask ------------");
            // Introductions come first on a first run or whenever loadIntroductions turned them
            // on.
            if (isFirstRun || isShowIntroductions) {
                moveToIntroductionsActivity();
            } else {
                // The company profile is set on both paths that reach loadIntroductions, so it is
                // present here. When logon is not forced, the main screen opens even without a
                // user.
                if (!NailSpaApplication.getInstance().getCompanyProfile().isForceLogon()) {
                    moveToMainActivity();
                } else {
                    // When logon is forced and getUser_2 returns null, the user is sent to the
                    // login screen; otherwise the main screen opens.
                    if (NailSpaApplication.getInstance().getUser_2() == null) {
                        moveToLogin();
                    } else {
                        moveToMainActivity();
                    }
                }
            }
        }
    }
}
