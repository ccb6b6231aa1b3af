/*
 * Runs a sign-up form that collects name, email, phone, group and optional card id, country and
 * province, checks the required fields on the device, and posts them as a multipart form. onCreate
 * binds the views, translates the labels, attaches the text watchers and fetches the group list
 * for the spinner. A register tap runs verifyAndCreateUser, then registerUser, then
 * registerSuccess, which stores the user and starts receiveToken. That leads through
 * tryToggleNotification and toggleNotification to finishRegister, which returns the email with
 * RESULT_OK. showError and clearError share the per-field error panels, and the progress dialog
 * opened in registerUser is closed at the end of every path.
 */
package com.welromex.content.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFormActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "RegisterFormActivity";
    /**
     * Tags passed to showError to pick which field's error panel to show; any other value
     * falls to the default branch and clears every error instead.
     */
    public static final int ERROR_NAME = 4;
    public static final int ERROR_EMAIL = 5;
    public static final int ERROR_PHONE = 6;
    public static final int ERROR_GROUP = 7;
    public static final int ERROR_CART_ID = 8;

    @BindView(R.id.full_name_editText)
    EditText mNameEditText;
    @BindView(R.id.email_editText)
    EditText mEmailEditText;
    @BindView(R.id.phone_editText)
    EditText mPhoneEditText;
    @BindView(R.id.passport_editText)
    EditText mPassportEditText;
    @BindView(R.id.country_editText)
    EditText mCountryEditText;
    @BindView(R.id.province_editText)
    EditText mProvinceEditText;
    @BindView(R.id.full_name_textInput)
    TextInputLayout mNameLabel;
    @BindView(R.id.email_textInput)
    TextInputLayout mEmailLabel;
    @BindView(R.id.phone_textInput)
    TextInputLayout mPhoneLabel;
    @BindView(R.id.group_spinner)
    Spinner mGroupSpinner;
    @BindView(R.id.group_label)
    TextView mGroupLabel;
    @BindView(R.id.passport_textInput)
    TextInputLayout mPassportLabel;
    @BindView(R.id.country_textInput)
    TextInputLayout mCountryLabel;
    @BindView(R.id.province_textInput)
    TextInputLayout mProvinceLabel;
    @BindView(R.id.register_button)
    Button mRegisterButton;
    @BindView(R.id.invalid_name_panel)
    LinearLayout mNameInvalidView;
    @BindView(R.id.invalid_name_textView)
    TextView mNameInvalidTextView;
    @BindView(R.id.invalid_email_panel)
    LinearLayout mEmailInvalidView;
    @BindView(R.id.invalid_email_textView)
    TextView mEmailInvalidTextView;
    @BindView(R.id.invalid_phone_panel)
    LinearLayout mPhoneInvalidView;
    @BindView(R.id.invalid_phone_textView)
    TextView mPhoneInvalidTextView;
    @BindView(R.id.group_panel)
    LinearLayout mGroupErrorView;
    @BindView(R.id.error_group_textView)
    TextView mGroupInvalidTextView;
    @BindView(R.id.invalid_cart_id_panel)
    LinearLayout mCartIdInvalidView;
    @BindView(R.id.invalid_cart_id_textView)
    TextView mCartIdInvalidTextView;

    /**
     * Opened in onCreate and read later by receiveToken for "customer_id", so it must be set
     * before any registration response arrives.
     */
    private SharedPreferences mPreferences;
    /**
     * Null until the first registration attempt; showProgressDialog then builds it once and reuses
     * it for later attempts.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Set by the first back press on a partly filled form and cleared again by a delayed task 2000
     * ms later.
     */
    private boolean isDoubleBackButton = false;

    /**
     * Backing list for the spinner adapter; loadGroupList replaces it with a new list and fills it
     * only when the group request succeeds.
     */
    private List<GroupLeader> mGroupLeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_form);
        // Binding has to come before translateLanguage and addListenerForWidgets, because both use
        // the bound view fields.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        }

        translateLanguage();

        // Mode 0 equals MODE_PRIVATE, so this is the same preference file that
        // tryToggleNotification opens by name.
        mPreferences = getSharedPreferences("NS_PREFERENCES", 0);
        addListenerForWidgets();
        // The group request is asynchronous, so the spinner stays empty until it answers, and a
        // register tap before then fails the group check.
        loadGroupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar up arrow finishes at once and skips the double-press guard in
            // onBackPressed.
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

    @Override
    public void onBackPressed() {
        // Only name, phone and email decide whether the form counts as empty; text in the card id,
        // country or province fields alone does not stop an immediate exit.
        if (mNameEditText.getText().toString().isEmpty()
                && mPhoneEditText.getText().toString().isEmpty()
                && mEmailEditText.getText().toString().isEmpty()) {
            super.onBackPressed();
        } else {
            if (isDoubleBackButton) {
                super.onBackPressed();
            } else {
                // Example: the first press shows the toast and sets the flag; a second press
                // within 2000 ms leaves the screen; after 2000 ms the flag is cleared and the next
                // press warns again.
                isDoubleBackButton = true;
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_again_to_exit_register"), Toast.LENGTH_SHORT).show();

                // A Handler created here on the UI thread posts the reset back to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDoubleBackButton = false;
                    }
                }, 2000L);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the dialog is dismissed; the requests already queued keep running, and their
        // callbacks can still show dialogs or finish the activity.
        dismissProgressDialog();
    }

    /**
     * Fills the labels from the application's translation table by key; the card id label is not
     * set here.
     */
    private void translateLanguage() {
        mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("full_name"));
        mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
        mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("phone_number"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("create_an_user"));
        mGroupLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("group"));
        mCountryLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("country_code"));
        mProvinceLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("province"));
    }

    private void addListenerForWidgets() {
        // Clearing the name shows the "fill" error, and typing again hides only its panel; the red
        // tint from showError stays until clearError runs.
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    mNameInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Works the same way as the name watcher, using the phone panel and the phone message.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
                } else {
                    mPhoneInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While typing, the email watcher only hides the panel once the text becomes a
                // valid address; it never shows an error, so empty and invalid emails are reported
                // only on submit.
                if (mEmailInvalidView.getVisibility() == View.VISIBLE && Utils.isValidEmail(s)) {
                    mEmailInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPassportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the card id hides the error that the server set through
                // ERROR_CART_ID, since the new value has not been checked yet.
                if (mCartIdInvalidView.getVisibility() == View.VISIBLE) {
                    mCartIdInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadGroupList() {
        mGroupLeaders = new ArrayList<>();
        mGroupSpinner.setOnItemSelectedListener(this);
        Call<GroupLeader.Response> getListGroup = RetrofitAPI.getInstance(this)
                .getListGroup(APIs.getApplicationId(this));
        Callback<GroupLeader.Response> response = new Callback<GroupLeader.Response>() {
            @Override
            public void onResponse(Call<GroupLeader.Response> call, retrofit2.Response<GroupLeader.Response> response) {
                // The adapter is set only when the HTTP call succeeds, the body's success flag is
                // true and the list is non-empty; in any other case the spinner has no items and
                // getSelectedItem returns null.
                if (response.isSuccessful() && response.body().success && !response.body().listGroup.isEmpty()) {
                    for (GroupLeader.ListGroup listGroup : response.body().listGroup) {
                        // Each ListGroup adds its groupLeader; ArrayAdapter shows each entry by
                        // its toString.
                        mGroupLeaders.add(listGroup.groupLeader);
                    }
                    ArrayAdapter<GroupLeader> adapter = new ArrayAdapter<>(RegisterFormActivity.this, android.R.layout.simple_spinner_item, mGroupLeaders);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mGroupSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<GroupLeader.Response> call, Throwable t) {
            }
        };
        getListGroup.enqueue(response);
    }

    @OnClick(R.id.register_button)
    public void verifyAndCreateUser(View view) {
        // Values are trimmed, so a name made only of spaces counts as empty here even though the
        // watcher saw a non-zero length.
        String full_name = mNameEditText.getText().toString().trim();
        String email = mEmailEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        GroupLeader group = (GroupLeader) mGroupSpinner.getSelectedItem();
        // Every check runs instead of stopping at the first failure, so all invalid fields are
        // marked in one tap.
        boolean isGood = true;

        if (full_name.isEmpty()) {
            showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            isGood = false;
        }

        if (phone.isEmpty()) {
            showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            isGood = false;
        }

        if (email.isEmpty()) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
            isGood = false;
        }

        // Example: an empty email gets only the "fill" message from the check above, while "abc"
        // gets only the "invalid" message, so each tap sets at most one email message.
        if (!email.isEmpty() && !Utils.isValidEmail(email)) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
            isGood = false;
        }

        // Null when the group list failed or was empty and the spinner has no adapter.
        if (group == null) {
            showError(ERROR_GROUP, NailSpaApplication.getInstance().getStringTranslated("please_select_a_group"));
            isGood = false;
        }

        if (isGood) {
            // The optional fields are read only after validation passes; registerUser fills in
            // defaults for empty ones.
            String province_code = mProvinceEditText.getText().toString().trim();
            String country_code = mCountryEditText.getText().toString().trim();
            String id_card = mPassportEditText.getText().toString().trim();
            // group cannot be null here, because a null group sets isGood to false.
            registerUser(full_name, phone, email, province_code, country_code, id_card, group.id);
        }
    }

    private void registerUser(String full_name, String phone, String email, String province_code, String country_code, String id_card, int groupId) {
        // The dialog is shown before the request. It is dismissed by showRegisterError, by the
        // field-error branch, or at the end of the push and notification chain.
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("fullname", full_name);
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("phone", phone);
        builder.addFormDataPart("group", String.valueOf(groupId));
        // An empty country is sent as "VN" and an empty province as "08", while an empty card id
        // leaves the id_card part out entirely.
        builder.addFormDataPart("country", country_code.isEmpty() ? "VN" : country_code);
        builder.addFormDataPart("province_code", province_code.isEmpty() ? "08" : province_code);
        if (!id_card.isEmpty()) {
            builder.addFormDataPart("id_card", id_card);
        }
        MultipartBody requestBody = builder.build();
        Call<ResponseBody> signUpWithForm = RetrofitAPI.getInstance(this).signUpWithForm(requestBody);
        Callback<ResponseBody> response = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read as a string only once; an IOException from reading
                        // it or a JSONException from parsing it both lead to the generic error
                        // dialog.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // getBoolean throws if "success" is missing or not a boolean, and that
                        // lands in the catch below.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonObjectProfile = jsonObject.getJSONObject("profile");
                            // Gson maps the "profile" object onto User; the user that results goes
                            // to registerSuccess, which checks it for null.
                            User user = new Gson().fromJson(jsonObjectProfile.toString(), User.class);
                            registerSuccess(user);
                        } else {
                            JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                            // isNull is true both for a missing key and for a JSON null, so either
                            // case gives a null message here.
                            String emailError = jsonObjectError.isNull("email") ? null : jsonObjectError.getString("email");
                            String cartError = jsonObjectError.isNull("id_card") ? null : jsonObjectError.getString("id_card");
                            // Field errors are shown inline and the form stays open for
                            // correction; an error object with neither key falls back to the
                            // generic dialog.
                            if (emailError != null || cartError != null) {
                                if (emailError != null) {
                                    showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslatedParse(emailError));
                                }
                                if (cartError != null) {
                                    showError(ERROR_CART_ID, NailSpaApplication.getInstance().getStringTranslatedParse(cartError));
                                }
                                dismissProgressDialog();
                            } else {
                                showRegisterError();
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        showRegisterError();
                    }
                } else {
                    showRegisterError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showRegisterError();
            }
        };
        signUpWithForm.enqueue(response);
    }

    /**
     * The progress dialog stays open on success, because the push-token steps still run before
     * finishRegister.
     */
    private void registerSuccess(User user) {
        if (user != null) {
            NailSpaApplication.getInstance().setUser(user);
            receiveToken(user.getId(), user.getEmail());
        } else {
            showRegisterError();
        }
    }

    /**
     * Passes no click listener, so the dialog only informs; dismissing the progress dialog makes
     * the form usable again for another attempt.
     */
    private void showRegisterError() {
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_description"),
                null);
        dismissProgressDialog();
    }

    /**
     * Each field case shows its panel, sets the message and tints the field's background
     * OrangeRed. ERROR_GROUP shows mGroupInvalidTextView itself and applies no tint.
     */
    private void showError(int tagWidget, String errorString) {
        switch (tagWidget) {
            case ERROR_NAME:
                mNameInvalidView.setVisibility(View.VISIBLE);
                mNameInvalidTextView.setText(errorString);
                mNameEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_EMAIL:
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(errorString);
                mEmailEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_PHONE:
                mPhoneInvalidView.setVisibility(View.VISIBLE);
                mPhoneInvalidTextView.setText(errorString);
                mPhoneEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_CART_ID:
                mCartIdInvalidView.setVisibility(View.VISIBLE);
                mCartIdInvalidTextView.setText(errorString);
                mPassportEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_GROUP:
                mGroupInvalidTextView.setVisibility(View.VISIBLE);
                mGroupInvalidTextView.setText(errorString);
                break;
            // Any tag outside the five constants clears every error instead of showing one.
            default:
                clearError();
        }
    }

    /**
     * Hides all five error views and resets the four edit-text tints to the skin's dim primary
     * dark color, undoing what showError applied.
     */
    private void clearError() {
        mNameInvalidView.setVisibility(View.GONE);
        mEmailInvalidView.setVisibility(View.GONE);
        mPhoneInvalidView.setVisibility(View.GONE);
        mGroupInvalidTextView.setVisibility(View.GONE);
        mCartIdInvalidView.setVisibility(View.GONE);
        mNameEditText.getBackground().setColorFilter(
                NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(),
                PorterDuff.Mode.SRC_ATOP);
        mEmailEditText.getBackground().setColorFilter(
                NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(),
                PorterDuff.Mode.SRC_ATOP);
        mPhoneEditText.getBackground().setColorFilter(
                NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(),
                PorterDuff.Mode.SRC_ATOP);
        mPassportEditText.getBackground().setColorFilter(
                NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(),
                PorterDuff.Mode.SRC_ATOP);
    }

    private void receiveToken(final int userId, final String email) {
        // The "news" topic subscription happens whether or not a token is available.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // FirebaseInstanceId.getToken returns null while no token has been generated yet.
        String token = FirebaseInstanceId.getInstance().getToken();
        // With no token, both server calls are skipped and registration finishes at once.
        if (token != null && !token.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
            builder.addFormDataPart("user_id", String.valueOf(userId));
            builder.addFormDataPart("platform", "Android");
            builder.addFormDataPart("is_login", "1");
            Call<RetrofitAPI.Response> updateAppRegisToken = RetrofitAPI.getInstance(this)
                    .updateAppRegisToken(builder.build());
            Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(Call<RetrofitAPI.Response> call, retrofit2.Response<RetrofitAPI.Response> response) {
                    // A failed token update shows only a toast; the chain continues to
                    // tryToggleNotification either way, so registration still completes.
                    if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                        Toast.makeText(RegisterFormActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),
                                Toast.LENGTH_SHORT).show();
                    }
                    tryToggleNotification();
                }

                @Override
                public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                    Toast.makeText(RegisterFormActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),
                            Toast.LENGTH_SHORT).show();
                    tryToggleNotification();
                }
            };
            updateAppRegisToken.enqueue(response);
        } else {
            dismissProgressDialog();
            finishRegister(email);
        }
    }

    private void tryToggleNotification() {
        // When "push_notification" has never been stored it reads as true, so the toggle request
        // is sent by default.
        boolean isEnableNotify = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE).getBoolean("push_notification", true);
        if (isEnableNotify) {
            // The id and email come from getUser_2 rather than from the values passed into
            // receiveToken.
            toggleNotification(NailSpaApplication.getInstance().getUser_2().getId(), NailSpaApplication.getInstance().getUser_2().getEmail());
        } else {
            dismissProgressDialog();
            finishRegister(NailSpaApplication.getInstance().getUser_2().getEmail());
        }
    }

    private void toggleNotification(final int userId, final String email) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(userId));
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // The value sent is always "1"; no other value is used here.
        builder.addFormDataPart("value", "1");
        Call<RetrofitAPI.Response> toggleNotification = RetrofitAPI.getInstance(this).toggleNotification(builder.build());
        Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, retrofit2.Response<RetrofitAPI.Response> response) {
                // The response is not inspected: success and failure both close the progress
                // dialog and finish the same way.
                dismissProgressDialog();
                finishRegister(email);
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                dismissProgressDialog();
                finishRegister(email);
            }
        };
        toggleNotification.enqueue(response);
    }

    /**
     * Returns RESULT_CANCELED with the launching intent as the result data.
     */
    public void closeMe() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * The selection is read only on submit through getSelectedItem, so these callbacks have
     * nothing to do.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Inserts email into the translated template with Locale.US formatting; registration completes
     * only when the user confirms the dialog.
     */
    public void finishRegister(final String email) {
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                String.format(Locale.US,
                        NailSpaApplication.getInstance().getStringTranslated("register_form_success_description"), email),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The email is added to the launching intent, which then goes back as the
                        // result data so the caller receives the address.
                        getIntent().putExtra("email", email);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }
                });
    }

    private void showProgressDialog() {
        // Built once per activity and set not cancelable, so the user cannot dismiss it by tapping
        // while a request is pending.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_up") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // The isShowing guard keeps a second tap from showing the dialog twice.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        // The null check is needed because onPause can run before any registration has created the
        // dialog.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
