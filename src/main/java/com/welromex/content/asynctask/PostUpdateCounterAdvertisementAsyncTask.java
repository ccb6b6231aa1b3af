/*
 * Reports one advertisement event for the signed-in user to the server and returns whether the
 * server accepted it. doInBackground needs both a network connection and a non-null user_2 from
 * the application singleton. Without either, it returns false and sends nothing. The lifecycle
 * callbacks only forward to the listener, which must be set before execute.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostUpdateCounterAdvertisementAsyncTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Values meant for the constructor's type argument. The constructor does not check the value,
     * so any string is sent as given.
     */
    public static final String TYPE_HIT = "hit";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_DISPLAY = "display";

    private Context mContext;
    private int mId;
    private String mType;

    public PostUpdateCounterAdvertisementAsyncTask(Context context, int id, String type) {
        mContext = context;
        mId = id;
        mType = type;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Boolean response);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Stays false when offline, when there is no user_2, on a null or empty reply, or on a
        // JSON error.
        boolean result = false;

        ServiceHandler sh = new ServiceHandler();
        if (Utils.isNetworkAvailable(mContext)
                && NailSpaApplication.getInstance().getUser_2() != null) {
            List<NameValuePair> params = new ArrayList<>();
            // The advertisement id and user id are turned into text by concatenation before they
            // are posted.
            params.add(new BasicNameValuePair("adv_id", "" + mId));
            params.add(new BasicNameValuePair("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId()));
            // Concatenation turns a null type into the text "null" instead of failing.
            params.add(new BasicNameValuePair("type", "" + mType));
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "updateCounterAdvertisement/"), ServiceHandler.POST, params);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // The reply's "success" flag is the whole result. A missing or non-boolean
                    // flag throws and leaves false.
                    result = jsonObject.getBoolean("success");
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
    protected final void onPostExecute(Boolean response) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(response);
        }
    }
}
