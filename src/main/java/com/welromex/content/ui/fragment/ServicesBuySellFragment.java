/*
 * Shows a list of services with buy and sell prices for one date and one times value, and lets the
 * user pick another date or times value to reload that list. onCreateView fills the list, from the
 * application if none was set, and initTimesSpinner builds a descending spinner of times from the
 * first service before refreshDateTimes shows the date and applied-from time. A date pick or a
 * spinner change calls loadBuySellServicesTime, which runs one GetServicesTimesAsyncTask at a time
 * behind a progress dialog. On results it replaces the list contents, updates mCurrentDate and
 * mCurrentTimes, and refreshes the header. mCurrentDate must be set before the date picker opens,
 * which initTimesSpinner ensures through refreshDateTimes.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.BuySellPricesAdapter;
import com.welromex.content.adapter.TimesSpinnerArrayAdapter;
import com.welromex.content.asynctask.GetServicesTimesAsyncTask;
import com.welromex.content.object.Service;
import com.welromex.content.shared.WrapContentListView;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServicesBuySellFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is set.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Tag under which the date picker is added to the activity's fragment manager, so onResume can
     * find the same picker again.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";

    @BindView(R.id.date_textView) TextView mDateTextView;
    @BindView(R.id.times_spinner) Spinner mTimesSpinner;
    @BindView(R.id.apply_from_textView) TextView mApplyFromTextView;
    @BindView(R.id.service_listView) WrapContentListView mServicesListView;

    private ACProgressFlower mACProgressFlower;

    /**
     * Spinner labels, the times counts from the total down to 1, so position 0 always holds the
     * largest.
     */
    private CharSequence[] mTimes;
    private TimesSpinnerArrayAdapter mTimesSpinnerArrayAdapter;
    private List<Service> mServiceList;
    private BuySellPricesAdapter mBuySellPricesAdapter;

    /**
     * Non-null only while a load is running; loadBuySellServicesTime ignores calls while it is
     * set, and both listener completion callbacks and onDetach reset it.
     */
    private GetServicesTimesAsyncTask mGetServicesTimesAsyncTask = null;

    /**
     * Date of the shown prices; refreshDateTimes falls back to today, and a load replaces it only
     * when it returns results.
     */
    private Date mCurrentDate;
    /**
     * Last times value that produced results, used to put the spinner back when a load returns
     * nothing.
     */
    private String mCurrentTimes;

    public static ServicesBuySellFragment newInstance() {
        return new ServicesBuySellFragment();
    }

    public ServicesBuySellFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services_buy_sell, container, false);
        ButterKnife.bind(this, view);

        // Keeps a list handed in through setServiceList before the view is built; only a null or
        // empty list is replaced by the application's services.
        if (mServiceList == null || mServiceList.isEmpty()) mServiceList = NailSpaApplication.getInstance().getServices();

        mServicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the list end, and rows whose parent ID is 0 open nothing.
                if (mServiceList != null && position < mServiceList.size()) {
                    if (mServiceList.get(position).getParentID() != 0) {
                        showServiceDetail(mServiceList.get(position));
                    }
                }
            }
        });

        mBuySellPricesAdapter = new BuySellPricesAdapter(getActivity(), mServiceList);
        mServicesListView.setAdapter(mBuySellPricesAdapter);

        // Runs after the list is in place because it reads the first service for the date and
        // total times, then fills the header.
        initTimesSpinner();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Takes effect only if called before onCreateView, which keeps a non-empty list and builds the
     * adapter from it.
     */
    public void setServiceList(List<Service> serviceList) {
        mServiceList = serviceList;
    }

    private void showServiceDetail(Service service) {
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        // The detail screen receives the service serialized as JSON under the key service_json.
        intent.putExtra("service_json", new Gson().toJson(service));
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a running load, hides its progress dialog and clears the task field so a later
        // load can start.
        if (mGetServicesTimesAsyncTask != null) {
            mGetServicesTimesAsyncTask.cancel(true);
            mGetServicesTimesAsyncTask = null;
            dismissProgressDialog();
        }
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picker still open is looked up by tag and given this fragment as listener again, so a
        // date chosen after recreation still reaches onDateSet.
        DatePickerDialog dpdDate = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag(TAG_DATE_PICKER);
        if (dpdDate != null) dpdDate.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        NumberFormat formatter = new DecimalFormat("00");
        // The picker's month is zero-based, so it is incremented and both parts are zero-padded;
        // month index 1 and day 5 become 02 and 05 in the yyyy/MM/dd string.
        Date selectedDate = Utils.getDate(year + "/" + formatter.format(monthOfYear + 1) + "/" + formatter.format(dayOfMonth), "yyyy/MM/dd");

        loadBuySellServicesTime(selectedDate, "0"); // "0" requests all times of the day

    }

    private void initTimesSpinner() {

        int intTotalTimes = 0;

        if (mServiceList != null && !mServiceList.isEmpty()) {
            mCurrentDate = Utils.getDate(mServiceList.get(0).getApplyDate(), "yyyy-MM-dd");
            intTotalTimes = mServiceList.get(0).getTotalTimes();
        }

        // For a total of 3 the loop fills 3, 2, 1, so the first entry equals the total; a total of
        // 0 gives an empty spinner.
        mTimes = new CharSequence[intTotalTimes];
        for (int i=intTotalTimes; i >= 1; i--) {
            mTimes[intTotalTimes-i] = "" + i;
        }

        mTimesSpinnerArrayAdapter = new TimesSpinnerArrayAdapter(getActivity(), R.layout.list_item_spinner, mTimes);
        mTimesSpinnerArrayAdapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown);
        // Storing position 0 ahead of time makes the spinner's first automatic onItemSelected at
        // position 0 match the stored selection, so it starts no load.
        mTimesSpinnerArrayAdapter.setSelection(0);
        mTimesSpinner.setAdapter(mTimesSpinnerArrayAdapter);
        mTimesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Loads only when the position differs from the stored selection; selections made
                // in refreshDateTimes update the stored value first and so start no second load.
                if (mTimesSpinnerArrayAdapter.getSelection() != position)
                    loadBuySellServicesTime(mCurrentDate, mTimesSpinner.getSelectedItem().toString());

                mTimesSpinnerArrayAdapter.setSelection(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Matches position 0 of the new spinner.
        mCurrentTimes = "" + intTotalTimes;

        refreshDateTimes(null);

    }

    /**
     * Rebuilds the spinner for a new total in the same descending order; the selection listener
     * stays because it was set on the spinner, not the adapter.
     */
    private void changeItemTimesSpinner(int intTotalTimes) {

        mTimes = new CharSequence[intTotalTimes];
        for (int i=intTotalTimes; i >= 1; i--) {
            mTimes[intTotalTimes-i] = "" + i;
        }

        mTimesSpinnerArrayAdapter = new TimesSpinnerArrayAdapter(getActivity(), R.layout.list_item_spinner, mTimes);
        mTimesSpinnerArrayAdapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown);
        mTimesSpinnerArrayAdapter.setSelection(0);
        mTimesSpinner.setAdapter(mTimesSpinnerArrayAdapter);

    }

    private void refreshDateTimes(String times) {

        if (mCurrentDate == null) mCurrentDate = Calendar.getInstance().getTime();

        String intMonth = (String) DateFormat.format("MM", mCurrentDate);
        String year = (String) DateFormat.format("yyyy", mCurrentDate);
        String day = (String) DateFormat.format("dd", mCurrentDate);
        mDateTextView.setText(String.format("%s/%s/%s", day, intMonth, year));

        if (mServiceList != null && !mServiceList.isEmpty()) {

            // Keeps the first five characters of the applied-from value, so 09:30:00 shows as
            // 09:30; a null or empty value shows 00:00.
            mApplyFromTextView.setText(mServiceList.get(0).getAppliedFrom() == null || mServiceList.get(0).getAppliedFrom().isEmpty() ? "00:00" : mServiceList.get(0).getAppliedFrom().substring(0, 5));

            if (times != null && !times.isEmpty()) {
                // The adapter's stored selection and the spinner get the same position, so the
                // resulting onItemSelected sees them equal and does not reload.
                int spinnerPosition = mTimesSpinnerArrayAdapter.getPosition("" + times);
                mTimesSpinnerArrayAdapter.setSelection(spinnerPosition);
                mTimesSpinner.setSelection(spinnerPosition);
            }

        } else {
            Toast.makeText(getActivity(), String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("no_x_to_display"), NailSpaApplication.getInstance().getServicesName()), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBuySellServicesTime(final Date date, final String times) {

        // While a task is running, further requests are dropped, not queued.
        if (mGetServicesTimesAsyncTask == null) {

            mGetServicesTimesAsyncTask = new GetServicesTimesAsyncTask(getActivity(), times, date);
            mGetServicesTimesAsyncTask.setListener(new GetServicesTimesAsyncTask.MyAsyncTaskListener() {

                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    dismissProgressDialog();
                    mGetServicesTimesAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<Service> serviceList) {

                    // Only a non-empty result changes the list, date and spinner; an empty one
                    // leaves them as they were.
                    if (!serviceList.isEmpty()) {

                        // The list's contents are replaced in place rather than reassigning the
                        // field, and the adapter is then told the data changed.
                        mServiceList.clear();
                        for (Service service : serviceList) {
                            mServiceList.add(service);
                        }

                        mBuySellPricesAdapter.notifyDataSetChanged();

                        mCurrentDate = date;

                        int intTimes = serviceList.get(0).getTimes();

                        // A request for all times resizes the spinner to the times count of the
                        // first result and records that count as the current value.
                        if (times.equalsIgnoreCase("0")) { //전체가 보이게 한다.

                            refreshDateTimes(null);

                            changeItemTimesSpinner(intTimes);

                            mCurrentTimes = "" + intTimes;

                        } else {

                            mCurrentTimes = times;

                            refreshDateTimes(times);

                        }

                    } else {
                        // Moves the spinner back to the last times value that had data, undoing
                        // the user's choice.
                        refreshDateTimes(mCurrentTimes);

                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("data_do_not_exist"), null);
                    }

                    dismissProgressDialog();

                    mGetServicesTimesAsyncTask = null;

                }

            });

            mGetServicesTimesAsyncTask.execute();
        }


    }

    @OnClick(R.id.date_textView)
    public void changeDate() {
        showDatePicker();
    }

    private void showDatePicker() {
        // Splits mCurrentDate into numeric parts; it is non-null here once initTimesSpinner has
        // run.
        int intMonth = Integer.parseInt(DateFormat.format("MM", mCurrentDate).toString());
        int year = Integer.parseInt(DateFormat.format("yyyy", mCurrentDate).toString());
        int day = Integer.parseInt(DateFormat.format("dd", mCurrentDate).toString());

        // the picker expects a zero-based month
        DatePickerDialog dpd = DatePickerDialog.newInstance(ServicesBuySellFragment.this, year, intMonth - 1, day);
        dpd.setTitle(NailSpaApplication.getInstance().getStringTranslated("selected_Date_price_list"));
        Calendar cal = Calendar.getInstance();
        // Adding zero days leaves the current day, which becomes the latest date the user can
        // pick.
        cal.add(Calendar.DAY_OF_MONTH, 0);
        dpd.setMaxDate(cal);
        dpd.show(getActivity().getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showProgressDialog() {

        // Built once, lazily, and made non-cancelable so the user cannot close it while a load
        // runs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text(NailSpaApplication.getInstance().getStringTranslated("loading_"))
                .textSize((int)getResources().getDimension(R.dimen.progress_dialog_text_size))
                .fadeColor(Color.DKGRAY).build();

            mACProgressFlower.setCancelable(false);
        }

        // Skips show when the dialog is already visible.
        if (!mACProgressFlower.isShowing()) mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null) mACProgressFlower.dismiss();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
