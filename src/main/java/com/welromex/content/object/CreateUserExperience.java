/*
 * Gson model of a reply carrying one created user experience. It holds a success flag and then
 * data, which wraps the MobileAppUserExperience with its text fields, video strings and picture
 * records. Each nested class mirrors one JSON object level, so the @SerializedName keys must match
 * the server's keys exactly.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateUserExperience {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public Data data;


    /**
     * An extra level that matches the "MobileAppUserExperience" key inside data.
     */
    public static class Data{

        @SerializedName("MobileAppUserExperience")
        public MobileAppUserExperience MobileAppUserExperience;

    }


    public static class MobileAppUserExperience{
        @SerializedName("id")
        public String id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("user_id")
        public String user_id;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("videos")
        public List<String> videos;

        @SerializedName("pictures")
        public List<Pictures> pictures;
    }

    /**
     * One picture record; its experience_id ties it back to the experience that holds it.
     */
    public static class Pictures{
        @SerializedName("id")
        public String id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("experience_id")    // our experience ID
        public String experience_id;

        @SerializedName("picture")
        public String picture;

    }

}
