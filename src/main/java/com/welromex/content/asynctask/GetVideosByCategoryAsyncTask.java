/*
 * Loads one page of videos for a category and passes the parsed list to a listener on the main
 * thread. doInBackground sends the page offset and size with the category id and checks the
 * "success" flag. It then lets Gson turn the "data" array into VideoYoutube objects. The other
 * overrides forward AsyncTask lifecycle events to the listener, which must be set before execute
 * to receive onPreExecute.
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
import com.welromex.content.object.VideoYoutube;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideosByCategoryAsyncTask extends AsyncTask<Void, Void, List<VideoYoutube>> {

    private Context mContext;
    /**
     * start and length are the page offset and page size sent as parameters; id is the category id
     * placed in the URL.
     */
    private int start, id, length;

    public GetVideosByCategoryAsyncTask(Context context, int start, int length, int categoryId) {
        mContext = context;
        this.start = start;
        this.id = categoryId;
        this.length = length;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<VideoYoutube> result);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected List<VideoYoutube> doInBackground(Void... voids) {
        // Starts as an empty list, so the listener gets an empty list rather than null when
        // offline, when the reply is empty, or on a JSON error.
        List<VideoYoutube> result = new ArrayList<>();

        if (Utils.isNetworkAvailable(mContext)) {
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> getParams = new ArrayList<>();
            // Numbers are turned into strings by concatenation; for example, start 20 becomes
            // "20".
            getParams.add(new BasicNameValuePair("start", "" + start));
            getParams.add(new BasicNameValuePair("length", "" + length));

            // The category id is appended straight after the endpoint name, with no added "/"
            // separator.
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "getVideoByCategoryID/") + id, ServiceHandler.GET, getParams);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // getBoolean throws if "success" is missing or not a boolean. That lands in
                    // the catch block and keeps the empty list.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        // An empty "data" array skips Gson and leaves the empty list in place.
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            // The anonymous TypeToken subclass keeps the generic
                            // List<VideoYoutube> type at runtime, so Gson builds VideoYoutube
                            // elements.
                            Type listType = new TypeToken<List<VideoYoutube>>() {
                            }.getType();

                            // The array is turned back into a string because Gson parses text, not
                            // org.json objects.
                            result = gson.fromJson(jsonarray.toString(), listType);
                        }
                    }
                } catch (JSONException jsonException) {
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
    protected final void onPostExecute(List<VideoYoutube> response) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(response);
        }
    }
}
