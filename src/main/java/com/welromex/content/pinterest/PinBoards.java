/*
 * Gson target for a boards response. It maps a success flag, an account and the board list under
 * the "data" key. Each board can also carry pin feeds that are set separately.
 */
package com.welromex.content.pinterest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PinBoards {

    public boolean success;
    public String account;

    @SerializedName("data")
    public List<PinBoard> pinBoards;

    public static class PinBoard {
        @SerializedName("is_videos")
        public int is_videos;

        @SerializedName("id")
        public String id;

        @SerializedName("board_id")
        public String board_id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("created")
        public String created;

        /**
         * Gson parses this into a Date using its configured date format. PinBoardsAdapter calls
         * getTime on it, so it must not be null.
         */
        @SerializedName("modified")
        public Date modified;

        private List<PinFeed> pinFeeds;

        /**
         * Never returns null. When no feeds are set, it returns a fresh empty list that is not
         * stored, so adding to that list has no effect.
         */
        public List<PinFeed> getPinFeeds() {
            return (pinFeeds == null) ? new ArrayList<PinFeed>() : pinFeeds;
        }

        /**
         * Copies the elements into a new list, so later changes to the caller's list do not reach
         * the board. A null argument throws on iteration.
         */
        public void setPinFeeds(List<PinFeed> pinFeeds) {
            this.pinFeeds = new ArrayList<>();
            for (PinFeed pinFeed : pinFeeds)
                this.pinFeeds.add(pinFeed);
        }
    }
}
