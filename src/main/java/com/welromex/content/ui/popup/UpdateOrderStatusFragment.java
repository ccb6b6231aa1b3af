/*
 * Asks the user to confirm an order status change and reports the chosen status id back to an
 * OrderHistoryFragment. The caller fills the public fields before the dialog is created: the
 * current status, one or two next statuses with their ids, and the history fragment.
 * onCreateDialog picks one of three messages: a single transition, the same status repeated, or a
 * choice between two next statuses shown as radio buttons. The update button sends the id for the
 * shown choice through updateStatus and then dismisses; the cancel button only dismisses.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.ui.fragment.OrderHistoryFragment;
import com.welromex.damode.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class UpdateOrderStatusFragment extends DialogFragment {
    @BindView(R.id.title_label) TextView mTitleTextView;
    @BindView(R.id.status_textView) TextView mStatusTextView;
    @BindView(R.id.choose_view) View mChooseView;
    @BindView(R.id.status_1_radioButton) RadioButton mChoose1RadioButton;
    @BindView(R.id.status_2_radioButton) RadioButton mChoose2RadioButton;
    @BindView(R.id.choose_radioGroup) RadioGroup mChooseGroupButton;
    @BindView(R.id.update_button) Button mUpdateButton;
    @BindView(R.id.cancel_button) Button mCancelButton;

    /**
     * mCurrentStatus must be non-null when the dialog is built, since equalsIgnoreCase is called
     * on it; a null mNext2Status selects single-target mode.
     */
    public String mCurrentStatus;
    public String mNextStatus;
    public String mNext2Status;
    public int mNextStatusId;
    public int mNext2StatusId;

    public OrderHistoryFragment mOrderHistoryFragment;

    public static UpdateOrderStatusFragment newInstance() {
        return new UpdateOrderStatusFragment();
    }

    public UpdateOrderStatusFragment() {}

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
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Skipped when the dialog or its window is absent, and any failure while setting the
        // rounded background is only logged.
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.corners_bg_dialog);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // After detaching, sets the platform Fragment's private child fragment manager field
            // to null by reflection. If the field does not exist or cannot be written, the wrapped
            // RuntimeException propagates out of onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_update_order_status, null);
        ButterKnife.bind(this, view);

        if (mNext2Status == null) {
            // The comparison ignores case, so a current and next status differing only in case
            // take the second message, which names only the next status.
            if (!mCurrentStatus.equalsIgnoreCase(mNextStatus)) {
                mStatusTextView.setText(Html.fromHtml(String.format(Locale.US, "Bạn có chắc chắn muốn cập nhật trạng thái từ <b>%s</b> sang <b>%s</b> không?", mCurrentStatus, mNextStatus)));
            } else {
                mStatusTextView.setText(Html.fromHtml(String.format(Locale.US, "Bạn đã <b>%s</b>?", mNextStatus)));
            }
            mChooseView.setVisibility(View.GONE);
        } else {
            // Two-target mode: the prompt names only the current status, and the radio buttons
            // carry the two next statuses in the same order as their ids.
            mStatusTextView.setText(Html.fromHtml(String.format(Locale.US, "Bạn muốn cập nhật từ trạng thái <b>%s</b> sang:", mCurrentStatus)));
            mChooseView.setVisibility(View.VISIBLE);
            mChoose1RadioButton.setText(mNextStatus);
            mChoose2RadioButton.setText(mNext2Status);
        }

        builder.setView(view);
        return builder.create();
    }

    @OnClick(R.id.update_button) public void updateStatus() {
        mCurrentStatus = null;
        mNextStatus = null;

        // A visible chooser means the dialog was built in two-target mode.
        if (mChooseView.getVisibility() == View.VISIBLE) {
            // Any checked id other than status_1 maps to mNext2StatusId, including -1 when nothing
            // is checked.
            mOrderHistoryFragment.updateStatus(mChooseGroupButton.getCheckedRadioButtonId() == R.id.status_1_radioButton ? mNextStatusId : mNext2StatusId);
        } else {
            mOrderHistoryFragment.updateStatus(mNextStatusId);
        }

        // Dismissed after the callback, so the history fragment receives the id first.
        dismissDialog();
    }

    @OnClick(R.id.cancel_button) public void dismissDialog() {
        dismiss();
    }
}
