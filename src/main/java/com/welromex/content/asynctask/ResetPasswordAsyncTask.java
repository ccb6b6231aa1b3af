/*
 * Sends a new password and a reset token to the server's password-reset endpoint on a background
 * thread and reports whether the server answered with success. The constructor stores the inputs
 * and setListener attaches an optional callback. The AsyncTask lifecycle methods pass the start,
 * cancel and result events to that listener on the UI thread. The result is false when no network
 * is reported, when the call yields null, or when the reply cannot be parsed.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordAsyncTask extends AsyncTask<Void, Void, Boolean> {

    //Parameter
    private static final String TAG_NEW_PASS = "new_password";
    private static final String TAG_TOKEN = "token";

    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mToken;
    private String mPassword;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();
        void onCancelledConcluded();
        void onPostExecuteConcluded(Boolean result);
    }

    public ResetPasswordAsyncTask(Context context, String newPassword, String token) {
        mContext = context;
        mPassword = newPassword;
        mToken = token;
    }

    /**
     * Must be called before execute() for onPreExecuteConcluded to reach the listener, because
     * onPreExecute runs as soon as the task starts; with no listener set, all callbacks are
     * skipped.
     */
    public final void setListener (MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        ServiceHandler sh = new ServiceHandler();
        // Stays false unless the reply parses and carries success true, so no network, a null
        // reply and a JSONException all end as false.
        Boolean success = false;

        if (Utils.isNetworkAvailable(mContext)) {

            List<org.apache.http.NameValuePair> getParams = new ArrayList<org.apache.http.NameValuePair>();
            getParams.add(new BasicNameValuePair(TAG_NEW_PASS, mPassword));
            getParams.add(new BasicNameValuePair(TAG_TOKEN, mToken));

            // 2 = POST
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "resetPassword/"), ServiceHandler.POST, getParams);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // and the catch below then leaves the result false.
                    success = jsonObject.getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return success;
    }

    @Override
    protected final void onPreExecute() {

        if (mListener != null) {
            mListener.onPreExecuteConcluded();
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so the listener gets one of
     * the two end callbacks, never both.
     */
    @Override
    protected final void onCancelled() {

        if (mListener != null) {
            mListener.onCancelledConcluded();
        }
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }
}
