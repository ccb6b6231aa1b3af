/*
 * Gson model of an event list reply: a success flag, events each wrapped under an "Events" key,
 * and a manager list whose entries carry an event id. Event implements Parcelable so it can be
 * passed between Android components. Event also builds a display date range, taking the connecting
 * words translated from the application instance.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;

import java.util.List;
import java.util.Locale;

/**
 * Event response object class
 *
 */

public class EventList {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Data> data;

    @SerializedName("manager")
    public List<Manager> manager;


    /**
     * Each manager entry wraps an EventMembers object that holds only an event id.
     */
    public static class Manager {

        @SerializedName("EventMembers")
        public EventMembers EventMembers;
    }


    public static class EventMembers {

        @SerializedName("event_id")
        public int event_id;
    }


    /**
     * Needed because each event sits inside its own object under the "Events" key.
     */
    public static class Data {

        @SerializedName("Events")
        public Event Event;

    }


    public static class Event implements Parcelable {
        @SerializedName("id")
        public int id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("from_date")
        public String from_date;

        @SerializedName("to_date")
        public String to_date;

        @SerializedName("place")
        public String place;

        @SerializedName("status")
        public String status;

        @SerializedName("created_user")
        public String created_user;

        @SerializedName("modified_user")
        public String modified_user;

        @SerializedName("created_date")
        public String created_date;

        @SerializedName("modified_date")
        public String modified_date;

        @SerializedName("area_id")
        public int area_id;

        /**
         * Builds the text shown for the event's dates, or "" when there are none.
         */
        public String getDateString() {
            String dateString = "";
            // Equal dates, compared ignoring case, are shown once: from "A" and to "A" gives "A".
            if (from_date != null && to_date != null && from_date.equalsIgnoreCase(to_date)) {
                dateString = from_date;
            } else {
                if (from_date != null && !from_date.isEmpty()) {
                    dateString = from_date;
                }

                if (to_date != null && !to_date.isEmpty()) {
                    // With both dates set this gives "A to B"; with only a to date it gives " to
                    // B", with a leading space.
                    dateString += String.format(Locale.US, " %s %s", NailSpaApplication.getInstance().getStringTranslated("to"), to_date);
                } else if (!dateString.isEmpty()) {
                    // With only a from date the text becomes "from A".
                    dateString = NailSpaApplication.getInstance().getStringTranslated("from") + " " + from_date;
                }
            }

            return dateString;
        }

        @SerializedName("object_id")
        public int object_id;


        /**
         * Reads the fields in exactly the order writeToParcel writes them; a new field must be
         * added at the same position in both methods.
         */
        protected Event(Parcel in) {
            id = in.readInt();
            app_id = in.readString();
            name = in.readString();
            description = in.readString();
            from_date = in.readString();
            to_date = in.readString();
            place = in.readString();
            status = in.readString();
            created_user = in.readString();
            modified_user = in.readString();
            created_date = in.readString();
            modified_date = in.readString();
            area_id = in.readInt();
        }

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, so 0 is returned.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(app_id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(from_date);
            dest.writeString(to_date);
            dest.writeString(place);
            dest.writeString(status);
            dest.writeString(created_user);
            dest.writeString(modified_user);
            dest.writeString(created_date);
            dest.writeString(modified_date);
            dest.writeInt(area_id);
        }

        /**
         * Android uses this to rebuild an Event, or an array of them, from a Parcel.
         */
        public static final Creator<Event> CREATOR = new Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel in) {
                return new Event(in);
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };
    }

}
