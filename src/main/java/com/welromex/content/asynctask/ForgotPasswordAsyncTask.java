/*
 * Requests a password reset for an email address and reports whether the server accepted it.
 * doInBackground posts the email together with the application id and returns true only when the
 * JSON reply has "success" set to true; no network, a null reply or unparseable JSON give false.
 * The lifecycle callbacks forward to the listener if one is set, with onCancelled taking the place
 * of onPostExecute after cancellation.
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

public class ForgotPasswordAsyncTask extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private static final String TAG_EMAIL = "email";
	private String mEmail;
	private static final String TAG_APP_ID = "app_id";
	private MyAsyncTaskListener mListener;

	public ForgotPasswordAsyncTask(Context context, String email) {
		mContext = context;
		mEmail = email;
	}

	public final void setListener(MyAsyncTaskListener listener) {
		// Must be called before execute() for onPreExecuteConcluded to be delivered.
		this.mListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ServiceHandler sh = new ServiceHandler();
		// A primitive that is boxed on return, so the listener never receives null.
		boolean result = false;

		if (Utils.isNetworkAvailable(mContext)) {

			List<NameValuePair> paramsList = new ArrayList<>();
			paramsList.add(new BasicNameValuePair(TAG_EMAIL, mEmail));
			paramsList.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));

			String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "forgotPassword/"), ServiceHandler.POST, paramsList);

			if (jsonStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// getBoolean throws when "success" is missing, which the catch turns into
					// false.
					if (jsonObject.getBoolean("success")) {
						result = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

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
	protected final void onPostExecute(Boolean result) {
		if (mListener != null) {
			mListener.onPostExecuteConcluded(result);
		}
	}

	public interface MyAsyncTaskListener {
		void onPreExecuteConcluded();

		void onPostExecuteConcluded(Boolean result);

		void onCancelledConcluded();
	}

}
