package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One post of the company's Facebook page feed, with the Graph API field names. The link to the
 * next page of the feed is put on the last post of each page.
 */
public class NewFeed {

    /**
     * Graph API time format, e.g. "2017-03-01T10:15:00+0000".
     */
    private static final String DATE_TIME_FORMAT_GRAPH = "yyyy-MM-dd'T'HH:mm:ssZ";

    @SerializedName("name")
    private String mName;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("type")
    private String mType;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("full_picture")
    private String mFullPicture;

    @SerializedName("link")
    private String mLink;

    @SerializedName("source")
    private String mSource;

    @SerializedName("created_time")
    private String mCreatedTime;

    private String mNextPage;

    public String getName() {
        return mName;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Never null, so it can be compared directly.
     */
    public String getType() {
        return mType == null ? "" : mType;
    }

    public String getPicture() {
        return mPicture;
    }

    public String getFullPicture() {
        return mFullPicture;
    }

    public String getLink() {
        return mLink;
    }

    public String getSource() {
        return mSource;
    }

    /**
     * Parses created_time in the Graph API format, or in the server format. A missing or
     * unreadable value gives the current time.
     */
    public Date getCreatedTime() {
        if (mCreatedTime != null) {
            for (String pattern : new String[]{DATE_TIME_FORMAT_GRAPH, "yyyy-MM-dd HH:mm:ss"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(mCreatedTime);
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return new Date();
    }

    /**
     * Never null; empty when no page follows.
     */
    public String getNextPage() {
        return mNextPage == null ? "" : mNextPage;
    }

    public void setNextPage(String nextPage) {
        this.mNextPage = nextPage;
    }
}
