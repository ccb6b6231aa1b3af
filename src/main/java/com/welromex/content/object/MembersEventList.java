/*
 * Gson model of an event's member list: each data entry pairs a User with its EventMembers record,
 * whose is_manager flag stays a raw string.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembersEventList {
    public static class EventMembers{
        @SerializedName("id")
        public String id;

        @SerializedName("is_manager")
        public String is_manager;
    }

    public static class Data{
        @SerializedName("user")
        public User user;

        @SerializedName("EventMembers")
        public EventMembers EventMembers;
    }

    @SerializedName("data")
    public List<Data> data;

    @SerializedName("success")
    public boolean success;
}
