/*
 * Fetches one page of members of a given mobile application, optionally filtered by a search
 * query, and returns them as ApplicationObj objects. The application id goes into the URL path
 * while q and page travel as GET parameters. A true "success" with a non-empty "data" array is
 * mapped with Gson; every other outcome, including an empty page, yields null, so callers cannot
 * tell the end of the list from a failure by the result alone.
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
import com.welromex.content.object.ApplicationObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetApplicationMemberAsyncTask extends AsyncTask<Void, Void, List<ApplicationObj>> {

    private Context mContext;
    /**
     * mQ may be null; it is then sent as an empty string.
     */
    private String mQ, mApplicationId;
    private int mPage;
    private MyAsyncTaskListener mListener;

    public GetApplicationMemberAsyncTask(Context context, int page, String q, String applicationId) {
        mContext = context;
        mPage = page;
        mQ = q;
        mApplicationId = applicationId;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<ApplicationObj> doInBackground(Void... params) {
        List<ApplicationObj> listData = null;
        if (Utils.isNetworkAvailable(mContext)) {

            List<NameValuePair> paramsList = new ArrayList<>();
            // Null and empty queries both become "", so the q parameter is present in every
            // request.
            paramsList.add(new BasicNameValuePair("q", mQ != null && !mQ.isEmpty() ? mQ : ""));
            paramsList.add(new BasicNameValuePair("page", mPage + ""));

            ServiceHandler sh = new ServiceHandler();
            // E.g. applicationId "7" gives the path "getListMobileApplicationMember/7" before
            // APIs.getApi resolves it.
            String url = APIs.getApi(mContext, "getListMobileApplicationMember/" + mApplicationId);
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET, paramsList);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {

                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            // The anonymous TypeToken subclass keeps the generic element type so
                            // Gson builds ApplicationObj items instead of maps.
                            Type listType = new TypeToken<List<ApplicationObj>>() {
                            }.getType();
                            listData = gson.fromJson(jsonarray.toString(), listType);
                        }

                    }
                } catch (JSONException e) {

                }
            }
        }

        // Null also covers a reply without "success" or "data", since those lookups throw and the
        // exception is caught without action.
        return listData;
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
    protected final void onPostExecute(List<ApplicationObj> listData) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(listData);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<ApplicationObj> listData);

        void onCancelledConcluded();
    }

}
