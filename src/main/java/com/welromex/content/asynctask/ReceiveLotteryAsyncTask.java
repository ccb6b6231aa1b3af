/*
 * Sends a user's six chosen lottery pairs to the server and returns an error message, where an
 * empty string means the entry was accepted. doInBackground posts the app id, the user_2 id and
 * the pairs. The lifecycle overrides forward to the listener on the main thread, which must be set
 * before execute to receive onPreExecute.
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

public class ReceiveLotteryAsyncTask extends AsyncTask<Void, Void, String> {
    private Context mContext;
    /**
     * Must hold at least six entries. Indexes 0 to 5 are read and any extra ones are ignored,
     * while a shorter array throws when the task runs.
     */
    private String[] pairs;

    public ReceiveLotteryAsyncTask(Context context, String[] pairs) {
        mContext = context;
        this.pairs = pairs;
    }

    private MyAsyncTaskListener mListener;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(String error);

        void onCancelledConcluded();
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The translated retry message is set first, so the caller sees it when offline, on a null
        // or empty reply, or on a JSON error.
        String error = NailSpaApplication.getInstance().getStringTranslated("please_try_again");

        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("app_id", APIs.getApplicationId(mContext)));
            // getUser_2 is read without a null check, so a user must be set before this task runs.
            params.add(new BasicNameValuePair("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId()));

            // Each pair is posted under its own numbered key in array order; element 0 goes to
            // "pair_1".
            params.add(new BasicNameValuePair("pair_1", pairs[0]));
            params.add(new BasicNameValuePair("pair_2", pairs[1]));
            params.add(new BasicNameValuePair("pair_3", pairs[2]));
            params.add(new BasicNameValuePair("pair_4", pairs[3]));
            params.add(new BasicNameValuePair("pair_5", pairs[4]));
            params.add(new BasicNameValuePair("pair_6", pairs[5]));

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "receiveCustomerSelectedLottery/"), ServiceHandler.POST, params);

            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // A missing "success" flag throws here and leaves the retry message.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The empty string is the success signal the listener should test for.
                        error = "";
                    } else {
                        // A failure reply without an "error" key throws here and keeps the retry
                        // message.
                        error = jsonObject.getString("error");
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }

        return error;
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
    protected final void onPostExecute(String error) {
        if (null != mListener) {
            mListener.onPostExecuteConcluded(error);
        }
    }
}
