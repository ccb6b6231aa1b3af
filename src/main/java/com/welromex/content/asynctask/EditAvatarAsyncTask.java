/*
 * Updates the user's profile on the server in one of two modes, chosen by which constructor ran.
 * With an avatar path it uploads the image as a multipart request for the given user id; with
 * hobby ids it posts them as a form for the id of the user from getUser_2. Either way the reply's
 * data.picture string is returned, or "" if the request failed or had no picture.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.UploadException;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAvatarAsyncTask extends AsyncTask<Void, Void, String> {

	private static final String TAG_USER_ID = "user_id";
	private static final String TAG_HOBBIES = "hobbyIds";
	private Context mContext;
	private int mUserId;
	private MyAsyncTaskListener mListener;
	private static final String TAG_AVATAR = "avatar";
	/**
	 * Both start empty; an empty mAvatarPath is what selects the hobby mode below.
	 */
	private String mHobbyIds = "", mAvatarPath = "";

	public EditAvatarAsyncTask(Context context, int userId, String avatarPath) {
		mContext = context;
		mUserId = userId;
		mAvatarPath = avatarPath;
	}
	public EditAvatarAsyncTask(Context context, String hobbyIds) {
		mContext = context;
		mHobbyIds = hobbyIds;
	}
	public final void setListener(MyAsyncTaskListener listener) {
		this.mListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		if (Utils.isNetworkAvailable(mContext)) {
			String jsonStr = null;
			try {
				ServiceHandler serviceHandler = new ServiceHandler();

				if(mAvatarPath.isEmpty()) {
					// Without a user there is no id to send, so the task ends with "".
					if (NailSpaApplication.getInstance().getUser_2() == null) return result;
					// The id comes from the shared application instance, replacing the 0 left by
					// the hobby constructor.
					mUserId = NailSpaApplication.getInstance().getUser_2().getId();
					List<NameValuePair> paramsList = new ArrayList<>();
					paramsList.add(new BasicNameValuePair(TAG_HOBBIES, mHobbyIds));
					paramsList.add(new BasicNameValuePair(TAG_USER_ID, mUserId + ""));

					jsonStr = serviceHandler.makeServiceCall(
							APIs.getApi(mContext, "editUserInfo/"),
							ServiceHandler.POST, paramsList);
				} else {
					Map<String, String> paramsList = new HashMap<>();
					paramsList.put(TAG_USER_ID, mUserId + "");
					// The file goes in the "avatar" part typed as JPEG; an UploadException here
					// leaves jsonStr null.
					jsonStr = serviceHandler.multipartRequest(APIs.getApi(mContext, "editUserInfo/"), paramsList, mAvatarPath, TAG_AVATAR, "image/jpeg");

				}
			} catch (UploadException e) {
				e.printStackTrace();
			}
			if (jsonStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// isNull guards the lookup so a missing or null "success" counts as failure
					// instead of throwing.
					if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
						JSONObject object = jsonObject.getJSONObject("data");
						// getJSONObject throws rather than returning null when "data" is absent,
						// so that case ends in the catch with "".
						if (object != null){
							if(!object.isNull("picture")){
								result = object.getString("picture");
							}
						}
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
