/*
 * Holds a user profile that Gson fills from JSON, plus unannotated totalItems, credit, debit and
 * lotteries values that are set through setters. The email, phone, customer id and avatar getters
 * return an empty string instead of null, and getLotteries creates its list on first use.
 * getBalance derives credit minus debit, and getBalanceFormated passes that result to
 * Utils.formatNumber. The nested Response wraps a profile together with message, error and
 * per-field validation errors.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class User {
    public final static int TAG_IS_FACEBOOK = 1;
    public final static int TAG_NORMAL   = 0;
    @SerializedName("id")
    private int mId;

    @SerializedName("fullname")
    private String mFullName;

    @SerializedName("email")
    private String mEmail;

    /**
     * Read from the key is_admin_app. isAdmin() checks only this field, not the public is_admin
     * that is filled from the key is_admin.
     */
    @SerializedName("is_admin_app")
    private int isAdmin;

    @SerializedName("is_admin")
    public int is_admin;

    @SerializedName("is_facebook")
    private int isFacebook;

    @SerializedName("rating")
    private int rating;

    @SerializedName("picture")
    private String mAvatarUrl;

    @SerializedName("customer_id")
    private String mCustomerId;

    @SerializedName("phone")
    private String mPhone;

    /**
     * Has no key annotation; it is set through setTotalItems.
     */
    private int totalItems;

    /**
     * Both start at -1, so the balance is 0 when neither is set. Set both before reading the
     * balance: credit 500 with debit still at -1 gives 501.
     */
    private float credit = -1;
    private float debit = -1;

    /**
     * Stays null until setLotteries is called or getLotteries replaces it with an empty list.
     */
    private List<Lottery> lotteries;

    @SerializedName("company_id")
    private String mCompanyId;

    @SerializedName("access_menus")
    private String mAccessMenus;

    @SerializedName("farmer_code") public String farmer_code;
    @SerializedName("farmer_name") public String farmer_name;
    @SerializedName("cooperative_id") public int cooperative_id;

    @SerializedName("country") public String country;
    @SerializedName("province_code") public String provinceCode;
    @SerializedName("is_view_tree") public int isViewTree;

    public User() {

    }

    /**
     * Sets only id, full name and email; every other field keeps its default.
     */
    public User(int id, String fullName, String email) {
        this.mId = id;
        this.mFullName = fullName;
        this.mEmail = email;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getEmail() {
        // Null comes back as "", whereas getFullName has no such guard and can return null.
        return mEmail == null ? "" : mEmail ;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getPhone() {
        return mPhone == null ? "" : mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public boolean isAdmin() {
        // True only for exactly 1; 0, 2 or any other value reads as false.
        return  isAdmin == 1;
    }

    public void setIsFacebook(int isFacebook) {
        this.isFacebook = isFacebook;
    }

    public String getCustomerId() {
        return mCustomerId == null ? "" : mCustomerId;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public void setDebit(float debit) {
        this.debit = debit;
    }

    public float getBalance() {
        // Example: credit 500 and debit 120 give 380.
        return credit - debit;
    }

    public String getBalanceFormated() {
        return Utils.formatNumber(getBalance());
    }

    public String getAvatarUrl() {
        return mAvatarUrl == null ? "" : mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public List<Lottery> getLotteries() {
        if (lotteries == null) {
            // The new list is stored on the User, so items a caller adds to the returned list are
            // still there on the next call.
            lotteries = new ArrayList<>();
        }

        return lotteries;
    }

    public void setLotteries(List<Lottery> lotteries) {
        this.lotteries = lotteries;
    }

    public int getRating() {
        return rating;
    }

    /**
     * The profile key maps to user. errors carries lists of messages for email and password, and
     * either list is null when its key is absent.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("profile")
        public User user;

        @SerializedName("message")
        public String message;

        @SerializedName("error")
        public String error;

        @SerializedName("errors")
        public Errors errors;

        public static class Errors{
            @SerializedName("email")
            public List<String> email;

            @SerializedName("password")
            public List<String> password;
        }
    }
}
