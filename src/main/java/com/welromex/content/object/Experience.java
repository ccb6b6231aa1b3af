package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Gson response holding a success flag and a list of entries, each with its own pictures and
 * videos.
 */
public class Experience {
    public List<Data> data;
    public boolean success;

    /**
     * Inner classes are non-static, so every instance is bound to an enclosing Experience.
     */
    public class Data {
        public Date created;
        public String description;
        public int id;
        public List<Picture> pictures;
        public List<Video> videos;
    }

    public class Video {
        @SerializedName("id")
        public int id;
        @SerializedName("video_url")
        public String videoUrl;
    }

    /**
     * The picture URL is read from the "picture" key, or from "video_url", the key Video uses.
     */
    public class Picture{
        @SerializedName("id")
        public int id;
        @SerializedName(value = "picture", alternate = {"video_url"})
        public String picture;
    }
}
