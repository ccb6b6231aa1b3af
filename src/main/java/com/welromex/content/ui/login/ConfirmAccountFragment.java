/*
 * Blurred dialog that asks for an account confirmation token and sends it through
 * ConfirmAccountAsyncTask. Its handlers cast the host activity to RegisterActivity, so it must be
 * shown from one. The isLater flag, set before showing, decides what success and postponing do.
 * When isLater is false, success calls doneRegisterUser and dismisses, and postponing closes the
 * activity and clears the application user. When isLater is true, success calls finishRegister
 * with the returned email, and postponing only dismisses. setRunConfirmUi switches between the
 * editable form and a progress state while a task runs.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.ConfirmAccountAsyncTask;
import com.welromex.content.object.User;
import com.welromex.damode.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Locale;

public class ConfirmAccountFragment extends BlurDialogFragment {

    private AppCompatEditText mTokenEditText;
    private TextInputLayout mTokenLabel;
    private TextView mDescriptionLabel;
    private TextView mIfLabel;
    private TextView laterLabel;

    private Button mLaterButton;
    private Button mConfirmButton;
    private ProgressBar mConfirmPg;
    private TextView mConfirmTextView;
    /**
     * Non-null only while a confirmation request is in flight. confirmAccount ignores taps while
     * it is set, and the listener clears it on completion or cancellation.
     */
    private ConfirmAccountAsyncTask mConfirmAccountAsyncTask = null;
    private boolean isLater;

    public static ConfirmAccountFragment newInstance() {
        return new ConfirmAccountFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isLater() {
        return isLater;
    }

    public void setLater(boolean later) {
        isLater = later;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_confirm_account, null);
        mTokenEditText = (AppCompatEditText) view.findViewById(R.id.token_edit_text);
        mConfirmButton = (Button) view.findViewById(R.id.apply_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A token made only of whitespace counts as empty. Otherwise the untrimmed text is
                // what gets sent, so " abc " is passed with its spaces.
                if (mTokenEditText.getText().toString().trim().isEmpty()) {
                    mTokenEditText.setError(NailSpaApplication.getInstance().getStringTranslated("fill_token"));
                } else {
                    confirmAccount(mTokenEditText.getText().toString());
                }
            }
        });


        mLaterButton = (Button) view.findViewById(R.id.later_button);
        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("confirm_later_title"),
                        NailSpaApplication.getInstance().getStringTranslated("confirm_later_description"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When isLater is false, postponing abandons registration: the
                                // host activity is closed and the application's current user is
                                // set to null before this dialog is dismissed.
                                if (!isLater) {
                                    ((RegisterActivity) getActivity()).closeMe();
                                    NailSpaApplication.getInstance().setUser(null);
                                }
                                dismissDialog();
                            }
                        });
            }
        });


        mConfirmPg = (ProgressBar) view.findViewById(R.id.confirm_progressBar);
        mConfirmTextView = (TextView) view.findViewById(R.id.confirm_textView);

        ((TextView) view.findViewById(R.id.description_label)).setText(String.format(Locale.US, "   %s", NailSpaApplication.getInstance().getStringTranslated("confirm_account_description")));

        ((TextInputLayout) view.findViewById(R.id.token_label)).setHint(NailSpaApplication.getInstance().getStringTranslated("token_string"));

        ((TextView) view.findViewById(R.id.if_label)).setText(NailSpaApplication.getInstance().getStringTranslated("if_not_receive_email"));

        ((TextView) view.findViewById(R.id.later_label)).setText(NailSpaApplication.getInstance().getStringTranslated("confirm_later"));

        ((TextView) view.findViewById(R.id.title_label)).setText(NailSpaApplication.getInstance().getStringTranslated("confirm_account"));
        // Like the labels above, the button caption comes from the application's translated
        // strings. The description is formatted with three leading spaces as an indent.
        mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("confirm"));

        // Start idle, with the progress bar hidden, the confirm button shown, and every input
        // enabled.
        setRunConfirmUi(false);

        // Set the layout for the dialog
        builder.setView(view);
        return builder.create();
    }

    /**
     * true swaps the confirm button for the progress bar and disables the later button and token
     * field, so the token can't be edited and the dialog can't be postponed mid-request. false
     * restores all five views.
     */
    private void setRunConfirmUi(boolean isConfirm) {
        if (isConfirm) {
            mConfirmPg.setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.GONE);
            mConfirmButton.setEnabled(false);
            mLaterButton.setEnabled(false);
            mTokenEditText.setEnabled(false);
        } else {
            mConfirmPg.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.VISIBLE);
            mConfirmButton.setEnabled(true);
            mLaterButton.setEnabled(true);
            mTokenEditText.setEnabled(true);
        }

    }

    private void confirmAccount(String token) {
        // A second tap while a task runs does nothing, because the field is still set from the
        // first.
        if (mConfirmAccountAsyncTask == null) {
            mConfirmAccountAsyncTask = new ConfirmAccountAsyncTask(getActivity(), token);
            mConfirmAccountAsyncTask.setListener(
                    new ConfirmAccountAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                            setRunConfirmUi(true);
                        }

                        @Override
                        public void onCancelledConcluded() {
                            // Clearing the field lets the next tap build a fresh task, since an
                            // AsyncTask instance can be executed only once.
                            mConfirmAccountAsyncTask = null;
                            setRunConfirmUi(false);
                        }

                        @Override
                        public void onPostExecuteConcluded(User result) {
                            setRunConfirmUi(false);
                            // A null result means confirmation failed. The form is already
                            // re-enabled above, so the user can correct the token and retry after
                            // the error dialog.
                            if (result != null) {

                                // With isLater, finishRegister on the activity takes over and this
                                // dialog is not dismissed here.
                                if (isLater) {
                                    ((RegisterActivity) getActivity()).finishRegister(result.getEmail());
                                } else {
                                    ((RegisterActivity) getActivity()).doneRegisterUser();
                                    dismissDialog();
                                }
                            } else {
                                Utils.showDialog(getActivity(),
                                        NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess"),
                                        NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess_description"),
                                        null);
                            }
                            // Cleared after every completed run, success or failure, so another
                            // confirmation can start.
                            mConfirmAccountAsyncTask = null;

                        }
                    });
            mConfirmAccountAsyncTask.execute();
        }
    }

    private void dismissDialog() {
        // Wraps dismiss so the anonymous listeners above can close this fragment.
        this.dismiss();
    }

    /**
     * Blur settings for BlurDialogFragment: debug output off, no dimming, and the action bar
     * included in the blurred background.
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
        // The background is scaled down by this factor before being blurred with the radius below.
        return 2.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }
}
