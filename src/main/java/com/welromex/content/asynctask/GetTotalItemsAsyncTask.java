/*
 * Asks the server how many items a user holds and passes the count to a listener on the main
 * thread. doInBackground makes the request and parses the JSON off the UI thread. The three final
 * callbacks only forward AsyncTask's lifecycle events to the listener. setListener must be called
 * before execute, because onPreExecute fires at once and is skipped when no listener is set.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTotalItemsAsyncTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private String mUserId;

    public GetTotalItemsAsyncTask(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Integer totalItems);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // -1 is returned for every failure: no network, a null or empty reply, a false or null
        // "success" flag, or a JSON error such as a missing "total" key.
        int total = -1;

        ServiceHandler sh = new ServiceHandler();
        if (Utils.isNetworkAvailable(mContext)) {

            String jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext, "getNumOfItemsByUser/") + "/" + mUserId, ServiceHandler.GET);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // isNull is checked first, so a missing or JSON-null flag counts as failure
                    // instead of throwing.
                    if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                        total = jsonObject.getInt("total");
                    }
                } catch (JSONException jsonException) {
                }
            }
        }

        return total;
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
    protected final void onPostExecute(Integer totalItems) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(totalItems);
        }
    }
}
