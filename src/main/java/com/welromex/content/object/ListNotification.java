/*
 * Gson model of a notification list reply: a success flag, a total count and the list of
 * notifications.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

// This class is used for generated from JSON to Java Object
public class ListNotification {
    public static class Notification{
        @SerializedName("id")
        public String id;
        @SerializedName("modified")
        public String modified;
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("log")
        public String log;
        /**
         * A Date, so Gson must parse this value with its configured date format, while modified
         * stays a raw String.
         */
        @SerializedName("created")
        public Date created;
        @SerializedName("app_id")
        public String app_id;
    }

    @SerializedName("success")
    public boolean success;
    /**
     * The JSON key total_data lands in the field total.
     */
    @SerializedName("total_data")
    public int total;
    @SerializedName("data")
    public List<Notification> data;
}
