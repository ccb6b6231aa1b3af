package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Area an event can take place in; the spinner shows its name.
 */
public class AreaEvent {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<AreaEvent> data;
    }
}
