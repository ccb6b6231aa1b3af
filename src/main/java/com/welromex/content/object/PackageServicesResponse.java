/*
 * Gson wrapper for a package services reply: a success flag and the data list.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageServicesResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<PackageServices> data;
}
