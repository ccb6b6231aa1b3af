/*
 * Gson list of customers under the "data" key, each of which renders as its name and email through
 * toString.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerList {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public ArrayList<Data> data;

    public static class Data {
        @SerializedName("customer_id")
        public String customer_id;

        @SerializedName("email")
        public String email;

        @SerializedName("fullname")
        public String fullname;

        @SerializedName("user_id")
        public int user_id;

        @Override
        public String toString() {
            // Gives "fullname - email"; a null field prints as "null", and Locale.US keeps the
            // output the same whatever the device locale is.
            return String.format(Locale.US, "%s - %s", fullname, email);
        }
    }
}
