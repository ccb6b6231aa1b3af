package com.welromex.content.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;

import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GPS tracking of a signed-in user. Registered by the main screens (when the "gps_tracker"
 * setting is on) for network and location-provider changes; each time the device is online with
 * a known position, the position is sent to the backend (receiveGpsTracker) with the application
 * and user ids.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectivityReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isOnline(context)) {
            return;
        }
        User user = NailSpaApplication.getInstance().getUser_2();
        if (user == null) {
            return;
        }
        LatLng position = new GPSTracker(context).getPosition();
        if (position == null) {
            Log.d(TAG, "No position known yet");
            return;
        }
        sendPosition(context, user, position);
    }

    private boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void sendPosition(Context context, User user, LatLng position) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(context))
                .addFormDataPart("user_id", String.valueOf(user.getId()))
                .addFormDataPart("latitude", String.format(Locale.US, "%f", position.latitude))
                .addFormDataPart("longitude", String.format(Locale.US, "%f", position.longitude))
                .build();
        RetrofitAPI.getInstance(context).receiveGpsTracker(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, "Position not accepted: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.w(TAG, "Position not sent", t);
            }
        });
    }
}
