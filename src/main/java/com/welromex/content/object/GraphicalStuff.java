/*
 * Gson model of one app graphic or menu entry, keyed by a code such as a menu action, with a
 * picture URL, a type and an ordinal. getName turns either the server menu name or a code-based
 * key into translated text through the application instance, and caches the result in mName.
 * loadIcon fetches the picture with Picasso and stores it as a Drawable once the bitmap arrives,
 * so getIcon stays null until then. compareTo orders entries by ordinal, so sorting a list gives
 * menu order.
 */
package com.welromex.content.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.NailSpaApplication;

public class GraphicalStuff implements Comparable<GraphicalStuff>{

    /**
     * Values that code or type may hold; within this class only MENUSEPARATOR is read, by
     * isSeparator.
     */
    public static final String RESOURCE = "RESOURCE";
    public static final String MENUITEM = "MENUITEM";
    public static final String LOGO = "LOGO";
    public static final String MENUSEPARATOR = "MENUSEPARATOR";
    public static final String NO_AVATAR = "NOAVATAR";

    @SerializedName("id")
    private int mId;
    @SerializedName("app_id")
    private String mAppId;
    @SerializedName("code")
    private String mCode;
    @SerializedName("picture")
    private String mPicture;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("modified")
    private String mModified;
    @SerializedName("description")
    public String description;
    /**
     * Boxed Float, so it stays null when ordinal is missing, and compareTo then sorts it last.
     */
    @SerializedName("ordinal")
    private Float mOridinal;

    /**
     * Not mapped from JSON; filled by the loadIcon callback or by setIcon.
     */
    private Drawable mIcon;

    @SerializedName("type")
    private String type;

    @SerializedName("menu_name")
    private String mName;

    @SerializedName("platform")
    private String platform;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    /**
     * A null picture reads as an empty string here, but loadIcon checks the raw field.
     */
    public String getPicture() {
        return mPicture == null ? "" : mPicture;
    }

    public void setPicture(String picture) {
        this.mPicture = picture;
    }

    /**
     * Returns the raw is_active int; there is no conversion to boolean.
     */
    public int isActive() {
        return isActive;
    }

    public void setActive(int active) {
        isActive = active;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String modified) {
        this.mModified = modified;
    }

    /**
     * Resolves the display name and writes it back into mName, so the next call sees a non-empty
     * name and runs getStringTranslatedParse on the already translated text instead of the raw
     * menu_name. A null or empty translation is worked out again on the next call, and a null
     * result reads as an empty string.
     */
    public String getName() {

        // A missing menu_name leaves mName null and falls back to the code-based name.
        if(mName == null || mName.isEmpty()){
            // Translation key chosen from the code; a code not listed below leaves this key empty.
            // Example: no menu_name and code "STORE" give the key "supplier".
            String nameTmp = "";
            // mCode must not be null here, because a switch on a null String throws
            // NullPointerException.
            switch (mCode){
                case "SETTING":
                    nameTmp = "settings";
                    break;
                case "NEWS":
                    nameTmp = "news";
                    break;
                case "VIDEOS":
                    nameTmp = "videos";
                    break;
                case "STORE":
                    nameTmp = "supplier";
                    break;
                case "HELP":
                    nameTmp = "how_does_it_work";
                    break;
                case "SYNC":
                    nameTmp = "sync";
                    break;
                case "CONTACT":
                    nameTmp = "contact";
                    break;
                case "ABOUT":
                    nameTmp = "about";
                    break;
                case "EXIT":
                    nameTmp = "exit";
                    break;
                case "BARCODE":
                    nameTmp = "barcode_scan";
                    break;
                case "RESERVATION":
                    nameTmp = "reservation";
                    break;
                case "QUICKORDER":
                    nameTmp = "quick_oder";
                    break;
                case "QUICKDEAL":
                    nameTmp = "quick_deal";
                    break;
                case "WORKPLACE":
                    nameTmp = "workplace";
                    break;
                case "CRM":
                    nameTmp = "mobile_crm";
                    break;
                case "PROMOTION":
                    nameTmp = "promotion";
                    break;
                case "COUPONFINDER":
                    nameTmp = "gift_finder";
                    break;
                case "LOYALTY":
                    nameTmp = "loyalty";
                    break;
                case "PUSHNOTIFICATION":
                    nameTmp = "push_notification";
                    break;
                case "MYNETWORK":
                    nameTmp = "my_network";
                    break;
                case "APPOINTMENT":
                    nameTmp = "appointment";
                    break;
                case "LOTTERY":
                    nameTmp = "lottery";
                    break;
                case "EXPERIENCE":
                    nameTmp = "experiences";
                    break;
                case "SHAREAPP":
                    nameTmp = "share_friend";
                    break;
                case "SUGGESTED":
                    nameTmp = "suggested_apps";
                    break;
                case "NAVIGATOR":
                    nameTmp = "navigator";
                    break;
                case "PINTEREST":
                    nameTmp = "pinterest";
                    break;
                case "TERMS":
                    nameTmp = "terms_n_conditions";
                    break;
                case "CART":
                    nameTmp = "my_cart";
                    break;
                case "RECONNECT":
                    nameTmp = "reconnect";
                    break;
                case "GALLERY":
                    nameTmp = "gallery";
                    break;
                // Both cashier codes share one key.
                case "CASHIER":
                case "CASHIERTREE":
                    nameTmp = "cashier";
                    break;
                case "REINTRODUCTION":
                    nameTmp = "reintroduction";
                    break;
                case "EVENTS":
                    nameTmp = "events";
                    break;
                case "WEATHERFORECAST":
                    nameTmp = "weather_forecast";
                    break;
            }

            mName = NailSpaApplication.getInstance().getStringTranslated(nameTmp);
         } else {
            mName =  NailSpaApplication.getInstance().getStringTranslatedParse(mName);
        }

        return mName == null ? "" : mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Case-insensitive, so "MenuSeparator" also matches; a null code throws NullPointerException.
     */
    public boolean isSeparator(){
        return mCode.equalsIgnoreCase(GraphicalStuff.MENUSEPARATOR);
    }

    /**
     * Null when ordinal was absent from the JSON.
     */
    public Float getOridinal(){
        return mOridinal;
    }

    public void setOridinal(Float value){
        this.mOridinal = value;
    }

    /**
     * Starts an asynchronous load and returns at once; it does nothing when an icon is already set
     * or there is no picture URL.
     */
    public void loadIcon(final Context context){
        if(mIcon == null && mPicture != null && !mPicture.isEmpty()){
            Picasso.with(context).load(mPicture).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Runs later, on the Picasso callback; until then, or after a failed load,
                    // getIcon returns null, and a later loadIcon call tries again.
                    mIcon = new BitmapDrawable(context.getResources(), bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    public Drawable getIcon(){
        return mIcon;
    }

    public void setIcon(Drawable icon){
        this.mIcon = icon;
    }

    /**
     * Orders by ascending ordinal with missing ordinals last: ordinals 2.0, null and 1.5 sort to
     * 1.5, 2.0, null, and two missing ordinals compare equal.
     */
    @Override
    public int compareTo(GraphicalStuff mGraphicalStright) {
        Float other = mGraphicalStright.getOridinal();
        if (mOridinal == null || other == null) {
            // At least one side is null here, so == is true only when both are.
            return mOridinal == other ? 0 : (mOridinal == null ? 1 : -1);
        }
        if (mOridinal > mGraphicalStright.getOridinal()) {
            return 1;
        } else if (mOridinal < mGraphicalStright.getOridinal()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Returns the code, so string concatenation or logging shows the code rather than the
        // name.
        return mCode;
    }

    public String getType() {
        // A null type reads as an empty string, so callers can compare it without a null check.
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform(){
        return platform;
    }
}
