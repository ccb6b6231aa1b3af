/*
 * Gson fills these public fields from a JSON response: a success flag, a message, a ProductType,
 * and a Data object that nests single records, a StepArable list, a BtMstPrice and a MobileAppShop
 * list. Most values stay raw strings, so callers parse numbers and dates themselves. A few helpers
 * derive values. Coord and MobileAppShop build LatLng points, BtLandPolygonData.getCoodrs collects
 * the usable Coord points, BtProductProcessArable.getYoutubeIds maps video URLs through Utils, and
 * MobileAppShop formats a distance. compareTo reads only the mDistanceFloat that setDistanceString
 * stores, so that setter must run on every shop before a list of them is sorted.
 */
package com.welromex.content.object;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keys missing from the JSON leave their fields at Java defaults: null for objects and false for
 * success. On a failed response data can therefore be null, so check it before reading anything
 * inside it.
 */
public class TraceVerified {

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;

    /**
     * productType sits beside data rather than inside it, so it is read from the top-level object.
     */
    @SerializedName("productType")
    public ProductType productType;

    @SerializedName("data")
    public Data data ;

    /**
     * Every value here is a string except type, which Gson reads as a JSON number; non-numeric
     * text there makes the whole parse fail.
     */
    public static class ProductType {
        @SerializedName("id")
        public String id ;
        @SerializedName("name")
        public String name ;
        @SerializedName("status")
        public String status ;
        @SerializedName("picture")
        public String picture ;
        @SerializedName("ratio")
        public String ratio ;
        @SerializedName("type")
        public int type ;
    }

    /**
     * Each field name matches its JSON key exactly, capital letters included. The exception is
     * btMstPrice, whose key BtMstPrice comes only from the annotation: renaming the field is
     * harmless, but changing the annotation breaks the mapping.
     */
    public static class Data {
        @SerializedName("BtFarmer")
        public BtFarmer BtFarmer;
        @SerializedName("BtCooperatives")
        public BtCooperatives BtCooperatives;
        @SerializedName("BtFarmerHarvest")
        public BtFarmerHarvest BtFarmerHarvest;
        @SerializedName("BtLand")
        public BtLand BtLand;
        @SerializedName("BtLandPolygonData")
        public BtLandPolygonData BtLandPolygonData;
        @SerializedName("BtProductRegistration")
        public BtProductRegistration BtProductRegistration;
        @SerializedName("BtMstProducts")
        public BtMstProducts BtMstProducts;
        /**
         * Each StepArable pairs a BtMstProductStep with a BtProductProcessArable, and the list
         * keeps the order of the JSON array.
         */
        @SerializedName("stepArable")
        public List<StepArable> stepArable;
        @SerializedName("BtMstPrice")
        public BtMstPrice btMstPrice;
        /**
         * Elements arrive without distances: each mDistance stays null and each mDistanceFloat
         * stays -1 until setDistanceString is called on that element.
         */
        @SerializedName("MobileAppShop")
        public List<MobileAppShop> MobileAppShop;
    }

    /**
     * Every value is a String except app_id_farmer, so expiry, price, packing and step figures
     * need parsing before any arithmetic.
     */
    public static class BtMstProducts {
        @SerializedName("id")
        public String id ;
        @SerializedName("code")
        public String code ;
        @SerializedName("name")
        public String name ;
        @SerializedName("exp_date")
        public String exp_date ;
        @SerializedName("expiration_day")
        public String expiration_day ;
        @SerializedName("app_id_vegetable")
        public String app_id_vegetable ;
        /**
         * Unlike its neighbours this is an int. Gson accepts a JSON number or a numeric string
         * here, leaves 0 when the value is null or absent, and fails the parse on any other text.
         */
        @SerializedName("app_id_farmer")
        public int app_id_farmer ;
        @SerializedName("farming_method")
        public String farming_method ;
        @SerializedName("image")
        public String image ;
        @SerializedName("gallery")
        public String gallery ;
        @SerializedName("description")
        public String description ;
        @SerializedName("price")
        public String price ;
        @SerializedName("status")
        public String status ;
        @SerializedName("packing_date")
        public String packing_date ;
        @SerializedName("packing_quantity")
        public String packing_quantity ;
        @SerializedName("packing_unit")
        public String packing_unit ;
        @SerializedName("packing_weight")
        public String packing_weight ;
        @SerializedName("estimate_harvest")
        public String estimate_harvest ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
        @SerializedName("process_arable_id")
        public String process_arable_id ;
        @SerializedName("total_step")
        public String total_step ;
    }

    /**
     * num_trace is the only numeric field; all the *_id values are Strings, so compare them with
     * equals rather than ==.
     */
    public static class BtProductRegistration {
        @SerializedName("id")
        public String id ;
        @SerializedName("farmer_id")
        public String farmer_id ;
        @SerializedName("cooperative_id")
        public String cooperative_id ;
        @SerializedName("land_id")
        public String land_id ;
        @SerializedName("registration_date")
        public String registration_date ;
        @SerializedName("planting_date")
        public String planting_date ;
        @SerializedName("mst_product_id")
        public String mst_product_id ;
        @SerializedName("planting_quantity")
        public String planting_quantity ;
        @SerializedName("planting_unit")
        public String planting_unit ;
        @SerializedName("code_verify")
        public String code_verify ;
        @SerializedName("code_trace")
        public String code_trace ;
        /**
         * Same int rules as app_id_farmer: a number or numeric string parses, null or a missing
         * key leaves 0, and other text fails the parse.
         */
        @SerializedName("num_trace")
        public int num_trace ;
        @SerializedName("name")
        public String name ;
        @SerializedName("status")
        public String status ;
        @SerializedName("stamp_amount")
        public String stamp_amount ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
    }

    /**
     * Holds the raw Coord entries; getCoodrs is the only conversion here to map points.
     */
    public static class BtLandPolygonData {
        @SerializedName("id")
        public String id ;
        @SerializedName("map_id")
        public String map_id ;
        @SerializedName("created")
        public String created ;
        @SerializedName("modified")
        public String modified ;
        @SerializedName("status")
        public String status ;
        /**
         * Must be non-null before getCoodrs is called, because the loop iterates it directly; a
         * response without the coords key leaves it null.
         */
        @SerializedName("coords")
        public List<Coord> coords;

        /**
         * Builds a new list on every call, keeps the order of coords, and skips each Coord whose
         * getLatLng returns null. Example: entries (10.77, 106.70), (0, 106.71) and (10.78,
         * 106.72) give two points, because the second entry has latitude 0 and is dropped.
         */
        public List<LatLng> getCoodrs() {
            List<LatLng> latLngs = new ArrayList<>();
            for (Coord coord : coords) {
                LatLng latLng = coord.getLatLng();
                if (latLng != null) {
                    latLngs.add(latLng);
                }
            }
            return latLngs;
        }
    }

    /**
     * Position data arrives here in two forms: a Coord list, and four quadrant latitude/longitude
     * pairs kept as strings. No helper in this class converts either form.
     */
    public static class BtLand {
        @SerializedName("id")
        public String id ;
        @SerializedName("farmer_id")
        public String farmer_id ;
        @SerializedName("cooperative_id")
        public String cooperative_id ;
        @SerializedName("code")
        public String code ;
        @SerializedName("name")
        public String name ;
        @SerializedName("area")
        public String area ;
        @SerializedName("address")
        public String address ;
        @SerializedName("image")
        public String image ;
        @SerializedName("gallery")
        public String gallery ;
        @SerializedName("description")
        public String description ;
        @SerializedName("status")
        public String status ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
        @SerializedName("coords")
        public List<Coord> coords ;
        /**
         * Each quadrant value is text, possibly null or empty, so check it before parsing it as a
         * number.
         */
        @SerializedName("quadrant1_latitude")
        public String quadrant1_latitude ;
        @SerializedName("quadrant1_longitude")
        public String quadrant1_longitude ;
        @SerializedName("quadrant2_latitude")
        public String quadrant2_latitude ;
        @SerializedName("quadrant2_longitude")
        public String quadrant2_longitude ;
        @SerializedName("quadrant3_latitude")
        public String quadrant3_latitude ;
        @SerializedName("quadrant3_longitude")
        public String quadrant3_longitude ;
        @SerializedName("quadrant4_latitude")
        public String quadrant4_latitude ;
        @SerializedName("quadrant4_longitude")
        public String quadrant4_longitude ;
        @SerializedName("note")
        public String note ;
    }

    /**
     * lat and lng are primitives, so a missing or null key leaves 0.0, which getLatLng treats as
     * no point.
     */
    public static class Coord {
        @SerializedName("lat")
        public double lat ;
        @SerializedName("lng")
        public double lng ;

        public LatLng getLatLng() {
            // Either component being exactly 0 counts as missing, so a point lying on the equator
            // or the prime meridian is rejected as well.
            if (lat == 0 || lng == 0) {
                return null;
            }

            // LatLng clamps latitude into -90..90 and wraps longitude into -180..180, so a
            // longitude of 190 becomes -170 instead of failing.
            return new LatLng(lat, lng);
        }
    }

    /**
     * Has the same keys as BtCooperatives and BtFarmer, but certificate_gallery is a single String
     * here.
     */
    public static class BtFarmerHarvest {
        @SerializedName("id")
        public String id ;
        @SerializedName("parent_id")
        public String parent_id ;
        @SerializedName("user_id")
        public String user_id ;
        @SerializedName("code")
        public String code ;
        @SerializedName("name")
        public String name ;
        @SerializedName("description")
        public String description ;
        @SerializedName("type")
        public String type ;
        @SerializedName("logo")
        public String logo ;
        /**
         * Must be a JSON string. A JSON array here makes Gson fail the whole parse, while the two
         * sibling classes expect an array.
         */
        @SerializedName("certificate_gallery")
        public String certificate_gallery ;
        @SerializedName("address")
        public String address ;
        @SerializedName("email")
        public String email ;
        @SerializedName("phone")
        public String phone ;
        @SerializedName("fax")
        public String fax ;
        @SerializedName("website")
        public String website ;
        @SerializedName("status")
        public String status ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
    }

    public static class BtCooperatives {
        @SerializedName("id")
        public String id ;
        @SerializedName("parent_id")
        public String parent_id ;
        @SerializedName("user_id")
        public String user_id ;
        @SerializedName("code")
        public String code ;
        @SerializedName("name")
        public String name ;
        @SerializedName("description")
        public String description ;
        @SerializedName("type")
        public String type ;
        @SerializedName("logo")
        public String logo ;
        /**
         * This is a list, so the JSON value must be an array of strings; a plain string here fails
         * the parse.
         */
        @SerializedName("certificate_gallery")
        public List<String> certificate_gallery ;
        @SerializedName("address")
        public String address ;
        @SerializedName("email")
        public String email ;
        @SerializedName("phone")
        public String phone ;
        @SerializedName("fax")
        public String fax ;
        @SerializedName("website")
        public String website ;
        @SerializedName("status")
        public String status ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
    }

    public static class BtFarmer {
        @SerializedName("id")
        public String id ;
        @SerializedName("parent_id")
        public String parent_id ;
        @SerializedName("user_id")
        public String user_id ;
        @SerializedName("code")
        public String code ;
        @SerializedName("name")
        public String name ;
        @SerializedName("description")
        public String description ;
        @SerializedName("type")
        public String type ;
        @SerializedName("logo")
        public String logo ;
        /**
         * The same array requirement as in BtCooperatives applies here.
         */
        @SerializedName("certificate_gallery")
        public List<String> certificate_gallery ;
        @SerializedName("address")
        public String address ;
        @SerializedName("email")
        public String email ;
        @SerializedName("phone")
        public String phone ;
        @SerializedName("fax")
        public String fax ;
        @SerializedName("website")
        public String website ;
        @SerializedName("status")
        public String status ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
    }

    /**
     * Either side may be null when its key is missing, so check both before reading them.
     */
    public static class StepArable {
        @SerializedName("BtMstProductStep")
        public BtMstProductStep BtMstProductStep ;
        @SerializedName("BtProductProcessArable")
        public BtProductProcessArable BtProductProcessArable ;
    }

    /**
     * step and days are strings; ordering them as text puts "10" before "2", so parse them before
     * any numeric comparison.
     */
    public static class BtMstProductStep {
        @SerializedName("id")
        public String id ;
        @SerializedName("mst_product_id")
        public String mst_product_id ;
        @SerializedName("step")
        public String step ;
        @SerializedName("name")
        public String name ;
        @SerializedName("description")
        public String description ;
        @SerializedName("days")
        public String days ;
        @SerializedName("mst_fertilizer_id")
        public String mst_fertilizer_id ;
        @SerializedName("mst_pesticide_id")
        public String mst_pesticide_id ;
        @SerializedName("status")
        public String status ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
    }

    public static class BtProductProcessArable {
        /**
         * Returns one entry per URL, in the same order, each being whatever
         * Utils.getYoutubeIdFromUrl gives; a new list is built on every call. videos must be
         * non-null, since a missing key leaves it null and the loop dereferences it.
         */
        public List<String> getYoutubeIds() {
            List<String> ids = new ArrayList<>();
            for (String url : videos) {
                ids.add(Utils.getYoutubeIdFromUrl(url));
            }

            return ids;
        }

        @SerializedName("id")
        public String id ;
        @SerializedName("product_registration_id")
        public String product_registration_id ;
        @SerializedName("title")
        public String title ;
        @SerializedName("step")
        public String step ;
        @SerializedName("description")
        public String description ;
        /**
         * recording, image_list and videos hold the raw lists as sent; only videos is transformed,
         * by getYoutubeIds.
         */
        @SerializedName("recording")
        public List<String> recording ;
        @SerializedName("image_list")
        public List<String> image_list ;
        @SerializedName("videos")
        public List<String> videos ;
        @SerializedName("execution_date")
        public String execution_date ;
        @SerializedName("weather")
        public String weather ;
        @SerializedName("sea_level")
        public String sea_level ;
        @SerializedName("quantity")
        public String quantity ;
        @SerializedName("unit")
        public String unit ;
        @SerializedName("area")
        public String area ;
        @SerializedName("execution_person")
        public String execution_person ;
        @SerializedName("address_arable")
        public String address_arable ;
        /**
         * coords is a single String here, unlike the Coord lists in BtLand and BtLandPolygonData,
         * and nothing in this class parses it.
         */
        @SerializedName("coords")
        public String coords ;
        @SerializedName("recording_content")
        public String recording_content ;
        @SerializedName("status")
        public String status ;
        @SerializedName("created_user")
        public String created_user ;
        @SerializedName("updated_user")
        public String updated_user ;
        @SerializedName("deleted_user")
        public String deleted_user ;
        @SerializedName("created_at")
        public String created_at ;
        @SerializedName("updated_at")
        public String updated_at ;
        @SerializedName("deleted_at")
        public String deleted_at ;
    }

    /**
     * price_org and price are floats and discount is an int, all read from JSON numbers; absent
     * keys leave 0. No relation among the three is computed here.
     */
    public static class BtMstPrice {
        @SerializedName("price_org")
        public float price_org;
        @SerializedName("price")
        public float price;
        @SerializedName("discount")
        public int discount;
    }

    /**
     * Gson fills the annotated fields, while mDistance and mDistanceFloat are filled locally by
     * setDistanceString and drive the distance label and the sort order.
     */
    public static class MobileAppShop implements Comparable<MobileAppShop> {
        @SerializedName("id")
        public int id;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("name")
        public String name;
        @SerializedName("address")
        public String address;
        @SerializedName("description")
        public String description;
        /**
         * Latitude and longitude are kept as text and parsed only when getLatLng is called.
         */
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("logo")
        public String logo;
        @SerializedName("picture")
        public String picture;
        @SerializedName("phone")
        public String phone;
        @SerializedName("email")
        public String email;
        @SerializedName("status")
        public String status;
        /**
         * Seven numbered slots, each with a type, a from and a to value, all raw strings; nothing
         * here interprets them or timezone.
         */
        @SerializedName("working_hour_type_1st")
        public String working_hour_type_1st;
        @SerializedName("working_hour_from_1st")
        public String working_hour_from_1st;
        @SerializedName("working_hour_to_1st")
        public String working_hour_to_1st;
        @SerializedName("working_hour_type_2nd")
        public String working_hour_type_2nd;
        @SerializedName("working_hour_from_2nd")
        public String working_hour_from_2nd;
        @SerializedName("working_hour_to_2nd")
        public String working_hour_to_2nd;
        @SerializedName("working_hour_type_3th")
        public String working_hour_type_3th;
        @SerializedName("working_hour_from_3th")
        public String working_hour_from_3th;
        @SerializedName("working_hour_to_3th")
        public String working_hour_to_3th;
        @SerializedName("working_hour_type_4th")
        public String working_hour_type_4th;
        @SerializedName("working_hour_from_4th")
        public String working_hour_from_4th;
        @SerializedName("working_hour_to_4th")
        public String working_hour_to_4th;
        @SerializedName("working_hour_type_5th")
        public String working_hour_type_5th;
        @SerializedName("working_hour_from_5th")
        public String working_hour_from_5th;
        @SerializedName("working_hour_to_5th")
        public String working_hour_to_5th;
        @SerializedName("working_hour_type_6th")
        public String working_hour_type_6th;
        @SerializedName("working_hour_from_6th")
        public String working_hour_from_6th;
        @SerializedName("working_hour_to_6th")
        public String working_hour_to_6th;
        @SerializedName("working_hour_type_7th")
        public String working_hour_type_7th;
        @SerializedName("working_hour_from_7th")
        public String working_hour_from_7th;
        @SerializedName("working_hour_to_7th")
        public String working_hour_to_7th;
        @SerializedName("timezone")
        public String timezone;
        @SerializedName("is_category")
        public String is_category;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        /**
         * Display label made of a number followed by a translated unit; null until
         * setDistanceString runs.
         */
        public String mDistance = null;
        /**
         * -1 marks a distance that has not been set. In compareTo it sorts ahead of every real
         * distance of 0 or more, so shops without a distance come first in ascending order.
         */
        public float mDistanceFloat = -1;

        /**
         * Returns null when either coordinate is null or empty. Any other text goes straight to
         * Double.parseDouble, which throws NumberFormatException for non-numeric values such as
         * "n/a". Unlike Coord, a coordinate of 0 is accepted here.
         */
        public LatLng getLatLng() {
            if (latitude == null || latitude.isEmpty()
                    || longitude == null || longitude.isEmpty()) {
                return null;
            }

            return new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));
        }

        // format as m below 1000, otherwise as km
        public void setDistanceString(float distance) {
            // The raw value is stored before formatting, so compareTo orders by the exact distance
            // rather than the rounded label.
            mDistanceFloat = distance;

            if (distance < 1000) {
                // The int cast truncates: 999.9 gives "999" followed directly by the translated
                // "m", with no space. Negative inputs also take this branch.
                mDistance = String.format(Locale.US, "%d%s", (int)distance, NailSpaApplication.getInstance().getStringTranslated("m"));
            } else {
                // Both operands are float, so the division runs in float and the result is then
                // widened to double; 1234 becomes about 1.234.
                double newDistance = distance/1000.0f;
                // "%.1f" under Locale.US rounds to one decimal and always uses a dot, so 1234
                // gives "1.2" and 15600 gives "15.6", each followed by the translated "km".
                mDistance = String.format(Locale.US, "%.1f%s", newDistance,
                        NailSpaApplication.getInstance().getStringTranslated("km"));
            }
        }

        @Override
        public int compareTo(@NonNull MobileAppShop mobileAppShop) {
            // Sorts ascending by distance and returns 0 for equal values. Example: a shop at 300
            // against one at 1200 returns -1. A NaN distance compares as 0 against everything.
            return mDistanceFloat > mobileAppShop.mDistanceFloat ? 1 : mDistanceFloat < mobileAppShop.mDistanceFloat ? -1 : 0;
        }
    }
}
