/*
 * Loads a page of feed items on a background thread and returns them to a listener. With no link
 * the request goes to the "getFacebookNewFeed/" endpoint; otherwise the link from the previous
 * page is requested as given. After the "data" array is parsed with Gson, the response's
 * "paging.next" URL is stored on the last item, so the caller can pass it back into a new task for
 * the following page. No network, an empty response or a JSON error yields an empty or partly
 * filled list, never null.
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
import com.welromex.content.object.NewFeed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewFeedsAsyncTask extends AsyncTask<Void, Void, List<NewFeed>> {
    /**
     * Null selects the first page. Otherwise it is a complete URL, normally the next-page value
     * read from the last item of the previous result, and it is used without the application-id
     * prefix.
     */
    private String linkNextPage;
    private MyAsyncTaskListener mListener;
    private Context mContext;

    public GetNewFeedsAsyncTask(Context mContext,
                                String linkNextPage) {
        super();
        this.mContext = mContext;
        this.linkNextPage = linkNextPage;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<NewFeed> doInBackground(Void... params) {
        // Stays empty when offline or when the response has no items. Since no next link is
        // attached in that case, the caller has no cursor for another page.
        List<NewFeed> data = new ArrayList<NewFeed>();

        if (Utils.isNetworkAvailable(this.mContext)) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(linkNextPage == null ? APIs.getApiWithApplicationId(mContext,
                    "getFacebookNewFeed/") : linkNextPage, ServiceHandler.GET);

            if (jsonStr != null && !jsonStr.isEmpty()) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                    if (jsonarray.length() > 0) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Type listType = new TypeToken<List<NewFeed>>() {
                        }.getType();
                        data = gson.fromJson(jsonarray.toString(), listType);
                    }
                    // The paging link is attached to the last item so the list itself carries the
                    // cursor. When no items arrive, no link is stored, which ends
                    // paging.
                    if (data.size() > 0 && (!jsonObject.isNull("paging"))) {
                        data.get(data.size() - 1).setNextPage(jsonObject.getJSONObject("paging").getString("next"));
                    }

                } catch (JSONException e1) {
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
    protected final void onPostExecute(List<NewFeed> data) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(data);
        }
    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(List<NewFeed> data);

        public void onCancelledConcluded();
    }

}
