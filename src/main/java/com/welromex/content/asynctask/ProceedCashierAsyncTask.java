/*
 * Submits a cashier transaction with coupons, bill amounts and an item list, and returns the
 * user's updated balance and item count. doInBackground posts the form. On success it fills a
 * two-slot result and writes credit, debit and total items into the shared user_2 object from the
 * application singleton. The listener receives the array on the main thread through onPostExecute.
 * It should be set before execute so that onPreExecute reaches it.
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

public class ProceedCashierAsyncTask extends AsyncTask<Void, Void, Float[]> {
    private Context mContext;
    /**
     * mCouponsString and itemJson are sent as given; this task neither builds nor checks their
     * format.
     */
    private String mCustomerId, mCouponsString;
    /**
     * The three amounts are posted as separate fields. This task does not relate them to one
     * another.
     */
    private float mOriginalBill, mIWantPay, mAmount;
    private String itemJson;

    public ProceedCashierAsyncTask(Context context, String customerId, String couponsString
            , float originalBill, float iWantPay, float amount, String itemJson) {
        mContext = context;
        mCustomerId = customerId;
        mCouponsString = couponsString;
        mOriginalBill = originalBill;
        mIWantPay = iWantPay;
        mAmount = amount;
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
        // Slot 0 holds the balance and slot 1 the item count. Both stay null unless the server
        // reports success, so callers must check for null before unboxing.
        Float[] result = new Float[2];

        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("app_id", APIs.getApplicationId(mContext)));
            // The sender is user_2's customer id, while the customer being served comes from
            // mCustomerId.
            params.add(new BasicNameValuePair("user_id", "" + NailSpaApplication.getInstance().getUser_2().getCustomerId()));
            params.add(new BasicNameValuePair("customer_id", mCustomerId));
            params.add(new BasicNameValuePair("coupon_ids", mCouponsString));
            // Floats become text by concatenation; for example, 25.5f is sent as "25.5".
            params.add(new BasicNameValuePair("original_bill_value", "" + mOriginalBill));
            params.add(new BasicNameValuePair("i_want_to_use", "" + mIWantPay));
            params.add(new BasicNameValuePair("amount_to_pay", "" + mAmount));
            params.add(new BasicNameValuePair("itemJson", itemJson));

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "proceedCashier/"), ServiceHandler.POST, params);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    if (jsonObject.getBoolean("success")) {
                        // remaining money balance
                        Double total_credit, total_debit;

                        total_credit = jsonObject.getDouble("total_credit");
                        total_debit = jsonObject.getDouble("total_debit");

                        // Example: total_credit 150.0 and total_debit 40.5 give 109.5 in slot 0.
                        result[0] = (float) (total_credit - total_debit);

                        // user 2
                        NailSpaApplication.getInstance().getUser_2().setCredit((float) (double) total_credit);
                        // (float)(double) unboxes the Double first, because Java cannot cast a
                        // Double object straight to float. The credit line above uses the same
                        // cast.
                        NailSpaApplication.getInstance().getUser_2().setDebit((float) (double) total_debit);
                        int totalItems = 0;
                        // A missing or JSON-null "total_items" counts as 0 instead of throwing.
                        if (!jsonObject.isNull("total_items")) {
                            totalItems = jsonObject.getInt("total_items");
                        }
                        // The stored item count is overwritten on every successful reply, even
                        // with 0.
                        NailSpaApplication.getInstance().getUser_2().setTotalItems(totalItems);
                        result[1] = (float) totalItems;
                    }
                } catch (JSONException jsonException) {
                    // An error after slot 0 is filled, such as a non-numeric "total_items", keeps
                    // slot 0 and the saved credit and debit. Slot 1 stays null.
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
