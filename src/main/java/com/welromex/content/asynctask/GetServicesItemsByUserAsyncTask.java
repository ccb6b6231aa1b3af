/*
 * Loads the current user's service items on a background thread and returns them to a listener.
 * Online, it fetches the list for the user's id and caches the raw JSON in the "NS_PREFERENCES"
 * shared preferences. Offline, it parses the last cached JSON instead. Both paths go through the
 * same parsing: the "data" array is read with Gson only when "success" is true, and any failure
 * leaves an empty list.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ItemByUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetServicesItemsByUserAsyncTask extends AsyncTask<Void, Void, List<ItemByUser>> {
    private MyAsyncTaskListener mListener;
    private Context mContext;

    public GetServicesItemsByUserAsyncTask(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<ItemByUser> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // Empty by default, so offline-without-cache, success false and parse errors all return an
        // empty list rather than null.
        List<ItemByUser> data = new ArrayList<ItemByUser>();
        String jsonStr = null;
        // These preferences are shared with GetServicesTimesAsyncTask, so this task caches its
        // JSON under its own key to avoid reading the other's cached JSON when offline.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);

        if (Utils.isNetworkAvailable(this.mContext)) {
            // Reads the user id without a null check, so a current user must be set before this
            // task runs online.
            jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext,
                    "getListItemsByUser/") + "/" + NailSpaApplication.getInstance().getUser_2().getId(), ServiceHandler.GET);

            if (jsonStr != null) {
                // The raw response is cached before it is parsed, even when "success" is false. A
                // later offline run then replays exactly what the server last sent.
                sharedPreferences.edit().putString("services_items_by_user", jsonStr).apply();
            }
        } else {
            // If nothing was ever cached, the default "" skips parsing below and the listener gets
            // an empty list.
            jsonStr = sharedPreferences.getString("services_items_by_user", "");
        }

        if (jsonStr != null && !jsonStr.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                    if (jsonarray.length() > 0) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Type listType = new TypeToken<List<ItemByUser>>() {
                        }.getType();
                        data = gson.fromJson(jsonarray.toString(), listType);
                    }
                }
            } catch (Exception e) {

            }


        }

        return data;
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
    protected final void onPostExecute(List<ItemByUser> data) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(data);
        }
    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(List<ItemByUser> data);

        public void onCancelledConcluded();
    }
}
