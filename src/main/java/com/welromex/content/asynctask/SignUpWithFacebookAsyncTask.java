/*
 * Signs a user up through the server with a Facebook name, email and id, and returns the resulting
 * User, or null. On a success reply the "profile" object is mapped to a User, marked as a Facebook
 * account and stored as the application's current user. All of this happens in doInBackground, so
 * the stored user is already in place when onPostExecuteConcluded hands the same object to the
 * listener. A user type field is added only for one company registration mode.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpWithFacebookAsyncTask extends AsyncTask<Void, Void, User> {

    //Parameter
    private static final String TAG_FULL_NAME = "full_name";
    private static final String TAG_EMAIL = "email";
    private static final String TAG_ID = "id";
    private static final String TAG_APP_ID = "app_id";
    private static final String TAG_USER_TYPE = "user_type";

    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mFullName;
    private String mEmail;
    private String mId;

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();
        void onCancelledConcluded();
        void onPostExecuteConcluded(User result);
    }

    /**
     * The id is sent under the "id" parameter, next to email, full name and the application id.
     */
    public SignUpWithFacebookAsyncTask(Context context, String fullName, String email, String id) {

        mContext = context;
        mFullName = fullName;
        mEmail = email;
        mId = id;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected User doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // Stays null on no network, a null reply, success false, a parse error, or when Gson
        // yields no object.
        User userResult = null;

        if (Utils.isNetworkAvailable(mContext)) {
            List<org.apache.http.NameValuePair> getParams = new ArrayList<>();
            getParams.add(new BasicNameValuePair(TAG_EMAIL, mEmail));
            getParams.add(new BasicNameValuePair(TAG_FULL_NAME, mFullName));
            getParams.add(new BasicNameValuePair(TAG_ID, mId));
            getParams.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));

            // "user_type" is sent as "1" only when the company profile's registration mode equals
            // SIGN_UP_FARMER; otherwise the parameter is left out entirely.
            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FARMER) {
                getParams.add(new BasicNameValuePair(TAG_USER_TYPE, "1"));
            }

            // 2 = POST
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "signUpWithFacebook/"), ServiceHandler.POST, getParams);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    if (jsonObject.getBoolean("success")) {
                        JSONObject jsonObjectProfile = jsonObject.getJSONObject("profile");
                        // Gson maps the profile's JSON fields onto User by name; turning the
                        // org.json object back into a string is how it is passed to Gson.
                        userResult = new Gson().fromJson(jsonObjectProfile.toString(), User.class);

                        if (userResult != null) {
                            // The flag is set before storing, and the stored and returned users
                            // are the same object, so both carry it.
                            userResult.setIsFacebook(1);
                            NailSpaApplication.getInstance().setUser(userResult);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return userResult;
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

    /**
     * Receives null for every failure case listed in doInBackground.
     */
    @Override
    protected final void onPostExecute(User result) {

        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }
}
