/*
 * Fetches the mobile ad units and keeps only those meant for Android. doInBackground sends a GET
 * to getListMobileAdv/ without a suffix, parses the "data" array with Gson into a temporary list
 * and copies the matching units into the result. onPostExecute stores that result through
 * setAdUnits before notifying the optional listener.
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
import com.welromex.content.object.AdUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetListMobileAdvAsyncTask extends AsyncTask<Void, Void, List<AdUnit>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;

    public GetListMobileAdvAsyncTask(Context context) {
        this.mContext = context;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<AdUnit> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<AdUnit> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();

        // The result list is never null. It stays empty on every failure path and when no unit
        // matches.
        List<AdUnit> adUnits = new ArrayList<>();
        if (Utils.isNetworkAvailable(mContext)) {
            String url = APIs.getApiWithApplicationId(this.mContext, "getListMobileAdv/");
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

            try {
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Getting JSON Array node
                        JSONArray jsonarray = jsonObject.getJSONArray("data");

                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            // The parsed units are kept in a separate list so that only the
                            // filtered ones reach adUnits.
                            List<AdUnit> tempAdUnits = gson.fromJson(jsonarray.toString(), new TypeToken<List<AdUnit>>() {
                            }.getType());
                            for (AdUnit adUnit : tempAdUnits) {
                                // The match ignores case, so "android" and "ANDROID" are kept
                                // while "iOS" is dropped. Every unit needs a non-null platform,
                                // because equalsIgnoreCase is called on it.
                                if (adUnit.getPlatform().equalsIgnoreCase("Android")) {
                                    adUnits.add(adUnit);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        return adUnits;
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
    protected final void onPostExecute(List<AdUnit> adUnits) {
        // This is stored before the callback and even without a listener, so a failed run replaces
        // any earlier units with an empty list.
        NailSpaApplication.getInstance().setAdUnits(adUnits);
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(adUnits);

        }
    }
}
