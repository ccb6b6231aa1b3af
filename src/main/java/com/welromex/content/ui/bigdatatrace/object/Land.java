package com.welromex.content.ui.bigdatatrace.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one land (field) of a farmer, passed to the edit screen as a Parcelable. status
 * is 0 waiting, 1 active, 2 locked; image is the main photo and gallery the other photos.
 */
public class Land implements Parcelable {
    @SerializedName("id")
    public int id;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    @SerializedName("area")
    public float area;

    @SerializedName("status")
    public int status;

    @SerializedName("image")
    public String image;

    @SerializedName("gallery")
    public List<String> gallery = new ArrayList<>();

    public Land() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Land(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        area = in.readFloat();
        status = in.readInt();
        image = in.readString();
        gallery = in.createStringArrayList();
        if (gallery == null) gallery = new ArrayList<>();
    }

    public static final Creator<Land> CREATOR = new Creator<Land>() {
        @Override
        public Land createFromParcel(Parcel in) {
            return new Land(in);
        }

        @Override
        public Land[] newArray(int size) {
            return new Land[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeFloat(area);
        dest.writeInt(status);
        dest.writeString(image);
        dest.writeStringList(gallery);
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<Land> data;
    }
}
