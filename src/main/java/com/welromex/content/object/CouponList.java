/*
 * Gson reply that pairs a success flag with the coupons listed under the "data" key.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponList {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Coupon> coupons;
}
