/*
 * Gson model of a shipping-fee reply: the ship time, a float total fee, a discount kept as a
 * string, and the related Shop.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Shop;

public class FeeShip {
    @SerializedName("timeShip")
    public String timeShip;

    @SerializedName("totalFeeShip")
    public float totalFeeShip;

    @SerializedName("discount")
    public String discount;

    @SerializedName("shop")
    public Shop shop;

    public static class Response {
        @SerializedName("success")
        public boolean success;

        /**
         * Holds a single FeeShip object, not a list as in Cooperative.Response.
         */
        @SerializedName("data")
        public FeeShip feeShip;
    }
}
