/*
 * Lets the shopper choose how many points to spend in the second cart step. It shows the user's
 * balance, loads the customer's coupons in the background, and keeps a payable ceiling equal to
 * the balance plus the values of the ticked coupons. The points field is capped at that ceiling
 * when the keyboard's Done action fires, and again before either navigation button stores the
 * amount on the host's cart. calculatorWantPay pushes the ticked coupons into the same cart and
 * resets the field to the new ceiling. The host must be a MyCartActivity that also implements the
 * nested listener interface.
 */
package com.welromex.content.ui.mycart;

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

public class MyCartStep2Fragment extends Fragment {

    public static MyCartStep2Fragment newInstance() {
        return new MyCartStep2Fragment();
    }

    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.my_points_textView)
    TextView mMyPointsTextView;
    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;

    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;
    @BindView(R.id.my_point_label)
    TextView mMyPointLabel;
    @BindView(R.id.my_coupons_label)
    TextView mMyCounponsLabel;
    @BindView(R.id.value_label)
    TextView mValueLabel;
    @BindView(R.id.exp_date_label)
    TextView mExpDateLabel;
    @BindView(R.id.want_to_label)
    TextView mWantLabel;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.next_button)
    Button mNextButton;

    /**
     * Null until the coupon request finishes. After that it holds the server's list, or a list
     * with one default Coupon when the server returns null or nothing, so the list view still gets
     * one row.
     */
    private List<Coupon> mCouponList;
    private CouponAdapter mCouponAdapter;
    /**
     * Ceiling for the points field: the balance, plus the ticked coupon values once
     * calculatorWantPay has run. It stays 0 when the device is offline at load time, so both
     * buttons then reset any positive entry to the formatted 0.
     */
    private float mTotalPayable = 0;
    /**
     * Non-null only while a coupon request is running. loadCouponFromServer starts no second
     * request until a callback clears this field.
     */
    private GetCouponByCustomerAsyncTask mGetCouponByCustomerAsyncTask = null;

    private OnFragmentInteractionListener mListener;

    public MyCartStep2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart_step2, container, false);
        ButterKnife.bind(this, view);

        // The labels, the points load and both listeners are set up only when the just-bound field
        // reads empty or "0". Any other starting text skips all of them.
        if (mWantToPayEditText.getText().toString().isEmpty() || mWantToPayEditText.getText().toString().equalsIgnoreCase("0")) {
            setLanguage();
            loadMyPoints();

            mWantToPayEditText.addTextChangedListener(new NumberTextWatcher(mWantToPayEditText,
                    NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
            mWantToPayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the Done action is consumed. Returning false for any other action
                    // leaves it to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mWantToPayEditText.clearFocus();
                        Utils.hideKeyboard(getActivity());
                        // An emptied field becomes "0". A value above the ceiling is replaced by
                        // the total view's text, which loadMyPoints and calculatorWantPay set to
                        // the formatted ceiling. With a ceiling of 1500, typing 2000 and pressing
                        // Done shows the formatted 1500 again.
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

    /**
     * Forwards a URI to the host listener, and does nothing once onDetach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching fails. Other methods also cast the
        // host to MyCartActivity, so it must be that class as well.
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

    /**
     * Caps the entry before storing it, so the stored points are at most the ceiling. With a
     * ceiling of 500 and 800 typed, the field is reset to the formatted 500 and 500 is stored. It
     * then returns to step 1.
     */
    @OnClick(R.id.back_button)
    public void backStep() {
        if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
            mWantToPayEditText.setText(Utils.formatNumber(mTotalPayable));
        }
        ((MyCartActivity) getActivity()).getMyCart().setUsingPoints(Utils.parseNumber(mWantToPayEditText.getText().toString()));
        ((MyCartActivity) getActivity()).showStep1Fragment();
    }

    /**
     * Same cap and store as backStep, then it moves on to step 3, where the stored points are
     * shown and encoded.
     */
    @OnClick(R.id.next_button)
    public void nextStep() {
        if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
            mWantToPayEditText.setText(Utils.formatNumber(mTotalPayable));
        }
        ((MyCartActivity) getActivity()).getMyCart().setUsingPoints(Utils.parseNumber(mWantToPayEditText.getText().toString()));
        ((MyCartActivity) getActivity()).showStep3Fragment();
    }

    /**
     * Fills labels and buttons with translated strings. The two points labels use the translated
     * text as a format pattern filled with the application's points name; the second one has " :"
     * appended before formatting and is formatted under Locale.US.
     */
    private void setLanguage() {
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mMyPointLabel.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("my_s") + " :", NailSpaApplication.getInstance().getPointsString()));
        mMyCounponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("my_coupon") + ":");
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date"));
        mWantLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_want_to_pay"));
        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
    }

    private void loadMyPoints() {
        // Offline, only the points view changes, to a connect-to-the-internet message. The ceiling
        // stays 0 and no coupon request starts.
        if (Utils.isNetworkAvailable(getActivity())) {
            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
            // The same balance text goes to three views (own points, total payable and the field),
            // so the whole balance is offered by default.
            String balanceStr = Utils.formatNumber(mTotalPayable);
            mMyPointsTextView.setText(balanceStr);
            mTotalPayTextView.setText(balanceStr);
            mWantToPayEditText.setText(balanceStr);
            loadCouponFromServer();
        } else {
            mMyPointsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"));
        }
    }

    /**
     * Recomputes the ceiling from the current ticks. With a balance of 1000 and coupons worth 200
     * and 50 ticked, it becomes 1250, and both the total view and the field show that value,
     * replacing whatever was typed.
     */
    public void calculatorWantPay() {
        float chooseValue = 0;
        // mCouponList is set only when the coupon request completes; calling this earlier throws a
        // NullPointerException.
        // The cart keeps only the coupons chosen now, so one unticked since the last call goes.
        ((MyCartActivity) getActivity()).getMyCart().getCoupons().clear();
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                chooseValue += coupon.getValue();
                ((MyCartActivity) getActivity()).getMyCart().addCoupons(coupon);
            }
        }
        // The balance is read again from the user object rather than from mTotalPayable, so
        // repeated calls never stack coupon values.
        mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + chooseValue;
        String payValue = Utils.formatNumber(mTotalPayable);
        mTotalPayTextView.setText(payValue);
        mWantToPayEditText.setText(payValue);
    }

    private void loadCouponFromServer() {
        if (mGetCouponByCustomerAsyncTask == null) {
            mGetCouponByCustomerAsyncTask = new GetCouponByCustomerAsyncTask(getActivity(), NailSpaApplication.getInstance().getUser_2().getId() + "");
            mGetCouponByCustomerAsyncTask.setListener(new GetCouponByCustomerAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onPostExecuteConcluded(List<Coupon> coupons) {
                    // The response may arrive after the fragment has left its activity. In that
                    // case only the handle is cleared, and no view or dialog is touched.
                    if (getActivity() == null) {
                        mGetCouponByCustomerAsyncTask = null;
                        return;
                    }
                    if (coupons != null && !coupons.isEmpty()) {
                        mCouponList = coupons;
                    } else {
                        mCouponList = new ArrayList<>();
                        mCouponList.add(new Coupon());
                    }

                    mCouponAdapter = new CouponAdapter(getActivity(), mCouponList, MyCartStep2Fragment.this);
                    mCouponsListView.setAdapter(mCouponAdapter);
                    loadCurrentCoupons();
                    ((MyCartActivity)getActivity()).dismissProgressDialog();
                    // Cleared last, after the list and the dialog are updated, so a new request
                    // can start from here on.
                    mGetCouponByCustomerAsyncTask = null;
                }

                @Override
                public void onCancelledConcluded() {
                    // Cleared before the activity check, so a later load can start again even if
                    // the fragment is detached.
                    mGetCouponByCustomerAsyncTask = null;
                    if (getActivity() == null) {
                        return;
                    }
                    ((MyCartActivity)getActivity()).dismissProgressDialog();
                }
            });
            mGetCouponByCustomerAsyncTask.execute();
        }
    }

    private void loadCurrentCoupons() {

    }

    /**
     * Hosts implement this to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
