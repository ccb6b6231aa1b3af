/*
 * Gson model of a product with an id, a name and a code, plus a Response wrapper holding a list of
 * them; toString formats "code | name".
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class ProductLand {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    /**
     * Stays "N/A" when the JSON has no code key, so toString gives "N/A | Rice" for a product
     * named Rice.
     */
    @SerializedName("code")
    public String code = "N/A";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s | %s", code, name);
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<ProductLand> data;
    }
}
