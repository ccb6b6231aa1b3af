/*
 * Gson model of a group leader record and its reply wrapper, where each listGroup entry nests the
 * leader under a "GroupLeader" key.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupLeader {
    @SerializedName("id")
    public int id;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("created_date")
    public String created_date;
    @SerializedName("modified_date")
    public String modified_date;
    @SerializedName("created_user")
    public String created_user;
    @SerializedName("modified_user")
    public String modified_user;

    /**
     * Returns the name, so a text view of the object such as string concatenation shows it;
     * returns null when name is absent.
     */
    @Override
    public String toString() {
        return name;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("listGroup")
        public List<ListGroup> listGroup;
    }

    public static class ListGroup {

        @SerializedName("GroupLeader")
        public GroupLeader groupLeader;
    }
}
