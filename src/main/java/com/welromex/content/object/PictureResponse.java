/*
 * Gson target for a picture list reply: a success flag and the list under "pictures".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PictureResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("pictures")
    public List<Picture> pictures;
}
