package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Object an event is about; the spinner shows its name.
 */
public class ObjectEvent {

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
        public List<ObjectEvent> data;
    }
}
