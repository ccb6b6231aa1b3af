package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * One loyalty transaction of a customer: the points credited or debited, with its type and date.
 */
public class Loyalty {

    @SerializedName("transaction_date")
    private String mTransactionDate;

    @SerializedName("credit")
    private float mCredit;

    @SerializedName("debit")
    private float mDebit;

    @SerializedName("type")
    private String mType;

    @SerializedName("description")
    private String mDescription;

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public float getCredit() {
        return mCredit;
    }

    public float getDebit() {
        return mDebit;
    }

    public String getType() {
        return mType;
    }

    public String getDescription() {
        return mDescription;
    }
}
