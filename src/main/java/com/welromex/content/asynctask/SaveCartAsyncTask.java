/*
 * Posts a cart to the save-cart endpoint in the background and returns the id of the created bill
 * record. The cart is sent as item JSON, customer id, points used and coupon ids, together with
 * the application id. The listener callbacks follow the AsyncTask lifecycle, and the Integer
 * result goes to onPostExecuteConcluded. Every path that does not read an id returns 0: no
 * network, an empty or null reply, success false, or a reply of the wrong shape.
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

public class SaveCartAsyncTask extends AsyncTask<Void, Void, Integer> {

    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String customerId;
    private String itemJson;
    private String pointUsed;
    private String couponIds;

    public interface MyAsyncTaskListener {

        void onPreExecuteConcluded();

        void onCancelledConcluded();

        void onPostExecuteConcluded(Integer result);
    }

    /**
     * itemJson comes before customerId here, unlike the field order; both are Strings, so swapping
     * the arguments compiles and silently sends the wrong values.
     */
    public SaveCartAsyncTask(Context context, String itemJson, String customerId, String pointUsed, String couponIds) {
        mContext = context;
        this.customerId = customerId;
        this.itemJson = itemJson;
        this.pointUsed = pointUsed;
        this.couponIds = couponIds;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        // Default result that is kept on every failure path.
        int id = 0;

        if (Utils.isNetworkAvailable(mContext)) {

            List<NameValuePair> getParams = new ArrayList<NameValuePair>();
            getParams.add(new BasicNameValuePair("app_id", APIs.getApplicationId(mContext)));
            getParams.add(new BasicNameValuePair("user_id", customerId));
            getParams.add(new BasicNameValuePair("itemJson", itemJson));
            getParams.add(new BasicNameValuePair("point_used", pointUsed));
            getParams.add(new BasicNameValuePair("couponIds", couponIds));

            ServiceHandler sh = new ServiceHandler();
            // 2 = POST
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "saveCartData/"), ServiceHandler.POST, getParams);

            // An empty string is skipped here; parsing it would throw a JSONException and end in
            // the same 0.
            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        // Walks data, then MobileOrderBillApplication, then id. A missing level
                        // throws JSONException and id stays 0. Example:
                        // {"success":true,"data":{"MobileOrderBillApplication":{"id":57}}} returns
                        // 57.
                        id = jsonObject.getJSONObject("data").getJSONObject("MobileOrderBillApplication").getInt("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return id;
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
    protected final void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

}
