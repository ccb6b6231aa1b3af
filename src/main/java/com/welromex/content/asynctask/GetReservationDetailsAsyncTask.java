/*
 * Loads one reservation's details on a background thread, from the server when online and from the
 * local database when offline. Online, the id is appended to the detail endpoint, and the
 * response's "data" object is parsed with Gson into a Reservation only if "success" is true. The
 * result, which can be null, goes to the listener in onPostExecute on the UI thread.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Reservation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReservationDetailsAsyncTask extends
        AsyncTask<Void, Void, Reservation> {
    private MyAsyncTaskListener mListener;
    private int mIdReservation;
    private Context mContext;

    public GetReservationDetailsAsyncTask(Context mContext, int mIdReservation) {
        super();
        this.mContext = mContext;
        this.mIdReservation = mIdReservation;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Reservation doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // Remains null when the request returns nothing, when "success" is false or when parsing
        // throws. The listener must therefore handle a null Reservation.
        Reservation data = null;
        if (Utils.isNetworkAvailable(mContext)) {
            try {
                // Uses getApi rather than getApiWithApplicationId, and the id is appended directly
                // with no separator. An id of 42 ends the URL in "getDetailReservation/42".
                String jsonStr = sh.makeServiceCall(APIs.getApi(mContext,
                        "getDetailReservation/") + this.mIdReservation, ServiceHandler.GET);

                // An empty string passes this check. The JSONObject constructor then throws, and
                // that throw is caught below.
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        data = gson.fromJson(jsonObject.getJSONObject("data").toString(), Reservation.class);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Offline lookup is keyed by both the reservation id and the current user's id, so it
            // reads the current user's id from NailSpaApplication.
            data = new DBHelper(mContext).getReservation(mIdReservation, NailSpaApplication.getInstance().getUser_2().getId());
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
    protected final void onPostExecute(Reservation data) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(data);
        }
    }

    public interface MyAsyncTaskListener {
        public void onPreExecuteConcluded();

        public void onPostExecuteConcluded(Reservation data);

        public void onCancelledConcluded();
    }
}
