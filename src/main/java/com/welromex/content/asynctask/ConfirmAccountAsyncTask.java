/*
 * Confirms an account by posting a token and the application id, then turns the returned profile
 * into a User. On a true "success" the "profile" object is turned back into text and mapped by
 * Gson, and a non-null result is also stored as the application-wide user before being handed
 * back. Any other outcome returns null, which reaches the listener's onPostExecuteConcluded on the
 * UI thread.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmAccountAsyncTask extends AsyncTask<Void, Void, User> {

	private Context mContext;
	private static final String TAG_TOKEN = "token";
	private String mToken;
	private static final String TAG_APP_ID = "app_id";
	private MyAsyncTaskListener mListener;

	public ConfirmAccountAsyncTask(Context context, String token) {
		mContext = context;
		mToken = token;
	}

	public final void setListener(MyAsyncTaskListener listener) {
		this.mListener = listener;
	}

	@Override
	protected User doInBackground(Void... params) {
		ServiceHandler sh = new ServiceHandler();
		User user = null;

		if (Utils.isNetworkAvailable(mContext)) {

			List<NameValuePair> paramsList = new ArrayList<>();
			paramsList.add(new BasicNameValuePair(TAG_TOKEN, mToken));
			paramsList.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));

			String jsonStr = sh.makeServiceCall(
					APIs.getApi(mContext, "confirmAccount/"),
					ServiceHandler.POST, paramsList);

			if (jsonStr != null) {

				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (jsonObject.getBoolean("success")) {
						// getJSONObject throws if "profile" is absent, which lands in the catch
						// and leaves user null.
						JSONObject jsonObjectProfile = jsonObject.getJSONObject("profile");

						Gson gson = new Gson();
						// Goes through a string because Gson reads text, not org.json objects.
						user = gson.fromJson(jsonObjectProfile.toString(), User.class);

						if (user != null) {
							// Stored on the background thread before onPostExecute runs, so code
							// reacting to the listener can already read the new user.
							NailSpaApplication.getInstance().setUser(user);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		// Null covers no network, no reply, a rejected or malformed reply, and a profile Gson maps
		// to null.
		return user;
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
	protected final void onPostExecute(User user) {
		if (mListener != null) {
			mListener.onPostExecuteConcluded(user);
		}
	}

	public interface MyAsyncTaskListener {
		void onPreExecuteConcluded();

		void onPostExecuteConcluded(User user);

		void onCancelledConcluded();
	}

}
