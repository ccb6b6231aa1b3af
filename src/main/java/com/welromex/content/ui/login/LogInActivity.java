/*
 * Runs the sign-in screen, which accepts email or phone and password, Facebook, or a scanned
 * customer QR code that looks up and prefills the email. Form sign-in and Facebook sign-up both
 * post multipart forms through RetrofitAPI. On success they save the user to the "NS_PREFERENCES"
 * file and hand off to receiveToken. Completion then runs as a chain of callbacks: receiveToken
 * registers the push token, tryToggleNotification may switch notifications on, and finishLogin
 * ends the flow. The isRequestLogon flag, read once in onCreate, decides two things: whether the
 * screen opens the main activity as a fresh task or returns the email to its caller, and how the
 * back key behaves.
 */
package com.welromex.content.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.welromex.content.object.UserResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.damode.R;

import java.util.List;

import okhttp3.MultipartBody;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several checks read NailSpaApplication's company profile field userRegistrationBy. SIGN_UP_FORM
 * shows the QR scan button, picks the form registration screen and hides Facebook.
 * SIGN_UP_PHONE_FACEBOOK and SIGN_UP_FARMER let the identifier be a phone number instead of an
 * email.
 */
public class LogInActivity extends AppCompatActivity {
    private static final String TAG = LogInActivity.class.getSimpleName();
    private static final String TAG_FORGOT_PASSWORD = "forgot_fm";
    /**
     * Boolean intent extra key; when true, this screen is the app's entry gate rather than a
     * screen opened for a result.
     */
    public static final String TAG_REQUEST_LOGON = "request_logon";

    /**
     * Request code for the registration screen; its result carries the new account's email under
     * EXTRA_EMAIL.
     */
    public static final int REQUEST_REGISTER = 100;
    /**
     * Extra key used both for the email the registration screen returns and for the email this
     * activity returns in finishLogin.
     */
    public static final String EXTRA_EMAIL = "email";

    /**
     * Error codes passed to showError; REQUEST_SCAN_QR_CODE below is a request code for
     * startActivityForResult and never goes to showError.
     */
    private static final int FILL_EMAIL = 1;
    private static final int FILL_PASSWORD = 2;
    private static final int INVALID_EMAIL = 3;
    private static final int REQUEST_SCAN_QR_CODE = 4;

    @BindView(R.id.edit_text_email)
    AppCompatEditText mEmailEditText;
    @BindView(R.id.edit_text_password)
    ShowHidePasswordEditText mPasswordEditText;
    @BindView(R.id.invalid_login_email_panel)
    LinearLayout mEmailInvalidView;
    @BindView(R.id.invalid_login_email_textView)
    TextView mEmailInvalidTextView;
    @BindView(R.id.invalid_login_pass_panel)
    LinearLayout mPasswordInvalidView;
    @BindView(R.id.invalid_login_pass_textView)
    TextView mPasswordInvalidTextView;
    @BindView(R.id.scan_button)
    Button mScanButton;
    @BindView(R.id.sign_in_button)
    Button mLoginButton;
    @BindView(R.id.login_register_button)
    Button mRegisterButton;
    @BindView(R.id.get_password_button)
    Button mForgetPassButton;
    @BindView(R.id.email_textInput)
    TextInputLayout mEmailLabel;
    @BindView(R.id.password_textInput)
    TextInputLayout mPasswordLabel;
    @BindView(R.id.login_with_facebook_btn)
    Button mLoginWithFacebookButton;
    @BindView(R.id.or_label)
    TextView mOrLabel;
    @BindView(R.id.sign_in_facebook_view)
    View mSignInWithFacebook;

    /**
     * Re-fetched with the current activity in onResume and onActivityResult so the Facebook helper
     * is bound to this screen.
     */
    private SimpleFacebook mSimpleFacebook;
    /**
     * Loaded in loadPreferences, which runs in onResume and onActivityResult, so it is set before
     * any sign-in callback writes to it.
     */
    private SharedPreferences mPreferences;
    /**
     * Two separate lazily built spinners: one labelled for signing in and one for the QR email
     * lookup.
     */
    private ACProgressFlower mACProgressFlower;
    private ACProgressFlower mACProgressFlowerPleaseWait;

    /**
     * Reset to true at the start of each signIn call; every showError call sets it back to false,
     * so it ends true only when no check failed.
     */
    private boolean isAllValid = false;
    private boolean isRequestLogon = false;
    /**
     * Set on the first back press in gate mode and cleared 2000 ms later; a second press inside
     * that window exits the app.
     */
    private boolean mDoubleBackToExitPressedOnce = false;
    /**
     * Kept so the "press again" toast can be cancelled when the app actually exits.
     */
    private Toast mExitToast;
    private ForgetPasswordFragment mForgetPasswordFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // In gate mode the Up arrow is hidden, so the only way out is the double back press
        // handled in onBackPressed.
        if (getIntent() != null) {
            isRequestLogon = getIntent().getBooleanExtra(TAG_REQUEST_LOGON, false);
        }
        if (getSupportActionBar() != null) {
            if (!isRequestLogon) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        }

        // The scan button is shown only for SIGN_UP_FORM companies; if reading the profile throws,
        // the exception is printed and the button keeps its layout visibility.
        try {
            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FORM) {
                mScanButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Labels must be set before setListenerForWidgets, which may hide some of the views that
        // translateLanguage just filled.
        translateLanguage();
        setListenerForWidgets();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Finishing without setResult gives the caller RESULT_CANCELED, so a caller waiting on
            // REQUEST codes sees no email.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: in gate mode the first press at time 0 shows the toast. A second press before
        // 2000 ms clears the support fragment back stack, cancels the toast and closes every
        // activity in the task. A press after 2000 ms only shows the toast again.
        if (isRequestLogon) {
            if (mDoubleBackToExitPressedOnce) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (mExitToast != null) {
                    mExitToast.cancel();
                }
                finishAffinity();
            } else {
                mDoubleBackToExitPressedOnce = true;
                mExitToast = Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_click_again"), Toast.LENGTH_SHORT);
                mExitToast.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDoubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binds the Facebook helper to this activity each time it comes to the front, for example
        // after returning from another screen.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        loadPreferences();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume when returning from another activity, so the
        // Facebook helper and preferences are refreshed here first. The result is then forwarded
        // so the Facebook login flow can finish and call the OnLoginListener.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        loadPreferences();
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The QR screen returns the scanned value under "code"; an empty code is ignored
                // and only a non-empty one triggers the server lookup.
                case REQUEST_SCAN_QR_CODE:
                    if (!data.getExtras().getString("code", "").isEmpty()) {
                        String id = data.getExtras().getString("code");
                        getEmailWithId(id);
                    }
                    break;

                case REQUEST_REGISTER:
                    // A finished registration counts as a sign-in: the returned email goes
                    // straight to finishLogin without asking for a password.
                    if (data != null && !data.getExtras().getString(EXTRA_EMAIL, "").isEmpty()) {
                        finishLogin(data.getExtras().getString(EXTRA_EMAIL, ""));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.scan_button)
    public void scanQRCode() {
        // With camera permission already granted the scanner opens at once. Otherwise Nammu
        // requests it, and onRequestPermissionsResult must forward results to Nammu for
        // permissionGranted to fire; a refusal does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            moveToScanQRCode();
        } else {
            Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    moveToScanQRCode();
                }

                @Override
                public void permissionRefused() {
                }
            });
        }
    }

    private void moveToScanQRCode() {
        // The scanner's title and prompt are passed as extras so they use the app's translated
        // strings.
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_customer_qr_code"));
        intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("please_fill_customer_qr_code"));
        startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
    }

    /**
     * Sends the scanned id to the server to look up its email. On success the email field is
     * filled and focus moves to the password. A server error, a success flag of false or a network
     * failure all show the same "unable to get email" dialog. The wait spinner is dismissed on
     * every path.
     */
    private void getEmailWithId(String id) {
        showProgressDialogPlsWait();
        Call<UserResponse> getEmailWithId = RetrofitAPI.getInstance(this).getEmailWithId(id);
        Callback<UserResponse> response = new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        mEmailEditText.setText(response.body().user.getEmail());
                        mPasswordEditText.requestFocus();
                    } else {
                        showScanError();
                    }
                } else {
                    showScanError();
                }
                dismissProgressDialogPlsWait();
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                showScanError();
                dismissProgressDialogPlsWait();
            }
        };
        getEmailWithId.enqueue(response);
    }

    private void showScanError() {
        Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("unable_get_email_with_qr_code"),
                null);
    }

    /**
     * One handler for three buttons. Sign-in reads both fields as typed and passes them to signIn,
     * which does its own validation.
     */
    @OnClick({R.id.sign_in_button, R.id.login_register_button, R.id.get_password_button})
    public void OnClickButton(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                String email = mEmailEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                signIn(email, password);
                break;
            case R.id.login_register_button:
                moveToRegister();
                break;
            case R.id.get_password_button:
                showForgotPassword();
                break;
        }
    }

    private void translateLanguage() {
        mLoginWithFacebookButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_with_facebook"));
        mOrLabel.setText(NailSpaApplication.getInstance().getStringTranslated("or"));
        // SIGN_UP_PHONE_FACEBOOK and SIGN_UP_FARMER companies get an "email or phone number" hint,
        // matching the relaxed check in signIn that skips email validation for those modes.
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_PHONE_FACEBOOK
                || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_or_phone_number"));
        } else {
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
        }
        mPasswordLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("password"));
        mLoginButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("not_have_account"));
        mForgetPassButton.setText(NailSpaApplication.getInstance().getStringTranslated("get_password_account"));
    }

    /**
     * Lets other code prefill the email field.
     */
    public void setEmail(String email) {
        mEmailEditText.setText(email);
    }

    /**
     * Runs after Facebook login succeeds, or directly when the helper already reports a logged-in
     * session. It fetches the profile and posts it to signUpWithFacebook. On success it takes the
     * same path as form sign-in: save preferences, set the user, then receiveToken. The sign-in
     * spinner stays up until a failure dialog or finishLogin.
     */
    private void setLoginToFacebookSuccess() {
        showProgressDialog();

        // Request the basic profile fields needed to sign up with Facebook
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(500);
        pictureAttributes.setWidth(500);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        final Profile.Properties properties = new Profile.Properties.Builder()
                .add(Profile.Properties.FIRST_NAME)
                .add(Profile.Properties.LAST_NAME)
                .add(Profile.Properties.EMAIL)
                .add(Profile.Properties.ID)
                .build();

        SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {
            @Override
            public void onThinking() {
                Log.d(TAG, "onThinking");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.d(TAG, String.valueOf(throwable.getMessage()));
                dismissProgressDialog();
                showLoginFacebookError();
            }

            @Override
            public void onFail(String reason) {
                Log.d(TAG, String.valueOf(reason));
                dismissProgressDialog();
                showLoginFacebookError();
            }

            @Override
            public void onComplete(final Profile response) {
                // Facebook may return no email, so an empty string is sent rather than a null form
                // part.
                String em = response.getEmail() == null ? "" : response.getEmail();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("email", em);
                builder.addFormDataPart("id", response.getId());
                // The full name is the first and last name joined by one space, for example "Ann"
                // and "Lee" give "Ann Lee".
                builder.addFormDataPart("full_name", response.getFirstName() + " " + response.getLastName());
                builder.addFormDataPart("app_id", APIs.getApplicationId(LogInActivity.this));
                // Farmer companies also send user_type "1"; other modes omit the field.
                if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
                    builder.addFormDataPart("user_type", "1");
                }

                Call<User.Response> signUpWithFacebook = RetrofitAPI.getInstance(LogInActivity.this).signUpWithFacebook(builder.build());
                Callback<User.Response> responseCallback = new Callback<User.Response>() {
                    @Override
                    public void onResponse(Call<User.Response> call, Response<User.Response> responseCallback) {
                        if (responseCallback.isSuccessful()) {
                            if (responseCallback.body().success) {
                                User u = responseCallback.body().user;
                                // customer_id must be saved before receiveToken, which reads it
                                // back from the same preferences to register the push token. The
                                // Facebook id is saved under "fb_user_id" alongside the server
                                // user fields.
                                mPreferences.edit().putString("login_email", u.getEmail()).apply();
                                mPreferences.edit().putString("fb_user_id", response.getId()).apply();
                                mPreferences.edit().putInt("lg_user_id", u.getId()).apply();
                                mPreferences.edit().putString("lg_full_name", u.getFullName()).apply();
                                mPreferences.edit().putString("customer_id", u.getCustomerId()).apply();
                                // Marks the user as a Facebook account before it is stored as the
                                // application's current user.
                                u.setIsFacebook(1);
                                NailSpaApplication.getInstance().setUser(u);
                                receiveToken(u);
                            } else {
                                // Failure text comes first from the body's message, then from its
                                // error, and otherwise falls back to the generic Facebook failure
                                // dialog. Here the server text is shown as sent, while signIn
                                // passes it through getStringTranslatedParse.
                                if (responseCallback.body().message != null && !responseCallback.body().message.isEmpty()) {
                                    dismissProgressDialog();
                                    Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                                            responseCallback.body().message,
                                            null);
                                } else if (responseCallback.body().error != null && !responseCallback.body().error.isEmpty()) {
                                    dismissProgressDialog();
                                    Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                                            responseCallback.body().error,
                                            null);
                                } else {
                                    dismissProgressDialog();
                                    showLoginFacebookError();
                                }
                            }
                        } else {
                            dismissProgressDialog();
                            showLoginFacebookError();
                        }
                    }

                    @Override
                    public void onFailure(Call<User.Response> call, Throwable t) {
                        dismissProgressDialog();
                        showLoginFacebookError();
                    }
                };
                signUpWithFacebook.enqueue(responseCallback);
            }
        });
    }

    /**
     * Validates before any network call. An empty email shows FILL_EMAIL. A non-empty value that
     * Utils.isValidEmail rejects shows INVALID_EMAIL, but only for companies not in phone or
     * farmer mode. For example, "0912345678" fails for a SIGN_UP_FORM company and passes for
     * SIGN_UP_FARMER. An empty password shows FILL_PASSWORD as well, so both fields can be flagged
     * at once.
     */
    private void signIn(String email, String password) {
        isAllValid = true;
        // Clears marks from an earlier attempt so only this attempt's errors show.
        clearError();
        if (email.isEmpty()) {
            showError(FILL_EMAIL);
        } else if (!Utils.isValidEmail(email) && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy
                != CompanyProfile.SIGN_UP_PHONE_FACEBOOK && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy
                != CompanyProfile.SIGN_UP_FARMER) {
            showError(INVALID_EMAIL);
        }

        if (password.isEmpty()) {
            showError(FILL_PASSWORD);
        }

        // Only when no check failed is the spinner shown and the form posted with the email,
        // password and application id.
        if (isAllValid) {
            showProgressDialog();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("email", email);
            builder.addFormDataPart("password", password);
            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
            MultipartBody body = builder.build();
            Call<User.Response> signIn = RetrofitAPI.getInstance(this).signIn(body);
            Callback<User.Response> response = new Callback<User.Response>() {
                @Override
                public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                    if (response.isSuccessful()) {
                        // Success needs both the success flag and a non-null user. A true flag
                        // without a user falls into the message, error or generic failure
                        // branches.
                        if (response.body().success && response.body().user != null) {
                            User u = response.body().user;
                            // These keys are written before receiveToken because it reads
                            // "customer_id" from the same preferences when registering the push
                            // token.
                            mPreferences.edit().putString("login_email", u.getEmail()).apply();
                            mPreferences.edit().putString("login_password", mPasswordEditText.getText().toString()).apply();
                            mPreferences.edit().putInt("lg_user_id", u.getId()).apply();
                            mPreferences.edit().putString("lg_full_name", u.getFullName()).apply();
                            mPreferences.edit().putString("customer_id", u.getCustomerId()).apply();
                            receiveToken(u);
                            NailSpaApplication.getInstance().setUser(u);
                        } else {
                            // A server message is preferred over an error field; either is run
                            // through getStringTranslatedParse. Closing the dialog returns focus
                            // to the email field. With neither text present, the generic "please
                            // try again" dialog is used.
                            if (response.body().message != null && !response.body().message.isEmpty()) {
                                Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                                        NailSpaApplication.getInstance().getStringTranslatedParse(response.body().message),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                mEmailEditText.requestFocus();
                                            }
                                        });
                                dismissProgressDialog();
                            } else if (response.body().error != null && !response.body().error.isEmpty()) {
                                dismissProgressDialog();
                                Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                                        NailSpaApplication.getInstance().getStringTranslatedParse(response.body().error),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                mEmailEditText.requestFocus();
                                            }
                                        });
                            } else {
                                dismissProgressDialog();
                                loginError();
                            }
                        }
                    } else {
                        dismissProgressDialog();
                        loginError();
                    }
                }

                @Override
                public void onFailure(Call<User.Response> call, Throwable t) {
                    dismissProgressDialog();
                    loginError();
                }
            };
            signIn.enqueue(response);
        }
    }

    private void loginError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                null);
    }

    /**
     * Shows the error panel and text for one field and tints its underline OrangeRed. Every code,
     * including the default that just clears errors, sets isAllValid to false.
     */
    private void showError(int errorCode) {
        switch (errorCode) {
            case FILL_EMAIL:
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
                mEmailEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case FILL_PASSWORD:
                mPasswordInvalidView.setVisibility(View.VISIBLE);
                mPasswordInvalidTextView.setText(NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
                mPasswordEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case INVALID_EMAIL:
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
                mEmailEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            default:
                clearError();
                break;
        }
        isAllValid = false;
    }

    /**
     * INVISIBLE rather than GONE keeps the error panels' space, so the form does not shift when
     * errors appear or clear.
     */
    private void clearError() {
        mEmailInvalidView.setVisibility(View.INVISIBLE);
        mPasswordInvalidView.setVisibility(View.INVISIBLE);
        mEmailEditText.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDarkTwo), PorterDuff.Mode.SRC_ATOP);
        mPasswordEditText.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDarkTwo), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Subscribes the device to the "news" topic and sends the current messaging token to the
     * server along with the user and customer ids. If no token is available yet, the server call
     * is skipped and the flow finishes at once. Otherwise the flow continues in
     * tryToggleNotification whether registration succeeds or fails; a failure only shows a toast,
     * so push setup never blocks sign-in.
     */
    private void receiveToken(User user) {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        final String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null && !token.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
            builder.addFormDataPart("user_id", String.valueOf(user.getId()));
            builder.addFormDataPart("platform", "Android");
            builder.addFormDataPart("is_login", "1");
            Call<RetrofitAPI.Response> updateAppRegisToken = RetrofitAPI.getInstance(LogInActivity.this).updateAppRegisToken(builder.build());
            Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                    if (!response.isSuccessful() || !response.body().success) {
                        Toast.makeText(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                    }
                    tryToggleNotification();
                }

                @Override
                public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                    Toast.makeText(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                    tryToggleNotification();
                }
            };
            updateAppRegisToken.enqueue(response);
        } else {
            dismissProgressDialog();
            finishLogin(user.getEmail());
        }
    }

    private void tryToggleNotification() {
        // The "push_notification" setting defaults to true when never set. If it is on, the server
        // is told to enable notifications for the signed-in user first; if off, the flow finishes
        // directly with that user's email.
        SharedPreferences preferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        if (preferences.getBoolean("push_notification", true)) {
            toggleNotification(NailSpaApplication.getInstance().getUser_2().getId(), NailSpaApplication.getInstance().getUser_2().getEmail());
        } else {
            dismissProgressDialog();
            finishLogin(NailSpaApplication.getInstance().getUser_2().getEmail());
        }
    }

    /**
     * Sends value "1" to switch notifications on for the given user. Both a response of any kind
     * and a failure end the same way: spinner dismissed and finishLogin called, so this step never
     * stops the login.
     */
    private void toggleNotification(int userId, final String email) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(userId));
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("value", String.valueOf((1)));
        Call<RetrofitAPI.Response> toggleNotification = RetrofitAPI.getInstance(this).toggleNotification(builder.build());
        Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                dismissProgressDialog();
                finishLogin(email);
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                dismissProgressDialog();
                finishLogin(email);
            }
        };
        toggleNotification.enqueue(response);
    }

    private void showLoginFacebookError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                NailSpaApplication.getInstance().getStringTranslated("login_fail_facebook_description"),
                null);
    }

    private void loadPreferences() {
        mPreferences = this.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Built once and reused. It cannot be cancelled by the user, so only a result callback can
     * close it. Because show is skipped while already visible, repeated calls do not stack
     * dialogs.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_in") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }

    /**
     * Same pattern as showProgressDialog but with a "please wait" label; it is used only for the
     * QR email lookup.
     */
    private void showProgressDialogPlsWait() {
        if (mACProgressFlowerPleaseWait == null) {
            mACProgressFlowerPleaseWait = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlowerPleaseWait.setCancelable(false);
        }
        if (!mACProgressFlowerPleaseWait.isShowing())
            mACProgressFlowerPleaseWait.show();
    }

    private void dismissProgressDialogPlsWait() {
        if (mACProgressFlowerPleaseWait != null && mACProgressFlowerPleaseWait.isShowing())
            mACProgressFlowerPleaseWait.dismiss();
    }

    /**
     * Reuses a dialog already attached under TAG_FORGOT_PASSWORD, for example after a
     * configuration change, instead of creating a second one. The email typed so far is passed in
     * to prefill it. The dialog uses the framework fragment manager, not the support one.
     */
    private void showForgotPassword() {
        mForgetPasswordFragment = (ForgetPasswordFragment) getFragmentManager().findFragmentByTag(TAG_FORGOT_PASSWORD);
        if (mForgetPasswordFragment == null) {
            mForgetPasswordFragment = ForgetPasswordFragment.newInstance();
            mForgetPasswordFragment.setCancelable(false);
        }
        mForgetPasswordFragment.setEmail(mEmailEditText.getText().toString());
        mForgetPasswordFragment.show(getFragmentManager(), TAG_FORGOT_PASSWORD);
    }

    private void moveToRegister() {
        Intent intent;
        // SIGN_UP_FORM companies register through RegisterFormActivity and all others through
        // RegisterActivity. Both report back under REQUEST_REGISTER, which signs the user in with
        // the returned email.
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FORM) {
            intent = new Intent(this, RegisterFormActivity.class);
        } else {
            intent = new Intent(this, RegisterActivity.class);
        }
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    /**
     * Single end point of every successful path. In gate mode it opens the main screen. Otherwise
     * it puts the email on the intent that started this activity and returns it as RESULT_OK.
     */
    private void finishLogin(String email) {
        if (isRequestLogon) {
            moveToMainActivity();
        } else {
            getIntent().putExtra(EXTRA_EMAIL, email);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    private void moveToMainActivity() {
        Intent intent = new Intent(this, Main2Activity.class);
        // NEW_TASK with CLEAR_TASK makes the main screen the only activity left, so back from
        // there cannot return to this sign-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setListenerForWidgets() {
        // When the company has closed registration, both the Facebook area and the register button
        // are hidden and the Facebook button gets no click handler.
        if (!NailSpaApplication.getInstance().getCompanyProfile().isUserRegistrationClosed()) {
            final OnLoginListener onLoginListener = new OnLoginListener() {
                @Override
                public void onFail(String reason) {

                }

                @Override
                public void onException(Throwable throwable) {
                    // Only an exception from the Facebook login shows an error; onFail and
                    // onCancel leave the screen as it is.
                    dismissProgressDialog();
                    showLoginFacebookError();
                }

                @Override
                public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                    setLoginToFacebookSuccess();
                }

                @Override
                public void onCancel() {

                }
            };
            mLoginWithFacebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // An existing Facebook session skips the login dialog and goes straight to
                    // fetching the profile.
                    if (mSimpleFacebook.isLogin()) {
                        setLoginToFacebookSuccess();
                    } else {
                        mSimpleFacebook.login(onLoginListener);
                    }
                }
            });
            // Even with registration open, Facebook sign-in is hidden when the company disables
            // Facebook authentication or uses the SIGN_UP_FORM flow.
            if (!NailSpaApplication.getInstance().getCompanyProfile().isFacebookAuthentication() || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FORM) {
                mSignInWithFacebook.setVisibility(View.GONE);
            }
        } else {
            mSignInWithFacebook.setVisibility(View.GONE);
            mRegisterButton.setVisibility(View.GONE);
        }

        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The email error hides as soon as the text becomes a valid email. Text that is
                // still invalid, such as a phone number, leaves it shown until the next sign-in
                // attempt clears it.
                if (mEmailInvalidView.getVisibility() == View.VISIBLE && Utils.isValidEmail(s)) {
                    mEmailInvalidView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the password hides its error, since the only password check is that
                // it is not empty.
                if (mPasswordInvalidView.getVisibility() == View.VISIBLE) {
                    mPasswordInvalidView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
