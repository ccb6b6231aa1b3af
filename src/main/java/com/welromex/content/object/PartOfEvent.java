/*
 * Describes one dated part of an event that is read from JSON by Gson and can also travel between
 * Android components as a Parcelable. The Response and Data classes wrap these records: data is a
 * list in which each entry holds one PartOfEvent. The Parcel constructor and writeToParcel must
 * stay in step field by field. getDateString turns the two date strings into one display line,
 * taking its connecting words from the application's translated strings.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;

import java.util.List;
import java.util.Locale;

public class PartOfEvent implements Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them: id, event_id, name,
     * from_date, to_date, description. Changing the order on one side only would shift every later
     * field into the wrong slot.
     */
    protected PartOfEvent(Parcel in) {
        id = in.readInt();
        event_id = in.readString();
        name = in.readString();
        from_date = in.readString();
        to_date = in.readString();
        description = in.readString();
    }

    public static final Creator<PartOfEvent> CREATOR = new Creator<PartOfEvent>() {
        @Override
        public PartOfEvent createFromParcel(Parcel in) {
            return new PartOfEvent(in);
        }

        @Override
        public PartOfEvent[] newArray(int size) {
            return new PartOfEvent[size];
        }
    };

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<Data> data;
    }

    /**
     * In the JSON, each list entry is an object whose key "PartOfEvent" holds the record itself.
     */
    public static class Data {
        @SerializedName("PartOfEvent")
        public PartOfEvent PartOfEvent;
    }

    @SerializedName("id")
    public int id;
    @SerializedName("event_id")
    public String event_id;
    @SerializedName("name")
    public String name;
    @SerializedName("from_date")
    public String from_date;
    @SerializedName("to_date")
    public String to_date;
    @SerializedName("description")
    public String description;

    /**
     * Equal dates (ignoring case) give just from_date. Otherwise from "1 May" and to "3 May" give
     * "1 May <to> 3 May", and from "1 May" with no to_date gives "<from> 1 May", where <to> and
     * <from> are the translated words. Both null gives "".
     */
    public String getDateString() {
        String dateString = "";
        if (from_date != null && to_date != null && from_date.equalsIgnoreCase(to_date)) {
            dateString = from_date;
        } else {
            if (from_date != null && !from_date.isEmpty()) {
                dateString = from_date;
            }
            if (to_date != null && !to_date.isEmpty()) {
                dateString += String.format(Locale.US, " %s %s", NailSpaApplication.getInstance().getStringTranslated("to"), to_date);
            } else if (!dateString.isEmpty()) {
                // This replaces dateString rather than appending to it, so the translated "from"
                // word comes first.
                dateString = NailSpaApplication.getInstance().getStringTranslated("from") + " " + from_date;
            }
        }
        return dateString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(event_id);
        parcel.writeString(name);
        parcel.writeString(from_date);
        parcel.writeString(to_date);
        parcel.writeString(description);
    }
}
