/*
 * Loads the staff list on a background thread and keeps the local staff table in step with the
 * server. Online, it parses the server's "data" array, then inserts unknown staff, updates rows
 * whose server "modified" value compares as newer, and passes every server id to
 * deleteStaffNotIds. Offline, it returns every staff row from the database. The resulting list
 * goes to the listener in onPostExecute on the UI thread.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Staff;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStaffAsyncTask extends AsyncTask<Void, Void, List<Staff>> {
    private MyAsyncTaskListener mListener;
    private Context mContext;

    public GetStaffAsyncTask(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<Staff> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // Shared by the online sync and the offline read. The sync runs on this background thread,
        // so each database call happens off the UI thread.
        DBHelper dbHelper = new DBHelper(mContext);
        // Online failures (null response, success false, an empty array or a JSONException) return
        // this empty list, not the database contents.
        List<Staff> data = new ArrayList<Staff>();

        if (Utils.isNetworkAvailable(this.mContext)) {
            try {
                String jsonStr = sh.makeServiceCall(APIs.getApiWithApplicationId(mContext,
                        "getListStaff/"), ServiceHandler.GET);

                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            Type listType = new TypeToken<List<Staff>>() {
                            }.getType();
                            data = gson.fromJson(jsonarray.toString(), listType);
                            Staff iDB;
                            // Collects every id the server returned, including ids that were
                            // inserted or left unchanged.
                            ArrayList<Integer> ids = new ArrayList<Integer>();
                            // Sync local staff table with the server list
                            for (Staff staff : data) {
                                iDB = dbHelper.getStaff(staff.getId());
                                ids.add(staff.getId());
                                // A new staff member is inserted and skipped past the modified
                                // comparison.
                                if (iDB == null) {
                                    dbHelper.insertStaff(staff);
                                    continue;
                                }
                                // An update happens only when compareTwoDate of the local and
                                // server modified values is negative. Equal or positive results
                                // leave the local row as is.
                                if (Utils.compareTwoDate(iDB.getModified(), staff.getModified()) < 0) {
                                    dbHelper.updateStaff(staff);
                                    try {
                                        // The old picture is dropped from Picasso's cache so an
                                        // updated picture is reloaded. A failure here is only
                                        // logged and does not stop the sync.
                                        Picasso.with(mContext).invalidate((iDB.getPicture()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The array was non-empty to reach this point, so ids always holds at
                            // least one id here. The database is not touched when the server sends
                            // no staff.
                            if (!ids.isEmpty()) {
                                dbHelper.deleteStaffNotIds(ids);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Offline returns the rows saved by the last successful online sync.
            data = dbHelper.getAllStaffs();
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
    protected final void onPostExecute(List<Staff> data) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(data);
        }
    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(List<Staff> data);

        public void onCancelledConcluded();
    }
}
