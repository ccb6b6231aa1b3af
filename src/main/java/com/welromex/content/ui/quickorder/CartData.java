/*
 * Holds Gson-mapped order data: a response wrapper with a success flag, a list of Cart records and
 * a list of status strings, where each Cart carries its line Items plus delivery, payment and
 * coupon fields. Cart adds views derived from those raw fields: a parsed delivery time, a cached
 * map point, a QuickOrder.Delivery built only when an address exists, a total item count and a
 * translated status line containing HTML. The fields are public and are filled by JSON key through
 * their @SerializedName names.
 */
package com.welromex.content.ui.quickorder;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CartData {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Cart> data;
    @SerializedName("order_status")
    public List<String> order_status;

    /**
     * One line of an order, where id is compared against service ids and amount is the selected
     * count. The constructor fills only id, amount and unit, so the text, image and price fields
     * stay null or zero.
     */
    public static class Item {
        @SerializedName("id")
        public int id;
        @SerializedName("amount")
        public int amount;
        @SerializedName("unit")
        public int unit;
        @SerializedName("unit_text")
        public String unit_text;
        @SerializedName("image")
        public String image;
        @SerializedName("price")
        public float price;
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;

        public Item(int id, int amount, int unit) {
            this.id = id;
            this.amount = amount;
            this.unit = unit;
        }
    }

    public static class Cart {
        @SerializedName("id")
        public int id;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("description")
        public String description;
        @SerializedName("ondate")
        public String ondate;
        @SerializedName("ontime")
        public String ontime;
        @SerializedName("amount")
        public float amount;
        @SerializedName("payment_type")
        public String payment_type;
        @SerializedName("quotation_only")
        public int quotation_only;
        @SerializedName("point_used")
        public float point_used;
        @SerializedName("coupons")
        public List<String> coupons;
        @SerializedName("order_paid")
        public int order_paid;
        @SerializedName("status")
        public int status;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        @SerializedName("order_code")
        public String order_code;
        @SerializedName("items")
        public List<Item> items;
        @SerializedName("fee_ship")
        public float fee_ship;
        @SerializedName("delivery_time")
        public String delivery_time;
        @SerializedName("delivery_map_latitude")
        public double delivery_map_latitude;
        @SerializedName("delivery_map_longitude")
        public double delivery_map_longitude;
        @SerializedName("delivery_phone")
        public String delivery_phone;
        @SerializedName("delivery_address")
        public String delivery_address;

        public float distance = -1f;

        private LatLng location = null;

        /**
         * Returns null when delivery_time is null or does not parse, since the exception is
         * swallowed. The pattern uses "HH", a 24-hour field.
         */
        public Date getDeliveryTime() {
            Date date = null;
            try {
                date = Utils.getDate(delivery_time, "yyyy-MM-dd HH:mm:ss");
            }catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        }

        /**
         * Caches the point after the first build, so later edits to the coordinate fields are not
         * seen. A coordinate of exactly 0 counts as unset and gives null: latitude 10.5 with
         * longitude 0 returns null.
         */
        public LatLng getLocation() {
            if(location != null) {
                return location;
            } else if(delivery_map_latitude != 0 && delivery_map_longitude != 0) {
                location = new LatLng(delivery_map_latitude, delivery_map_longitude);
                return location;
            }else{
                return null;
            }
        }

        /**
         * Returns null unless delivery_address is non-null and non-empty. Unlike getLocation, this
         * keeps coordinates of 0, so a returned Delivery always has a non-null latLng.
         */
        public QuickOrder.Delivery getDelivery() {
            QuickOrder.Delivery delivery = new QuickOrder.Delivery();

            if(delivery_address != null && !delivery_address.isEmpty()) {
                delivery.address = delivery_address;
                delivery.time = delivery_time;
                delivery.latLng = new LatLng(delivery_map_latitude, delivery_map_longitude);
                delivery.phone = delivery_phone;
            }else {
                delivery = null;
            }
            return delivery;
        }

        public String getName() {
            return String.format(Locale.US, "Order Data \u2013 at %s", created);
        }

        /**
         * Sums the amount of every item: amounts 2 and 3 give 5. An empty list gives 0, and a null
         * items list throws NullPointerException.
         */
        public int getTotalItems() {
            int total = 0;
            for(Item item : items) {
                total = total + item.amount;
            }
            return total;
        }

        /**
         * Builds "type: X; status: Y" from translated labels, choosing X by quotation_only == 1
         * and Y by order_paid == 1. Only the waiting label is wrapped in <b> tags, so the caller
         * must render the result as HTML.
         */
        public String getStatusHtml() {
            StringBuilder status = new StringBuilder();

            status.append(NailSpaApplication.getInstance().getStringTranslated("type")).append(": ");

            if(this.quotation_only == 1) {
                status.append(NailSpaApplication.getInstance().getStringTranslated("quote_me"));
            }else {
                status.append(NailSpaApplication.getInstance().getStringTranslated("online_payment"));
            }

            status.append("; ")
                    .append(NailSpaApplication.getInstance().getStringTranslated("status")).append(": ");

            if(this.order_paid == 1)  {
                status.append(NailSpaApplication.getInstance().getStringTranslated("done"));
            }else {
                status.append("<b>");
                status.append(NailSpaApplication.getInstance().getStringTranslated("waiting"));
                status.append("</b>");
            }

            return status.toString();
        }
    }
}
