package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Coupon held by a customer, read by Gson from getCouponByCustomer and validateQRcode. mId is the
 * customer's coupon record and mCouponId the coupon it was issued from. A coupon made with the
 * no-argument constructor keeps id -1, which marks the "no coupon" placeholder row.
 */
public class Coupon {

    @SerializedName("id")
    private int mId = -1;

    @SerializedName("coupon_id")
    private int mCouponId;

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private float mValue;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("resized_picture")
    private String mResizeImage;

    @SerializedName("exp_date")
    private String mExpDate;

    /**
     * Local state: ticked in a coupon list, or the message of a rejected QR code.
     */
    private boolean isChoosed = false;

    private String mErrorMessage;

    public int getId() {
        return mId;
    }

    public int getCouponId() {
        return mCouponId;
    }

    public String getName() {
        return mName;
    }

    public float getValue() {
        return mValue;
    }

    /**
     * Never null, so callers can test isEmpty directly.
     */
    public String getPicture() {
        return mPicture == null ? "" : mPicture;
    }

    public String getResizeImage() {
        return mResizeImage == null ? "" : mResizeImage;
    }

    public String getExpDate() {
        return mExpDate;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * Two coupons are the same record when their ids match, so a cart does not take the same
     * coupon twice after the list is reloaded from the server.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coupon)) return false;
        return mId == ((Coupon) o).mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
