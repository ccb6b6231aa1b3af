package com.welromex.content.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.StaffAdapter;
import com.welromex.content.asynctask.GetStaffAsyncTask;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Staff;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the staff member for a reservation. The staff stored in the database show
 * at once; when there are none yet they are fetched (GetStaffAsyncTask, which also stores them).
 * The choice goes to ReservationActivity.setCurrentStaff.
 */
public class StaffDialogFragment extends DialogFragment {
    private final List<Staff> mStaffs = new ArrayList<>();
    private StaffAdapter mStaffAdapter;
    private ProgressBar mLoadingProgressBar;
    private TextView mEmptyTextView;
    private GetStaffAsyncTask mGetStaffAsyncTask;

    public static StaffDialogFragment newInstance() {
        return new StaffDialogFragment();
    }

    public StaffDialogFragment() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_staff, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_textView);
        ListView staffListView = (ListView) view.findViewById(R.id.staff_listView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_textView);

        titleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("choose_staff"));
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));

        mStaffs.clear();
        List<Staff> stored = new DBHelper(getActivity()).getAllStaffs();
        if (stored != null) {
            mStaffs.addAll(stored);
        }
        mStaffAdapter = new StaffAdapter(getActivity(), mStaffs);
        staffListView.setAdapter(mStaffAdapter);
        staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mStaffs.size() && getActivity() instanceof ReservationActivity) {
                    ((ReservationActivity) getActivity()).setCurrentStaff(mStaffs.get(position), true);
                }
                dismiss();
            }
        });

        if (mStaffs.isEmpty()) {
            loadStaffs();
        } else {
            showResult();
        }

        builder.setView(view);
        return builder.create();
    }

    private void loadStaffs() {
        if (mGetStaffAsyncTask != null) {
            return;
        }
        mGetStaffAsyncTask = new GetStaffAsyncTask(getActivity());
        mGetStaffAsyncTask.setListener(new GetStaffAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.GONE);
            }

            @Override
            public void onPostExecuteConcluded(List<Staff> data) {
                mGetStaffAsyncTask = null;
                mStaffs.clear();
                if (data != null) {
                    mStaffs.addAll(data);
                }
                showResult();
            }

            @Override
            public void onCancelledConcluded() {
                mGetStaffAsyncTask = null;
                showResult();
            }
        });
        mGetStaffAsyncTask.execute();
    }

    private void showResult() {
        mLoadingProgressBar.setVisibility(View.GONE);
        mStaffAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(mStaffs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        if (mGetStaffAsyncTask != null) {
            mGetStaffAsyncTask.setListener(null);
            mGetStaffAsyncTask = null;
        }
        super.onDestroy();
    }
}
