package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A product code the user scanned. url is the trace link whose last two segments are the trace
 * code and the verify code. created is read with the Retrofit date format.
 */
public class ScanHistory {

    @SerializedName("url")
    public String url;

    @SerializedName("name")
    public String name;

    @SerializedName("picture")
    public String picture;

    @SerializedName("created")
    public Date created;

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<ScanHistory> data;
    }
}
