package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one farmer of a cooperative; the "data" list of Response holds these.
 */
public class Farmer {
    @SerializedName("id")
    public int id;

    @SerializedName("farmer_code")
    public String farmer_code;

    @SerializedName("farmer_name")
    public String farmer_name;

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<Farmer> data;
    }
}
