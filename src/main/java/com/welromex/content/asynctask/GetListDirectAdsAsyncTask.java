/*
 * Fetches the direct ads list and shares it with the listener and the application. doInBackground
 * sends a GET to the getListMobileAdv/ endpoint with a "/DirectAds" segment and parses the "data"
 * array into DirectAds objects with Gson. onPostExecute hands the list to the listener and then
 * stores it through setDirectAds. Every failure path returns an empty list rather than null.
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
import com.welromex.content.object.DirectAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetListDirectAdsAsyncTask extends AsyncTask<Void, Void, List<DirectAds>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;

    public GetListDirectAdsAsyncTask(Context context) {
        this.mContext = context;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<DirectAds> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<DirectAds> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();

        // Starting with an empty list means no network, an empty reply, success false, a JSON
        // error or an empty array all give an empty list.
        List<DirectAds> directAdses = new ArrayList<>();
        if (Utils.isNetworkAvailable(mContext)) {
            // The "/DirectAds" segment is appended after the endpoint name, which narrows the same
            // endpoint that GetListMobileAdvAsyncTask calls without a suffix.
            String url = APIs.getApiWithApplicationId(this.mContext, "getListMobileAdv/") + "/DirectAds";
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

            try {
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Getting JSON Array node
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        // An empty array keeps the default empty list instead of asking Gson to
                        // parse it.
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            directAdses = gson.fromJson(jsonarray.toString(), new TypeToken<List<DirectAds>>() {
                            }.getType());
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return directAdses;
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
    protected final void onPostExecute(List<DirectAds> directAdsList) {
        // The application is updated only inside this null check, so running without a listener
        // never stores the ads.
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(directAdsList);
            // This runs after the callback, so during onPostExecuteConcluded the application still
            // holds the earlier list.
            NailSpaApplication.getInstance().setDirectAds(directAdsList);
        }
    }
}
