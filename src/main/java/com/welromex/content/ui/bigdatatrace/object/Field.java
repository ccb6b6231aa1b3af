/*
 * Gson model of a field whose locations are polygons of string lat/lng points. Location.getLatLngs
 * turns each point into a map LatLng through Point.getLatLng. Field.getCoordsCode serializes one
 * location's points back to JSON text.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Field {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    /**
     * The JSON key thumbnail fills avatar, and background_image fills picture.
     */
    @SerializedName("thumbnail")
    public String avatar;

    @SerializedName("background_image")
    public String picture;

    @SerializedName("status")
    public int status;

    @SerializedName("locations")
    public List<Location> locations;

    /**
     * Builds a new Gson on each call and serializes locations[index].coords, so one point gives
     * [{"lat":"10.5","lng":"106.7"}]; an index out of range throws.
     */
    public String getCoordsCode(int index) {
        Gson gson = new Gson();
        return gson.toJson(locations.get(index).coords);
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public Field field;
    }

    public static class Location {
        @SerializedName("id")
        public String id;

        @SerializedName("coords")
        public List<Point> coords;

        public List<LatLng> getLatLngs() {
            List<LatLng> latLngs = new ArrayList<>();
            // Null coords give an empty list rather than null.
            if (coords != null) {
                for (Point point : coords) {
                    latLngs.add(point.getLatLng());
                }
            }

            return latLngs;
        }
    }

    public static class Point {
        @SerializedName("lat")
        public String lat;

        @SerializedName("lng")
        public String lng;

        public Point(String lat, String lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public LatLng getLatLng() {
            // Coordinates arrive as strings and are parsed here, so a null or non-numeric lat or
            // lng throws.
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }
    }
}
