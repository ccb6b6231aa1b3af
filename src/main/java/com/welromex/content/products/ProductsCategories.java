/*
 * Gson model of a category response: a success flag and a list of categories. Each category
 * (Childs) holds its own childs list, so the tree can nest to any depth. Names and descriptions
 * are Text objects with one string per language. @SerializedName maps each field to its JSON key.
 */
package com.welromex.content.products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsCategories {

    /**
     * Maps the en-us, vi-vn and ja-jp keys to en, vi and jp. A key absent from the JSON leaves its
     * field null.
     */
    public static class Text {
        @SerializedName("en-us")
        public String en;

        @SerializedName("vi-vn")
        public String vi;

        @SerializedName("ja-jp")
        public String jp;
    }

    /**
     * A single category node. Its childs list uses the same type, so subcategories parse
     * recursively.
     */
    public static class Childs {

        @SerializedName("childs")
        public List<Childs> childs;

        @SerializedName("created_at")
        public String created_at;

        @SerializedName("created_user")
        public String created_user;

        @SerializedName("deleted_at")
        public String deleted_at;

        @SerializedName("deleted_user")
        public String deleted_user;

        @SerializedName("description")
        public Text description;

        /**
         * id and parent_id are ints, so Gson leaves them 0 when their keys are absent.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("image_background")
        public String image_background;

        @SerializedName("image_banner")
        public String image_banner;

        @SerializedName("image_icon")
        public String image_icon;

        /**
         * is_featured, order and status are read as strings, so code that compares them must use
         * string values.
         */
        @SerializedName("is_featured")
        public String is_featured;

        @SerializedName("name")
        public Text name;

        @SerializedName("order")
        public String order;

        @SerializedName("parent_id")
        public int parent_id;

        @SerializedName("slug")
        public String slug;

        @SerializedName("status")
        public String status;

        @SerializedName("type")
        public String type;

        @SerializedName("updated_at")
        public String updated_at;

        @SerializedName("updated_user")
        public String updated_user;
    };

    /**
     * The top-level categories, each of which may carry its own childs.
     */
    @SerializedName("data")
    public List<Childs> data;

    @SerializedName("success")
    public boolean success;
}
