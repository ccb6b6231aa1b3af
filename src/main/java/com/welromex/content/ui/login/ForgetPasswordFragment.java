/*
 * Shows a two-step password reset dialog over a blurred background. In the first step the user
 * enters an email, sendEmail runs ForgotPasswordAsyncTask, and on success the dialog switches to
 * the second step. There verifyForgotPassword checks the token and new password before
 * setNewPassword runs ResetPasswordAsyncTask. currentStep decides what the confirm and later
 * buttons do and which controls setRunConfirmUi locks while a task runs. Each task field stays
 * non-null while its task is in flight, which blocks a second launch until the task's listener
 * clears it. mEmail can be preset with setEmail before the dialog is built, and is passed to
 * LogInActivity after a successful reset.
 */
package com.welromex.content.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.ForgotPasswordAsyncTask;
import com.welromex.content.asynctask.ResetPasswordAsyncTask;
import com.welromex.damode.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Locale;

/**
 * Extends the blur dialog fragment so the screen behind the dialog is blurred; the overrides at
 * the end of the class tune that blur.
 */
public class ForgetPasswordFragment extends BlurDialogFragment {
    //Ui 0:Nhập mail,1 nhập token
    private final static int STEP_INPUT_EMAIL = 0;
    private final static int STEP_INPUT_TOKEN = 1;
    /**
     * Starts at the email step; setUiStep is its only writer, and onCreateDialog calls it with the
     * email step each time the dialog is built.
     */
    private  int currentStep = STEP_INPUT_EMAIL;
    private AppCompatEditText mEmailEditText;
    private Button mLaterButton, mConfirmButton;

    private ProgressBar mConfirmPg;
    private TextView mConfirmTextView;

    /**
     * Non-null only while a send-email request is running; sendEmail ignores confirm presses while
     * it is set, and the task's cancel and finish callbacks reset it to null.
     */
    private ForgotPasswordAsyncTask mForgotPasswordAsyncTask = null;
    /**
     * Non-null only while a reset request is running; setNewPassword starts nothing while it is
     * set, and the cancel and finish callbacks reset it to null.
     */
    private ResetPasswordAsyncTask mResetPasswordAsyncTask = null;

    private  TextView mDescription,mEmailDescriptionTextView;
    private AppCompatEditText mTokenEditText,mPasswordEditText,mRePasswordEditText;

    /**
     * Containers switched by setUiStep: mEmailView is shown for the first step, while mTokenView,
     * mInputPasswordView and mBackView are shown for the second.
     */
    private View mInputPasswordView,mBackView,mEmailView,mTokenView;
    private Button mBackButton;

    /**
     * Texts and hints for these come from setLanguage rather than from the layout.
     */
    private TextView mTitleTextView,mBackLabel,mCancelLabel,mEnterNewPasswordLabel;
    private TextInputLayout mYourEmailLabel,mTokenLabel,mPasswordLabel,mPasswordReLabel;

    /**
     * Takes no arguments; to prefill the email field, call setEmail before the dialog is created.
     */
    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Preset by setEmail to prefill the input, then replaced by the address accepted in the first
     * step, and finally passed to LogInActivity after a successful reset.
     */
    private String mEmail = "";

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    /**
     * Builds a new content view on every call, so every view field is rebound here. All of them
     * must be found before setLanguage, setRunConfirmUi and setUiStep run, since those methods
     * touch them.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_forget_password, null);

        mEmailView = view.findViewById(R.id.email_view);
        mTokenView = view.findViewById(R.id.token_view);

        mDescription = (TextView)view.findViewById(R.id.description_textView);
        mEmailDescriptionTextView = (TextView)view.findViewById(R.id.email_description_textView);

        mBackView = view.findViewById(R.id.back_view);
        mBackButton = (Button)view.findViewById(R.id.back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the email step without clearing the token or password fields.
                setUiStep(STEP_INPUT_EMAIL);
            }
        });

        mInputPasswordView = view.findViewById(R.id.input_password_view);
        mPasswordEditText = (AppCompatEditText)view.findViewById(R.id.password_editText);
        mRePasswordEditText = (AppCompatEditText)view.findViewById(R.id.re_password_editText);

        mEmailEditText = (AppCompatEditText)view.findViewById(R.id.input_editText);
        mTokenEditText = (AppCompatEditText)view.findViewById(R.id.token_editText);

        mConfirmButton = (Button)view.findViewById(R.id.apply_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEmailEditText.getText().toString().trim().isEmpty()){
                    if(currentStep == STEP_INPUT_EMAIL)
                        mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
                    else
                        mTokenEditText.setError(NailSpaApplication.getInstance().getStringTranslated("fill_token"));
                }else {
                    // With text present, the step decides the action: send the reset email, or
                    // validate the token and passwords.
                    if(currentStep == STEP_INPUT_EMAIL) {
                        sendEmail(mEmailEditText.getText().toString());
                    }else {
                        verifyForgotPassword();
                    }
                }
            }
        });

        mLaterButton = (Button)view.findViewById(R.id.later_button);
        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During the token step, leaving asks for a yes/no confirmation, and only the
                // positive choice dismisses this dialog; in the email step the dialog closes at
                // once.
                if(currentStep == STEP_INPUT_TOKEN) {
                    Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getStringTranslated("cancel_form"),
                            NailSpaApplication.getInstance().getStringTranslated("cancel_form_description"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                        }
                    }, null);
                }else {
                    dismissDialog();
                }
            }
        });

        mConfirmPg = (ProgressBar)view.findViewById(R.id.confirm_progressBar);
        mConfirmTextView = (TextView)view.findViewById(R.id.confirm_textView);

        // Prefills the address given through setEmail; the empty default leaves the field blank.
        if(!mEmail.isEmpty()){
            mEmailEditText.setText(mEmail);
        }

        mTitleTextView = (TextView)view.findViewById(R.id.title_textView);
        mBackLabel = (TextView)view.findViewById(R.id.back_label);
        mCancelLabel = (TextView)view.findViewById(R.id.cancel_label);
        mYourEmailLabel = (TextInputLayout)view.findViewById(R.id.your_email_label);
        mTokenLabel = (TextInputLayout)view.findViewById(R.id.token_label);
        mPasswordLabel = (TextInputLayout)view.findViewById(R.id.password_label);
        mPasswordReLabel = (TextInputLayout)view.findViewById(R.id.password_re_label);

        mEnterNewPasswordLabel = (TextView)view.findViewById(R.id.enter_new_password_label);

        // setRunConfirmUi(false) restores idle, unlocked controls for whichever step currentStep
        // still holds. setUiStep then switches to the email step and sets the button art and text
        // for it.
        setLanguage();
        setRunConfirmUi(false);
        setUiStep(STEP_INPUT_EMAIL);

        builder.setView(view);

        return builder.create();
    }

    /**
     * Fills every label and hint from the application's translation lookup by key, so these texts
     * are set in code each time the dialog is built.
     */
    private void setLanguage(){
        mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("forget_password"));
        mEmailDescriptionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("if_not_receive_email"));
        mBackLabel.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));

        // Three leading spaces indent the label; Locale.US keeps the formatting independent of the
        // device locale.
        mEnterNewPasswordLabel.setText(String.format(Locale.US, "   %s",
                NailSpaApplication.getInstance().getStringTranslated("input_new_password")));

        mYourEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_email"));
        mTokenLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("token_string"));
        mPasswordLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("new_password"));
        mPasswordReLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("re_new_password"));
    }

    /**
     * Passing true makes the field unfocusable and unclickable so it cannot be typed into; false
     * restores both.
     */
    private void disableEditText(boolean isDisable, AppCompatEditText editText) {
        editText.setFocusable(!isDisable);
        editText.setFocusableInTouchMode(!isDisable);
        editText.setClickable(!isDisable);
    }

    /**
     * Records the step, then toggles views, button art and button text for it; any other value
     * still updates currentStep but changes no view.
     */
    private void setUiStep(int step){
        currentStep = step;
        switch (step) {
            case STEP_INPUT_EMAIL:
                // Four leading spaces indent the first line of the description text.
                mDescription.setText(String.format(Locale.US, "    %s",
                        NailSpaApplication.getInstance().getStringTranslated("input_email_description")));
                mEmailDescriptionTextView.setVisibility(View.GONE);
                mBackView.setVisibility(View.GONE);
                mInputPasswordView.setVisibility(View.GONE);
                // The email step uses the next-arrow art with the "next" label; the token step
                // below uses the tick art with "done".
                mConfirmButton.setBackgroundResource(R.drawable.ic_next_gray_2);
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
                mEmailView.setVisibility(View.VISIBLE);
                mTokenView.setVisibility(View.GONE);
                break;
            case STEP_INPUT_TOKEN:
                mDescription.setText(String.format(Locale.US, "    %s",
                        NailSpaApplication.getInstance().getStringTranslated("confirm_account_description")));
                mEmailDescriptionTextView.setVisibility(View.VISIBLE);
                mBackView.setVisibility(View.VISIBLE);
                mInputPasswordView.setVisibility(View.VISIBLE);
                mConfirmButton.setBackgroundResource(R.drawable.ic_tick_gray_2);
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
                mEmailView.setVisibility(View.GONE);
                mTokenView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    /**
     * Passing true means a request is running: a progress bar replaces the confirm button,
     * "confirm..." is shown, and the later button and the current step's inputs are locked.
     * Passing false undoes this and sets the button text for the current step. Because it reads
     * currentStep, unlocking must happen before any step change.
     */
    private void setRunConfirmUi (boolean isConfirm) {
        // Hides the keyboard both when entering and when leaving the busy state.
        Utils.hideKeyboard(getActivity());
        if (isConfirm) {
            mConfirmPg.setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.GONE);

            mConfirmTextView.setText(String.format(Locale.US, "%s...", NailSpaApplication.getInstance().getStringTranslated("confirm")));

            mConfirmButton.setEnabled(false);
            mLaterButton.setEnabled(false);
            // Only the current step's own inputs are locked; the back button is locked only in the
            // token step, where it is visible.
            if(currentStep == STEP_INPUT_TOKEN) {
                mBackButton.setEnabled(false);
                disableEditText(true,mPasswordEditText);
                disableEditText(true,mRePasswordEditText);
                disableEditText(true,mTokenEditText);
            }else{
                disableEditText(true,mEmailEditText);
            }
        } else {
            mConfirmPg.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.VISIBLE);
            if(currentStep == STEP_INPUT_EMAIL) {
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
                disableEditText(false,mEmailEditText);
            }else{
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
                disableEditText(false,mPasswordEditText);
                disableEditText(false,mRePasswordEditText);
                disableEditText(false,mTokenEditText);
                mBackButton.setEnabled(true);
            }
            mConfirmButton.setEnabled(true);
            mLaterButton.setEnabled(true);
        }
    }

    /**
     * Runs every check instead of stopping at the first, so all failing fields show their errors
     * together. Only when none fail does it start the reset with the trimmed token and password.
     */
    private void verifyForgotPassword(){
        boolean isGood = true;

        if(mTokenEditText.getText().toString().trim().isEmpty()) {
            mTokenEditText.setError(NailSpaApplication.getInstance().getStringTranslated("fill_token"));
            isGood = false;
        }

        String password = mPasswordEditText.getText().toString().trim();
        String rePassword = mRePasswordEditText.getText().toString().trim();

        if(password.isEmpty()) {
            mPasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
            isGood = false;
        }

        if(rePassword.isEmpty()) {
            mRePasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("confirm_password_fill"));
            isGood = false;
        }

        // Length is counted after trimming and must be 6 to 20 inclusive: "abc12" (5) fails,
        // "abc123" (6) passes. An empty password fails here too, so the length error replaces the
        // fill error set just above.
        if(password.length() < 6 || password.length() > 20) {
            mPasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("password_length"));
            isGood = false;
        }

        // Both values are trimmed first, so "secret1 " and "secret1" count as a match.
        if(!password.equals(rePassword)) {
            mRePasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("password_not_match"));
            isGood = false;
        }
        if(isGood) {
            setNewPassword(mTokenEditText.getText().toString().trim(),password);
        }
    }

    /**
     * Starts one ResetPasswordAsyncTask unless one is already running; the constructor takes the
     * password before the token.
     */
    private void setNewPassword(String token, String password) {
        if(mResetPasswordAsyncTask == null) {
            mResetPasswordAsyncTask = new ResetPasswordAsyncTask(getActivity(), password, token);
            mResetPasswordAsyncTask.setListener(new ResetPasswordAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    // Locks the form once the task signals it is starting.
                    setRunConfirmUi(true);
                }

                @Override
                public void onCancelledConcluded() {
                    mResetPasswordAsyncTask = null;
                    setRunConfirmUi(false);
                }

                @Override
                public void onPostExecuteConcluded(Boolean result) {
                    setRunConfirmUi(false);
                    // Clearing the field on finish or on cancel lets another confirm press start a
                    // new attempt.
                    mResetPasswordAsyncTask = null;
                    // On success, a dialog confirms the change, and its button hands mEmail to
                    // LogInActivity and closes this dialog. On failure, a message is shown and the
                    // form stays open for another try.
                    if (result) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("success"),
                                NailSpaApplication.getInstance().getStringTranslated("change_password_success"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((LogInActivity)getActivity()).setEmail(mEmail);
                                        dismissDialog();
                                    }
                                });
                    } else {
                        Utils.showDialog(getActivity(),NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess"),
                                NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess_description"), null);
                    }
                }
            });
            mResetPasswordAsyncTask.execute();
        }
    }

    /**
     * Starts one ForgotPasswordAsyncTask for the given address unless one is already running;
     * email is final so the success callback can store it.
     */
    private void sendEmail(final  String email){
        if(mForgotPasswordAsyncTask == null) {
            mForgotPasswordAsyncTask = new ForgotPasswordAsyncTask(getActivity(), email);
            mForgotPasswordAsyncTask.setListener(new ForgotPasswordAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    setRunConfirmUi(true);
                }

                @Override
                public void onCancelledConcluded() {
                    mForgotPasswordAsyncTask = null;
                    setRunConfirmUi(false);
                }

                @Override
                public void onPostExecuteConcluded(Boolean result) {
                    // Unlocking must come before setUiStep because setRunConfirmUi reads
                    // currentStep. Swapped, it would unlock the token inputs and leave the email
                    // field unfocusable.
                    setRunConfirmUi(false);
                    if (result) {
                        setUiStep(STEP_INPUT_TOKEN);
                        // Only an address the task accepted is stored in mEmail.
                        mEmail = email;
                    } else {
                        // On failure the dialog stays on the email step, with the error shown on
                        // the input.
                        mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("email_not_exist"));
                    }
                    mForgotPasswordAsyncTask = null;
                }
            });
            mForgotPasswordAsyncTask.execute();
        }
    }
    /**
     * Dismisses this fragment; used by the later button and after a successful reset.
     */
    private void dismissDialog(){
        dismiss();
    }

    /**
     * Settings read by the blur dialog base class: dimming is off, the action bar is included in
     * the blur, the downscale factor is 2 and the blur radius is 3.
     */
    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }
}
