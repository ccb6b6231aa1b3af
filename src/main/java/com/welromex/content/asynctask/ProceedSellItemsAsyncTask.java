/*
 * Submits an item sale for the signed-in user and returns the updated balance and item count.
 * doInBackground posts the app id, the user_2 id as the customer, the formatted sale total and the
 * item JSON. On success it fills a two-slot result and stores credit, debit and total items on the
 * shared user_2 object. The listener gets the array on the main thread and should be set before
 * execute so that onPreExecute reaches it.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProceedSellItemsAsyncTask extends AsyncTask<Void, Void, Float[]> {
    private Context mContext;
    /**
     * Sent through Utils.formatFloat rather than plain string concatenation.
     */
    private float mTotalSellValue;
    /**
     * Posted unchanged as the "itemJson" field.
     */
    private String itemJson;

    public ProceedSellItemsAsyncTask(Context context, String itemJson, float totalSellValue) {
        mContext = context;
        mTotalSellValue = totalSellValue;
        this.itemJson = itemJson;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Float[] result);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Float[] doInBackground(Void... voids) {
        // Slot 0 is the balance and slot 1 the item count. Both stay null when offline, on an
        // empty reply, when "success" is false, or when parsing fails before they are set.
        Float[] result = new Float[2];

        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("app_id", APIs.getApplicationId(mContext)));
            // The user_2 id, not its customer id, fills "customer_id" here.
            params.add(new BasicNameValuePair("customer_id", "" + NailSpaApplication.getInstance().getUser_2().getId()));
            params.add(new BasicNameValuePair("total_sell_value", Utils.formatFloat(mTotalSellValue)));
            params.add(new BasicNameValuePair("itemJson", itemJson));

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "proceedSellItems/"), ServiceHandler.POST, params);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    if (jsonObject.getBoolean("success")) {
                        // remaining money balance
                        Double total_credit, total_debit;

                        total_credit = jsonObject.getDouble("total_credit");
                        total_debit = jsonObject.getDouble("total_debit");

                        // Example: total_credit 80.0 and total_debit 20.0 give 60.0 in slot 0.
                        result[0] = (float) (total_credit - total_debit);

                        // user 2
                        NailSpaApplication.getInstance().getUser_2().setCredit((float) (double) total_credit);
                        // The Double is unboxed to double before narrowing, because a Double
                        // cannot be cast straight to float.
                        NailSpaApplication.getInstance().getUser_2().setDebit((float) (double) total_debit);
                        int totalItems = 0;
                        // An absent or JSON-null "total_items" is read as 0.
                        if (!jsonObject.isNull("total_items")) {
                            totalItems = jsonObject.getInt("total_items");
                        }
                        NailSpaApplication.getInstance().getUser_2().setTotalItems(totalItems);
                        // The item count is stored as a float only so it fits the same array as
                        // the balance.
                        result[1] = (float) totalItems;
                    }
                } catch (JSONException jsonException) {
                    // A failure after slot 0 is set keeps the balance and the saved credit and
                    // debit. Slot 1 stays null.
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
    protected final void onPostExecute(Float[] result) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(result);
        }
    }
}
