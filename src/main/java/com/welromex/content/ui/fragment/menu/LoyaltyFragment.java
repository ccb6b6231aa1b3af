/*
 * Shows the user's loyalty balance and coupons and renders a QR code built from the customer id,
 * the amount to pay and any chosen coupons. Once the activity is created, it wires the amount
 * field and then starts the balance load and the coupon load. The balance is fetched from the
 * server while the cached credit is -1, retrying every two seconds until the server returns
 * something other than -1. A finished balance load starts the coupon load, and a finished coupon
 * load rebuilds the QR code through loadCodeString. mTotalPayable is shared by these paths; it
 * caps the typed amount, and calculatorWantPay raises it by the value of the chosen coupons.
 */
package com.welromex.content.ui.fragment.menu;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.asynctask.GetCouponByCustomerAsyncTask;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.object.Coupon;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyFragment extends Fragment{

    /**
     * Set from the host context in onAttach, which throws if the host does not implement the
     * interface, and cleared in onDetach, so onButtonPressed does nothing while detached.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;
    @BindView(R.id.user_info_view)
    UserInfoView mUserInfoView;

    private CouponAdapter mCouponAdapter;
    /**
     * Starts empty and is replaced, not appended to, when coupons arrive; loadCodeString and
     * calculatorWantPay read the isChoosed flag of each entry.
     */
    private List<Coupon> mCouponList = new ArrayList<>();
    /**
     * Upper bound for the amount typed into mWantToPayEditText, and the amount put into the QR
     * code when that field parses to 0.
     */
    private float mTotalPayable = 0;

    /**
     * Non-null only while a coupon fetch is running; loadCouponFromServer skips while it is set,
     * so overlapping calls start a single fetch.
     */
    private GetCouponByCustomerAsyncTask mGetCouponByCustomerAsyncTask = null;
    /**
     * Non-null only while a balance fetch is running; loadMyPoints skips starting another while it
     * is set.
     */
    private GetTotalLoyaltyAsyncTask mGetTotalLoyaltyAsyncTask = null;
    /**
     * Runs the delayed balance retries on the creating thread's looper; onDestroyView drops all of
     * them.
     */
    private final Handler mRetryHandler = new Handler();

    public static LoyaltyFragment newInstance() {
        return new LoyaltyFragment();
    }

    public LoyaltyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_loyalty, container, false);
        // Binding fills the @BindView fields, which setLanguage reads right after.
        ButterKnife.bind(this, view);
        setLanguage();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending balance retry so loadMyPoints does not run after the view is gone.
        mRetryHandler.removeCallbacksAndMessages(null);
        // A fetch still running would post a new retry when it ends.
        if (mGetTotalLoyaltyAsyncTask != null) {
            mGetTotalLoyaltyAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mWantToPayEditText.addTextChangedListener(new NumberTextWatcher(mWantToPayEditText,
                NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        mWantToPayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is handled; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mWantToPayEditText.clearFocus();
                    Utils.hideKeyboard(getActivity());
                    // Empty input becomes 0, which loadCodeString turns into the full
                    // mTotalPayable. Input above mTotalPayable is replaced by the displayed total,
                    // so 500 typed against a total of 300 shows 300.
                    if(mWantToPayEditText.getText().toString().isEmpty()) {
                        mWantToPayEditText.setText("0");
                    } else if(Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
                        mWantToPayEditText.setText(mTotalPayTextView.getText());
                    }
                    loadCodeString();
                    handled = true;
                }
                return handled;
            }
        });

        // If the cached credit is already known, loadMyPoints starts the coupon fetch itself and
        // the next call skips. Otherwise the next call starts it, and a successful balance fetch
        // requests coupons again, which runs only if that fetch has finished.
        loadMyPoints();
        loadCouponFromServer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setLanguage() {
        // The translated template's placeholder is filled with the points name.
        mTotalPayLabel.setText(
                String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point")
                        , NailSpaApplication.getInstance().getPointsString())
        );
    }

    /**
     * Builds customerId;amount; followed by id; for each chosen coupon. For example, customer 7,
     * amount 150 and chosen coupons 3 and 5 give 7;150.0;3;5;, since the float is appended with
     * its decimal part.
     */
    private void loadCodeString() {
        float wantToPay = Utils.parseNumber(mWantToPayEditText.getText().toString());
        // A parsed amount of 0 means paying the whole mTotalPayable.
        if(wantToPay == 0) {
            wantToPay = mTotalPayable;
        }
        String codeString = NailSpaApplication.getInstance().getUser_2().getCustomerId()
                + ";" + wantToPay + ";";
        // Until the first coupon load finishes, mCouponList is empty and no coupon is added.
        for(Coupon coupon : mCouponList) {
            if(coupon.isChoosed()) {
                codeString += coupon.getId() + ";";
            }
        }
        mUserInfoView.showQRCode(codeString);
    }

    private void loadMyPoints() {
        if(Utils.isNetworkAvailable(getActivity())) {
            // A credit of -1 means the balance must be fetched first; any other value lets the
            // cached balance be shown at once.
            if(NailSpaApplication.getInstance().getUser_2().getCredit() == -1) {
                if(mGetTotalLoyaltyAsyncTask == null) {
                    mGetTotalLoyaltyAsyncTask = new GetTotalLoyaltyAsyncTask(getActivity(),
                            NailSpaApplication.getInstance().getUser_2().getId() + "");
                    mGetTotalLoyaltyAsyncTask.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                        }

                        @Override
                        public void onCancelledConcluded() {
                            mGetTotalLoyaltyAsyncTask = null;
                            // A cancelled fetch still shows the cached balance, but it starts no
                            // coupon load.
                            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                            String balanceStr = Utils.formatNumber(mTotalPayable);
                            mTotalPayTextView.setText(balanceStr);
                            mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));
                        }

                        @Override
                        public void onPostExecuteConcluded(Float balance) {
                            // The returned value is only tested against -1; the figure shown is
                            // read from the user's cached balance.
                            if(balance != -1) {
                                mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                                String balanceStr = Utils.formatNumber(mTotalPayable);
                                mTotalPayTextView.setText(balanceStr);
                                mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));
                                loadCouponFromServer();
                            } else {
                                // Balance not ready yet, retry later
                                mRetryHandler.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMyPoints();
                                            }
                                        },
                                        2000);
                            }
                            // Cleared in both branches, so the delayed retry's loadMyPoints can
                            // start a new task.
                            mGetTotalLoyaltyAsyncTask = null;
                        }
                    });
                    mGetTotalLoyaltyAsyncTask.execute();
                }
            } else {
                mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                String balanceStr = Utils.formatNumber(mTotalPayable);
                mTotalPayTextView.setText(balanceStr);
                mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));
                loadCouponFromServer();
            }
        } else {
            // Without a network no balance is loaded, but loadCouponFromServer does not check the
            // network and is still called from onActivityCreated.
            Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadCouponFromServer() {
        if(mGetCouponByCustomerAsyncTask == null) {
            mGetCouponByCustomerAsyncTask = new GetCouponByCustomerAsyncTask(getActivity(),
                    NailSpaApplication.getInstance().getUser_2().getId() + "");
            mGetCouponByCustomerAsyncTask.setListener(new GetCouponByCustomerAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    mGetCouponByCustomerAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<Coupon> coupons) {
                    // A result that arrives after the fragment has left its activity only frees
                    // the task slot, since the adapter below needs the activity.
                    if (getActivity() == null) {
                        mGetCouponByCustomerAsyncTask = null;
                        return;
                    }
                    // A null or empty result becomes a list holding one default Coupon, so the
                    // list view gets one entry rather than none.
                    if(coupons == null || coupons.isEmpty()) {
                        mCouponList = new ArrayList<Coupon>();
                        mCouponList.add(new Coupon());
                    } else {
                        mCouponList = coupons;
                    }
                    // A new adapter is built on each load because mCouponList is replaced by
                    // another list rather than filled in place.
                    mCouponAdapter = new CouponAdapter(getActivity(), mCouponList, LoyaltyFragment.this);
                    mCouponsListView.setAdapter(mCouponAdapter);
                    loadCodeString();
                    mGetCouponByCustomerAsyncTask = null;
                }
            });
            mGetCouponByCustomerAsyncTask.execute();
        }
    }

    /**
     * Total payable is the cached balance plus the values of the chosen coupons. For example, a
     * balance of 100 with chosen coupons worth 20 and 30 gives 150, which goes into both the total
     * and the amount field before the QR code is rebuilt.
     */
    public void calculatorWantPay () {
        float chooseValue = 0;
        for(Coupon coupon : mCouponList) {
            if(coupon.isChoosed()) {
                chooseValue += coupon.getValue();
            }
        }
        mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + chooseValue;
        String payValue = Utils.formatNumber(mTotalPayable);
        mTotalPayTextView.setText(payValue);
        mWantToPayEditText.setText(payValue);
        loadCodeString();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
