/*
 * Gson model of polygon records, each holding an ordered list of coordinates.
 */
package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListPolygon {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Data> data;

    public static class Data{
        @SerializedName("id")
        public String id;

        @SerializedName("modified")
        public String modified;

        @SerializedName("created")
        public String created;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("coords")
        public List<Coords> coords;
    }

    public static class Coords{
        @SerializedName("lat")
        public double lat;

        @SerializedName("lng")
        public double lng;

        /**
         * Builds a new Maps LatLng on each call; a missing lat or lng defaults to 0.0, and LatLng
         * clamps latitude to the range -90 to 90.
         */
        public LatLng getLatlng(){
            return new LatLng(lat,lng);
        }
    }
}
