/*
 * Gson model of a cooperative, with a Response wrapper that holds a success flag and a list of
 * cooperatives; toString gives the "code | name" label, so code A1 and name North becomes "A1 |
 * North".
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class Cooperative {
    @SerializedName("id")
    public int id;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address = "";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s | %s", code, name);
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<Cooperative> data;
    }
}
