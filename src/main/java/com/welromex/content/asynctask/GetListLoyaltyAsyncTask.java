/*
 * Fetches the loyalty entries for the user id given to the constructor and hands them only to the
 * listener. doInBackground sends a GET to getListLoyaltyByUser/<userId> and parses the "data"
 * array into Loyalty objects with Gson. No application state is written.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Loyalty;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetListLoyaltyAsyncTask extends AsyncTask<Void, Void, List<Loyalty>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;
    private String mUserId;
    public GetListLoyaltyAsyncTask(Context context, String userId) {
        this.mContext = context;
        this.mUserId = userId;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Loyalty> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<Loyalty> doInBackground(Void... params) {
        // The result stays null for no network, an empty reply, success false, a JSON error and
        // also an empty "data" array. Callers must null-check it and cannot tell "no entries"
        // apart from a failed request.
        List<Loyalty> loyalties = null;
        if (Utils.isNetworkAvailable(this.mContext)) {

            ServiceHandler sh = new ServiceHandler();
            // A null mUserId is concatenated as the text "null" in the path.
            String url = APIs.getApiWithApplicationId(this.mContext, "getListLoyaltyByUser/") + "/" + mUserId ;

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

            try {
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Getting JSON Array node
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        // Unlike the coupon task, an empty array does not produce an empty list
                        // here, so the result remains null.
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            loyalties = gson.fromJson(jsonarray.toString(), new TypeToken<List<Loyalty>>() {
                            }.getType());
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return loyalties;
    }

    @Override
    protected final void onPreExecute() {
        if (this.mListener != null) {
            this.mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {
        if (this.mListener != null) {
            this.mListener.onCancelledConcluded();
        }
    }


    @Override
    protected final void onPostExecute(List<Loyalty> loyalties) {

        // The list, which may be null, goes only to the listener, and nothing is kept when no
        // listener is set.
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(loyalties);
        }
    }
}
