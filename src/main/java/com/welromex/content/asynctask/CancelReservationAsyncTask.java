/*
 * Asks the server to cancel one reservation by id and reports whether it worked. doInBackground
 * posts the id, parses the JSON reply and yields true only when its "success" field is true; no
 * network, a null reply, a missing "success" field or a parse failure all yield false. The
 * lifecycle callbacks forward to an optional listener, which must be set before execute() for
 * onPreExecute to reach it.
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

public class CancelReservationAsyncTask extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	/**
	 * Form field name the server reads the reservation id from.
	 */
	private static final String TAG_ID = "reservation_id";
	private int mId = 0;
	private MyAsyncTaskListener mListener;

	public CancelReservationAsyncTask(Context context, int id) {
		mContext = context;
		mId = id;
	}

	public final void setListener(MyAsyncTaskListener listener) {
		this.mListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ServiceHandler sh = new ServiceHandler();
		boolean result = false;

		if (Utils.isNetworkAvailable(mContext)) {

			List<NameValuePair> paramsList = new ArrayList<>();
			// The int id is sent as decimal text, e.g. 42 becomes "42".
			paramsList.add(new BasicNameValuePair(TAG_ID, mId + ""));

			String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "cancelReservation/"), ServiceHandler.POST, paramsList);

			if (jsonStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);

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
		// Runs instead of onPostExecute when the task is cancelled, so a listener receives only
		// one of the two end calls.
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
