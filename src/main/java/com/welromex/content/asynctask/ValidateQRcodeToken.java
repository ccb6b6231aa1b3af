/*
 * Submits a scanned QR code, with the application id and the current user's id, to the QR
 * validation endpoint and returns a Coupon. The result starts as an empty Coupon. A success reply
 * replaces it with the server's "data" object, and a failure reply gives it an error message. When
 * there is no network, the reply is null or it fails to parse, the empty Coupon is returned as it
 * is. The listener callbacks follow the AsyncTask lifecycle.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateQRcodeToken extends AsyncTask<Void, Void, Coupon> {

    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mCode;

    private static final String PARAM_QR_CODE = "qrcode";
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_APP_ID = "app_id";


    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();
        void onCancelledConcluded();
        void onPostExecuteConcluded(Coupon result);
    }

    public ValidateQRcodeToken(Context context, String code) {
        mContext = context;
        mCode = code;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected final Coupon doInBackground(Void... params) {
        // Returned untouched when there is no network, a null reply or a JSONException, so in
        // those cases this code sets neither data nor an error message.
        Coupon result = new Coupon();
        List<NameValuePair> getParams = new ArrayList<>();
        getParams.add(new BasicNameValuePair(PARAM_APP_ID, APIs.getApplicationId(mContext)));
        // Built before the network check, so getUser_2() is called on every run and a current user
        // is expected to be set; the +"" turns the numeric id into a string.
        getParams.add(new BasicNameValuePair(PARAM_USER_ID, NailSpaApplication.getInstance().getUser_2().getId()+""));
        getParams.add(new BasicNameValuePair(PARAM_QR_CODE, mCode));

        if(Utils.isNetworkAvailable(mContext)) {
            ServiceHandler sh = new ServiceHandler();

            // 2 = POST
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "validateQRcode/"), ServiceHandler.POST, getParams);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject jsonObjectProfile = jsonObject.getJSONObject("data");
                        // Replaces the default object entirely, so the returned Coupon holds only
                        // what Gson maps from "data".
                        result = new Gson().fromJson(jsonObjectProfile.toString(), Coupon.class);
                    } else {
                        // isNull is true both for a missing key and a JSON null. Example:
                        // {"success":false} gives "Error", while
                        // {"success":false,"message":"Expired"} gives "Expired".
                        result.setErrorMessage(jsonObject.isNull("message") ? "Error" : jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Only logged; the empty default Coupon is still returned.
                Log.e("ServiceHandler", "Couldn't get any data from the api links");
            }
        }

        return result;
    }

    @Override
    protected final void onPreExecute() {

        if (mListener != null) {
            mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {

        if (mListener != null) {
            mListener.onCancelledConcluded();
        }
    }

    @Override
    protected final void onPostExecute(Coupon result) {

        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

}
