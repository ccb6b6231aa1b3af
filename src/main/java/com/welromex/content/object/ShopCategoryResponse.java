/*
 * Gson target for a category reply: a success flag and the category list under "data".
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCategoryResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<ShopCategory> data;
}
