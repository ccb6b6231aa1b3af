/*
 * Gson model of an IP lookup reply: the queried IP plus a nested result holding city and country.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class LocationInfoByIp {

    public static class Result {
        @SerializedName("city")
        public String city;
        @SerializedName("country")
        public String country;
    }

    @SerializedName("success")
    public boolean success;
    @SerializedName("ip")
    public String ip;
    @SerializedName("result")
    public Result result;
}
