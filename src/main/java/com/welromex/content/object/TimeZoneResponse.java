/*
 * Gson target holding two time strings, under the keys "convert_time" and "current_time".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class TimeZoneResponse {
    @SerializedName("convert_time")
    public String convert_time;

    @SerializedName("current_time")
    public String current_time;
}
