/*
 * Gson model of one package service record. Apart from the int id, every field, price and time
 * included, is kept as a raw String, so any numeric or flag use needs parsing by the caller.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class PackageServices {
    @SerializedName("id")
    public int id;
    @SerializedName("parent_id")
    public String parent_id;
    @SerializedName("name")
    public String name;
    @SerializedName("content")
    public String content;
    @SerializedName("shop_id")
    public String shop_id;
    @SerializedName("price")
    public String price;
    @SerializedName("time")
    public String time;
    @SerializedName("status")
    public String status;
    @SerializedName("created")
    public String created;
    @SerializedName("modified")
    public String modified;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("gallery_id")
    public String gallery_id;
    @SerializedName("picture")
    public String picture;
    @SerializedName("is_upload")
    public String is_upload;
    @SerializedName("is_global")
    public String is_global;
    @SerializedName("platform")
    public String platform;
}
