/*
 * Edits the recorded history of one farming step for one registered land. It loads the step from
 * the server, fills the text fields, and fills three horizontal lists for photos, videos and voice
 * recordings. Each list always ends with an empty placeholder item, and new media is inserted just
 * before it. Saving goes one of two ways. If there are no new local videos, a multipart POST is
 * sent straight away. Otherwise the record, the media lists and the chosen Google account are
 * handed to UploadService, and the step is marked as uploading in the application. The isEdited
 * flag tracks unsaved media changes, and mPriviousStep holds the spinner index whose data is on
 * screen.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.adapter.VideosPickerAdapter;
import com.welromex.content.adapter.VoiceRecordPickerAdapter;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.ReviewVideoActivity;
import com.welromex.content.ui.ReviewYoutubeActivity;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.content.youtube.Auth;
import com.welromex.content.youtube.UploadService;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the date picker's listener so that the dialog opened from the date field reports its
 * choice back through onDateSet.
 */
public class UpdateHistoryFarmingActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener {

    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

    public static final String TAG = "UpdateHistoryFarming";
    /**
     * This request code and REQUEST_PICKER_IMAGE share one case in onActivityResult, which hands
     * the result to EasyImage.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    /**
     * Set to true on the returned intent when saving hands the work to the upload service instead
     * of posting directly.
     */
    public static final String EXTRA_UPLOADING = "uploading";
    private static final int REQUEST_PICKER_IMAGE = 7460;
    private static final int REQUEST_VIDEO_CAPTURE = 12;
    public static final String YOUTUBE_ID = "youtubeId";
    /**
     * These three extra keys are read in onCreate. The step list and land must be present, because
     * the spinner adapter and the name label are built from them.
     */
    public static final String TAG_STEPS = "steps";
    public static final String TAG_INDEX_STEP = "index";
    public static final String TAG_LAND = "land";

    @BindView(R.id.photos_recyclerView)
    RecyclerView mPhotosRecyclerView;
    @BindView(R.id.videos_recyclerView)
    RecyclerView mVideosRecyclerView;
    @BindView(R.id.title_editText)
    EditText mTitleEditText;
    @BindView(R.id.description_editText)
    EditText mDescriptionEditText;
    @BindView(R.id.people_ditText)
    EditText mPeopleEditText;
    @BindView(R.id.amount_editText)
    EditText mAmountEditText;
    @BindView(R.id.date_editText)
    EditText mDateEditText;
    @BindView(R.id.save_button)
    Button mSaveButton;
    @BindView(R.id.photos_label)
    TextView mPhotosLabel;
    @BindView(R.id.videos_label)
    TextView mVideosLabel;
    @BindView(R.id.description_label)
    TextInputLayout mDescriptionLabel;
    @BindView(R.id.title_label)
    TextInputLayout mTitleLabel;
    @BindView(R.id.people_label)
    TextInputLayout mPeopleLabel;
    @BindView(R.id.date_label)
    TextInputLayout mDateLabel;
    @BindView(R.id.amount_label)
    TextInputLayout mAmountLabel;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.steps_spinner)
    Spinner mStepsSpinner;
    @BindView(R.id.unit_spinner)
    Spinner mUnitSpinner;
    @BindView(R.id.voice_label)
    TextView mVoicesLabel;
    @BindView(R.id.voices_recyclerView)
    RecyclerView mVoicesRecyclerView;

    public final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    public final JsonFactory mJsonFactory = new GsonFactory();

    /**
     * Each media list keeps a placeholder as its last element. The add methods insert at size() -
     * 1, so new items always land before it.
     */
    private ArrayList<PhotoPicker> mPhotoList;
    private ArrayList<VideoPicker> mVideosList;
    private ArrayList<VoiceRecordPicker> mVoiceList;
    /**
     * Stays null unless location permission was already granted or is granted in onCreate. It is
     * sent as "coords" only when non-null.
     */
    private LatLng mCurrentLatlng;
    private ACProgressFlower mACProgressFlower;
    private GoogleAccountCredential mCredential;
    private String mChosenAccountName;
    /**
     * Null until the first successful load. save() returns at once while it is null, so nothing
     * can be posted before data arrives.
     */
    private ArableStep mArableStep;
    private ArrayList<LandRegistered.Step> mStepList;
    private LandRegistered mLandRegistered;
    private SharedPreferences mPreferences;
    /**
     * Spinner index whose data is on screen. Rejected or cancelled step changes call setSelection
     * with it to snap back.
     */
    private int mPriviousStep = -1;
    private int mStepIndex;
    private static final int REQUEST_ACCOUNT_PICKER = 13;
    /**
     * Action of the local broadcast that carries an authorization Intent. That Intent is stored
     * under REQUEST_AUTHORIZATION_INTENT_PARAM.
     */
    public static final String REQUEST_AUTHORIZATION_INTENT = "com.google.example.yt.RequestAuth";
    public static final String REQUEST_AUTHORIZATION_INTENT_PARAM = "com.google.example.yt.RequestAuth.param";
    private static final int REQUEST_AUTHORIZATION = 14;
    /**
     * Created once and reused. It is registered in onResume and unregistered in onPause, so it
     * receives broadcasts only while the screen is in front.
     */
    private UploadBroadcastReceiver mBroadcastReceiver;
    private static MediaPlayer mediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_history_farming);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("update_your_farming_history"));
        }
        // The land and step list must be read before initWidgets(), because that method
        // dereferences both.
        mLandRegistered = getIntent().getParcelableExtra(TAG_LAND);
        mStepList = getIntent().getParcelableArrayListExtra(TAG_STEPS);
        // Defaults to 0, the first step. The same value becomes mPriviousStep, so the spinner's
        // first selection event is treated as no change.
        mStepIndex = getIntent().getIntExtra(TAG_INDEX_STEP, 0);
        mPriviousStep = mStepIndex;
        initWidgets();
        setLanguage();
        // First load of the step's record. It also resets isEdited and shows the progress dialog
        // until the response arrives.
        getArableStep(mStepList.get(mStepIndex).step);
        // Photos taken through EasyImage go to a folder named after the package in the app's
        // external files directory, and are also copied to the public location.
        EasyImage.configuration(this)
                .setImagesFolderName(getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);
        // Must be assigned before loadAccount() below, which reads the saved account name from
        // these preferences.
        mPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        // The credential uses the OAuth2 scopes from Auth and retries with exponential back-off.
        // Its account is set just below.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(Auth.SCOPES));
        mCredential.setBackOff(new ExponentialBackOff());
        // After recreation the saved-state account name wins over the preferences. On a fresh
        // start the stored value is used, which may be null.
        if (savedInstanceState != null) {
            mChosenAccountName = savedInstanceState.getString("accountName");
        } else {
            loadAccount();
        }
        mCredential.setSelectedAccountName(mChosenAccountName);
        System.gc();
        // Without the permission the position is fetched only once the user grants it. If refused,
        // mCurrentLatlng stays null and no coordinates are posted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    GPSTracker gpsTracker = new GPSTracker(UpdateHistoryFarmingActivity.this);
                    mCurrentLatlng = gpsTracker.getPosition();
                }

                @Override
                public void permissionRefused() {

                }
            });
        } else {
            GPSTracker gpsTracker = new GPSTracker(UpdateHistoryFarmingActivity.this);
            mCurrentLatlng = gpsTracker.getPosition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow goes through the same unsaved-changes check as the back key.
            case android.R.id.home:
                checkExits();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new UploadBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(REQUEST_AUTHORIZATION_INTENT);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mBroadcastReceiver, filter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        checkExits();
    }

    /**
     * Leaving asks for confirmation only when isEdited is true. The dialog's positive button leads
     * to finishThis(), while the other choice keeps the screen open.
     */
    private void checkExits() {
        if (isEdited) {
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("change_discard_confirm"),
                    NailSpaApplication.getInstance().getStringTranslated("change_not_update"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finishThis();
                        }
                    });
        } else {
            finishThis();
        }
    }

    /**
     * Releases the voice player or recorder only if the matching flag says it is active, then
     * closes the activity.
     */
    private void finishThis() {
        if (isPlaying && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (isRecording && recorder != null) {
            recorder.release();
            recorder = null;
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen account across recreation, so onCreate need not read the preferences
        // again.
        outState.putString("accountName", mChosenAccountName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A captured video's content Uri is appended before the placeholder. A cancelled
            // capture (not RESULT_OK) is ignored.
            case REQUEST_VIDEO_CAPTURE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        addToListVideos(uri);
                    }
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The account picker returns the name under AccountManager.KEY_ACCOUNT_NAME. It is
                // applied to the credential and persisted so later launches reuse it.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        mChosenAccountName = accountName;
                        mCredential.setSelectedAccountName(mChosenAccountName);
                        saveAccount();
                    }
                }
                break;
            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

                    }

                    @Override
                    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                        // Only the first returned file is added. An empty or null result leaves
                        // the list unchanged.
                        if (imageFiles == null || imageFiles.isEmpty()) {
                            return;
                        }
                        addToListPhoto(imageFiles.get(0));
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        //Cancel handling, you might wanna remove taken photo if it was canceled
                        if (source == EasyImage.ImageSource.CAMERA) {
                            // A cancelled camera capture can still leave a file behind, so it is
                            // deleted here.
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(UpdateHistoryFarmingActivity.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Labels and hints come from the application's translated-string lookup by key rather than
     * from Android resources.
     */
    private void setLanguage() {
        mPhotosLabel.setText(NailSpaApplication.getInstance().getStringTranslated("photos"));
        mVideosLabel.setText(NailSpaApplication.getInstance().getStringTranslated("videos"));
        mVoicesLabel.setText(NailSpaApplication.getInstance().getStringTranslated("record_list"));
        mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("description"));
        mTitleLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("title"));
        mPeopleLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("execution_person"));
        mDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("execution_date"));
        mAmountLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("quantity"));
        mSaveButton.setText(NailSpaApplication.getInstance().getStringTranslated("save"));
    }

    private void initWidgets() {
        // Any typing in the title, description, amount or people fields re-enables Save. It does
        // not set isEdited, so text-only edits do not trigger the discard prompt.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!mSaveButton.isEnabled()) {
                    mSaveButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mTitleEditText.addTextChangedListener(textWatcher);
        mDescriptionEditText.addTextChangedListener(textWatcher);
        mAmountEditText.addTextChangedListener(textWatcher);
        mPeopleEditText.addTextChangedListener(textWatcher);
        // The date field opens a picker each time it gains focus. Existing text is parsed as
        // dd/MM/yyyy so the picker starts on that day, and an empty field starts on today.
        mDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!mDateEditText.getText().toString().trim().isEmpty()) {
                        showDatePicker(Utils.getDate(mDateEditText.getText().toString(), "dd/MM/yyyy"));
                    } else {
                        showDatePicker(null);
                    }
                }
            }
        });
        final ArrayAdapter<LandRegistered.Step> adapter =
                new ArrayAdapter<>(this,
                        R.layout.default_spinner_item, mStepList);
        adapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
        mStepsSpinner.setAdapter(adapter);
        mStepsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                // Selecting the index already shown does nothing. This also absorbs the
                // programmatic setSelection(mPriviousStep) calls made when reverting.
                if (mPriviousStep != i) {
                    final LandRegistered.Step step = (LandRegistered.Step) mStepsSpinner.getAdapter().getItem(i);
                    // Steps that cannot be edited are refused by jumping back to the previous
                    // index, without any dialog.
                    if (step.canEdit()) {
                        // With unsaved media changes the user must confirm the discard. The
                        // positive button loads the new step, and the negative one restores the
                        // previous selection.
                        if (isEdited) {
                            Utils.showDialogYesNo(UpdateHistoryFarmingActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("change_discard_confirm"),
                                    NailSpaApplication.getInstance().getStringTranslated("change_not_update"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int ii) {
                                            loadArableData(i);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int ii) {
                                            mStepsSpinner.setSelection(mPriviousStep);
                                        }
                                    });
                        } else {
                            loadArableData(i);
                        }
                    } else {
                        mStepsSpinner.setSelection(mPriviousStep);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The selected position, not the label, is saved as the unit code. For example, position 1
        // ("kg") is stored as "1", and position 0 is the "---" entry.
        final ArrayAdapter<String> units = new ArrayAdapter<>(this,
                R.layout.default_spinner_item, new String[]{"---", "kg", "t\u1ea5n", "ml", "l\u00edt", "gr"});
        units.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
        mUnitSpinner.setAdapter(units);
        // Posted so the selection is applied after the spinner is laid out. Because mPriviousStep
        // already equals mStepIndex, the listener ignores it and the step is not loaded twice.
        mStepsSpinner.post(new Runnable() {
            @Override
            public void run() {
                mStepsSpinner.setSelection(mStepIndex);
            }
        });
        mNameTextView.setText(mLandRegistered.name);
        setupRecyclerViews();
    }

    /**
     * Builds the key "landId-step", e.g. land 12 with step "3" gives "12-3". It compares that key
     * case-insensitively with the key save() stores when it starts a background upload. A step
     * still uploading cannot be opened.
     */
    private void loadArableData(int i) {
        if (String.format(Locale.US, "%s-%s", mLandRegistered.id,
                ((LandRegistered.Step) mStepsSpinner.getAdapter().getItem(i)).step)
                .equalsIgnoreCase(NailSpaApplication.getInstance().mUploadingArableStep)) {
            Utils.showDialog(UpdateHistoryFarmingActivity.this,
                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("this_step_updating"), null);
            mStepsSpinner.setSelection(mPriviousStep);
        } else {
            // The previous-index marker moves only when a load actually starts, so later reverts
            // return to this step.
            mPriviousStep = i;
            getArableStep(((LandRegistered.Step) mStepsSpinner.getAdapter().getItem(i)).step);
        }
    }

    /**
     * Gives each media row a horizontal layout and resets its list to a single placeholder. It
     * then attaches a fresh adapter bound to that same list object, which later code mutates in
     * place.
     */
    private void setupRecyclerViews() {
        mPhotosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        } else {
            mPhotoList.clear();
        }
        mPhotoList.add(new PhotoPicker());
        // Passing true to swapAdapter removes and recycles the old views instead of trying to
        // reuse them with the new adapter.
        mPhotosRecyclerView.swapAdapter(new PhotosPickerAdapter(this, mPhotoList), true);
        mVideosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideosRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mVideosList == null) {
            mVideosList = new ArrayList<>();
        } else {
            mVideosList.clear();
        }
        mVideosList.add(new VideoPicker());
        mVideosRecyclerView.swapAdapter(new VideosPickerAdapter(this, mVideosList), true);
        mVoicesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVoicesRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mVoiceList == null) {
            mVoiceList = new ArrayList<>();
        } else {
            mVoiceList.clear();
        }
        mVoiceList.add(new VoiceRecordPicker());
        mVoicesRecyclerView.swapAdapter(new VoiceRecordPickerAdapter(this, mVoiceList), true);
    }

    private void loadAccount() {
        // Null when nothing was saved. save() then asks the user to pick an account if new videos
        // need uploading.
        mChosenAccountName = mPreferences.getString("accountName", null);
        // Asks the system to rebuild the options menu after the account value changes.
        invalidateOptionsMenu();
    }

    private void chooseAccount() {
        // Opens the Google account chooser. The result arrives in onActivityResult under
        // REQUEST_ACCOUNT_PICKER.
        startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    private void saveAccount() {
        // apply() writes to disk in the background, and the in-memory preferences reflect the new
        // name at once.
        mPreferences.edit().putString("accountName", mChosenAccountName).apply();
    }

    /**
     * isEdited is cleared before the request, so the discard prompt is off as soon as a step
     * switch begins. The user id and land id identify the record to fetch.
     */
    private void getArableStep(String step) {
        isEdited = false;
        showProgressDialog();
        Call<ArableStep.Response> arableStepCall = RetrofitAPI.getInstance(this)
                .arableStep(NailSpaApplication.getInstance().getUser_2().getId(),
                        mLandRegistered.id, step);
        arableStepCall.enqueue(new Callback<ArableStep.Response>() {
            @Override
            public void onResponse(Call<ArableStep.Response> call, Response<ArableStep.Response> response) {
                // A non-2xx status or a body with success false only hides the progress dialog.
                // The fields keep whatever the previous step showed.
                if (!response.isSuccessful() || !response.body().success) {
                    getArableError();
                    return;
                }
                // Fields are filled before the progress dialog is dismissed, so the user never
                // sees the half-updated form.
                showArableDetail(response.body().data);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ArableStep.Response> call, Throwable t) {
                getArableError();
            }
        });
    }

    private void getArableError() {
        dismissProgressDialog();
    }

    /**
     * Replaces the form contents with the server record. Each media list is rebuilt from the
     * record's string entries and gets a placeholder appended again. The adapters, which hold the
     * same list objects, are then told to redraw.
     */
    private void showArableDetail(ArableStep arableStep) {
        mTitleEditText.setText(arableStep.title);
        mDescriptionEditText.setText(arableStep.description);
        mPeopleEditText.setText(arableStep.execution_person);
        // getUnit() is used as a spinner position, so values beyond the adapter's count are
        // skipped and the current selection stays.
        if (arableStep.getUnit() < mUnitSpinner.getAdapter().getCount()) {
            mUnitSpinner.setSelection(arableStep.getUnit());
        }
        mPhotoList.clear();
        for (String photo : arableStep.image_list) {
            mPhotoList.add(new PhotoPicker(photo));
        }
        mPhotoList.add(new PhotoPicker());
        mPhotosRecyclerView.getAdapter().notifyDataSetChanged();
        mVideosList.clear();
        for (String videoId : arableStep.videos) {
            mVideosList.add(new VideoPicker(videoId));
        }
        mVideosList.add(new VideoPicker());
        mVideosRecyclerView.getAdapter().notifyDataSetChanged();
        mVoiceList.clear();
        for (String urlVoice : arableStep.recording) {
            mVoiceList.add(new VoiceRecordPicker(urlVoice));
        }
        mVoiceList.add(new VoiceRecordPicker());
        mVoicesRecyclerView.getAdapter().notifyDataSetChanged();
        // Stored only after the lists are rebuilt. From here on, save() can proceed.
        mArableStep = arableStep;
        mSaveButton.setEnabled(false);
        mAmountEditText.setText(arableStep.quantity);
        mDateEditText.setText(arableStep.execution_date);
        // The unit index comes from the server and may exceed the spinner entries. The earlier
        // setSelection at the top of this method uses the same check.
        if (arableStep.getUnit() < mUnitSpinner.getAdapter().getCount()) {
            mUnitSpinner.setSelection(arableStep.getUnit());
        }
    }

    public void openChooserWithGallery() {
        // Picking from the camera requires both storage and camera permission. If either is
        // missing, both are requested and the chooser opens only if they are granted.
        System.gc();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openChooserWithGallery(UpdateHistoryFarmingActivity.this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
                        }

                        @Override
                        public void permissionRefused() {
                        }
                    });
        }
    }

    /**
     * A picker with a local Uri plays in ReviewVideoActivity with its list position. Otherwise it
     * holds a YouTube id, which is shown in ReviewYoutubeActivity.
     */
    public void viewVideo(VideoPicker videoPicker, int pos) {
        if (videoPicker.getUri() != null) {
            Intent intent = new Intent(this, ReviewVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uri", videoPicker.getUri().toString());
            bundle.putInt("index", pos);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            moveToListVideosActivity(videoPicker.getIdYoutube(),
                    NailSpaApplication.getInstance().getStringTranslated("review_video"));
        }
    }
    private void moveToListVideosActivity(String name, String title) {
        // The first argument, whatever it is called, is sent as the "id" extra, and the title as
        // "name".
        Intent intent = new Intent(this, ReviewYoutubeActivity.class);
        intent.putExtra("id", name);
        intent.putExtra("name", title);
        startActivity(intent);
    }
    public void recordVideo() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Opens capture only when storage and camera permission are both granted, otherwise it
            // requests both first.
            openRecordVideo();
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            openRecordVideo();
                        }

                        @Override
                        public void permissionRefused() {
                        }
                    });
        }
    }

    private void openRecordVideo() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        //high quality
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The result is handled in onActivityResult under REQUEST_VIDEO_CAPTURE and appended
        // through addToListVideos.
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    public void addToListPhoto(File file) {
        // With no logged-in user the photo is dropped, and closing the dialog restarts the
        // application.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialog(UpdateHistoryFarmingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("full_memory_create_x_experience"),
                            NailSpaApplication.getInstance().getStringTranslated("photos")), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(UpdateHistoryFarmingActivity.this);
                        }
                    });
        } else {
            if (file != null) {
                isEdited = true;
                mSaveButton.setEnabled(true);
                PhotoPicker photoPicker = new PhotoPicker(Uri.fromFile(file));
                // Inserting at size() - 1 keeps the placeholder last. For example, [p1, add] has
                // size 2, so the new photo goes to index 1, giving [p1, new, add].
                mPhotoList.add(mPhotoList.size() - 1, photoPicker);
                mPhotosRecyclerView.getAdapter().notifyDataSetChanged();
                // The scroll is posted so that it runs after the adapter change has been laid out.
                mPhotosRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPhotosRecyclerView.smoothScrollToPosition(mPhotoList.size());
                    }
                });
            } else {
                Utils.showDialog(this, R.string.sorry, R.string.can_not_get_your_photo, null);
            }
        }
    }

    public void addToListVideos(Uri uri) {
        if (uri != null) {
            // Adding media marks the form as changed, so leaving or switching steps will ask
            // before discarding.
            isEdited = true;
            mSaveButton.setEnabled(true);
            VideoPicker videoPicker = new VideoPicker(uri);
            mVideosList.add(mVideosList.size() - 1, videoPicker);
            mVideosRecyclerView.getAdapter().notifyDataSetChanged();
            mVideosRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mVideosRecyclerView.smoothScrollToPosition(mVideosList.size());
                }
            });
        } else {
            Utils.showDialog(this, R.string.sorry, R.string.can_not_get_your_photo, null);
        }
    }
    public void playVoiceRecord(VoiceRecordPicker recordPicker) {
        // Any previous player is overwritten without being released. If prepare() throws,
        // the new player is released and cleared.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, recordPicker.getUri());
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // When playback finishes the voice list is redrawn, letting its items reflect the new
        // playback state.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVoicesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
    public void stopPlayVoice() {
        // Expects a player to exist, so it is only called while one is playing.
        isPlaying = false;
        mediaPlayer.release();
        mediaPlayer = null;
    }
    private MediaRecorder recorder = null;
    /**
     * Index into the two parallel arrays below. The value 1 selects THREE_GPP with ".3gp", and 0
     * would select MPEG_4 with ".mp4".
     */
    private int currentFormat = 1;
    /**
     * output_formats and file_exts must stay in the same order, because currentFormat indexes
     * both.
     */
    private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };
    private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP };
    private String recordingFileName;

    /**
     * Builds a unique path under an external-storage folder named after the company profile name,
     * creating the folder if needed. The file name is "voice_", then the current millisecond time,
     * then the chosen extension, e.g. "voice_<millis>.3gp".
     */
    private String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, NailSpaApplication.getInstance().getCompanyProfile().getName());
        if (!file.exists()) {
            file.mkdirs();
        }

        return (file.getAbsolutePath() + "/" + "voice_" + System.currentTimeMillis() + file_exts[currentFormat]);
    }
    public boolean isRecording = false;
    public boolean isPlaying = false;
    /**
     * A single control both starts and stops recording. Starting needs RECORD_AUDIO, which is
     * requested first when missing.
     */
    public void toggleRecordVoice() {
        if (isRecording) {
            stopRecording();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                Nammu.askForPermission(this, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        startRecording();
                    }

                    @Override
                    public void permissionRefused() {

                    }
                });
            }
        }
    }
    /**
     * MediaRecorder must be configured in this order: source, then output format, then encoder,
     * then output file, and only then prepare(). Setting the encoder before the format throws
     * IllegalStateException.
     */
    public void startRecording() {
        // The form is marked as changed before prepare() can fail, so a failed start still counts
        // as an edit.
        isEdited = true;
        mSaveButton.setEnabled(true);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(output_formats[currentFormat]);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // The path is kept so that stopRecording() can add the finished file to the voice list.
        recordingFileName = getFilename();
        recorder.setOutputFile(recordingFileName);
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);
        try {
            recorder.prepare();
        } catch (IllegalStateException | IOException ex) {
            ex.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        // start() runs only after prepare() succeeded.
        recorder.start();
        isRecording = true;
    }

    public void stopRecording() {
        // stop, reset and release free the microphone. The recorder is nulled so that finishThis()
        // does not release it again.
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        // Clearing the name after adding ensures the same recording is not added twice by a
        // repeated stop.
        if (recordingFileName != null) {
            addToVoiceList(Uri.fromFile(new File(recordingFileName)));
            recordingFileName = null;
        }
        isRecording = false;
    }

    /**
     * Recorder errors and info events are only logged. They do not stop recording or change the
     * UI.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Log.d(TAG, "Error: " + what + ", " + extra);
        }
    };

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Log.d(TAG, "Warning: " + what + ", " + extra);
        }
    };
    /**
     * Inserts the recording before the placeholder, as the photo and video lists do. The edited
     * flag was already set by startRecording().
     */
    public void addToVoiceList(Uri uri) {
        if (uri != null) {
            VoiceRecordPicker videoPicker = new VoiceRecordPicker(uri);
            mVoiceList.add(mVoiceList.size() - 1, videoPicker);
            mVoicesRecyclerView.getAdapter().notifyDataSetChanged();
            mVoicesRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mVoicesRecyclerView.smoothScrollToPosition(mVoiceList.size());
                }
            });
        }
    }

    @OnClick(R.id.save_button)
    public void save() {
        // Validation runs every check instead of returning at the first failure, so all missing
        // fields show their error at once.
        if (mArableStep == null) return;
        boolean isGood = true;
        String title = mTitleEditText.getText().toString().trim();
        if (title.isEmpty()) {
            mTitleEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_title"));
            mTitleEditText.requestFocus();
            isGood = false;
        }
        // When the description is blank, new videos get the title as their description. The record
        // itself still stores the description text as typed.
        String description = title;
        if (!mDescriptionEditText.getText().toString().trim().isEmpty()) {
            description = mDescriptionEditText.getText().toString();
        }
        boolean isNewVideos = false;
        // Items with a local Uri count as new, and they receive the form's title and description
        // for the upload.
        for (VideoPicker video : mVideosList) {
            if (video.getUri() != null) {
                isNewVideos = true;
                video.setDescription(description);
                video.setTitle(title);
            }
        }

        // New videos need a Google account. The chooser is opened and this save attempt stops, so
        // the user has to press Save again after picking.
        if (isNewVideos && mChosenAccountName == null) {
            Toast.makeText(this,
                    NailSpaApplication.getInstance().getStringTranslated(
                            "please_select_account"), Toast.LENGTH_LONG).show();
            chooseAccount();
            isGood = false;
        }

        // Unlike the title, these three fields are checked without trimming, so text made only of
        // spaces passes.
        if (mPeopleEditText.getText().toString().isEmpty()) {
            mPeopleEditText.setError("Vui lòng nhập tên người thực hiện");
            isGood = false;
        }
        if (mAmountEditText.getText().toString().isEmpty()) {
            mAmountEditText.setError("Vui lòng nhập liều lượng");
            isGood = false;
        }
        if (mDateEditText.getText().toString().isEmpty()) {
            mDateEditText.setError("Vui lòng nhập ngày thực hiện");
            isGood = false;
        }

        if (isGood) {
            mArableStep.title = title;
            mArableStep.description = mDescriptionEditText.getText().toString();
            mArableStep.execution_person = mPeopleEditText.getText().toString();
            mArableStep.execution_date = mDateEditText.getText().toString();
            mArableStep.quantity = mAmountEditText.getText().toString();
            // Stores the spinner position as the unit code, matching how showArableDetail() reads
            // getUnit() back into the spinner.
            mArableStep.setUnit("" + mUnitSpinner.getSelectedItemPosition());
            // Without new local videos everything is posted directly from this screen. With them,
            // the work moves to UploadService.
            if (!isNewVideos) {
                updateArableStep();
            } else {
                Intent uploadIntent = new Intent(this, UploadService.class);
                uploadIntent.putExtra("app_id", APIs.getApplicationId(this));
                uploadIntent.putExtra("user_id", NailSpaApplication.getInstance().getUser_2().getId());
                uploadIntent.putParcelableArrayListExtra("videos", mVideosList);
                uploadIntent.putParcelableArrayListExtra("photos", mPhotoList);
                uploadIntent.putParcelableArrayListExtra("voices", mVoiceList);
                uploadIntent.putExtra("arable", mArableStep);
                uploadIntent.putExtra("accountName", mChosenAccountName);
                uploadIntent.putExtra("api", 2);
                // Marks this land-step pair as uploading, using the same "landId-step" format that
                // loadArableData() checks, so the step cannot be reopened meanwhile.
                NailSpaApplication.getInstance().mUploadingArableStep = String.format(Locale.US, "%s-%s", mArableStep.land_id, mArableStep.step);
                startService(uploadIntent);
                Utils.showDialog(UpdateHistoryFarmingActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                        NailSpaApplication.getInstance().getStringTranslated("updating_farming_history_in_notification"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The caller gets RESULT_OK with EXTRA_UPLOADING true once the
                                // user closes the thank-you dialog.
                                getIntent().putExtra(EXTRA_UPLOADING, true);
                                setResult(RESULT_OK, getIntent());
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * The dialog is built once and reused, and it cannot be cancelled. It is not shown when
     * already visible or while the activity is finishing.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing() && !isFinishing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Skips dismissing while finishing, when never created, or when not showing, so repeated calls
     * are harmless.
     */
    public void dismissProgressDialog() {
        if (!isFinishing() && mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    private void showDatePicker(Date date) {
        // The picker starts on the given date, or on today when the date is null.
        final java.util.Calendar calendar = java.util.Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar
                .get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelText(R.string.cancel);
        datePickerDialog.setTitle(NailSpaApplication.getInstance().getStringTranslated("execution_date"));
        datePickerDialog.setCancelable(true);
        Calendar cal = Calendar.getInstance();
        if (!mDateEditText.getText().toString().trim().isEmpty()) {
            cal.setTime(Utils.getDate(mDateEditText.getText().toString().trim(), "dd/MM/yyyy"));
        }
        datePickerDialog.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the + 1. For example, day 5 with monthOfYear 2
        // is written as "05/03/" followed by the year.
        mDateEditText.setText(String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
    }

    /**
     * Set by media additions and recording. Cleared when a step starts loading and after a
     * successful direct save.
     */
    private boolean isEdited = false;

    /**
     * Sends the step as multipart form data. Optional text fields are left out when empty, and
     * arable_id only when the record has one. Media is attached as files or links.
     */
    private void updateArableStep() {
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        if (mArableStep.arable_id != null && !mArableStep.arable_id.isEmpty()) {
            builder.addFormDataPart("arable_id", mArableStep.arable_id);
        }
        builder.addFormDataPart("product_registration_id", mArableStep.product_registration_id);
        builder.addFormDataPart("land_id", mArableStep.land_id);
        builder.addFormDataPart("title", mArableStep.title);
        if (!mArableStep.description.isEmpty()) {
            builder.addFormDataPart("description", mArableStep.description);
        }
        if (!mArableStep.execution_person.isEmpty()) {
            builder.addFormDataPart("execution_person", mArableStep.execution_person);
        }
        if (!mArableStep.quantity.isEmpty()) {
            builder.addFormDataPart("quantity", mArableStep.quantity);
        }

        builder.addFormDataPart("execution_date", mArableStep.getExecutionDate());
        builder.addFormDataPart("unit", String.valueOf(mArableStep.getUnit()));

        // Placeholders are skipped through isAdd(). Only pickers with a Uri are attached, read
        // from the Uri's path as image/jpeg parts under image_list[].
        for (PhotoPicker photoPicker : mPhotoList) {
            if (!photoPicker.isAdd() && photoPicker.getUri() != null) {
                File photo = new File(photoPicker.getUri().getPath());
                builder.addFormDataPart("image_list[]", photo.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), photo));
            }
        }

        // Videos are sent only as their YouTube link strings. Pickers without a non-empty link
        // contribute nothing.
        for (VideoPicker videoPicker : mVideosList) {
            if (!videoPicker.isAdd() && videoPicker.getUrlYoutube() != null &&
                    !videoPicker.getUrlYoutube().isEmpty()) {
                builder.addFormDataPart("videos[]", videoPicker.getUrlYoutube());
            }
        }

        // Recordings with a local Uri are attached as file parts under recording[] with the media
        // type "audio".
        for (VoiceRecordPicker recordPicker : mVoiceList) {
            if (!recordPicker.isAdd() && recordPicker.getUri() != null) {
                File photo = new File(recordPicker.getUri().getPath());
                builder.addFormDataPart("recording[]", photo.getName(),
                        RequestBody.create(MediaType.parse("audio"), photo));
            }
        }
        if (mCurrentLatlng != null) {
            // "%f" gives six decimals, so latitude 10.5 and longitude 106.7 become
            // "10.500000,106.700000".
            builder.addFormDataPart("coords",
                    String.format(Locale.US, "%f,%f", mCurrentLatlng.latitude, mCurrentLatlng.longitude));
        }
        MultipartBody body = builder.build();
        // A separate Retrofit client is built here with this Gson date format and the host from
        // APIs, instead of using RetrofitAPI.getInstance().
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        RetrofitAPI.RESTful client = new Retrofit.Builder()
                .baseUrl(APIs.getHostName(this))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RetrofitAPI.RESTful.class);
        // This falls back to the step last selected in the spinner when the loaded record carries
        // no step.
        String step = mArableStep.step != null && !mArableStep.step.isEmpty() ?
                mArableStep.step : mStepList.get(mPriviousStep).step;
        Call<RetrofitAPI.Response> call = client
                .arableStepPost(NailSpaApplication.getInstance().getUser_2().getId(),
                        mArableStep.land_id, step, body);
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                // A non-2xx status or success false goes through updateArableError(), which leaves
                // isEdited and the Save button as they were.
                if (!response.isSuccessful() || !response.body().success) {
                    updateArableError();
                    return;
                }
                dismissProgressDialog();
                Utils.showDialog(UpdateHistoryFarmingActivity.this,
                        NailSpaApplication.getInstance().getStringTranslated("success"),
                        NailSpaApplication.getInstance().getStringTranslated("your_farming_history_has_been_updated"), null);
                // After success the screen stays open with Save disabled. RESULT_OK is set for
                // whenever the user leaves.
                isEdited = false;
                mSaveButton.setEnabled(false);
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                updateArableError();
            }
        });
    }

    private void updateArableError() {
        // A failed save keeps isEdited as it was, so leaving still asks before discarding.
        dismissProgressDialog();
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("can_not_update_please_try_again"), null);
    }

    /**
     * Asks the server to remove one link of the given type from the current record. A failure is
     * only logged, and the local media lists are not changed here.
     */
    public void delImgArable(String link, String type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("arable_id", String.valueOf(mArableStep.arable_id));
        builder.addFormDataPart("link", link);
        builder.addFormDataPart("type", type);
        MultipartBody body = builder.build();
        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(this).delImgArable(body);
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                if (!response.isSuccessful() || !response.body().success) {
                    canNotDelete();
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                canNotDelete();
            }
        });
    }

    private void canNotDelete() {
        Log.d(TAG, "Can not delete with API delImgArable");
    }

    /**
     * When a local broadcast with REQUEST_AUTHORIZATION_INTENT arrives, the Intent carried in its
     * extra is launched for result under REQUEST_AUTHORIZATION. onActivityResult has no case for
     * that code.
     */
    private class UploadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REQUEST_AUTHORIZATION_INTENT)) {
                Log.d(TAG, "Request auth received - executing the intent");
                Intent toRun = intent
                        .getParcelableExtra(REQUEST_AUTHORIZATION_INTENT_PARAM);
                startActivityForResult(toRun, REQUEST_AUTHORIZATION);
            }
        }
    }
}
