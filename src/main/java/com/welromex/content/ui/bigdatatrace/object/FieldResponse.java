/*
 * Gson wrapper for a reply whose data is a list of Field objects, unlike Field.Response, which
 * holds one.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Field> data;
}
