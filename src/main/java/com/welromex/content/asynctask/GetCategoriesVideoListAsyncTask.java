/*
 * Loads the list of video categories for this application and returns them as CategoryVideo
 * objects. The request is a GET with no parameters, to a URL built by
 * APIs.getApiWithApplicationId. A true "success" with a non-empty "data" array is mapped with
 * Gson; no network, an empty or null reply, a rejected or malformed reply, or an empty array all
 * return null to the listener.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CategoryVideo;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoriesVideoListAsyncTask extends AsyncTask<Void, Void, List<CategoryVideo>> {

	private Context mContext;
	private MyAsyncTaskListener mListener;

	public GetCategoriesVideoListAsyncTask(Context context) {
		mContext = context;
	}

	public final void setListener(MyAsyncTaskListener listener) {
		this.mListener = listener;
	}

	@Override
	protected List<CategoryVideo> doInBackground(Void... params) {
		List<CategoryVideo> listData = null;
		if (Utils.isNetworkAvailable(mContext)) {

			ServiceHandler sh = new ServiceHandler();
			String jsonStr = sh.makeServiceCall(
					APIs.getApiWithApplicationId(mContext, "getVideoCategory/"),
					ServiceHandler.GET);

			// An empty body is rejected here, since new JSONObject("") would throw anyway.
			if (jsonStr != null && !jsonStr.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (jsonObject.getBoolean("success")) {

						JSONArray jsonarray = jsonObject.getJSONArray("data");
						if (jsonarray.length() > 0) {
							GsonBuilder gsonBuilder = new GsonBuilder();
							Gson gson = gsonBuilder.create();
							// TypeToken keeps List<CategoryVideo> as the generic target so each
							// element becomes a CategoryVideo, not a map.
							Type listType = new TypeToken<List<CategoryVideo>>() {
							}.getType();
							listData = gson.fromJson(jsonarray.toString(), listType);
						}

					}
				} catch (JSONException e) {

				}
			}
		}

		return listData;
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
	protected final void onPostExecute(List<CategoryVideo> listData) {
		if (mListener != null) {
			// listData may be null, so listeners must check it before use.
			mListener.onPostExecuteConcluded(listData);
		}
	}
	
	public interface MyAsyncTaskListener {
		void onPreExecuteConcluded();
	
		void onPostExecuteConcluded(List<CategoryVideo> listData);
	
		void onCancelledConcluded();
	}
	
}
