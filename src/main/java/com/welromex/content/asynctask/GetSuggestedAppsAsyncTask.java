/*
 * Fetches the list of suggested apps on a background thread, then hands it to a listener and
 * stores it on NailSpaApplication. The "data" array is parsed with Gson only when "success" is
 * true. Being offline, an empty response or a JSON error yields an empty list, which still
 * overwrites the stored list in onPostExecute.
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
import com.welromex.content.object.SuggestedApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSuggestedAppsAsyncTask extends
        AsyncTask<Void, Void, List<SuggestedApp>> {
    private MyAsyncTaskListener mListener;
    private Context mContext;

    public GetSuggestedAppsAsyncTask(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<SuggestedApp> doInBackground(Void... params) {
        // Never null: offline and failed requests return this empty list.
        List<SuggestedApp> data = new ArrayList<SuggestedApp>();

        if (Utils.isNetworkAvailable(this.mContext)) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext,
                    "getListSuggestedApps/"), ServiceHandler.GET);

            if (jsonStr != null && !jsonStr.isEmpty()) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            Type listType = new TypeToken<List<SuggestedApp>>() {
                            }.getType();
                            data = gson.fromJson(jsonarray.toString(), listType);
                        }
                    }
                } catch (JSONException e) {
                }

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
    protected final void onPostExecute(List<SuggestedApp> data) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(data);
        }
        // Runs whether or not a listener is set, and after the listener. During its callback the
        // listener therefore still sees the previous list on NailSpaApplication.
        NailSpaApplication.getInstance().setSuggestedApps(data);

    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(List<SuggestedApp> data);

        public void onCancelledConcluded();
    }
}
