package com.welromex.content.ui.loyalty;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;

/**
 * First step of the cashier: the customer is found either by scanning the QR code on their
 * loyalty card or cart, or by typing their customer id. Both lead into CashierActivity, which
 * loads the customer's bills and points.
 */
public class CashierScanFragment extends Fragment {

    @BindView(R.id.info_textView)
    TextView mInfoTextView;
    @BindView(R.id.scan_button)
    Button mScanButton;
    @BindView(R.id.customer_id_editText)
    EditText mCustomerIdEditText;
    @BindView(R.id.search_button)
    Button mSearchButton;

    private OnFragmentInteractionListener mListener;

    public static CashierScanFragment newInstance() {
        return new CashierScanFragment();
    }

    public CashierScanFragment() {
        // Required empty public constructor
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashier_scan, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        translate();
        // The keyboard's search key does the same as the search button.
        mCustomerIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCustomer();
                    return true;
                }
                return false;
            }
        });
    }

    private void translate() {
        mInfoTextView.setText(NailSpaApplication.getInstance().getStringTranslated("fill_customer_loyalty_qr_code"));
        mScanButton.setText(NailSpaApplication.getInstance().getStringTranslated("scan_loyalty_qr_code"));
        mCustomerIdEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("customer_id"));
        mSearchButton.setText(NailSpaApplication.getInstance().getStringTranslated("search"));
    }

    @OnClick({R.id.scan_button, R.id.search_button})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.scan_button:
                ((CashierActivity) getActivity()).scanQRCode();
                break;
            case R.id.search_button:
                searchCustomer();
                break;
        }
    }

    private void searchCustomer() {
        String customerId = mCustomerIdEditText.getText().toString().trim();
        if (customerId.isEmpty()) {
            mCustomerIdEditText.setError(NailSpaApplication.getInstance().getStringTranslated("customer_id_not_exists"));
            return;
        }
        hideKeyboard();
        // A typed id has no scanned code, so the full code passed on is empty.
        ((CashierActivity) getActivity()).getBillOfCustomer(customerId, "");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mCustomerIdEditText.getWindowToken(), 0);
        }
    }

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
