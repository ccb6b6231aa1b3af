/*
 * Gson target for a shop list reply: a success flag and the shops under "data".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Shop> shops;
}
