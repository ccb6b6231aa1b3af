/*
 * Runs the cashier step for a scanned customer: it shows the customer's balance and coupons, takes
 * the points to pay and the original bill, shows the amount still to pay, and submits the
 * transaction through ProceedCashierAsyncTask. setCashierData must be called before onStart,
 * because onStart reads the stored fields; an empty customer id sends the user back to scanning.
 * onStart adds text watchers and then calls loadCustomerInfo, whose setText calls fire those
 * watchers so the amount is computed at once. Coupon choices go through calculatorWantPay, which
 * raises the cap on points payable. Every callback casts getActivity() to CashierActivity, so the
 * host must be that activity and must also implement OnFragmentInteractionListener.
 */
package com.welromex.content.ui.loyalty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.asynctask.ProceedCashierAsyncTask;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Service;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CashierProcessFragment extends Fragment {

    @BindView(R.id.customer_id_textView) TextView mCustomerIdTextView;
    @BindView(R.id.wow_point_textView) TextView mWowPointTextView;
    @BindView(R.id.customer_coupons_listView) ListView mCouponsListView;
    @BindView(R.id.total_pay_point_textView) TextView mTotalPayTextView;
    @BindView(R.id.i_want_to_pay_ediText) EditText mIWantPayEditText;
    @BindView(R.id.amount_to_pay_textView) TextView mAmountPayTextView;
    @BindView(R.id.original_bill_value_editText) EditText mOriginalEditText;
    @BindView(R.id.detail_bill_button) Button mDetailBillButton;

    @BindView(R.id.points_label) TextView mPointsLabel;
    @BindView(R.id.total_pay_label) TextView mTotalPayLabel;
    @BindView(R.id.customer_id_label) TextView mCustomerIdLabel;
    @BindView(R.id.customer_coupons_label) TextView mCouponsLabel;
    @BindView(R.id.value_label) TextView mValueLabel;
    @BindView(R.id.exp_date_label) TextView mExpDateLabel;
    @BindView(R.id.i_want_to_pay_label) TextView mWantToPayLabel;
    @BindView(R.id.original_bill_label) TextView mOriginalBillLabel;
    @BindView(R.id.amount_to_pay_label) TextView mAmountLabel;
    @BindView(R.id.process_label) TextView mProcessLabel;
    @BindView(R.id.restart_label) TextView mRestartLabel;
    @BindView(R.id.cancel_label) TextView mCancelLabel;


    /**
     * Rebuilt on each loadCustomerInfo call and given this fragment as well as the coupon list.
     */
    private CouponAdapter mCouponAdapter;

    /**
     * Non-null while a submission is running, so processCashier ignores further Process clicks
     * until the cancel or post-execute callback sets it back to null.
     */
    private ProceedCashierAsyncTask mProceedCashierAsyncTask;

    /**
     * Held by reference from setCashierData; loadCustomerInfo puts one default Coupon in it when
     * it is null or empty, so the list always shows at least one row.
     */
    private List<Coupon> mCoupons;
    private List<Service> mLocalServices;

    /**
     * Stays empty until setCashierData supplies an id, and that empty value is what makes onStart
     * show the retry dialog.
     */
    private String mCustomerId = "";
    /**
     * Starting value of the original bill field, written by loadCustomerInfo.
     */
    private float mAmount;
    /**
     * Starting value of the points-to-pay field, written by loadCustomerInfo.
     */
    private float mUsingPoint;
    /**
     * The customer's point balance, shown as is and used as the base of mTotalPoints.
     */
    private float mBalance = 0;
    /**
     * Upper limit for points to pay: the balance plus the values of the chosen coupons; both the
     * watcher and the Done action clamp to it.
     */
    private float mTotalPoints = 0;

    private OnFragmentInteractionListener mListener;

    public static CashierProcessFragment newInstance() {
        CashierProcessFragment fragment = new CashierProcessFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws at once, rather than
        // failing later when onButtonPressed runs.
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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cashier_process, container, false);
        // Binding fills the @BindView fields and click handlers, and it must come before
        // setLanguage, which writes to those views.
        ButterKnife.bind(this, v);
        setLanguage();
        return v;
    }

    /**
     * Only stores the values; nothing is shown until the next onStart runs loadCustomerInfo, so
     * call this before the fragment starts.
     */
    public void setCashierData(String customerIdScanned, float balance, List<Service> localServices,
                               List<Coupon> coupons, float amount, float usingPoint) {
        this.mCustomerId = customerIdScanned;
        this.mBalance = balance;
        this.mLocalServices = localServices;
        this.mCoupons = coupons;
        this.mAmount = amount;
        this.mUsingPoint = usingPoint;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A services type of 0 hides the detail-bill button; any other value shows it.
        if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() != 0) {
            mDetailBillButton.setVisibility(View.VISIBLE);
        } else {
            mDetailBillButton.setVisibility(View.GONE);
        }

        // An empty customer id means no scan data arrived. The dialog sends the user back to
        // scanning, and the rest of onStart is skipped.
        if (mCustomerId.isEmpty()) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((CashierActivity)getActivity()).showScanFragment();
                        }
                    });
            return;
        }

        // Both watchers recompute the amount to pay after every edit, and the points watcher also
        // clamps to mTotalPoints.
        mIWantPayEditText.addTextChangedListener(new CashierNumberTextWatcher(
                mIWantPayEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        mOriginalEditText.addTextChangedListener(new OriginalBillNumberTextWatcher(
                mOriginalEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        // On Done, an empty field becomes "0" and a value above mTotalPoints is replaced with the
        // total text; for example, with a total of 120 and 150 typed, the field gets the total
        // text.
        mIWantPayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mIWantPayEditText.clearFocus();
                    Utils.hideKeyboard(getActivity());
                    if (mIWantPayEditText.getText().toString().isEmpty()) {
                        mIWantPayEditText.setText("0");
                    } else if (Utils.parseNumber(mIWantPayEditText.getText().toString()) > mTotalPoints) {
                        mIWantPayEditText.setText(mTotalPayTextView.getText());
                    }
                    return true;
                }
                return false;
            }
        });
        mOriginalEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, an empty bill field becomes "0" so later parsing has a number.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mOriginalEditText.clearFocus();
                    Utils.hideKeyboard(getActivity());
                    if (mOriginalEditText.getText().toString().isEmpty()) {
                        mOriginalEditText.setText("0");
                    }
                    return true;
                }
                return false;
            }
        });

        // Runs after the watchers are added, so its setText calls trigger the amount calculation.
        loadCustomerInfo();
    }

    /**
     * Fills every label from translated strings; "my_s" and "total_payable_point" are format
     * strings that take the app's name for points.
     */
    private void setLanguage() {
        mPointsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getPointsString()));
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mCustomerIdLabel.setText(String.format(Locale.US, "%s: ", NailSpaApplication.getInstance().getStringTranslated("customer_id")));

        mCouponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("customer_coupons_"));
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date"));

        mWantToPayLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_want_to_pay"));
        mOriginalBillLabel.setText(NailSpaApplication.getInstance().getStringTranslated("original_bill_value"));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));

        mProcessLabel.setText(NailSpaApplication.getInstance().getStringTranslated("process"));
        mRestartLabel.setText(NailSpaApplication.getInstance().getStringTranslated("restart"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));

        mDetailBillButton.setText(NailSpaApplication.getInstance().getStringTranslated("detail_bill"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Parses both field texts with Utils.parseNumber and passes them to the float overload.
     */
    private void calculateAndShowAmount(String stringIWantPay, String stringOriginalBill) {
        float iWantPay = Utils.parseNumber(stringIWantPay);
        float currentOriginal = Utils.parseNumber(stringOriginalBill);
        calculateAndShowAmount(iWantPay, currentOriginal);
    }

    /**
     * The amount is the bill minus the points when the points are smaller, and otherwise 0, so it
     * is never negative: paying 30 on a bill of 100 gives 70, and paying 120 gives 0.
     */
    private void calculateAndShowAmount(float iWantPay, float stringOriginalBill) {
        float amount = 0;
        if (iWantPay < stringOriginalBill) {
            amount = stringOriginalBill - iWantPay;
        }
        mAmountPayTextView.setText(Utils.formatNumber(amount));
    }

    private void loadCustomerInfo() {
        mCustomerIdTextView.setText(mCustomerId);
        mWowPointTextView.setText(Utils.formatNumber(mBalance));
        // A null list is replaced and an empty one has a default Coupon added, so the adapter
        // always has a row.
        if(mCoupons == null){
            mCoupons = new ArrayList<>();
            mCoupons.add(new Coupon());
        }else if(mCoupons.isEmpty()){
            mCoupons.add(new Coupon());
        }
        mCouponAdapter = new CouponAdapter(getActivity(), mCoupons, this);
        mCouponsListView.setAdapter(mCouponAdapter);
        // Starts from the balance alone; chosen coupons are added later by calculatorWantPay.
        mTotalPoints = mBalance;
        float total = 0;
        for (Service s: mLocalServices) {
            if (s.getCountSelected() > 0) {
                total += s.getCountSelected() * s.getValue(true);
            }
        }
        // These setText calls fire the watchers; the points watcher clamps against mTotalPoints,
        // which has already been set above.
        mOriginalEditText.setText(Utils.formatFloat(mAmount));
        mIWantPayEditText.setText(Utils.formatFloat(mUsingPoint));
        mTotalPayTextView.setText(Utils.formatNumber(mTotalPoints));
        mCouponAdapter.notifyDataSetChanged();
    }

    /**
     * Adds up the values of the chosen coupons, raises mTotalPoints by that sum, and overwrites
     * the points-to-pay field with the same sum. For example, a balance of 50 with coupons of 20
     * and 10 chosen gives a total of 80 and a points-to-pay value of 30; any value typed earlier
     * is replaced.
     */
    public void calculatorWantPay() {
        int chooseValue = 0;
        for (Coupon cp : mCoupons) {
            if (cp.isChoosed()) {
                chooseValue += cp.getValue();
            }
        }
        mTotalPoints = mBalance + chooseValue;
        mTotalPayTextView.setText(Utils.formatNumber(mTotalPoints));
        mIWantPayEditText.setText(Utils.formatNumber(chooseValue));
        // The watcher already recomputes on setText, so this call recomputes again from the
        // current field texts.
        calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
    }

    private void processCashier() {
        if (mProceedCashierAsyncTask == null) {

            // Builds a comma-joined list of chosen coupon ids and removes the trailing comma, for
            // example "12,15"; with no coupon chosen it stays empty.
            String chooseCoupons = "";
            for (Coupon cp : mCoupons) {
                if (cp.isChoosed()) {
                    chooseCoupons += cp.getCouponId();
                    chooseCoupons += ",";
                }
            }

            if (chooseCoupons.length() > 1) {
                chooseCoupons = chooseCoupons.substring(0, chooseCoupons.length() - 1);
            }

            // Builds a JSON-style object keyed by service id, each entry holding the price text,
            // the selected count and the unit count, for example
            // {"3":{"price":…,"amount":2,"unit":1}}. It reads the application's global service
            // list, and with no selected services the result is "{}".
            String servicesCart = "{";
            for (Service s : NailSpaApplication.getInstance().getServices()) {
                if (s.getCountSelected() > 0) {
                    servicesCart += String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},",
                            s.getId(), Utils.formatFloat(s.getValue(true)), s.getCountSelected(), s.getUnitCount());
                }
            }
            // A length above 1 means at least one entry was added, so the trailing comma is
            // removed before the closing brace.
            if (servicesCart.length() > 1) {
                servicesCart = servicesCart.substring(0, servicesCart.length() - 1);
            }
            servicesCart += "}";
            // The bill, the points and the amount are parsed back from the displayed texts, so the
            // values sent are exactly the ones on screen.
            mProceedCashierAsyncTask = new ProceedCashierAsyncTask(this.getActivity(), mCustomerId, chooseCoupons,
                    Utils.parseNumber(mOriginalEditText.getText().toString()), Utils.parseNumber(mIWantPayEditText.getText().toString()),
                    Utils.parseNumber(mAmountPayTextView.getText().toString()), servicesCart);
            mProceedCashierAsyncTask.setListener(new ProceedCashierAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    ((CashierActivity)getActivity()).showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mProceedCashierAsyncTask = null;
                    ((CashierActivity)getActivity()).dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(Float[] result) {
                    // A first result above -1 counts as success and is shown as a whole number of
                    // points; confirming clears the bill and returns to scanning, while a failure
                    // only shows a retry dialog and leaves the form as it is.
                    if (result[0] > -1) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"),
                                String.format(NailSpaApplication.getInstance().getStringTranslated("cashier_successfully"), NailSpaApplication.getInstance().getPointsString(), result[0].intValue()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mOriginalEditText.setText("");
                                        ((CashierActivity)getActivity()).showScanFragment();
                                    }
                                });
                    } else {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
                    }
                    // Cleared on success and on failure alike, so another Process click can start
                    // a new submission.
                    mProceedCashierAsyncTask = null;
                    ((CashierActivity)getActivity()).dismissProgressDialog();
                }
            });
            mProceedCashierAsyncTask.execute();
        }
    }

    public void showDetailPoints() {
        // Opens DetailPointsActivity with the customer id under the "c_id" extra.
        Intent i = new Intent(this.getActivity(), DetailPointsActivity.class);
        i.putExtra("c_id", mCustomerId);
        startActivity(i);
    }

    /**
     * After the base formatting runs, a value above mTotalPoints is replaced with the total text.
     * That setText fires this watcher again, but the new value equals the total, so the second
     * pass does not clamp and the repeat stops. Every pass ends with a recalculation of the
     * amount.
     */
    public class CashierNumberTextWatcher extends NumberTextWatcher {

        public CashierNumberTextWatcher(EditText et, String decimalFormat) {
            super(et, decimalFormat);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (Utils.parseNumber(mIWantPayEditText.getText().toString()) > mTotalPoints) {
                mIWantPayEditText.setText(mTotalPayTextView.getText());
            }
            calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Only recomputes the amount after the base formatting; the bill has no upper limit.
     */
    public class OriginalBillNumberTextWatcher extends NumberTextWatcher {

        public OriginalBillNumberTextWatcher(EditText et, String decimalFormat) {
            super(et, decimalFormat);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Writing the bill field fires its watcher, so the amount to pay is updated as well.
     */
    public void updateOriginalValues(float originalValue) {
        mOriginalEditText.setText(Utils.formatNumber(originalValue));
    }

    /**
     * Restart clears the bill and returns to scanning, Process submits, Cancel closes the host
     * activity, the points view opens the points detail, and the detail-bill button is handled by
     * the host.
     */
    @OnClick({R.id.restart_button, R.id.process_button, R.id.cancel_button, R.id.wow_points_view, R.id.detail_bill_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.restart_button:
                mOriginalEditText.setText("");
                ((CashierActivity)getActivity()).showScanFragment();
                break;
            case R.id.process_button:
                processCashier();
                break;
            case R.id.cancel_button:
                getActivity().finish();
                break;
            case R.id.wow_points_view:
                showDetailPoints();
                break;
            case R.id.detail_bill_button:
                ((CashierActivity)getActivity()).showDetailBill();
                break;
        }
    }

    /**
     * Forwards the URI only while a listener is attached, which is between onAttach and onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
