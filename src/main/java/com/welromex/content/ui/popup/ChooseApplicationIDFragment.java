/*
 * Runs a two-step dialog for picking an application id. In step 1 the user types a phone number or
 * id and taps Browse, which starts an async member lookup. A non-empty result fills a list and
 * moves to step 2, where a tap records the chosen id and Start passes it to the host
 * PendingActivity. An empty result closes the dialog and reports an empty id instead. The current
 * selection and the pending lookup task are shared state: every step change clears the selection,
 * and the task field blocks a second lookup while one is running.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ApplicationAdapter;
import com.welromex.content.asynctask.GetApplicationMemberAsyncTask;
import com.welromex.content.object.ApplicationObj;
import com.welromex.damode.R;
import com.welromex.nailspa.PendingActivity;

import java.lang.reflect.Field;
import java.util.List;

public class ChooseApplicationIDFragment extends DialogFragment {
    /**
     * Built lazily on the first lookup and reused afterwards; it stays null until then.
     */
    private ACProgressFlower mACProgressFlower = null;
    /**
     * Non-null only while a lookup is running. Both listener outcomes reset it, and
     * loadApplicationFromServer does nothing while it is set, so repeated Browse taps start at
     * most one request.
     */
    private GetApplicationMemberAsyncTask mGetApplicationMemberAsyncTask = null;

    @BindView(R.id.application_id_step_1_view)
    View mStep1View;
    @BindView(R.id.application_id_step_2_view)
    View mStep2View;

    @BindView(R.id.input_editText)
    EditText mPhoneOrIdEditText;
    @BindView(R.id.application_id_listView)
    ListView mApplicationIdListView;

    @BindView(R.id.title_label)
    TextView mTitleLabel;
    @BindView(R.id.title_2_label)
    TextView mTitle2Label;
    @BindView(R.id.description_label)
    TextView mDescriptionLabel;
    @BindView(R.id.description2_label)
    TextView mDescription2Label;
    @BindView(R.id.browse_label)
    TextView mBrowseLabel;
    @BindView(R.id.start_textView)
    TextView mStartLabel;
    @BindView(R.id.back_label)
    TextView mBackLabel;
    @BindView(R.id.cancel_label)
    TextView mCancelLabel;

    /**
     * Application id picked from the step-2 list. An empty string means nothing is picked, and
     * showUIStep resets it on every step change.
     */
    private String mCurrentApplicationChoose = "";
    /**
     * Passed as the last argument to each lookup task. Nothing in this class assigns it, so its
     * value comes from whoever holds the fragment.
     */
    public String mApplicationId;

    public static ChooseApplicationIDFragment newInstance() {
        return new ChooseApplicationIDFragment();
    }

    public ChooseApplicationIDFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default implementation returns null here, so the dialog's content comes from
        // onCreateDialog; this override only restyles the dialog window's background.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        try {
            //đề phòng ko lấy được getDialog
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.corners_bg_dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // clear the framework's child fragment manager via reflection
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container. Binding must
        // follow so that showUIStep and setLanguage, which write to bound views, find them
        // non-null.
        View dialogView = inflater.inflate(R.layout.fragment_choose_application_id, null);
        // ButterKnife
        ButterKnife.bind(this, dialogView);
        //init UI
        showUIStep(1);
        //set Language
        setLanguage();

        // From Lollipop on, the hint goes on the surrounding TextInputLayout (id name_label),
        // which shows it as a floating label; on older versions it is set directly on the
        // EditText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextInputLayout textInputLayout = (TextInputLayout) dialogView.findViewById(R.id.name_label);
            textInputLayout.setHint(NailSpaApplication.getInstance().getStringTranslated("salon_phone_number"));
        } else {
            mPhoneOrIdEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("salon_phone_number"));
        }

        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * Fills every static label from the app's translation table, looked up by key through
     * NailSpaApplication.
     */
    private void setLanguage() {
        mTitleLabel.setText(NailSpaApplication.getInstance().getStringTranslated("find_my_salon"));
        mTitle2Label.setText(NailSpaApplication.getInstance().getStringTranslated("application_member"));
        mDescriptionLabel.setText(NailSpaApplication.getInstance().getStringTranslated("choose_application_id_step_1_more"));
        mDescription2Label.setText(NailSpaApplication.getInstance().getStringTranslated("choose_application_id_step_2_more"));
        mBrowseLabel.setText(NailSpaApplication.getInstance().getStringTranslated("search"));
        mStartLabel.setText(NailSpaApplication.getInstance().getStringTranslated("start"));
        mBackLabel.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
    }

    /**
     * Step 1 shows the phone-or-id input and any other value shows the result list, so
     * showUIStep(2) hides step 1. The selection is cleared each time, so Start after Back or after
     * a new search needs a fresh pick.
     */
    private void showUIStep(int currentStep) {
        mCurrentApplicationChoose = "";
        if (currentStep == 1) {
            mStep1View.setVisibility(View.VISIBLE);
            mStep2View.setVisibility(View.GONE);
        } else {
            mStep1View.setVisibility(View.GONE);
            mStep2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a member lookup for the typed text unless one is already running. The listener shows
     * the progress spinner before work begins. On cancel or completion it hides the spinner and
     * clears the task reference so a later Browse can run again.
     */
    private void loadApplicationFromServer(String phoneOrId) {
        if (mGetApplicationMemberAsyncTask == null) {
            mGetApplicationMemberAsyncTask = new GetApplicationMemberAsyncTask(getActivity(), 0, phoneOrId, mApplicationId);
            mGetApplicationMemberAsyncTask.setListener(new GetApplicationMemberAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    dismissProgressDialog();
                    mGetApplicationMemberAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<ApplicationObj> result) {
                    dismissProgressDialog();
                    mGetApplicationMemberAsyncTask = null;
                    // A list of, say, three entries fills the list and moves to step 2. A null or
                    // empty result closes the dialog and reports an empty application id to the
                    // host, which must be a PendingActivity.
                    if (result != null && !result.isEmpty()) {
                        showApplicationList(result);
                        showUIStep(2);
                    } else {
                        dismissDialog();
                        ((PendingActivity) getActivity()).setApplicationInfo("");
                    }
                }
            });
            mGetApplicationMemberAsyncTask.execute();
        }
    }

    /**
     * Replaces the adapter on every search. A tap marks the row selected and records its
     * application id; the position check guards against an index beyond the list passed here.
     */
    private void showApplicationList(final List<ApplicationObj> applications) {
        if (mApplicationIdListView != null) {
            ApplicationAdapter applicationAdapter = new ApplicationAdapter(getActivity(), applications);
            mApplicationIdListView.setAdapter(applicationAdapter);
            mApplicationIdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    if (position < applications.size()) {
                        mCurrentApplicationChoose = applications.get(position).getApplicationId();
                    }
                }
            });
        }
    }

    /**
     * Start with no row tapped shows a prompt and keeps the dialog open. Otherwise the chosen id
     * goes to the host PendingActivity and the dialog closes.
     */
    private void verifyAndStartApplication() {
        if (mCurrentApplicationChoose.isEmpty()) {
            Utils.showDialog(getActivity(), com.carousel.R.string.app_name, NailSpaApplication.getInstance().getStringTranslated("please_select_a_shop"), null);
        } else {
            ((PendingActivity) getActivity()).setApplicationInfo(mCurrentApplicationChoose);
            dismissDialog();
        }
    }

    /**
     * Single handler for the four bound buttons, wired through the generated binding. Cancel
     * finishes the whole host activity, not just this dialog. Browse sends the input trimmed, so "
     * 12345 " is looked up as "12345".
     */
    @OnClick({R.id.browse_button, R.id.start_button, R.id.back_button, R.id.cancel_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                getActivity().finish();
                break;
            case R.id.start_button:
                verifyAndStartApplication();
                break;
            case R.id.back_button:
                showUIStep(1);
                break;
            case R.id.browse_button:
                loadApplicationFromServer(mPhoneOrIdEditText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * The spinner is built once and reused. It is made non-cancelable so it stays up until the
     * lookup listener dismisses it, and the isShowing check prevents a second show while it is
     * visible.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * The null check covers the case where no lookup has ever shown the spinner.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
