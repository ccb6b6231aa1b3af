/*
 * Holds one message thread entry mapped from JSON, whose numeric type decides how it is shown: 3,
 * 4 and 6 are the recognised codes. getName chooses the display text by type, and getDescription
 * joins the start and end times cut down to hours and minutes. Reserve dates arrive as yyyy-MM-dd
 * and are reformatted to dd-MM-yyyy through Utils.formatDateString. Replies are nested as a
 * Message list, and attachments as a list of Attachment. isNewMessage is a flag that callers set
 * and read.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reservation {

    /**
     * This is the pattern expected for reserve_date as it arrives in JSON.
     */
    private static final String DATE_TIME_FORMAT_SERVER = "yyyy-MM-dd";
    /**
     * This is the pattern for the display form produced by getDateFormated.
     */
    private static final String DATE_TIME_FORMAT_SHOW = "dd-MM-yyyy";
    public static final int TYPE_RESERVATION = 3;
    public static final int TYPE_CRM = 4;
    public static final int TYPE_NOTIFICATION = 6;

    @SerializedName("id")
    private int mId;

    @SerializedName("parent_id")
    private int mParentId;

    @SerializedName("subject")
    private String mSubject;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("owner")
    private int mOwnerId;

    @SerializedName("assigner")
    private String mAssigner;

    @SerializedName("reserve_date")
    private String mReserveDate;

    @SerializedName("from_time")
    private String mFromTime;

    @SerializedName("to_time")
    private String mToTime;

    @SerializedName("staff_id")
    private int mStaffId;

    @SerializedName("created")
    private String mCreated;

    /**
     * The JSON key "reply" holds the nested replies. The list is null when the key is absent.
     */
    @SerializedName("reply")
    private List<Message> mMessagesList;

    @SerializedName("shop_id")
    private String mShopId;

    @SerializedName("type")
    public int mType; // Type : 3 Reservation, 4 Ticket CRM, 6 Push Notification

    @SerializedName("last_update")
    public Date mLastUpdate;

    @SerializedName("last_message")
    public String mLastMessage;

    @SerializedName("name")
    public String mName;

    @SerializedName("email")
    public String mEmail;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int mParentId) {
        this.mParentId = mParentId;
    }

    public String getSubject() {
        return mSubject == null ? "" : mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getMessage() {
        return mMessage == null ? "" : mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public int getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(int mOwnerId) {
        this.mOwnerId = mOwnerId;
    }

    public String getAssigner() {
        return mAssigner;
    }

    public void setAssigner(String mAssigner) {
        this.mAssigner = mAssigner;
    }

    public String getReserveDate() {
        return mReserveDate;
    }

    /**
     * Parses with a US-locale formatter. "2020-05-12" gives midnight on that day in the default
     * time zone, and text that cannot be parsed gives null.
     */
    public Date getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT_SERVER, Locale.US);
        Date dateResult = null;
        try {
            dateResult = formatter.parse(mReserveDate);
        } catch (ParseException e) {

        }
        return dateResult;
    }

    /**
     * "2020-05-12" becomes "12-05-2020". If Utils reports a ParseException, the raw mReserveDate
     * is returned unchanged.
     */
    public String getDateFormated(){
        String result;
        try {
            result = Utils.formatDateString(mReserveDate, DATE_TIME_FORMAT_SERVER, DATE_TIME_FORMAT_SHOW);
        } catch (ParseException e){
            result = mReserveDate;
        }
        return result;
    }

    /**
     * Type 3 gives the reformatted date, or "" when no date is set. Types 4 and 6 give mMessage as
     * stored, which can be null, unlike getMessage. Any other type gives "".
     */
    public String getName() {
        if(mType == TYPE_RESERVATION){
            return mReserveDate == null || mReserveDate.isEmpty() ? "" : getDateFormated();
        } else if(mType == TYPE_CRM || mType == TYPE_NOTIFICATION){
            return mMessage;
        }
        return "";
    }

    public String getDescription() {
        // For example, "09:00:00" and "10:30:00" give "09:00 - 10:30".
        return getFromTimeHM() + " - " + getToTimeHM();
    }

    public void setReserveDate(String mReserveDate) {
        this.mReserveDate = mReserveDate;
    }

    public String getFromTime() {
        return mFromTime;
    }

    /**
     * Requires mFromTime to be non-null. Splitting on ':' with three or more parts keeps the first
     * two, so "09:30:00" gives "09:30", while "09:30" has only two parts and is returned whole.
     */
    public String getFromTimeHM() {
        String[] times = mFromTime.split(":");
        if (times.length > 2) {
            return times[0] + ":" + times[1];
        }
        return mFromTime;
    }

    public void setFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getToTime() {
        return mToTime;
    }

    /**
     * Same rule as getFromTimeHM, applied to mToTime, which must also be non-null.
     */
    public String getToTimeHM() {
        String[] times = mToTime.split(":");
        if (times.length > 2) {
            return times[0] + ":" + times[1];
        }
        return mToTime;
    }

    public void setToTime(String mToTime) {
        this.mToTime = mToTime;
    }

    public int getStaffId() {
        return mStaffId;
    }

    public void setStaffId(int mStaffId) {
        this.mStaffId = mStaffId;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public List<Message> getMessagesList() {
        return mMessagesList;
    }

    public void setMessagesList(List<Message> mMessagesList) {
        this.mMessagesList = mMessagesList;
    }

    /**
     * This flag is set only through setNewMessage; none of the JSON keys above fill it.
     */
    private boolean isNewMessage;

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }

    /**
     * Empty or not yet chosen gives 0, and non-numeric text throws NumberFormatException.
     */
    public int getShopId() {
        return mShopId == null || mShopId.isEmpty() ? 0 : Integer.parseInt(mShopId);
    }

    public void setShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    public static class Attachment{
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("message_id")
        public int message_id;

        @SerializedName("message_parent_id")
        public int message_parent_id;

        @SerializedName("picture")
        public String picture;

        @SerializedName("resized_picture")
        public String resized_picture;

        /**
         * Prefers resized_picture, and falls back to picture when the resized value is null or
         * empty.
         */
        public String getPicture() {
            return resized_picture == null || resized_picture.isEmpty() ? picture: resized_picture;
        }
    }

    @SerializedName("attachment")
    public List<Attachment> attachments;
}
