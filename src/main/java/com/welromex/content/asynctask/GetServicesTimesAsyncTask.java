/*
 * Fetches the services available for a given date and "times" value, flattens them into one list
 * and publishes it to the application and a listener. Online, it POSTs the app id, times, a
 * year-month-day date and a fixed platform id, then caches the raw JSON under "services" in shared
 * preferences. Offline, it parses that cached JSON instead. Parsing keeps only parent services
 * that have children, each followed by its children, and puts the response-level applied-from,
 * times and date values on the first entry of the flat list. onPostExecute stores the list on
 * NailSpaApplication and passes it to the listener.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetServicesTimesAsyncTask extends AsyncTask<Void, Void, List<Service>> {
    private MyAsyncTaskListener mListener;
    /**
     * Formatted into the "date" request parameter. It is used only online; offline results come
     * from whatever date the cached response covered.
     */
    private Date date;
    private String times;
    private Context mContext;

    public GetServicesTimesAsyncTask(Context mContext, String times, Date date) {
        super();
        this.date = date;
        this.times = times;
        this.mContext = mContext;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<Service> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        List<Service> data = new ArrayList<Service>();
        String jsonStr = null;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);

        if (Utils.isNetworkAvailable(this.mContext)) {
            // DateFormat pads the month and day to two digits. A month of 3 and day of 5 give "03"
            // and "05", so the parameter takes the yyyy-MM-dd shape.
            String strMonth = (String) DateFormat.format("MM", date);
            String strYear = (String) DateFormat.format("yyyy", date);
            String strDay = (String) DateFormat.format("dd", date);
            // Add parameters
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("app_id",
                    APIs.getApplicationId(mContext)));
            params1.add(new BasicNameValuePair("times", this.times));
            params1.add(new BasicNameValuePair("date", String.format("%s-%s-%s",
                    strYear, strMonth, strDay)));
            // The platform id is always sent as "0".
            params1.add(new BasicNameValuePair("platform_id", "0"));

            jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext,
                    "getBuySellServiceByTime/"), ServiceHandler.POST, params1);

            if (jsonStr != null) {
                // Cached under "services"; GetServicesItemsByUserAsyncTask keeps its own key, so
                // offline parsing only ever reads this endpoint's JSON.
                sharedPreferences.edit().putString("services", jsonStr).apply();
            }
        } else {
            jsonStr = sharedPreferences.getString("services", "");
        }

        if (jsonStr != null && !jsonStr.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // Holds the parsed top-level services. Only parents with children, and those
                    // children, are copied into data below.
                    List<Service> services = new ArrayList<Service>();
                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                    if (jsonarray.length() > 0) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Type listType = new TypeToken<List<Service>>() {
                        }.getType();
                        services = gson.fromJson(jsonarray.toString(), listType);
                        // A missing or null "times" becomes 0, so the first parsed service gets
                        // the string "0".
                        int times = jsonObject.isNull("times") ? 0 : jsonObject.getInt("times");
                        services.get(0).setTimes(times + "");
                        if (!services.isEmpty()) {
                            String from = "";
                            // Flatten: each parent with children, followed by its children
                            for (Service service : services) {
                                if (!service.getChilds().isEmpty()) {
                                    data.add(service);
                                    for (Service child : service.getChilds()) {
                                        data.add(child);
                                        // Overwritten on each child, so it ends as the
                                        // applied-from of the last child of the last parent. For
                                        // parents A (a1, a2), B (none) and C (c1), data is A, a1,
                                        // a2, C, c1, and from is c1's value.
                                        from = child.getAppliedFrom();
                                    }
                                }
                            }
                            // The summary values are carried on the first flat entry, which is
                            // always a parent because each child is added after its parent.
                            data.get(0).setAppliedFrom(from);
                            times = jsonObject.isNull("times") ? 0 : jsonObject.getInt("times");
                            // A zero or missing "times" leaves the first entry's total times as it
                            // was parsed.
                            if (times != 0) {
                                data.get(0).setTotalTimes(times);
                            }
                            // This local string shadows the date field. An empty or null "date"
                            // leaves the apply date untouched.
                            String date = jsonObject.isNull("date") ? "" : jsonObject.getString("date");
                            if (!date.isEmpty()) {
                                data.get(0).setApplyDate(date);
                            }
                        }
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
    protected final void onPostExecute(List<Service> data) {
        if (mListener != null) {
            // The application-wide services list is only replaced when a listener is set, and it
            // is replaced before the listener runs, so the listener already sees the new list
            // there.
            NailSpaApplication.getInstance().setServices(data);
            mListener.onPostExecuteConcluded(data);
        }
    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(List<Service> data);

        public void onCancelledConcluded();
    }
}
