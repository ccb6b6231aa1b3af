/*
 * Gson target for a promotions reply: a success flag, a showing_style string, and the list found
 * under the JSON key "data".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("showing_style")
    public String showing_style;

    @SerializedName("data")
    public List<Promotion> promotions;

    /**
     * Every field is kept as a String, including id, is_active and order. Any numeric or boolean
     * reading of them is left to the code that uses them.
     */
    public static class Promotion {
        @SerializedName("id")
        public String id;
        @SerializedName("expired_date")
        public String expired_date;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("picture")
        public String picture;
        @SerializedName("is_active")
        public String is_active;
        @SerializedName("order")
        public String order;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        @SerializedName("app_id")
        public String app_id;
    }
}
