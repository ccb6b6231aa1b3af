/*
 * Gson target for a suppliers reply: a success flag and a list of supplier entries under "data".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Suppliers {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Data> data;

    /**
     * Every field here is a String, including id and app_id.
     */
    public static class Data {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("logo")
        public String logo;

        @SerializedName("app_id")
        public String app_id;
    }
}
