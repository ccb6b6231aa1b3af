/*
 * Asks the server, in the background, about the lottery selection of the user returned by
 * getUser_2(), and reduces the reply to one boolean. It sends a single GET to the
 * checkCustomerSelectedLottery endpoint with that user's id, reads the reply's "success" field and
 * passes the value to the optional listener on the UI thread.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetCheckLotteryAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private MyAsyncTaskListener mListener;

    public GetCheckLotteryAsyncTask(Context context) {
        this.mContext = context;
    }

    /**
     * Set this before execute(), because onPreExecute runs as soon as execute() is called and only
     * notifies a listener that is already set.
     */
    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Boolean isSuccess);

        void onCancelledConcluded();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // The default is true, so having no network, getting a null or empty reply, or failing to
        // parse all report true. Only a parsed reply whose "success" is false gives false.
        boolean isSuccess = true;
        // Making a request to url and getting response

        if (Utils.isNetworkAvailable(this.mContext)) {
            // getUser_2() is dereferenced without a check, so a user must be set on the
            // application before the task runs.
            String url = APIs.getApiWithApplicationId(this.mContext, "checkCustomerSelectedLottery/") + "/" + NailSpaApplication.getInstance().getUser_2().getId();

            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
            if (jsonStr != null && !jsonStr.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getBoolean throws if "success" is missing or not a boolean. The empty catch
                    // below absorbs that and keeps the default true.
                    isSuccess = jsonObject.getBoolean("success");
                } catch (Exception e) {
                }
            }
        }
        return isSuccess;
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
    protected final void onPostExecute(Boolean result) {
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(result);
        }
    }
}
