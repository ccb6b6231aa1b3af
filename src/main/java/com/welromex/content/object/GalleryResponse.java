/*
 * Gson wrapper for a gallery list reply: a success flag plus the galleries array.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("galleries")
    public List<Gallery> galleries;
}
