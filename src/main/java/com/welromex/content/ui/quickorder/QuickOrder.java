package com.welromex.content.ui.quickorder;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The order being built in the quick order steps: top-level services whose children carry the
 * chosen counts, points and coupons used, the delivery and the shipping fee. cartId is -1 for a
 * new order and the existing cart's id when one is edited.
 */
public class QuickOrder {

    public List<Service> services;

    public List<String> couponIds = new ArrayList<>();

    public float usingPoints = 0;

    public int cartId = -1;

    public Delivery delivery;

    public float fee_ship = 0;

    public boolean isMainCart = false;

    public boolean isSupplierCart = false;

    /**
     * Adds a coupon id once; the same id given again is ignored.
     */
    public void addCouponId(String couponId) {
        if (!couponIds.contains(couponId)) {
            couponIds.add(couponId);
        }
    }

    /**
     * Coupon ids joined with commas, e.g. "4,7"; empty when no coupon is used.
     */
    public String getCouponIds() {
        StringBuilder ids = new StringBuilder();
        for (String id : couponIds) {
            if (ids.length() > 0) ids.append(",");
            ids.append(id);
        }
        return ids.toString();
    }

    /**
     * JSON object keyed by item id with the price, count and unit of each chosen item, the same
     * format as MyCart.getItemsJson: {"12":{"price":"50","amount":2,"unit":1}}. Items are the
     * children of the services; those with a count of 0 are left out.
     */
    public String getItemsJson() {
        StringBuilder json = new StringBuilder("{");
        if (services != null) {
            for (Service service : services) {
                for (Service item : service.getChilds()) {
                    if (item.getCountSelected() > 0) {
                        if (json.length() > 1) json.append(",");
                        json.append(String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d}",
                                item.getId(), Utils.formatFloat(item.getValue(true)), item.getCountSelected(), item.getUnitCount()));
                    }
                }
            }
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Where and when the order is delivered; latLng may be null when the address was not found
     * on the map.
     */
    public static class Delivery {
        public String address;
        public String time;
        public String phone;
        public LatLng latLng;
    }
}
