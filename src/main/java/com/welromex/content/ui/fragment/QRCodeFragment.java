package com.welromex.content.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.damode.R;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start-up "QRSCAN" block: a camera view that reads a product's trace QR code. A read code
 * (the product's trace URL) opens TraceVerifiedActivity with it and, for a signed-in user, is
 * added to the user's scan history on the server.
 */
public class QRCodeFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {
    private static final int REQUEST_CAMERA_PERMISSION = 11;

    private OnFragmentInteractionListener mListener;
    private QRCodeReaderView mQRCodeReaderView;
    private TextView mInfoTextView;
    private boolean isCameraStarted = false;

    public static QRCodeFragment newInstance() {
        return new QRCodeFragment();
    }

    public QRCodeFragment() {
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
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        mQRCodeReaderView = (QRCodeReaderView) view.findViewById(R.id.qrdecoderview);
        mInfoTextView = (TextView) view.findViewById(R.id.info_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInfoTextView.setText(NailSpaApplication.getInstance().getStringTranslated("fill_your_qr_code"));

        // The listener is set before the camera can start, so no read is missed.
        mQRCodeReaderView.setQRDecodingEnabled(true);
        mQRCodeReaderView.setAutofocusInterval(2000L);
        mQRCodeReaderView.setOnQRCodeReadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground.
        stopScan();
    }

    private void startScan() {
        if (mQRCodeReaderView == null || isCameraStarted) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mQRCodeReaderView.startCamera();
            isCameraStarted = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void stopScan() {
        if (mQRCodeReaderView != null && isCameraStarted) {
            mQRCodeReaderView.stopCamera();
        }
        isCameraStarted = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isResumed()) {
                    startScan();
                }
            } else {
                mInfoTextView.setText(NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"));
            }
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // One read at a time: the camera stops until this screen is resumed again.
        stopScan();
        if (text == null || text.trim().isEmpty()) {
            startScan();
            return;
        }
        String code = text.trim();
        addScanHistory(code);

        Intent intent = new Intent(getActivity(), TraceVerifiedActivity.class);
        intent.putExtra(TraceVerifiedActivity.PRODUCT_CODE, code);
        startActivity(intent);
    }

    /**
     * Records the scanned url for the signed-in user; guests have no history, so nothing is sent.
     */
    private void addScanHistory(String url) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        builder.addFormDataPart("url", url);

        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(getActivity()).addScanHistory(builder.build());
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
            }
        });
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
