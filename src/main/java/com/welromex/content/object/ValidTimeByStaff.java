/*
 * Gson envelope holding a success flag and a plain list of strings under data.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValidTimeByStaff {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<String> data;
}
