/*
 * Gson mapping of a response carrying a success flag and a content object with four text sections,
 * each field matched by its JSON key.
 */
package com.welromex.content.retrofit;

import com.google.gson.annotations.SerializedName;

public class ContentResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("content")
    public Content content;

    public static class Content {
        @SerializedName("about")
        public String about;

        @SerializedName("services")
        public String services;

        @SerializedName("how_does_it_work")
        public String how_does_it_work;

        @SerializedName("term")
        public String term;
    }
}
