/*
 * Fetches one page of the current user's selected lotteries on a background thread, hands them to
 * a listener and stores them on the application's user object. doInBackground sends a start/length
 * request, parses the response's "data" array with Gson, and returns an empty list when there is
 * no network, an empty response, success false or any parse error. onPostExecute runs on the UI
 * thread: it writes the result into the user held by NailSpaApplication, then forwards it to the
 * listener. setListener has to be called before execute for the pre-execute callback to reach
 * anyone.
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
import com.welromex.content.object.Lottery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetListSelectedLotteryAsyncTask extends
        AsyncTask<Void, Void, List<Lottery>> {
    /**
     * May stay null. Every callback checks it first, so a task with no listener still runs and
     * still updates the user in onPostExecute.
     */
    private MyAsyncTaskListener mListener;
    private Context mContext;
    /**
     * Sent as the "start" parameter, with a fixed "length" of 25. For example, 50 gives start=50
     * and length=25, so callers move to the next page by adding 25.
     */
    private int mStartIndex;

    public GetListSelectedLotteryAsyncTask(Context mContext,
                                           int mStartIndex) {
        super();
        this.mContext = mContext;
        this.mStartIndex = mStartIndex;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<Lottery> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // Starting with an empty list means each failure path returns an empty list, never null,
        // so setLotteries and the listener always receive a list.
        List<Lottery> data = new ArrayList<Lottery>();
        String jsonStr = null;
        if (Utils.isNetworkAvailable(this.mContext)) {
            // Add parameters
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("start", this.mStartIndex + ""));
            params1.add(new BasicNameValuePair("length", "25"));

            // The user id follows an extra "/" after the endpoint. With no user, the path ends in
            // that slash and carries no id.
            jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext,
                    "getCustomerSelectedLottery/") + "/" + (NailSpaApplication.getInstance().getUser_2() != null ? NailSpaApplication.getInstance().getUser_2().getId() : ""), ServiceHandler.GET, params1);

            if (jsonStr != null && !jsonStr.isEmpty()) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            Type listType = new TypeToken<List<Lottery>>() {
                            }.getType();
                            data = gson.fromJson(jsonarray.toString(), listType);
                        }
                    }
                } catch (Exception e) {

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
    protected final void onPostExecute(List<Lottery> data) {
        // This runs on the UI thread and checks getUser_2() for null, like the
        // request above. It also overwrites the stored lotteries with this single page, even when
        // that page is empty.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            NailSpaApplication.getInstance().getUser_2().setLotteries(data);
        }

        if (mListener != null) {
            mListener.onPostExecuteConcluded(data);
        }
    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(List<Lottery> data);

        public void onCancelledConcluded();
    }
}
