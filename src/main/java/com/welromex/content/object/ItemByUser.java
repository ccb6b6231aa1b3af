package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * An item (a service id) in a user's account: amount is the count the user holds, and an item
 * whose total_amount is 0 is not offered for sale.
 */
public class ItemByUser {

    @SerializedName("item_id")
    private int mItemId;

    @SerializedName("amount")
    private int mAmount;

    @SerializedName("total_amount")
    private int mTotalAmount;

    public int getItemId() {
        return mItemId;
    }

    public int getAmount() {
        return mAmount;
    }

    public int getTotalAmout() {
        return mTotalAmount;
    }
}
