package com.welromex.content.ui.quickorder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.welromex.content.asynctask.GetCouponByCustomerAsyncTask;
import com.welromex.content.object.Coupon;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuickOrderStep2Fragment extends Fragment {

    @BindView(R.id.my_coupons_label)
    TextView mMyCounponsLabel;
    @BindView(R.id.my_point_label)
    TextView mMyPointLabel;
    @BindView(R.id.my_points_textView)
    TextView mMyPointsTextView;
    @BindView(R.id.value_label)
    TextView mValueLabel;
    @BindView(R.id.exp_date_label)
    TextView mExpDateLabel;
    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.want_to_label)
    TextView mWantLabel;
    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.next_button)
    Button mNextButton;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;

    private OnFragmentInteractionListener mListener;

    private List<Coupon> mCouponList;
    private CouponAdapter mCouponAdapter;

    /**
     * Upper bound for the amount to pay. It stays 0 until loadMyPoints runs with the network up,
     * and later becomes balance plus chosen coupon values in calculatorWantPay.
     */
    private float mTotalPayable = 0;

    /**
     * Non-null while a coupon fetch is running, which blocks a second fetch. The task's callbacks
     * reset it to null.
     */
    private GetCouponByCustomerAsyncTask mGetCouponByCustomerAsyncTask = null;

    public QuickOrderStep2Fragment() {
        // Required empty public constructor
    }

    public static QuickOrderStep2Fragment newInstance() {
        return new QuickOrderStep2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_oder_step2, container, false);
        ButterKnife.bind(this, view);

        // The coupon list and adapter survive view recreation, so they are created only once and
        // reattached to each new ListView.
        intWidgets();
        // Labels, balance, coupon loading and both input listeners are set up only when the field
        // is empty or exactly "0". Any other text skips all of them.
        if ((mWantToPayEditText.getText().toString().isEmpty()
                || mWantToPayEditText.getText().toString().equalsIgnoreCase("0"))) {
            setLanguage();

            loadMyPoints();

            // Formats typed numbers with the company's digit format.
            mWantToPayEditText.addTextChangedListener(new NumberTextWatcher(mWantToPayEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
            mWantToPayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the Done action is handled; other actions return false and keep their
                    // default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // hide virtual keyboard
                        mWantToPayEditText.clearFocus();
                        Utils.hideKeyboard(getActivity());

                        // Blank input becomes "0". A value above payable is replaced with the
                        // payable text. Example: payable 120 and typed 150 give the formatted 120.
                        if (mWantToPayEditText.getText().toString().isEmpty()) {
                            mWantToPayEditText.setText("0");
                        } else if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {

                            mWantToPayEditText.setText(mTotalPayTextView.getText());
                        }

                        handled = true;
                    }
                    return handled;
                }
            });
        }

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void intWidgets() {
        // Each is created only when null, so a recreated view keeps the earlier coupons and their
        // chosen state.
        if (mCouponList == null) {
            mCouponList = new ArrayList<Coupon>();
        }

        if (mCouponAdapter == null) {
            mCouponAdapter = new CouponAdapter(getActivity(), mCouponList, this);
        }
        mCouponsListView.setAdapter(mCouponAdapter);
    }

    @OnClick(R.id.back_button)
    public void backStep() {
        // The capped amount is stored even when going back, so it is still set when this step is
        // shown again.
        if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
            mWantToPayEditText.setText(Utils.formatNumber(mTotalPayable));
        }
        ((CreateQuickOrderActivity) getActivity()).getQuickOder().usingPoints = Utils.parseNumber(mWantToPayEditText.getText().toString());
        ((CreateQuickOrderActivity) getActivity()).showStep1Fragment();
    }

    @OnClick(R.id.next_button)
    public void nextStep() {
        // The same cap and store as in backStep, then moves on to step 3.
        if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
            mWantToPayEditText.setText(Utils.formatNumber(mTotalPayable));
        }

        ((CreateQuickOrderActivity) getActivity()).getQuickOder().usingPoints = Utils.parseNumber(mWantToPayEditText.getText().toString());
        ((CreateQuickOrderActivity) getActivity()).showStep3Fragment();
        Utils.hideKeyboard(getActivity());
    }

    private void setLanguage() {
        // The translated text is a format string that takes the points name as its argument.
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"),
                NailSpaApplication.getInstance().getPointsString()));

        mMyPointLabel.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated(("my_s")) + " :",
                NailSpaApplication.getInstance().getPointsString()));
        mMyCounponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated(("my_coupon")) + ":");
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated(("value")));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated(("exp_date")));
        mWantLabel.setText(NailSpaApplication.getInstance().getStringTranslated(("i_want_to_pay")));

        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated(("back")));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated(("next")));
    }

    private void loadMyPoints() {
        // Without network, only the points view shows a message. Payable, the field and the
        // coupons are left as they were.
        if (Utils.isNetworkAvailable(getActivity())) {
            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
            String balance = Utils.formatNumber(mTotalPayable);
            mMyPointsTextView.setText(balance);
            mTotalPayTextView.setText(balance);
            // Starts the payable amount at zero before the coupons load.
            mWantToPayEditText.setText(String.valueOf(0));
            loadCouponFromServer();
        } else {
            mMyPointsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"));
        }
    }

    /**
     * Example: balance 50 with chosen coupons worth 10 and 20 records both coupon IDs, sets
     * payable to 80 and puts 30 in the field.
     */
    public void calculatorWantPay() {

        float couponValue = 0;

        ((CreateQuickOrderActivity) getActivity()).getQuickOder().couponIds.clear();
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                couponValue += coupon.getValue();
                ((CreateQuickOrderActivity) getActivity()).getQuickOder().addCouponId(String.valueOf(coupon.getId()));
            }
        }
        mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + couponValue;
        String payValue = Utils.formatNumber(mTotalPayable);
        mTotalPayTextView.setText(payValue);
        mWantToPayEditText.setText(Utils.formatNumber(couponValue));
    }

    private void loadCouponFromServer() {

        // A cached list on the application is used directly and skips the network request.
        if (NailSpaApplication.getInstance().mCoupons != null) {

            mCouponList.clear();
            for (Coupon coupon : NailSpaApplication.getInstance().mCoupons) {
                mCouponList.add(coupon);
            }
            // With no coupons, one default Coupon is added so the list still shows a row.
            if (mCouponList.isEmpty()) {
                mCouponList.add(new Coupon());
            }
            mCouponAdapter.notifyDataSetChanged();
        } else {

            // A fetch already running is left alone and no new one starts.
            if (mGetCouponByCustomerAsyncTask == null) {
                mGetCouponByCustomerAsyncTask = new GetCouponByCustomerAsyncTask(getActivity(), "" + NailSpaApplication.getInstance().getUser_2().getId());
                mGetCouponByCustomerAsyncTask.setListener(new GetCouponByCustomerAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        ((CreateQuickOrderActivity) getActivity()).showProgressDialog();
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mGetCouponByCustomerAsyncTask = null;
                        ((CreateQuickOrderActivity) getActivity()).dismissProgressDialog();
                    }

                    @Override
                    public void onPostExecuteConcluded(List<Coupon> couponList) {
                        mCouponList.clear();
                        // A null or empty result leaves one default Coupon. Otherwise the rows are
                        // copied from the application's mCoupons list.
                        if (couponList == null || couponList.isEmpty()) {
                            mCouponList.add(new Coupon());
                        } else {

                            for (Coupon coupon : NailSpaApplication.getInstance().mCoupons) {
                                mCouponList.add(coupon);
                            }
                        }
                        mCouponAdapter.notifyDataSetChanged();
                        // By the time the task ends the fragment may have no activity, so the
                        // dialog is dismissed only when one exists.
                        if (getActivity() != null) {
                            ((CreateQuickOrderActivity) getActivity()).dismissProgressDialog();
                        }
                        // Reset so that a later call can fetch again.
                        mGetCouponByCustomerAsyncTask = null;
                    }
                });
                mGetCouponByCustomerAsyncTask.execute();
            }


        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
