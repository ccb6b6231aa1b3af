/*
 * Fetches the lottery results for roughly the last thirty days. doInBackground builds "todate" and
 * "fromdate" parameters from the device clock, sends them with a GET to getResultLottery/, and
 * parses the "data" array into Lottery objects with Gson. The list goes to the optional listener,
 * and every failure path yields an empty list.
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
import com.welromex.content.object.Lottery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetListResultsLotteryAsyncTask extends AsyncTask<Void, Void, List<Lottery>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;

    public GetListResultsLotteryAsyncTask(Context context) {
        this.mContext = context;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Lottery> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<Lottery> doInBackground(Void... params) {

        ServiceHandler sh = new ServiceHandler();
        // The empty default covers no network, an empty reply, success false, an empty array and
        // any exception.
        List<Lottery> lotteries = new ArrayList<>();
        if (Utils.isNetworkAvailable(this.mContext)) {


            // The calendar holds the current time in the device's default time zone, so both dates
            // follow the device clock.
            Calendar c  = Calendar.getInstance();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // One is added because Calendar.MONTH counts from zero. The format has no zero
            // padding, so month 3 and day 5 give "-3-5", not "-03-05". Locale.US keeps the digits
            // ASCII.
            nameValuePairs.add(new BasicNameValuePair("todate", String.format(Locale.US, "%d-%d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))));
            // This moves the same calendar back, so it must run after "todate" has been formatted.
            // Calendar.add crosses month and year borders: the 10th of April becomes the 11th of
            // March.
            c.add(Calendar.DATE, -30);
            nameValuePairs.add(new BasicNameValuePair("fromdate", String.format(Locale.US, "%d-%d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))));
            String url = APIs.getApiWithApplicationId(this.mContext, "getResultLottery/") ;

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET,nameValuePairs);

            // The catch for this try takes Exception, so Gson and runtime errors are also absorbed
            // and leave the empty list.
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
                            lotteries = gson.fromJson(jsonarray.toString(), new TypeToken<List<Lottery>>() {
                            }.getType());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return lotteries;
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
    protected final void onPostExecute(List<Lottery> lotteries) {
        if (this.mListener != null) {
            // The list goes only to the listener. Nothing is stored on the application.
            this.mListener.onPostExecuteConcluded(lotteries);
        }
    }
}
