/*
 * Fetches the coupons for the user id given to the constructor and publishes them to both the
 * application singleton and the listener. doInBackground sends a GET to
 * getCouponByCustomer/<userId> and turns the "data" array into Coupon objects with Gson.
 * onPostExecute then stores the list in NailSpaApplication.mCoupons before notifying the listener.
 * A null result means there was no usable answer, and an empty list means the server reported
 * success with no coupons.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetCouponByCustomerAsyncTask extends AsyncTask<Void, Void, List<Coupon>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;
    private String userId;

    public GetCouponByCustomerAsyncTask(Context context, String userId) {
        mContext = context;
        this.userId = userId;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Coupon> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<Coupon> doInBackground(Void... params) {
        if (Utils.isNetworkAvailable(this.mContext)) {
            ServiceHandler sh = new ServiceHandler();
            // A null userId is concatenated as the text "null" in the path.
            String url = APIs.getApiWithApplicationId(this.mContext, "getCouponByCustomer/") + "/" + userId ;

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
            // This stays null unless the reply parses and reports success. Null therefore covers
            // no reply, an empty reply, success false and a JSON error.
            List<Coupon> coupons = null;
            try {

                // Getting JSON Array node
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            // The anonymous TypeToken subclass keeps the generic type List<Coupon>
                            // at runtime, so Gson builds Coupon elements rather than generic maps.
                            coupons = gson.fromJson(jsonarray.toString(), new TypeToken<List<Coupon>>() {
                            }.getType());
                        }else {
                            // Success with an empty array returns an empty list, not null. This
                            // lets callers tell "no coupons" apart from "request failed".
                            coupons = new ArrayList<>();
                        }
                    }
                }
            } catch (JSONException e) {
            }
            return coupons;

        } else {
            // With no network, null is returned without any request being made.
            return null;
        }
    }

    @Override
    protected final void onPreExecute() {
        if (this.mListener != null) {
            this.mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {
        // Cancellation skips onPostExecute, so mCoupons keeps whatever value an earlier run
        // stored.
        if (this.mListener != null) {
            this.mListener.onCancelledConcluded();
        }
    }


    @Override
    protected final void onPostExecute(List<Coupon> coupons) {
        // This assignment happens even when no listener is set and even when coupons is null, so a
        // failed run clears the shared list. It is done before the callback, so the listener sees
        // the same list in mCoupons.
        NailSpaApplication.getInstance().mCoupons = coupons;
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(coupons);
        }
    }
}
