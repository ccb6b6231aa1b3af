package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One message of a reservation or CRM thread (the "reply" list of Reservation). isSend is local:
 * true when the current user wrote it.
 */
public class Message {

    /**
     * Date format the server uses for created; a message written on the device uses it too.
     */
    private static final String DATE_TIME_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";

    @SerializedName("id")
    private int mId;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("owner")
    private int mOwner;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("attachment")
    public List<Reservation.Attachment> attachments;

    private boolean isSend;

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public int getOwner() {
        return mOwner;
    }

    public void setOwner(int mOwner) {
        this.mOwner = mOwner;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    /**
     * Parses created in the server format, or as a plain date. A missing or unreadable value
     * gives the current time, so the thread can still show the message.
     */
    public Date getCreatedDate() {
        if (mCreated != null) {
            for (String pattern : new String[]{DATE_TIME_FORMAT_SERVER, "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(mCreated);
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return new Date();
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
