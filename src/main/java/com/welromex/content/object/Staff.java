package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Staff member who can be booked; the same fields are kept in the local staff table.
 */
public class Staff {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("working_hour")
    private String mWorkingHour;

    @SerializedName("modified")
    private String mModified;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String mPicture) {
        this.mPicture = mPicture;
    }

    /**
     * Never null; an empty text means no working hours are given.
     */
    public String getWorkingHour() {
        return mWorkingHour == null ? "" : mWorkingHour;
    }

    public void setWorkingHour(String mWorkingHour) {
        this.mWorkingHour = mWorkingHour;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String mModified) {
        this.mModified = mModified;
    }
}
