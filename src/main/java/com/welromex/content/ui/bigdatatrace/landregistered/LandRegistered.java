/*
 * Models a registered land entry and its farming steps, which Gson parses from the JSON keys named
 * in the annotations; Response and ResponseList wrap single and list replies. LandRegistered and
 * Step both implement Parcelable so they can travel in Bundles or Intents, and each one writes and
 * reads its fields in a single fixed order. Step also carries the status codes and helpers that
 * the step list uses to colour rows, flag today's step and decide whether a step can be opened.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LandRegistered implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("code")
    public String code;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("name")
    public String name;
    @SerializedName("address")
    public String address;
    @SerializedName("description")
    public String description;
    @SerializedName("status")
    public int status;
    @SerializedName("image")
    public String image;
    @SerializedName("area")
    public float area;
    @SerializedName("step_count")
    public int step_count;
    @SerializedName("step_info")
    public ArrayList<Step> step_info;

    /**
     * Reads in the exact order that writeToParcel writes: id, code, name, description, image,
     * address, product_name, step_count. Fields not read here, such as status, area and step_info,
     * keep their default values in the recreated object.
     */
    protected LandRegistered(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        address = in.readString();
        product_name = in.readString();
        step_count = in.readInt();
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public LandRegistered landRegistered;
    }

    public static class ResponseList {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<LandRegistered> landRegistereds;
    }

    /**
     * One scheduled step of the land; status holds one of the STATUS_ codes below.
     */
    public static class Step implements Parcelable {

        public static final int STATUS_PENDING = 0;
        public static final int STATUS_ACTIVE = 1;
        public static final int STATUS_LOCKED = 2;
        public static final int STATUS_REJECTED = 3;
        public static final int STATUS_COMPLETED = 4;
        public static final Creator<Step> CREATOR = new Creator<Step>() {
            @Override
            public Step createFromParcel(Parcel in) {
                return new Step(in);
            }

            @Override
            public Step[] newArray(int size) {
                return new Step[size];
            }
        };
        @SerializedName("step")
        public String step;
        @SerializedName("step_name")
        public String step_name;
        @SerializedName("step_content")
        public String step_content;
        @SerializedName("status")
        public int status;
        @SerializedName("status_cls")
        public String status_cls;
        @SerializedName("status_title")
        public String status_title;
        @SerializedName("arable_date")
        public String arable_date;

        /**
         * Field order must match Step.writeToParcel, or values end up in the wrong fields.
         */
        protected Step(Parcel in) {
            step = in.readString();
            step_name = in.readString();
            step_content = in.readString();
            status = in.readInt();
            status_cls = in.readString();
            status_title = in.readString();
            arable_date = in.readString();
        }

        /**
         * Compares the year, month and day of arable_date, parsed as yyyy-MM-dd, with the device's
         * current date in the default time zone, ignoring the time of day. Any exception while
         * parsing or setting the date is printed and yields false.
         */
        public boolean isToday() {
            try {
                Calendar today = Calendar.getInstance();

                Calendar stepDay = Calendar.getInstance();
                stepDay.setTime(Utils.getDate(arable_date, "yyyy-MM-dd"));

                if (today.get(Calendar.YEAR) == stepDay.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == stepDay.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == stepDay.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * False only for LOCKED (2) and COMPLETED (4); PENDING, ACTIVE, REJECTED and any unlisted
         * value count as editable.
         */
        public boolean canEdit() {
            return status != STATUS_LOCKED && status != STATUS_COMPLETED;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(step);
            parcel.writeString(step_name);
            parcel.writeString(step_content);
            parcel.writeInt(status);
            parcel.writeString(status_cls);
            parcel.writeString(status_title);
            parcel.writeString(arable_date);
        }

        @Override
        public String toString() {
            // Example: step "3", step_name "Plough" and status_title "Done" give the translated
            // word for step followed by " 3: Plough (Done)". With a null or empty title the
            // parentheses are left out and a trailing space remains.
            return String.format(Locale.US, "%s %s: %s %s",
                    NailSpaApplication.getInstance().getStringTranslated("step"),
                    step,
                    step_name,
                    (status_title != null && !status_title.isEmpty() ? "(" + status_title + ")" : ""));
        }
    }

    public static final Creator<LandRegistered> CREATOR = new Creator<LandRegistered>() {
        @Override
        public LandRegistered createFromParcel(Parcel in) {
            return new LandRegistered(in);
        }

        @Override
        public LandRegistered[] newArray(int size) {
            return new LandRegistered[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the parcel layout that the protected constructor reads back.
        parcel.writeString(id);
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(image);
        parcel.writeString(address);
        parcel.writeString(product_name);
        parcel.writeInt(step_count);
    }
}
