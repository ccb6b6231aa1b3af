/*
 * Models the JSON product list that Gson reads: a success flag and a list of Product records,
 * whose localized texts use the nested Text type with Vietnamese, English and Japanese strings.
 * Product also implements Parcelable, so it can travel in a Bundle or Intent. Its Parcel
 * constructor reads values in exactly the order writeToParcel writes them. The detail and review
 * fragments read title.vi, description.vi, price, is_discount and rating from the instance held in
 * application state.
 */
package com.welromex.content.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductList {

    /**
     * Set from the "success" key; it stays false when the key is absent, since that is the default
     * for a boolean field.
     */
    @SerializedName("success") public boolean success;
    /**
     * Stays null if the response has no "data" key.
     */
    @SerializedName("data") public List<Product> data;

    /**
     * One product record. Each SerializedName matches a JSON key, and the Parcel read order below
     * must stay in step with writeToParcel.
     */
    public static class Product implements Parcelable {

        /**
         * ID SẢN PHẨM
         */
        @SerializedName("id") public String id;

        /**
         * ID DANH MỤC NGÀNH HÀNG
         */
        @SerializedName("category_id") public String category_id;

        /**
         * ID THƯƠNG HIỆU
         */
        @SerializedName("brand_id") public String brand_id;

        /**
         * ID NHÀ PHÂN PHỐI
         */
        @SerializedName("supplier_id") public String supplier_id;

        /**
         * MÃ SẢN PHẨM
         */
        @SerializedName("sku") public String sku;

        /**
         * HÌNH ẢNH
         */
        @SerializedName("picture") public String picture;

        /**
         * BST  - HÌNH ẢNH
         */
        @SerializedName("gallery") public String gallery;

        /**
         * TÊN SẢN PHẨM
         */
        @SerializedName("title") public Text title;


        /**
         * GIÁ SẢN PHẨM
         */
        @SerializedName("price") public float price;

        /**
         * SLUG SẢN PHẨM
         */
        @SerializedName("slug") public String slug;

        /**
         * CÓ KHUYẾN MÃI HAY KHÔNG
         */
        @SerializedName("is_discount") public float is_discount;

        /**
         * CÓ KHUYẾN MÃI LỚN HAY KHÔNG
         */
        @SerializedName("is_promotion") public String is_promotion;

        /**
         * CÓ ƯU ĐÃI HAY KHÔNG
         */
        @SerializedName("is_gift") public String is_gift;

        /**
         * ĐIỂM ĐÁNH GIÁ CHẤT LƯỢNG
         */
        @SerializedName("rating") public float rating;

        /**
         * Số lượng KH đã xem
         */
        @SerializedName("view_num") public String view_num;

        /**
         * Số lượng KH đã thích
         */
        @SerializedName("like_num") public String like_num;

        /**
         * Số lượng KH đã chia sẽ
         */
        @SerializedName("share_num") public String share_num;

        /**
         * Có phải sản phầm đặc biệt hay không
         */
        @SerializedName("is_featured") public String is_featured;

        /**
         * Nội dung đặc tả sản phẩm
         */
        @SerializedName("description") public Text description;

        /**
         * Localized summary text, with the same per-language shape as title.
         */
        @SerializedName("summary") public Text summary;

        /**
         * Tags as localized text, one string per language.
         */
        @SerializedName("tags") public Text tags;

        /**
         * Nội dung đặc tả sản phẩm trong hộp
         */
        @SerializedName("include") public Text include;

        /**
         * Tình trạng sản phẩm
         */
        @SerializedName("status") public String status;


        /**
         * NGÀY TẠO
         */
        @SerializedName("created_at") public String created_at;

        /**
         * NGƯỜI TẠO
         */
        @SerializedName("created_user") public String created_user;

        /**
         * NGÀY SỬA
         */
        @SerializedName("updated_at") public String updated_at;

        /**
         * NGƯỜI SỬA
         */
        @SerializedName("updated_user") public String updated_user;

        /**
         * NGÀY XÓA
         */
        @SerializedName("deleted_at") public String deleted_at;

        /**
         * NGƯỜI XÓA
         */
        @SerializedName("deleted_user") public String deleted_user;

        /**
         * Rebuilds a Product from a Parcel by reading strings and floats in the order
         * writeToParcel wrote them. Adding or moving a field on one side without the other shifts
         * every later value.
         */
        protected Product(Parcel in) {
            id = in.readString();
            category_id = in.readString();
            brand_id = in.readString();
            supplier_id = in.readString();
            sku = in.readString();
            picture = in.readString();
            gallery = in.readString();
            // price, is_discount and rating are floats and use readFloat; a type mismatch with the
            // writer would misread everything after it.
            price = in.readFloat();
            slug = in.readString();
            is_discount = in.readFloat();
            is_promotion = in.readString();
            is_gift = in.readString();
            rating = in.readFloat();
            view_num = in.readString();
            like_num = in.readString();
            share_num = in.readString();
            is_featured = in.readString();
            status = in.readString();
            created_at = in.readString();
            created_user = in.readString();
            updated_at = in.readString();
            updated_user = in.readString();
            deleted_at = in.readString();
            deleted_user = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here sets the read order in the Parcel constructor.
            dest.writeString(id);
            dest.writeString(category_id);
            dest.writeString(brand_id);
            dest.writeString(supplier_id);
            dest.writeString(sku);
            dest.writeString(picture);
            dest.writeString(gallery);
            dest.writeFloat(price);
            dest.writeString(slug);
            dest.writeFloat(is_discount);
            dest.writeString(is_promotion);
            dest.writeString(is_gift);
            dest.writeFloat(rating);
            dest.writeString(view_num);
            dest.writeString(like_num);
            dest.writeString(share_num);
            dest.writeString(is_featured);
            dest.writeString(status);
            dest.writeString(created_at);
            dest.writeString(created_user);
            dest.writeString(updated_at);
            dest.writeString(updated_user);
            dest.writeString(deleted_at);
            dest.writeString(deleted_user);
        }

        /**
         * The framework finds this static CREATOR field by name through reflection, so it looks
         * unused to tools.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new Product[size];
            }
        };
    }

    /**
     * Holds one string per language, keyed in JSON by locale tags. A language missing from the
     * JSON leaves its field null.
     */
    public static class Text {
        @SerializedName("vi-vn")
        public String vi;
        @SerializedName("en-us")
        public String en;
        @SerializedName("ja-jp")
        public String jp;
    }
}
