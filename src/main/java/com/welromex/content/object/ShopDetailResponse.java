/*
 * Gson target for one shop's details, where the Shop object sits under the key
 * "MobileShopApplication" inside "data".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class ShopDetailResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public Data data;

    public static class Data{
        @SerializedName("MobileShopApplication")
        public Shop shop;
    }
}
