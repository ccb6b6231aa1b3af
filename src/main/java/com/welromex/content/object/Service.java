/*
 * Describes one catalogue service as Gson maps it from JSON. Services can nest through childs, and
 * each can carry gallery pictures, a text price and buy/sell amounts. Fields without
 * SerializedName, together with countSelected, hold selection and scheduling state that callers
 * change through setters. getValue reads the company profile from the application singleton to
 * decide whether the price text or the buy/sell figures give the number. clone is Object's shallow
 * copy, so a clone shares its child and gallery lists with the original.
 */
package com.welromex.content.object;

import com.google.api.client.repackaged.com.google.common.base.CharMatcher;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;

public class Service implements Cloneable {

    @SerializedName("id")
    private int mId;

    @SerializedName("parent_id")
    private int mParentID;

    @SerializedName("name")
    private String mName;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("time")
    private String mTime;

    @SerializedName("content")
    private String mContentHTML;

    @SerializedName("modified")
    private String mModified;

    /**
     * Each child is a full Service, so the structure can nest to any depth the JSON gives.
     */
    @SerializedName("childs")
    private List<Service> mChilds;

    @SerializedName("gallery")
    private List<Picture> mGallery;

    @SerializedName("times")
    private String times;

    @SerializedName("date")
    private String date;

    @SerializedName("gallery_id")
    public int mGalleryId;

    @SerializedName("buy")
    private String buy;

    @SerializedName("sell")
    private String sell;

    @SerializedName("applied_from")
    private String appliedFrom;

    @SerializedName("unit")
    private int unit;

    @SerializedName("amount")
    private int amount;

    @SerializedName("quick_deal")
    private int quickDeal;

    private int totalItems;

    private String applyDate;
    private int totalTimes;

    private boolean isShowQuickDeal = false;

    private boolean isAddGold = false;

    public int getId() {
        return mId;
    }

    public void setId(int mID) {
        this.mId = mID;
    }

    public int getParentID() {
        return mParentID;
    }

    public void setParentID(int mParentID) {
        this.mParentID = mParentID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPicture() {
        return mPicture == null ? "" : mPicture;
    }

    public void setPicture(String mLogo) {
        this.mPicture = mLogo;
    }

    public String getPrice() {
        return mPrice;
    }

    /**
     * Keeps only the digit characters before parsing, so "12,000" becomes 12000. Any non-digit,
     * including a decimal point, is dropped. A null or digit-free price throws inside the try and
     * gives 0.
     */
    public float getPriceFloat() {
        float price = 0;
        try {
            price = Float.parseFloat(CharMatcher.DIGIT.retainFrom(mPrice));
        } catch (Exception e) {

        }
        return price;
    }

    /**
     * Services type 1 uses getPriceFloat, type 2 uses getSell or getBuy depending on isSell, and
     * any other type gives 0.
     */
    public float getValue(boolean isSell) {
        if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
            return getPriceFloat();
        } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 2) {
            return isSell ? getSell(): getBuy();
        }
        return 0f;
    }

    /**
     * Reads mTime as a whole number. A null or non-numeric value leaves the default of 1.
     */
    public int getUnitCount() {
        int res = 1;
        try {
            res = Integer.parseInt(mTime);
        } catch (Exception e) {

        }
        return res;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getContentHTML() {
        return mContentHTML;
    }

    public void setContentHTML(String mContentHTML) {
        this.mContentHTML = mContentHTML;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String mModified) {
        this.mModified = mModified;
    }

    /**
     * When childs is null, a fresh empty list is returned on each call and is not stored, so
     * adding to it does not change this service.
     */
    public List<Service> getChilds() {
        return mChilds == null ? new ArrayList<Service>() : mChilds;
    }

    public void setChilds(List<Service> mChilds) {
        this.mChilds = mChilds;
    }

    public List<Picture> getGallery() {
        return mGallery;
    }

    public void setGallery(List<Picture> mGallery) {
        this.mGallery = mGallery;
    }

    public float getBuy() {
        // Null or empty gives 0. Any other non-numeric text throws NumberFormatException.
        return buy == null || buy.isEmpty() ? 0 : Float.parseFloat(buy);
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public float getSell() {
        // Null or empty gives 0. Any other non-numeric text throws NumberFormatException.
        return sell == null || sell.isEmpty() ? 0 : Float.parseFloat(sell);
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public int getTimes() {
        // Requires times to be non-null. Empty gives 0, and non-numeric text throws
        // NumberFormatException.
        return times.isEmpty() ? 0 : Integer.parseInt(times);
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAppliedFrom() {
        return appliedFrom;
    }

    public void setAppliedFrom(String appliedFrom) {
        this.appliedFrom = appliedFrom;
    }

    /**
     * Changed by exactly one per call to upCountSelected or downCountSelected, with no bounds
     * checked here, so callers keep it in range.
     */
    private int countSelected = 0;

    public int getCountSelected() {
        return countSelected;
    }

    public void upCountSelected() {
        this.countSelected++;
    }

    public void downCountSelected() {
        this.countSelected--;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Only a quick_deal value of exactly 1 counts as true. The result is a boxed Boolean.
     */
    public Boolean isQuickDeal() {
        return quickDeal == 1;
    }

    public boolean isShowQuickDeal() {
        return isShowQuickDeal;
    }

    public void setShowQuickDeal(boolean showQuickDeal) {
        isShowQuickDeal = showQuickDeal;
    }

    public boolean isAddGold() {
        return isAddGold;
    }

    public void setAddGold(boolean addGold) {
        isAddGold = addGold;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Primitive fields and string references are copied, but mChilds and mGallery point to the
     * same list objects in both copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
