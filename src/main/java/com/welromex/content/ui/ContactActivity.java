/*
 * Shows a contact form with name, email, phone and message fields and a submit button. onCreate
 * binds the four hint labels with Butter Knife and sets the title from the intent. initWidgets
 * then looks up the other views by hand and sets translated texts. Pressing submit runs
 * checkInput. If it passes, the button is disabled at progress 1 and submitMessage packs the
 * values into a list for PostMessageToAdminAsyncTask.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import java.util.ArrayList;

public class ContactActivity extends AppCompatActivity {
    private static final String TAG = "ContactActivity";

    //Widgets
    private Toolbar mToolbar;
    private AppCompatEditText mNameEditText;
    private AppCompatEditText mEmailEditText;
    private EditText mMessageEditText;
    private TextView mCopyRightTextView;
    private AppCompatEditText mPhoneEditText;
    private ActionProcessButton mSubmitButton;
    /**
     * These four are filled by ButterKnife.bind in onCreate; the remaining widget fields are
     * filled by findViewById in initWidgets.
     */
    @BindView(R.id.your_name_label) TextInputLayout mYourNameLabel;
    @BindView(R.id.your_email_label) TextInputLayout mYourEmailLabel;
    @BindView(R.id.your_phone_label) TextInputLayout mYourPhoneLabel;
    @BindView(R.id.your_message_label) TextInputLayout mMessageLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is taken from the "title" string extra of the launching intent.
            if (ContactActivity.this.getIntent() != null) {
                getSupportActionBar().setTitle(ContactActivity.this.getIntent().getStringExtra("title"));
            }
        }
        // Must follow ButterKnife.bind, because initWidgets sets hints on the bound labels.
        initWidgets();
        loadBundle(getIntent().getExtras());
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

    private void loadBundle(Bundle bundle) {
    }

    /**
     * Handles initializing all the appropriate GUI elements
     */
    private void initWidgets() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mNameEditText = (AppCompatEditText) findViewById(R.id.contact_activity_name_textView);
        mEmailEditText = (AppCompatEditText) findViewById(R.id.contact_activity_email_textView);
        mPhoneEditText = (AppCompatEditText) findViewById(R.id.contact_activity_phone_editText);
        mMessageEditText = (EditText) findViewById(R.id.contact_activity_message_textView);
        mCopyRightTextView = (TextView) findViewById(R.id.contact_activity_copy_right_textView);
        mSubmitButton = (ActionProcessButton) findViewById(R.id.contact_activity_send_button);
        // ENDLESS shows the busy state as an ongoing animation once progress is set to 1 in
        // checkInput.
        mSubmitButton.setMode(ActionProcessButton.Mode.ENDLESS);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        mSubmitButton.setText(NailSpaApplication.getInstance().getStringTranslated("submit"));
        mYourNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_name"));
        mYourEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_email"));
        mYourPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_phone"));
        mMessageLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_message"));
    }

    /**
     * Builds a dialog listener that, 2000 ms after the dialog is clicked, returns the button to
     * idle with the "retry" text and enables it again.
     */
    private DialogInterface.OnClickListener unsuccessSubmit() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSubmitButton.setProgress(0);
                        mSubmitButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                        mSubmitButton.setEnabled(true);
                    }
                }, 2000);
            }
        };
    }

    /**
     * Empties all four inputs and focuses the name field. After 2000 ms the button is set back to
     * idle and enabled, keeping its current text.
     */
    private void restartForm() {
        mNameEditText.requestFocus();
        mNameEditText.setText("");
        mEmailEditText.setText("");
        mPhoneEditText.setText("");
        mMessageEditText.setText("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSubmitButton.setProgress(0);
                mSubmitButton.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * Checks the user input when he submits send button
     */
    private void checkInput() {
        // Order is name, email (non-empty and Utils.isValidEmail), then message. The first failure
        // shows a toast, focuses that field and stops. The phone is never checked and may be
        // empty.
        String fullName = mNameEditText.getText().toString();
        if (fullName.isEmpty()) {
            Toast.makeText(ContactActivity.this, NailSpaApplication.getInstance().getStringTranslated("check_fail_name_null"), Toast.LENGTH_LONG).show();
            mNameEditText.requestFocus();
        } else {
            String email = mEmailEditText.getText().toString();
            if (email.isEmpty()) {
                Toast.makeText(ContactActivity.this, NailSpaApplication.getInstance().getStringTranslated("check_fail_email_null"), Toast.LENGTH_LONG).show();
                mEmailEditText.requestFocus();
            } else if (!Utils.isValidEmail(email)) {
                Toast.makeText(ContactActivity.this, NailSpaApplication.getInstance().getStringTranslated("check_fail_email_invalid"), Toast.LENGTH_LONG).show();
                mEmailEditText.requestFocus();
            } else {
                String description = mMessageEditText.getText().toString();
                if (description.isEmpty()) {
                    Toast.makeText(ContactActivity.this, NailSpaApplication.getInstance().getStringTranslated("check_fail_description_null"), Toast.LENGTH_LONG).show();
                    mMessageEditText.requestFocus();
                } else {
                    // The button is disabled before the task starts; only code that sets progress
                    // back to 0 and enables it makes it usable again.
                    mSubmitButton.setProgress(1);
                    mSubmitButton.setEnabled(false);
                    String storeName = "";
                    String storePhone = mPhoneEditText.getText().toString();
                    submitMessage(fullName, email, storeName, storePhone, description);
                }
            }
        }
    }

    /**
     * Packs the message fields and hands them to PostMessageToAdminAsyncTask
     */
    private void submitMessage(String fullname, String email, String storeName, String storePhone, String description) {
        // Positions are fixed: 0 name, 1 email, 2 store name, 3 store phone, 4 description.
        // Whatever reads the list relies on this order.
        ArrayList<String> message = new ArrayList<>();
        message.add(0, fullname);
        message.add(1, email);
        message.add(2, storeName);
        message.add(3, storePhone);
        message.add(4, description);
        new PostMessageToAdminAsyncTask().execute(message);
    }

    /**
     * Task for a contact message; it currently sends nothing and always reports 1
     */
    private class PostMessageToAdminAsyncTask extends AsyncTask<ArrayList<String>, Void, Integer> {
        //TagName
        private static final String TAG_FULL_NAME = "fullName";
        private static final String TAG_EMAIL = "email";
        private static final String TAG_STORE_NAME = "storeName";
        private static final String TAG_STORE_PHONE = "storePhone";
        private static final String TAG_DESCRIPTION = "description";
        private static final String TAG_RESULT = "result";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(ArrayList<String>... params) {
            // Runs on a background thread and ignores params.
            new ServiceHandler();
            return 1;
        }

        /**
         * Runs on the main thread with the value returned by doInBackground.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result != null && result == 1) {
                restartForm();
            } else {
                unsuccessSubmit().onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }
}
