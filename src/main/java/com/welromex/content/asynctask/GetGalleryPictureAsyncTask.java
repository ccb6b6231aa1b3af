/*
 * Loads the pictures of one gallery and keeps a local database copy in step with the server. When
 * online, it fetches getGalleryPictures/<id>, parses the "pictures" array and walks each picture
 * through DBHelper. Pictures not yet stored are inserted. Stored ones whose server modification
 * time is later are updated, and the cached image at the stored URL is invalidated in Picasso.
 * Finally the list of received ids goes to deletePictureNotIds for this gallery. When offline, the
 * pictures stored for the gallery are returned instead. Either way the list reaches the listener.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Picture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task to make http call
 */
public class GetGalleryPictureAsyncTask extends AsyncTask<Void, Void, List<Picture>> {
    private Context mContext;
    private MyAsyncTaskListener mListener;
    /**
     * This is the gallery id. It is used both in the request path and to scope the database reads
     * and deletes.
     */
    private int id;


    public GetGalleryPictureAsyncTask(int id, Context context) {
        this.id = id;
        mContext = context;
    }

    public final void setListener(MyAsyncTaskListener l) {
        this.mListener = l;
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Picture> result);

        void onCancelledConcluded();
    }

    @Override
    protected List<Picture> doInBackground(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        // The helper is created inside doInBackground, so all database work in this task runs on
        // the worker thread.
        DBHelper dbHelper = new DBHelper(mContext);
        // The list starts empty, so the online path returns an empty list when the reply is
        // unusable, success is false or the array is empty.
        List<Picture> pictures = new ArrayList<>();
        if (Utils.isNetworkAvailable(this.mContext)) {
            try {
                String urlHomePageSlider = APIs.getApiWithApplicationId(this.mContext, "getGalleryPictures/") + "/" + this.id;

                //get pictures from server
                String jsonStr = sh.makeServiceCall(urlHomePageSlider, ServiceHandler.GET);

                // Only null is checked here. An empty string makes the JSONObject constructor
                // throw JSONException, which the outer catch handles, leaving the list empty.
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray jsonarray = jsonObject.getJSONArray("pictures");
                        // An empty array skips the whole sync, so stored rows are neither updated
                        // nor passed for deletion.
                        if (jsonarray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            pictures = gson.fromJson(jsonarray.toString(), new TypeToken<List<Picture>>() {
                            }.getType());
                            // This collects every id in the reply so that deletePictureNotIds
                            // knows which rows to keep.
                            ArrayList<Integer> listIdCurrent = new ArrayList<>();
                            //save data into db
                            for (Picture picture : pictures) {
                                // A null lookup means the picture is not stored yet.
                                Picture pictureDb = dbHelper.getPicture(picture.getId());
                                listIdCurrent.add(picture.getId());
                                if (pictureDb == null) {
                                    dbHelper.insertPicture(picture);
                                } else {
                                    //update data if the server copy is newer
                                    if (Utils.compareTwoDate(pictureDb.getModified(), picture.getModified()) < 0) {
                                        //update picture then clear its image cache
                                        dbHelper.updatePicture(picture);
                                        // The URL used here comes from the stored copy, so the
                                        // cache entry for the old image is dropped. Failures are
                                        // only logged so that one bad entry does not stop the
                                        // loop.
                                        try {
                                            Picasso.with(mContext).invalidate(pictureDb.getPictureUrl());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            if(!listIdCurrent.isEmpty()) {
                                // If stored ids 1, 2 and 3 exist and the reply holds 2 and 3, the
                                // ids 2 and 3 are passed here together with the gallery id.
                                dbHelper.deletePictureNotIds(listIdCurrent, this.id);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Every JSON call that can throw runs before Gson parses the list, so on this path
                // the result stays the empty list.
                e.printStackTrace();
            }//return pictures loaded from server
        } else {

            //return pictures saved in db
            pictures = dbHelper.getAllPicturesWithGalleryId(this.id);
        }
        return pictures;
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
    protected final void onPostExecute(List<Picture> result) {
        if (this.mListener != null) {
            this.mListener.onPostExecuteConcluded(result);
        }
    }
}
