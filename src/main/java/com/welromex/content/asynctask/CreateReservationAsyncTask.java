/*
 * Sends a reservation, or a follow-up to an existing one, to the server and returns a text
 * outcome. The constructor without a type defaults to Reservation.TYPE_RESERVATION. Each request
 * carries app id, user id, subject, message and type; date, times and the optional shop and staff
 * are added only for a new reservation of that type, and a parent id only when isNew is false. The
 * result is "" on success, the server's "errors" text when it rejects the request, and "errors"
 * otherwise.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateReservationAsyncTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private static final String TAG_APP_ID = "app_id";
    private static final String TAG_SUBJECT = "subject";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_TYPE_ID = "type";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_DATE = "reserve_date";
    private static final String TAG_FROM_TIME = "from_time";
    private static final String TAG_TO_TIME = "to_time";
    private static final String TAG_PARENT_ID = "parent_id";
    private static final String TAG_SHOP_ID = "shop_id";
    private static final String TAG_STAFF_ID = "staff_id";

    /**
     * Source of subject, message, schedule fields and, for non-new requests, the parent id.
     */
    private Reservation mReservation;
    private int mType, mUserId;
    /**
     * True creates a new entry; false sends the reservation's own id as parent_id.
     */
    private boolean isNew;
    private MyAsyncTaskListener mListener;

    public CreateReservationAsyncTask(Context context, Reservation reservation, boolean isNew, int userId) {
        mContext = context;
        this.isNew = isNew;
        mReservation = reservation;
        mType = Reservation.TYPE_RESERVATION;
        mUserId = userId;
    }

    public CreateReservationAsyncTask(Context context, Reservation reservation, boolean isNew, int type, int userId) {
        mContext = context;
        this.isNew = isNew;
        mReservation = reservation;
        mType = type;
        mUserId = userId;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // Starts as the failure marker so each path that skips the parse reports failure.
        String result = "errors";

        if (Utils.isNetworkAvailable(mContext)) {

            List<NameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            paramsList.add(new BasicNameValuePair(TAG_USER_ID, mUserId + ""));
            paramsList.add(new BasicNameValuePair(TAG_SUBJECT, mReservation.getSubject()));
            paramsList.add(new BasicNameValuePair(TAG_MESSAGE, mReservation.getMessage()));
            paramsList.add(new BasicNameValuePair(TAG_TYPE_ID, mType + ""));

            // For example, a new reservation sends reserve_date, from_time and to_time, while a
            // new item of another type sends only the common fields.
            if (mType == Reservation.TYPE_RESERVATION && isNew) {
                paramsList.add(new BasicNameValuePair(TAG_DATE, mReservation.getReserveDate()));
                paramsList.add(new BasicNameValuePair(TAG_FROM_TIME, mReservation.getFromTime()));
                paramsList.add(new BasicNameValuePair(TAG_TO_TIME, mReservation.getToTime()));

                // Zero means no shop was chosen, so the field is left out rather than sent as "0".
                if (mReservation.getShopId() != 0) {
                    paramsList.add(new BasicNameValuePair(TAG_SHOP_ID, mReservation.getShopId() + ""));
                }
                if (mReservation.getStaffId() != 0) {
                    paramsList.add(new BasicNameValuePair(TAG_STAFF_ID, mReservation.getStaffId() + ""));
                }
            }

            // Independent of the type check above: a non-new request of any type carries
            // parent_id.
            if (!isNew) {
                paramsList.add(new BasicNameValuePair(TAG_PARENT_ID, mReservation.getId() + ""));
            }

            String jsonStr = sh.makeServiceCall(
                    APIs.getApi(mContext, "addReservation/"),
                    ServiceHandler.POST, paramsList);

            if (jsonStr != null) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Cleared only after the reply parses, so an empty string means the server
                    // reported success.
                    result = "";
                    if (!jsonObject.getBoolean("success")) {
                        // Throws if "success" is false without an "errors" string, which the catch
                        // turns back into "errors".
                        result = jsonObject.getString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "errors";
                }
            }
        }

        // Stays the generic marker when there is no network or no reply, so the listener sees
        // those cases as failures.
        return result;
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
    protected final void onPostExecute(String result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(String result);

        void onCancelledConcluded();
    }

}
