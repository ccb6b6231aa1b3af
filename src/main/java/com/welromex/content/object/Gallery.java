/*
 * Gson model of one gallery record: annotated fields map JSON keys such as showing_style and
 * main_picture, and plain getters and setters expose them. The picture value exists twice, as the
 * nested mPictureObj read from main_picture and as the plain string mPicture, and the class never
 * copies one into the other.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Gallery {
    /**
     * Style names as plain strings; nothing in this class compares showing_style against them, and
     * setShowingStyle accepts any string.
     */
    public static final String STYLE_CAROUSEL = "Carousel";
    public static final String STYLE_COVER_FLOW = "CoverFlow";
    public static final String STYLE_CYLINDER = "Cylinder";
    public static final String STYLE_FLIP = "Flip";
    public static final String STYLE_ROTARY = "Rotary";
    public static final String STYLE_SLIDER = "Slider";
    public static final String STYLE_STACK_VIEW = "StackView";
    public static final String STYLE_TILE = "Tile";

    @SerializedName("active")
    private boolean isActive;
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("modified")
    private String mModified;
    /**
     * Kept as the raw int from is_main with no boolean conversion, unlike active.
     */
    @SerializedName("is_main")
    private int isMain;
    @SerializedName("showing_style")
    private String mShowingStyle;

    @SerializedName("main_picture")
    private Picture mPictureObj;

    /**
     * Carries no SerializedName and is set through setPicture; getPicture returns this field, not
     * the URL inside mPictureObj.
     */
    private String mPicture;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String modified) {
        this.mModified = modified;
    }

    public String getShowingStyle() {
        return mShowingStyle;
    }

    public void setShowingStyle(String showingStyle) {
        this.mShowingStyle = showingStyle;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        this.mPicture = picture;
    }

    /**
     * Read-only, since no setter exists: this is whatever Gson filled from main_picture, or null
     * when that key is absent.
     */
    public Picture getPictureObj(){
        return mPictureObj;
    }

}
