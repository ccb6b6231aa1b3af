/*
 * Runs the sign-up screen: it collects a name, an email or phone, a password and, in farmer mode,
 * a land count and cooperative, checks them locally and posts them as a multipart form through
 * Retrofit. The registration mode in the company profile's userRegistrationBy decides which fields
 * appear, whether the email format is checked and which endpoint is used. A second path signs up
 * through Facebook: SimpleFacebook login, then a profile fetch, then a server sign-up. After that
 * sign-up, or a call to doneRegisterUser, user values go into the NS_PREFERENCES file and
 * receiveToken, tryToggleNotification and finishRegister run in turn until the activity closes
 * with RESULT_OK. Validation state is shared through isAllValid, which showError clears, and a
 * single lazily built progress dialog spans these async steps.
 */
package com.welromex.content.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    /**
     * Error codes passed to showError to choose which panel and field to mark; any other value
     * makes showError clear every error instead.
     */
    public static final int ERROR_NAME = 4;
    public static final int ERROR_EMAIL = 5;
    public static final int ERROR_PASSWORD = 7;

    /**
     * Fragment-manager tag used to find an already added ConfirmAccountFragment so that reopening
     * the dialog reuses it instead of stacking a second one.
     */
    private static final String TAG_CONFIRM_ACCOUNT = "fm_confirm";

    /**
     * Wrappers whose hints are set from translated strings in translateLanguage rather than from
     * the layout.
     */
    @BindView(R.id.first_name_textInput)
    TextInputLayout mFirstNameLabel;
    @BindView(R.id.last_name_textInput)
    TextInputLayout mLastNameLabel;
    @BindView(R.id.email_name_textInput)
    TextInputLayout mEmailLabel;
    @BindView(R.id.password_name_textInput)
    TextInputLayout mPasswordLabel;
    @BindView(R.id.phone_name_textInput)
    TextInputLayout mPhoneLabel;

    @BindView(R.id.first_name_editText)
    EditText mFirstNameEditText;
    @BindView(R.id.last_name_editText)
    EditText mLastNameEditText;
    @BindView(R.id.email_register_editText)
    EditText mEmailEditText;
    @BindView(R.id.password_register_editText)
    ShowHidePasswordEditText mPasswordEditText;
    @BindView(R.id.phone_register_editText)
    EditText mPhoneEditText;

    /**
     * Message text shown inside the matching invalid panel below when showError fires.
     */
    @BindView(R.id.invalid_register_name_textView)
    TextView mNameInvalidTextView;
    @BindView(R.id.invalid_register_email_textView)
    TextView mEmailInvalidTextView;
    @BindView(R.id.invalid_register_password_textView)
    TextView mPasswordInvalidTextView;

    /**
     * Error panels toggle between VISIBLE and INVISIBLE, never GONE, so the form keeps its spacing
     * when an error appears or clears.
     */
    @BindView(R.id.invalid_register_name_panel)
    LinearLayout mNameInvalidView;
    @BindView(R.id.invalid_register_email_panel)
    LinearLayout mEmailInvalidView;
    @BindView(R.id.invalid_register_password_panel)
    LinearLayout mPasswordInvalidView;

    @BindView(R.id.or_label)
    TextView mOrLabel;

    @BindView(R.id.register_button)
    Button mRegisterButton;

    @BindView(R.id.register_facebook_btn)
    Button mRegisterFacebookButton;

    @BindView(R.id.register_with_facebook_view)
    View mFacebookView;

    //region Farmer
    @BindView(R.id.farmer_view)
    View mFarmerView;
    /**
     * The farmer-only widgets; translateLanguage makes their container visible only when the
     * registration mode is SIGN_UP_FARMER.
     */
    @BindView(R.id.land_number_textInput)
    TextInputLayout mLandNumberLabel;
    @BindView(R.id.land_number_editText)
    EditText mLandNumberEditText;
    @BindView(R.id.htx_textInput)
    TextInputLayout mHTXlabel;
    /**
     * Suggestions come from the cooperative list fetched in initFarmerInfo; the trimmed text is
     * what signUpByFarmer sends as cooperative_code.
     */
    @BindView(R.id.htx_editText)
    AppCompatAutoCompleteTextView mHTXAutoCompleteTextView;
    //endregion

    private SharedPreferences mPreferences;
    /**
     * Assigned in onResume, so it is null until the first resume; onActivityResult and the
     * Facebook button both depend on that having happened.
     */
    private SimpleFacebook mSimpleFacebook;

    /**
     * Set to true at the start of verifyAndCreateUser; any showError call flips it to false, so it
     * ends true only if no check failed.
     */
    private boolean isAllValid = false;
    /**
     * Armed by the first back press on a non-empty form and reset by a delayed runnable 2000 ms
     * later.
     */
    private boolean isDoubleBackButton = false;
    private boolean isActivateBySMS = true;

    private ConfirmAccountFragment mConfirmAccountFragment = null;

    /**
     * Built lazily on the first showProgressDialog call and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Binding must happen before translateLanguage and addListenerForWidgets, which both touch
        // the bound views and would hit null fields otherwise.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        }

        // Besides setting texts, this picks the field layout for the registration mode and, in
        // farmer mode, starts the cooperative list request.
        translateLanguage();

        // The same preferences file is opened again by name in tryToggleNotification.
        mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        addListenerForWidgets();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item is added in code with a translated title; its id is matched in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, R.id.menu_confirm_account, Menu.NONE, NailSpaApplication.getInstance().getStringTranslated("confirm_account"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The Up arrow closes the screen without setting a result here.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_confirm_account:
                // Passes true as the isLater flag to the confirmation dialog.
                showConfirmAccountDialog(true);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume so the instance is tied to this activity before any
        // Facebook action.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so a login started with mSimpleFacebook.login can complete and reach
        // the OnLoginListener.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when all five fields are empty; the phone field is checked even when
        // it is hidden.
        if (mFirstNameEditText.getText().toString().isEmpty() && mLastNameEditText.getText().toString().isEmpty()
                && mPhoneEditText.getText().toString().isEmpty() && mEmailEditText.getText().toString().isEmpty()
                && mPasswordEditText.getText().toString().isEmpty()) {
            super.onBackPressed();
        } else {
            // A second press within two seconds leaves. For example, a press at 0 s shows the
            // toast and a press at 1.5 s exits; a press at 2.5 s finds the flag reset and shows
            // the toast again.
            if (isDoubleBackButton) {
                super.onBackPressed();
            } else {
                isDoubleBackButton = true;

                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_again_to_exit_register"), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDoubleBackButton = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the spinner when the screen pauses; pending callbacks may call
        // dismissProgressDialog again later, which it tolerates.
        dismissProgressDialog();
    }

    private void translateLanguage() {
        mFirstNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("first_name"));
        mLastNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("last_name"));
        mPasswordLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("password"));

        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("create_an_user"));
        mRegisterFacebookButton.setText(NailSpaApplication.getInstance().getStringTranslated("register_with_facebook"));

        mOrLabel.setText(NailSpaApplication.getInstance().getStringTranslated("or"));

        // Phone-or-Facebook and farmer modes accept an email or a phone number in the email field,
        // so the separate phone field is hidden; verifyAndCreateUser also skips the email format
        // check in these two modes.
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_PHONE_FACEBOOK
                || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_or_phone_number"));
            mPhoneLabel.setVisibility(View.GONE);

            if(NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
                this.mFarmerView.setVisibility(View.VISIBLE);
                initFarmerInfo();
            }

        } else {
            // Every other mode asks for a real email and shows the phone field as optional.
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
            mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("hint_phone_optional"));
        }
    }

    //region Farmer
    private void initFarmerInfo() {
        // The Done key hides the keyboard and consumes the event; other actions return false so
        // the default handling still runs.
        this.mHTXAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(RegisterActivity.this);
                    ret = true;
                }
                return ret;
            }
        });
        // Picking a suggestion replaces the text with the cooperative's name, which is then what
        // signUpByFarmer sends.
        this.mHTXAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Cooperative cooperative = (Cooperative) adapterView.getItemAtPosition(i);
                mHTXAutoCompleteTextView.setText(cooperative.name);
            }
        });

        //integrate request to server to get cooperatives list
        Call<Cooperative.Response> request = RetrofitAPI.getInstance(this).getCooperativeList();
        // A network failure is ignored, and the field then works as plain text input with no
        // suggestions.
        Callback<Cooperative.Response> callback = new Callback<Cooperative.Response>() {
            @Override
            public void onResponse(Call<Cooperative.Response> call,
                                   Response<Cooperative.Response> response) {
                // The adapter is attached only for a successful HTTP response with success set and
                // a non-empty list; ArrayAdapter shows each item's toString.
                if(response.isSuccessful() && response.body().success) {
                    if(!response.body().data.isEmpty()) {
                        ArrayAdapter<Cooperative> adapter = new ArrayAdapter<Cooperative>(
                                RegisterActivity.this,
                                android.R.layout.simple_list_item_1,
                                response.body().data);
                        mHTXAutoCompleteTextView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<Cooperative.Response> call, Throwable t) {

            }
        };
        request.enqueue(callback);
    }
    //endregion

    private void showConfirmAccountDialog(boolean isLater) {
        // Looks up a fragment already added under the tag, for example after the activity was
        // recreated, before making a new one; only a new instance is made non-cancelable here.
        mConfirmAccountFragment = (ConfirmAccountFragment) getFragmentManager().findFragmentByTag(TAG_CONFIRM_ACCOUNT);
        if (mConfirmAccountFragment == null) {
            mConfirmAccountFragment = ConfirmAccountFragment.newInstance();
            mConfirmAccountFragment.setCancelable(false);
        }
        // The flag is written on every call, so a reused fragment takes the latest value.
        mConfirmAccountFragment.setLater(isLater);
        mConfirmAccountFragment.show(getFragmentManager(), TAG_CONFIRM_ACCOUNT);
    }

    /**
     * Runs after Facebook login succeeds, or at once if a session exists, and asks for first name,
     * last name, email and id.
     */
    private void setLoginSuccess() {
        PictureAttributes pictureAttr = Attributes.createPictureAttributes();
        pictureAttr.setHeight(500);
        pictureAttr.setWidth(500);
        pictureAttr.setType(PictureAttributes.PictureType.SQUARE);
        Profile.Properties properties = new Profile.Properties.Builder()
                .add(Profile.Properties.FIRST_NAME)
                .add(Profile.Properties.LAST_NAME)
                .add(Profile.Properties.EMAIL)
                .add(Profile.Properties.ID)
                .build();
        // onThinking, onException and onFail only log; no progress dialog is shown before
        // onComplete, so a failure leaves the screen unchanged.
        SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {

            @Override
            public void onThinking() {
                Log.d(TAG, "onThinking");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.d(TAG, "onException", throwable);
            }

            @Override
            public void onFail(String reason) {
                Log.d(TAG, String.valueOf(reason));
            }

            @Override
            public void onComplete(Profile response) {
                showProgressDialog();

                // Null profile values become empty strings so every form part is present. For
                // example, first name "Ann" with no last name gives full_name "Ann " with a
                // trailing space.
                String firstName = response.getFirstName() == null ? "" : response.getFirstName();
                String lastName = response.getLastName() == null ? "" : response.getLastName();
                String email = response.getEmail() == null ? "" : response.getEmail();
                String id = response.getId() == null ? "" : response.getId();


                okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
                builder.setType(okhttp3.MultipartBody.FORM).addFormDataPart("email", email)
                        .addFormDataPart("id", id).addFormDataPart("full_name", firstName + " " + lastName)
                        .addFormDataPart("app_id", APIs.getApplicationId(RegisterActivity.this));

                // Farmer mode tags the account with user_type "1", the same value signUpByFarmer
                // sends.
                if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
                    builder.addFormDataPart("user_type", "1");
                }

                Call<User.Response> request = RetrofitAPI.getInstance(RegisterActivity.this).signUpWithFacebook(builder.build());
                Callback<User.Response> callback = new Callback<User.Response>() {
                    @Override
                    public void onResponse(Call<User.Response> call, Response<User.Response> result) {
                        // Outcomes are checked in order: success stores the user and continues to
                        // receiveToken; otherwise a server message, then a server error string,
                        // then the generic Facebook failure dialog is shown.
                        if (result.isSuccessful()) {
                            if (result.body().success) {
                                User user = result.body().user;
                                // Each value is written with its own apply; the Facebook id comes
                                // from the profile, while the other ids come from the server's
                                // user.
                                mPreferences.edit().putString("login_email", user.getEmail()).apply();
                                //login with facebook set login fb_user_id
                                mPreferences.edit().putString("fb_user_id", response.getId()).apply();
                                mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
                                mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
                                mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();
                                // The user is flagged as a Facebook account before it is stored on
                                // the application.
                                user.setIsFacebook(1);
                                NailSpaApplication.getInstance().setUser(user);
                                // The progress dialog stays up here; receiveToken and the steps
                                // after it dismiss it and close the screen with RESULT_OK.
                                receiveToken(user.getId(), email);

                            } else if (result.body().message != null && !result.body().message.isEmpty()) {
                                dismissProgressDialog();
                                Utils.showDialog(RegisterActivity.this,
                                        NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                                        result.body().message, null);
                            } else if (result.body().error != null && !result.body().error.isEmpty()) {
                                dismissProgressDialog();
                                Utils.showDialog(RegisterActivity.this,
                                        NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                                        result.body().error, null);
                            } else {
                                dismissProgressDialog();
                                showRegisterFacebookError();
                            }

                        } else {
                            dismissProgressDialog();
                            showRegisterFacebookError();
                        }
                    }

                    @Override
                    public void onFailure(Call<User.Response> call, Throwable t) {
                        dismissProgressDialog();
                        showRegisterFacebookError();
                    }
                };

                request.enqueue(callback);
            }
        });
    }

    /**
     * Generic failure dialog for the Facebook path; its only action closes the dialog.
     */
    private void showRegisterFacebookError() {
        Utils.showDialog(RegisterActivity.this,
                NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_facebook_description"),
                null);
    }

    /**
     * Generic failure dialog for the form paths, used whenever the server gives no field-specific
     * error.
     */
    private void showRegisterError() {
        Utils.showDialog(RegisterActivity.this,
                NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_description"),
                null);
    }

    private void addListenerForWidgets() {
        // The Facebook block is shown and its click listener attached only when the company
        // profile enables Facebook authentication.
        if (NailSpaApplication.getInstance().getCompanyProfile().isFacebookAuthentication()) {
            mFacebookView.setVisibility(View.VISIBLE);

            final OnLoginListener onLoginListener = new OnLoginListener() {

                // A failed or cancelled login is silent; only an exception shows the failure
                // dialog.
                @Override
                public void onFail(String reason) {
                }

                @Override
                public void onException(Throwable throwable) {
                    showRegisterFacebookError();
                }

                @Override
                public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                    setLoginSuccess();
                }

                @Override
                public void onCancel() {
                }

            };

            mRegisterFacebookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // An existing session skips the login screen and goes straight to the profile
                    // request.
                    if (!mSimpleFacebook.isLogin()) {
                        mSimpleFacebook.login(onLoginListener);

                    } else {
                        setLoginSuccess();
                    }
                }
            });

        } else {
            mFacebookView.setVisibility(View.GONE);
        }

        // Emptying either name field shows the name error, while the panel hides only once both
        // fields have text. For example, with the last name empty, typing a first name keeps the
        // panel up. The watchers never reset the red tint; only clearError does.
        mFirstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    if (mLastNameEditText.getText().length() > 0) {
                        mNameInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mLastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    if (mFirstNameEditText.getText().length() > 0) {
                        mNameInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The email watcher only hides an error that is already visible and only once the
                // text is a valid email; it never shows an error while typing.
                if (mEmailInvalidView.getVisibility() == View.VISIBLE) {
                    if (Utils.isValidEmail(charSequence)) {
                        mEmailInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the password hides its error panel.
                if (mPasswordInvalidView.getVisibility() == View.VISIBLE) {
                    mPasswordInvalidView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Every check runs instead of stopping at the first failure, so all bad fields are marked in
     * one pass; isAllValid reports the combined result.
     */
    @OnClick(R.id.register_button)
    public void verifyAndCreateUser(View view) {
        String firstName = mFirstNameEditText.getText().toString().trim();
        String lastName = mLastNameEditText.getText().toString().trim();
        final String email = mEmailEditText.getText().toString().trim();
        // The password is not trimmed, so a value of three spaces passes the emptiness check,
        // while the names and email are trimmed.
        final String password = mPasswordEditText.getText().toString();
        final String phone = mPhoneEditText.getText().toString();

        isAllValid = true;

        if (firstName.isEmpty() || lastName.isEmpty()) {
            showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
        }

        if (email.isEmpty()) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
        } else {
            // The format check runs only outside the phone-or-Facebook and farmer modes, where the
            // field may hold a phone number.
            if (!Utils.isValidEmail(email) && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy != CompanyProfile.SIGN_UP_PHONE_FACEBOOK
                    && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy != CompanyProfile.SIGN_UP_FARMER) {
                showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
            }
        }

        if (password.isEmpty()) {
            showError(ERROR_PASSWORD, NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
        }

        if (isAllValid) {
            clearError();

            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) { //user type : farmer
                int landNumber = 0;
                // An empty or unparsable land count stays 0; for example "abc" logs the exception
                // and gives 0, so no land_number part is sent.
                if(!mLandNumberEditText.getText().toString().trim().isEmpty()) {
                    try {
                        landNumber = Integer.parseInt(mLandNumberEditText.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // More than 9 fields needs a confirmation dialog first: 10 asks, 9 goes straight
                // on. Only the positive button continues, and declining leaves the form as it is.
                if(landNumber > 9) {
                    // ask for confirmation before creating many fields
                    final int finalLandNumber = landNumber;
                    Utils.showDialogYesNo(this, "Thông báo",
                            String.format(Locale.US, "Bạn có chắc chắn muốn tạo %d Ruộng không?", landNumber),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            signUpByFarmer(firstName, lastName, phone, email, password, finalLandNumber);
                        }
                    });

                } else {
                    signUpByFarmer(firstName, lastName, phone, email, password, landNumber);
                }

            } else {
                // The plain form path never sets the is_facebook part.
                registerUser(firstName, lastName, phone, email, password, false);
            }
        }
    }

    /**
     * No progress dialog is shown on this path. The phone part is sent even when empty, and
     * is_facebook is added only when the flag is true.
     */
    private void registerUser(String firstName, String lastName, final String phone, final String email, String password, boolean isCreateByFacebook) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(RegisterActivity.this));
        builder.addFormDataPart("fullname", firstName + " " + lastName);
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("password", password);
        builder.addFormDataPart("phone", phone);

        if (isCreateByFacebook)
            builder.addFormDataPart("is_facebook", "1");

        Call<User.Response> request = RetrofitAPI.getInstance(this).signUp(builder.build());
        Callback<User.Response> callback = new Callback<User.Response>() {
            @Override
            public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                if (response.isSuccessful()) {
                    // Success needs both the success flag and a user; the user is stored on the
                    // application before registerSuccess reads the application's user state.
                    if (response.body().success && response.body().user != null) {
                        NailSpaApplication.getInstance().setUser(response.body().user);
                        registerSuccess(email);
                    } else {
                        // Field errors from the server appear inline, using only the first message
                        // for email and for password; if neither is present, the generic dialog is
                        // shown instead.
                        if (response.body().errors != null) {
                            boolean isShowDialog = false;
                            if (response.body().errors.email != null && !response.body().errors.email.isEmpty()) {
                                showError(ERROR_EMAIL, response.body().errors.email.get(0));
                                isShowDialog = true;
                            }

                            if (response.body().errors.password != null && !response.body().errors.password.isEmpty()) {
                                showError(ERROR_PASSWORD, response.body().errors.password.get(0));
                                isShowDialog = true;
                            }

                            if (!isShowDialog) {
                                showRegisterError();
                            }
                        } else {
                            showRegisterError();
                        }
                    }
                } else {
                    showRegisterError();
                }
            }

            @Override
            public void onFailure(Call<User.Response> call, Throwable t) {
                showRegisterError();
            }
        };

        request.enqueue(callback);
    }

    /**
     * Shows the progress dialog before posting. The form carries no phone part, and the email
     * field may hold an email or a phone number in this mode.
     */
    private void signUpByFarmer(String firstName, String lastName, String phone, final String email, String password,
                                final int landNumber) {
        showProgressDialog();
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        builder.setType(okhttp3.MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(RegisterActivity.this));
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("fullname", firstName + " " + lastName);
        builder.addFormDataPart("password", password);
        builder.addFormDataPart("user_type", "1"); //1 is farmer
        // land_number is sent only for a positive count, so the default 0 leaves it out.
        if(landNumber > 0) {
            builder.addFormDataPart("land_number", String.valueOf(landNumber));
        }
        String htxCode = mHTXAutoCompleteTextView.getText().toString().trim();
        if(!htxCode.isEmpty()) {
            builder.addFormDataPart("cooperative_code", htxCode);
        }

        Call<User.Response> request = RetrofitAPI.getInstance(this).signUpByFarmer(builder.build());
        Callback<User.Response> callback = new Callback<User.Response>() {
            @Override
            public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                // Only the success flag is checked here, and the response's user is not stored;
                // registerSuccess then picks its message from the application's user state.
                if(response.isSuccessful() && response.body().success) {
                    registerSuccess(email);
                } else if(response.isSuccessful() && response.body().errors != null
                        && response.body().errors.email != null && !response.body().errors.email.isEmpty()) {
                    showError(ERROR_EMAIL, response.body().errors.email.get(0));
                } else {
                    showRegisterError();
                }

                // The dialog is dismissed after every response branch, after any result dialog has
                // been opened.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<User.Response> call, Throwable t) {
                dismissProgressDialog();
                showRegisterError();
            }
        };

        request.enqueue(callback);
    }

    /**
     * In phone-or-Facebook mode with a user present, the result is RESULT_OK with the email extra
     * and the success message; otherwise the result is RESULT_CANCELED and the message asks to
     * confirm by email. The activity finishes only when the dialog button is pressed.
     */
    private void registerSuccess(String email) {
        String message = NailSpaApplication.getInstance().getStringTranslated("confirm_account_with_email");
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_PHONE_FACEBOOK
                && NailSpaApplication.getInstance().getUser_2() != null) {
            message = NailSpaApplication.getInstance().getStringTranslated("your_account_has_been_successfully_created");
            this.getIntent().putExtra("email", email);
            setResult(RESULT_OK, this.getIntent());

        } else {
            setResult(RESULT_CANCELED, this.getIntent());
        }

        Utils.showDialog(RegisterActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * Always clears isAllValid, including when a server response triggers the error, so the next
     * submit starts the check again from true.
     */
    private void showError(int tagWidget, String msg) {
        isAllValid = false;

        switch (tagWidget) {
            case ERROR_NAME:
                mNameInvalidView.setVisibility(View.VISIBLE);
                mNameInvalidTextView.setText(msg);

                // Only one name field is tinted: the first name if it is blank, otherwise the last
                // name. With both blank, only the first name turns red.
                if (mFirstNameEditText.getText().toString().trim().isEmpty()) {
                    mFirstNameEditText.getBackground().setColorFilter(
                            getResources().getColor(R.color.OrangeRed),
                            PorterDuff.Mode.SRC_ATOP);
                } else {
                    mLastNameEditText.getBackground().setColorFilter(
                            getResources().getColor(R.color.OrangeRed),
                            PorterDuff.Mode.SRC_ATOP);
                }

                break;

            case ERROR_EMAIL:
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(msg);

                mEmailEditText.getBackground().setColorFilter(
                        getResources().getColor(R.color.OrangeRed),
                        PorterDuff.Mode.SRC_ATOP);
                break;

            case ERROR_PASSWORD:
                mPasswordInvalidView.setVisibility(View.VISIBLE);
                mPasswordInvalidTextView.setText(msg);

                mPasswordEditText.getBackground().setColorFilter(
                        getResources().getColor(R.color.OrangeRed),
                        PorterDuff.Mode.SRC_ATOP);
                break;

            default:
                clearError();
                break;
        }
    }

    /**
     * Hides every panel and resets every tint to colorPrimaryDarkTwo, undoing anything showError
     * set.
     */
    private void clearError() {
        mNameInvalidView.setVisibility(View.INVISIBLE);
        mEmailInvalidView.setVisibility(View.INVISIBLE);
        mPasswordInvalidView.setVisibility(View.INVISIBLE);

        mFirstNameEditText.getBackground().setColorFilter(
                getResources().getColor(R.color.colorPrimaryDarkTwo),
                PorterDuff.Mode.SRC_ATOP);
        mLastNameEditText.getBackground().setColorFilter(
                getResources().getColor(R.color.colorPrimaryDarkTwo),
                PorterDuff.Mode.SRC_ATOP);
        mEmailEditText.getBackground().setColorFilter(
                getResources().getColor(R.color.colorPrimaryDarkTwo),
                PorterDuff.Mode.SRC_ATOP);
        mPasswordEditText.getBackground().setColorFilter(
                getResources().getColor(R.color.colorPrimaryDarkTwo),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Reads the current field text, with the email untrimmed unlike verifyAndCreateUser, and saves
     * the email and password before checking for a user. Without a user it shows the generic
     * error; with one it stores the ids so receiveToken can read customer_id.
     */
    public void doneRegisterUser() {
        User user = NailSpaApplication.getInstance().getUser_2();
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        //SAVE USER LOGIN
        mPreferences.edit().putString("login_email", email).apply();
        mPreferences.edit().putString("login_password", password).apply();

        if (user == null) {
            showRegisterError();
            dismissProgressDialog();

        } else {
            mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
            mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
            mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();

            receiveToken(user.getId(), email);
        }
    }

    /**
     * Posts value "1" for the user; success and failure both dismiss the dialog and finish, so the
     * chain always ends here.
     */
    private void toggleNotification(int userId, final String email) {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        builder.setType(okhttp3.MultipartBody.FORM).addFormDataPart("user_id", String.valueOf(userId))
                .addFormDataPart("app_id", APIs.getApplicationId(RegisterActivity.this))
                .addFormDataPart("value", "1");

        Call<RetrofitAPI.Response> request = RetrofitAPI.getInstance(RegisterActivity.this).toggleNotification(builder.build());
        Callback<RetrofitAPI.Response> callback = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                dismissProgressDialog();
                finishRegister(email);
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                dismissProgressDialog();
                finishRegister(email);
            }
        };

        request.enqueue(callback);
    }

    /**
     * Subscribes to the news topic on every call. When no token is available yet, the network step
     * is skipped and the screen finishes at once.
     */
    private void receiveToken(final int userId, final String email) {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            // register the push token for this user on the server
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM).addFormDataPart("app_id", APIs.getApplicationId(RegisterActivity.this))
                    .addFormDataPart("token", refreshedToken)
                    .addFormDataPart("customer_id", mPreferences.getString("customer_id", ""))
                    .addFormDataPart("user_id", String.valueOf(userId))
                    .addFormDataPart("platform", "Android")
                    .addFormDataPart("is_login", "1");

            Call<RetrofitAPI.Response> request = RetrofitAPI.getInstance(RegisterActivity.this).updateAppRegisToken(builder.build());
            Callback<RetrofitAPI.Response> callback = new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                    // A failed token upload only shows a toast; the chain carries on to the
                    // notification step either way.
                    if (!response.isSuccessful() || !response.body().success) {
                        Toast.makeText(RegisterActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),
                                Toast.LENGTH_SHORT).show();
                    }

                    tryToggleNotification();
                }

                @Override
                public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                    Toast.makeText(RegisterActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),
                            Toast.LENGTH_SHORT).show();
                    tryToggleNotification();
                }
            };

            request.enqueue(callback);

        } else {
            dismissProgressDialog();
            finishRegister(email);
        }
    }

    /**
     * Honours the push_notification preference, which counts as on when unset. The user id and
     * email come from the application's current user, so getUser_2 is expected to return one at
     * this point.
     */
    private void tryToggleNotification() {
        SharedPreferences preferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        if (preferences.getBoolean("push_notification", true)) {
            toggleNotification(NailSpaApplication.getInstance().getUser_2().getId(), NailSpaApplication.getInstance().getUser_2().getEmail());

        } else {
            dismissProgressDialog();
            finishRegister(NailSpaApplication.getInstance().getUser_2().getEmail());
        }
    }

    /**
     * Closes the screen with RESULT_CANCELED and the unchanged launch intent.
     */
    public void closeMe() {
        //Close register
        setResult(RESULT_CANCELED, this.getIntent());

        finish();
    }

    /**
     * Puts the email on the launch intent and returns that intent as the RESULT_OK data.
     */
    public void finishRegister(String email) {
        this.getIntent().putExtra("email", email);
        setResult(RESULT_OK, this.getIntent());
        finish();
    }

    /**
     * The dialog is built once, is not cancelable, and is shown only when hidden, so repeated
     * calls never stack spinners.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_up"))
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();

            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so the overlapping
     * dismiss calls across callbacks and onPause are harmless.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            if (mACProgressFlower.isShowing()) {
                mACProgressFlower.dismiss();
            }
        }
    }

}
