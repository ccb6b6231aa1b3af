package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A YouTube video of a category or of the startup screen: its YouTube id, caption, thumbnail URLs
 * (lists show the first) and publishing date.
 */
public class VideoYoutube {

    private static final String DATE_TIME_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";

    @SerializedName("youtube_id")
    private String mYoutubeId;

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("thumbnail")
    private List<String> mThumbnail;

    @SerializedName("published_date")
    private String mPublishedDate;

    public String getYoutubeId() {
        return mYoutubeId;
    }

    public String getCaption() {
        return mCaption;
    }

    /**
     * Never null; a video without thumbnails gives an empty list.
     */
    public List<String> getThumbnail() {
        return mThumbnail == null ? new ArrayList<String>() : mThumbnail;
    }

    /**
     * Parses published_date in the server format, or as a plain date. A missing or unreadable
     * value gives the current time.
     */
    public Date getPublishedDate() {
        if (mPublishedDate != null) {
            for (String pattern : new String[]{DATE_TIME_FORMAT_SERVER, "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(mPublishedDate);
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return new Date();
    }
}
