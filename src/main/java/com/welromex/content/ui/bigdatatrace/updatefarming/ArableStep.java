/*
 * Model of one farming step record that Gson fills from JSON and that can also travel as a
 * Parcelable. It holds the related ids, the step, title and description, image, recording and
 * video lists, the execution date and person, and the quantity, unit and status. Rebuilding from a
 * Parcel only works because the constructor reads the fields in exactly the order writeToParcel
 * writes them. unit and status are stored as private strings, and their getters return ints that
 * default to 0 when the string is empty.
 */
package com.welromex.content.ui.bigdatatrace.updatefarming;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ArableStep implements Parcelable {
    /**
     * Every id is kept as a string, exactly as it appears in the JSON.
     */
    @SerializedName("user_id")
    public String user_id;

    @SerializedName("cooperative_id")
    public String cooperative_id;

    @SerializedName("arable_id")
    public String arable_id;

    @SerializedName("farmer_id")
    public String farmer_id;

    @SerializedName("land_id")
    public String land_id;

    @SerializedName("harvest_id")
    public String harvest_id;

    @SerializedName("mstProduct_id")
    public String mstProduct_id;

    @SerializedName("product_registration_id")
    public String product_registration_id;

    @SerializedName("step")
    public String step;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("image_list")
    public List<String> image_list;

    @SerializedName("recording")
    public List<String> recording;

    @SerializedName("videos")
    public List<String> videos;

    @SerializedName("execution_date")
    public String execution_date = "";

    @SerializedName("execution_person")
    public String execution_person;

    @SerializedName("quantity")
    public String quantity;

    /**
     * Private; setUnit stores the raw string, and getUnit parses it to an int.
     */
    @SerializedName("unit")
    private String unit;

    @SerializedName("status")
    private String status;

    /**
     * Reads fields in the same order writeToParcel writes them; adding, removing or reordering a
     * field on one side only shifts every later value.
     */
    protected ArableStep(Parcel in) {
        user_id = in.readString();
        cooperative_id = in.readString();
        arable_id = in.readString();
        farmer_id = in.readString();
        land_id = in.readString();
        harvest_id = in.readString();
        mstProduct_id = in.readString();
        product_registration_id = in.readString();
        step = in.readString();
        title = in.readString();
        description = in.readString();
        // Paired with writeStringList, so a list written as null comes back as null and not as an
        // empty list.
        image_list = in.createStringArrayList();
        recording = in.createStringArrayList();
        videos = in.createStringArrayList();
        execution_date = in.readString();
        execution_person = in.readString();
        quantity = in.readString();
        unit = in.readString();
        status = in.readString();
    }

    /**
     * Android uses this to rebuild ArableStep instances and arrays from a Parcel.
     */
    public static final Creator<ArableStep> CREATOR = new Creator<ArableStep>() {
        @Override
        public ArableStep createFromParcel(Parcel in) {
            return new ArableStep(in);
        }

        @Override
        public ArableStep[] newArray(int size) {
            return new ArableStep[size];
        }
    };

    // Falls back to today's date (dd/MM/yyyy) without storing it
    public String getExecutionDate() {
        String date = execution_date;
        // Both null and empty count as missing.
        if(date == null || date.isEmpty()){
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, hence the +1; day 5 of MONTH 2 gives "05/03/" followed
            // by the four-digit year.
            date = String.format(Locale.US, "%02d/%02d/%d", calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
        return date;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUnit() {
        // Null or empty gives 0, "3" gives 3, and a non-numeric string throws
        // NumberFormatException.
        return (unit == null || unit.isEmpty()) ? 0 : Integer.parseInt(unit);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus() {
        // Same parsing as getUnit: null or empty gives 0, and non-numeric text throws.
        return (status == null || status.isEmpty()) ? 0 : Integer.parseInt(status);
    }

    /**
     * Wraps a single ArableStep under data, together with a success flag.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public ArableStep data;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor.
        parcel.writeString(user_id);
        parcel.writeString(cooperative_id);
        parcel.writeString(arable_id);
        parcel.writeString(farmer_id);
        parcel.writeString(land_id);
        parcel.writeString(harvest_id);
        parcel.writeString(mstProduct_id);
        parcel.writeString(product_registration_id);
        parcel.writeString(step);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeStringList(image_list);
        parcel.writeStringList(recording);
        parcel.writeStringList(videos);
        parcel.writeString(execution_date);
        parcel.writeString(execution_person);
        parcel.writeString(quantity);
        // unit and status are written as the raw strings, not as the parsed ints.
        parcel.writeString(unit);
        parcel.writeString(status);
    }
}
