/*
 * Gson target for a services reply: the service list under "data", plus times, total_data and date
 * values sent alongside it.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServicesResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Service> data;

    @SerializedName("times")
    public int times;

    @SerializedName("total_data")
    public int total_data;

    @SerializedName("date")
    public String date;
}
