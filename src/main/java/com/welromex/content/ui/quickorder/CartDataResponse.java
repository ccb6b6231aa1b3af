/*
 * Gson model of the save-order reply, which nests one order record under
 * data.MobileOrderBillApplication; the activity reads success and that record's id.
 */
package com.welromex.content.ui.quickorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDataResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("MobileOrderBillApplication")
        public MobileOrderBillApplication MobileOrderBillApplication;
    }

    /**
     * Declares amount, quotation_only, point_used, order_paid and coupons as strings, while
     * CartData.Cart declares the same keys as numbers or a list.
     */
    public static class MobileOrderBillApplication {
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
        public String amount;
        @SerializedName("payment_type")
        public String payment_type;
        @SerializedName("quotation_only")
        public String quotation_only;
        @SerializedName("point_used")
        public String point_used;
        @SerializedName("coupons")
        public String coupons;
        @SerializedName("order_paid")
        public String order_paid;
        @SerializedName("items")
        public List<Items> items;
    }

    /**
     * Here id is a String, whereas CartData.Item.id is an int.
     */
    public static class Items {
        @SerializedName("id")
        public String id;
        @SerializedName("amount")
        public int amount;
        @SerializedName("unit")
        public int unit;
    }
}
