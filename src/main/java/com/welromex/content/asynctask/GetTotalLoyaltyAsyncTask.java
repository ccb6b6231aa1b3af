/*
 * Fetches a user's loyalty balance as credit minus debit and passes it to a listener on the main
 * thread. doInBackground makes the request and parses it in the background. It may also write the
 * fetched credit and debit into the application-wide user_2 object, which other code reads from
 * the same singleton. The final lifecycle overrides only forward to the listener, so it must be
 * set before execute to receive onPreExecute.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTotalLoyaltyAsyncTask extends AsyncTask<Void, Void, Float> {
    private static final String TAG = "GetTotalLoyaltyAsync";
    private static final String TAG_CREDIT = "credit";
    private static final String TAG_DEDIT = "debit";

    private Context mContext;
    private String mUserId;

    public GetTotalLoyaltyAsyncTask(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Float credit);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Float doInBackground(Void... voids) {
        // -1 is returned when offline, when the reply is null or empty, when "success" is false or
        // null, or when any field fails to parse.
        float value = -1;

        ServiceHandler sh = new ServiceHandler();

        Log.d(TAG, "--> Running");
        if (Utils.isNetworkAvailable(mContext)) {

            String jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext, "getTotalLoyaltyByUser/") + "/" + mUserId, ServiceHandler.GET);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                        // getJSONObject throws when "data" is absent or not an object, so that
                        // case ends in the catch block with -1.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        if (jsonObject1 != null) {
                            float credit = (float) jsonObject1.getDouble(TAG_CREDIT);
                            // getDouble also throws when either key is missing. In that case
                            // user_2 is left untouched and the result stays -1.
                            float debit = (float) jsonObject1.getDouble(TAG_DEDIT);

                            // user 2; ids of length 8 are not updated locally
                            if (mUserId.length() != 8
                                    && NailSpaApplication.getInstance().getUser_2() != null) {
                                NailSpaApplication.getInstance().getUser_2().setCredit(credit);
                                NailSpaApplication.getInstance().getUser_2().setDebit(debit);
                            }

                            // Example: credit 120.0 and debit 35.5 give 84.5. A debit larger than
                            // the credit gives a negative balance, and a balance of exactly -1
                            // looks the same as a failure to the listener.
                            value = credit - debit;
                        }
                    }
                } catch (JSONException jsonException) {
                }
            }
        }

        return value;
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
    protected final void onPostExecute(Float credit) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(credit);
        }
    }
}
