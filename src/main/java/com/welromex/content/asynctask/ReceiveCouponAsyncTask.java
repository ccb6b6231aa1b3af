/*
 * Asks the server to receive one coupon for a given customer and returns the reply's "message"
 * text to a listener on the main thread. doInBackground posts the coupon id and customer id. The
 * lifecycle overrides only forward to the listener, which must be set before execute to receive
 * onPreExecute.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveCouponAsyncTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    /**
     * Sent to the server under the "user_id" key.
     */
    private String customerId;
    private int couponId;

    public ReceiveCouponAsyncTask(Context context, int couponId, String customerId) {
        mContext = context;
        this.customerId = customerId;
        this.couponId = couponId;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(String code);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // An empty string is the result when offline, on a null or empty reply, or when the reply
        // is not valid JSON.
        String result = "";

        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> params = new ArrayList<>();
            // The int coupon id becomes text by concatenation; for example, 42 is sent as "42".
            params.add(new BasicNameValuePair("coupon_id", "" + couponId));
            params.add(new BasicNameValuePair("user_id", customerId));

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "receiveCoupon/"), ServiceHandler.POST, params);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // The "success" flag is not read here; the result is whatever "message" holds.
                    // A missing or JSON-null message gives an empty string.
                    if (jsonObject.isNull("message")) {
                        result = "";
                    } else {
                        result = jsonObject.getString("message");
                    }
                } catch (JSONException jsonException) {
                    // On a parse error the empty default is returned, so the listener cannot tell
                    // it apart from a reply with no message.
                    jsonException.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    protected final void onPreExecute() {
        if (null != mListener) {
            mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {
        if (null != mListener) {
            mListener.onCancelledConcluded();
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(result);
        }
    }
}
