/*
 * Fetches the hobbies list and stores it on the application before notifying the listener.
 * doInBackground builds the URL with getApi rather than getApiWithApplicationId, appends the
 * current user's id when one is set, and parses the "data" array into Hobby objects with Gson.
 * onPostExecute always calls setHobbies, whether or not a listener is set.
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
import com.welromex.content.object.Hobby;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetListHobbiesAsyncTask extends AsyncTask<Void, Void, List<Hobby>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;

    public GetListHobbiesAsyncTask(Context context) {
        this.mContext = context;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Hobby> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<Hobby> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();

        // The default empty list is returned for no network, a failed reply, success false or an
        // empty array.
        List<Hobby> hobbies = new ArrayList<>();
        if (Utils.isNetworkAvailable(mContext)) {
            // The id follows "getListHobbies/" directly, with no extra slash. When getUser_2() is
            // null, an empty string is appended, so the request goes to the bare endpoint.
            String url = APIs.getApi(this.mContext, "getListHobbies/") + (NailSpaApplication.getInstance().getUser_2() != null? NailSpaApplication.getInstance().getUser_2().getId(): "");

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
                            hobbies = gson.fromJson(jsonarray.toString(), new TypeToken<List<Hobby>>() {
                            }.getType());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return hobbies;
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
    protected final void onPostExecute(List<Hobby> hobbies) {
        // The shared hobbies are set first and regardless of the listener, so the callback reads
        // the same list through the application.
        NailSpaApplication.getInstance().setHobbies(hobbies);
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(hobbies);
        }
    }
}
