/*
 * Shows the final cart step. On every start it lists the cart's services with a non-zero count,
 * displays the amount to pay, the points chosen in step 2 and the bill total, and asks the host to
 * save the cart to the server. loadCodeString builds a semicolon-separated text from the customer
 * id, the points, the chosen coupon ids and the cart's JSON, then renders it as a screen-wide QR
 * code in the image view. Views are bound in onCreateView and released in onDestroyView through
 * the stored Unbinder.
 */
package com.welromex.content.ui.mycart;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailsBillServicesAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Service;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyCartStep3Fragment extends Fragment {
    public static MyCartStep3Fragment newInstance() {
        return new MyCartStep3Fragment();
    }

    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;
    @BindView(R.id.detail_bill_listView)
    ListView mDetailBillListView;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.qr_code_imageView)
    ImageView mQRCodeImageView;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;
    @BindView(R.id.back_button)
    Button mBackButton;

    private OnFragmentInteractionListener mListener;
    /**
     * Returned by ButterKnife.bind. onDestroyView uses it to clear the bound fields and the back
     * button's listener.
     */
    private Unbinder mUnbinder;
    private DetailsBillServicesAdapter mDetailsBillServicesAdapter;
    private List<Service> mServices;

    public MyCartStep3Fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart_step3, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Labels are translated once per view creation, while the cart data is refreshed in
        // onStart.
        setLanguage();

        return view;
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
        // After this every bound view field is null, so nothing may touch them until onCreateView
        // binds again.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen re-reads the cart and saves it to
        // the server again.
        loadAllDataMyCart();
    }

    /**
     * Returns to step 2 without changing the cart.
     */
    @OnClick(R.id.back_button)
    public void backStep() {
        ((MyCartActivity) getActivity()).showStep2Fragment();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void setLanguage() {
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));
        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
    }

    private void loadAllDataMyCart() {
        // Only services with a positive selected count appear: a cart with A at 2 and B at 0 lists
        // just A.
        mServices = new ArrayList<>();
        for (Service service : ((MyCartActivity) getActivity()).getMyCart().getServices()) {
            if (service.getCountSelected() > 0) {
                mServices.add(service);
            }
        }

        mDetailsBillServicesAdapter = new DetailsBillServicesAdapter(getActivity(), mServices);
        mDetailBillListView.setAdapter(mDetailsBillServicesAdapter);
        // The three figures come straight from the cart; the points are the value step 2 stored
        // through setUsingPoints.
        mAmountPayTextView.setText(Utils.formatNumber(((MyCartActivity) getActivity()).getMyCart().getAmountToPay()));
        mTotalPayTextView.setText(Utils.formatNumber(((MyCartActivity) getActivity()).getMyCart().getUsingPoints()));
        mTotalTextView.setText(NailSpaApplication.getInstance().getStringTranslated("total") + ": " + Utils.formatNumber(((MyCartActivity) getActivity()).getMyCart().getTotalBill()));
        (((MyCartActivity) getActivity())).saveCartDataToServer(null);
    }

    /**
     * Builds "Cart;", then the customer id, the points and each chosen coupon id, each followed by
     * a semicolon, then the cart's JSON. For example, customer 42 with coupons 5 and 9 chosen
     * gives Cart;42;<points>;5;9; with the JSON after it.
     */
    public void loadCodeString(int billId) {
        // The bill id is not encoded; the code always starts with "Cart;"
        int cartNumber = 0;
        String codeString = "";
        if (cartNumber != 0) {
            codeString = String.format(Locale.US, "Cart-%d;", cartNumber);
        } else {
            codeString = "Cart;";
        }

        codeString += NailSpaApplication.getInstance().getUser_2().getCustomerId() + ";" +
                ((MyCartActivity) getActivity()).getMyCart().getUsingPoints() + ";";
        // The cart already holds only the coupons step 2 ticked, and isChoosed is checked again
        // here.
        for (Coupon coupon : ((MyCartActivity) getActivity()).getMyCart().getCoupons()) {
            if (coupon.isChoosed()) {
                codeString += coupon.getId() + ";";
            }
        }
        codeString += ((MyCartActivity) getActivity()).getMyCart().generateJson();
        showQRCode(codeString);
    }

    private void showQRCode(String content) {

        // The code is square, sized to the screen width on both sides.
        int qrCodeDimension = DeviceUtil.getScreenWidth();

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(content,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                qrCodeDimension, qrCodeDimension);

        // If encoding fails, the trace is printed and the image view keeps its previous content.
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            mQRCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hosts implement this to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
