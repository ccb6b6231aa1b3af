/*
 * Holds the app's company profile as parsed by Gson: contact data, tab names and icons, colors and
 * font sizes, feature switches and number-format settings. Many integer switches from the server
 * become booleans by comparing them with 1. Many string getters return "" instead of null, so
 * callers can use the result without a null check. A few getters derive values: a cached number
 * pattern built from the digits-after-decimal setting, a map position built from the latitude and
 * longitude strings, and lottery availability checked against the country code held by the
 * application instance.
 */
package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;

/**
 * Company Profile object class
 */

public class CompanyProfile {
    public static final String TYPE_PHOTO_ALBUM = "Photo Album";

    public static final int SERVICES_CATEGORY_LIST = 0;
    public static final int SERVICES_FAT_LIST = 1;
    public static final int SERVICE_BUY_SELL_PRICE = 2;
    public static final int SERVICES_CATEGORY_ICON = 3;

    /**
     * Values for service_showing_type, which defaults to SERVICE_HTML_CONTENT below.
     */
    public static final int SERVICE_HTML_CONTENT = 0;
    public static final int SERVICE_STRUCTURED = 1;

    public static final int MENU_TOP = 0;
    public static final int MENU_BOTTOM = 1;

    /**
     * Values for shop_startup_type, which defaults to FIRST_SHOW_LIST below.
     */
    public static final int FIRST_SHOW_LIST = 0;
    public static final int FIRST_SHOW_MAP = 1;
    public static final int FIRST_SHOW_ICON = 2;

    public static final int SIGN_UP_EMAIL_FACEBOOK = 1;
    public static final int SIGN_UP_FORM = 2;
    public static final int SIGN_UP_PHONE_FACEBOOK = 3;
    public static final int SIGN_UP_FARMER = 4;

    public static final int SERVICES_FAT_ICON = 4;

    public static final int MATCHING_6 = 1;
    public static final int MATCHING_5 = 2;

    @SerializedName("id")
    private int mId;

    @SerializedName("app_id")
    private String mAppId;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private String mStyle;
    @SerializedName("customer")
    private String mCustomer;

    @SerializedName("company_name")
    private String mCompanyName;

    @SerializedName("server_key")
    private String mServerKey;

    @SerializedName("sender_id")
    private String mSenderId;

    @SerializedName("company_address")
    private String mCompanyAddress;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("website")
    private String mWebsite;

    @SerializedName("other_contact")
    private String mOtherContact;
    @SerializedName("logo")
    public String logoUrl;

    @SerializedName("service_type")
    private int servicesType;

    @SerializedName("shop_startup_type")
    public int shop_startup_type = FIRST_SHOW_LIST;

    @SerializedName("multiple_shop")
    private int isMultiShop;

    /**
     * Read directly as a JSON boolean, unlike the integer switches that are compared with 1.
     */
    @SerializedName("group_type")
    private boolean isGroupType;

    @SerializedName("tab_1")
    public String mTap1Name;

    @SerializedName("tab_2")
    public String mTap2Name;

    @SerializedName("tab_3")
    public String mTap3Name;

    @SerializedName("tab_1_icon")
    private String mPictureTab1;

    @SerializedName("tab_2_icon")
    private String mPictureTab2;

    @SerializedName("tab_3_icon")
    private String mPictureTab3;

    @SerializedName("tab_4")
    public String mTap4Name;

    @SerializedName("tab_4_icon")
    private String mPictureTab4;

    @SerializedName("tab_5")
    public String mTap5Name;

    @SerializedName("tab_5_icon")
    private String mPictureTab5;

    @SerializedName("tab_position")
    public int tab_position = MENU_TOP; // tab position 0 means it is on top. 1 means it is bottom

    @SerializedName("is_online_payment")
    public int is_online_payment;

    @SerializedName("service_buy_online")
    public int service_buy_online; // 0 hides the cart, 1 lets services be bought online

    @SerializedName("link_on_google_play")
    private String linkOnGooglePlay;

    @SerializedName("link_on_apple_store")
    private String linkOnAppleStore;

    @SerializedName("enable_category")
    public int enable_category;

    @SerializedName("large_font_size")
    private int mLargeFontSize;
    @SerializedName("medium_font_size")
    private int mMediumFontSize;
    @SerializedName("small_font_size")
    private int mSmallFontSize;
    @SerializedName("smallest_font_size")
    private int mSmallestFontSize;
    @SerializedName("font_light_color")
    private String mFontLightColor;
    @SerializedName("font_dark_color")
    private String mFontDarkColor;
    @SerializedName("primary_light_color")
    private String mPrimaryLightColor;
    @SerializedName("primary_dark_color")
    private String mPrimaryDarkColor;
    @SerializedName("dim_primary_dark_color")
    private String mDimPrimaryDarkColor;

    @SerializedName("user_registration")
    private int mUserRegistration;
    @SerializedName("user_registration_by")
    public int userRegistrationBy;

    @SerializedName("connect_key")
    public String connectKey;

    @SerializedName("decimal_symbol")
    private String decimalSymbol;

    /**
     * Builds a number pattern once and then returns the cached copy. It starts from "#,###"; a
     * digit count that is neither empty nor "0" adds "." and one "#" per digit, so "2" gives
     * "#,###.##". Because the result is cached in patternFormat, later changes to
     * noOfDigitAfterDecimal are not picked up. A null setting throws inside the try and is
     * swallowed, which leaves "#,###".
     */
    public String getFormatDigitString() {
        if (patternFormat.isEmpty()) {
            patternFormat = "#,###";
            try {
                if (!noOfDigitAfterDecimal.isEmpty() && !noOfDigitAfterDecimal.equalsIgnoreCase("0")) {
                    patternFormat += ".";
                    for (int i = 0; i < Integer.parseInt(noOfDigitAfterDecimal); i++) {
                        patternFormat += "#";
                    }
                }
            } catch (Exception e) {
            }
        }
        return patternFormat;
    }

    @SerializedName("digit_grouping_symbol")
    private String digitGroupingSymbol;

    @SerializedName("no_of_digit_after_decimal")
    private String noOfDigitAfterDecimal;

    /**
     * An empty value means the pattern has not been built yet; getFormatDigitString fills it on
     * its first call.
     */
    private String patternFormat = "";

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

    public String getStyle() {
        return mStyle;
    }

    public void setStyle(String style) {
        this.mStyle = style;
    }

    public String getCustomer() {
        return mCustomer;
    }

    public void setCustomer(String customer) {
        this.mCustomer = customer;
    }

    public String getCompanyName() {
        // Writes "" into the field itself, so later reads of mCompanyName see "" rather than null.
        if (mCompanyName == null) {
            mCompanyName = "";
        }
        return mCompanyName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getPhone() {
        return mPhone == null ? "" : mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getWebsite() {
        return mWebsite == null ? "" : mWebsite;
    }

    public int getServicesType() {
        return servicesType;
    }

    public boolean getIsMultiShop() {
        // Only the value 1 counts as multi-shop; 0, 2 or any other value gives false.
        return isMultiShop == 1;
    }

    public String getTap1Name() {
        return mTap1Name == null ? "" : mTap1Name;
    }

    public String getTap2Name() {
        return mTap2Name == null ? "" : mTap2Name;
    }

    public String getTap3Name() {
        return mTap3Name == null ? "" : mTap3Name;
    }

    public String getDecimalSymbol() {
        // A null or empty symbol falls back to "."; the grouping symbol below falls back to "," in
        // the same way.
        if (decimalSymbol == null || decimalSymbol.isEmpty()) {
            return ".";
        } else {
            return decimalSymbol;
        }
    }

    public String getDigitGroupingSymbol() {
        if (digitGroupingSymbol == null || digitGroupingSymbol.isEmpty()) {
            return ",";
        } else {
            return digitGroupingSymbol;
        }
    }

    @SerializedName("is_loyalty")
    private int isLoyalty;

    public boolean isLoyalty() {
        return isLoyalty == 1;
    }

    public String getPictureTab1() {
        return mPictureTab1 == null ? "" : mPictureTab1;
    }

    public String getPictureTab2() {
        return mPictureTab2 == null ? "" : mPictureTab2;
    }

    public String getPictureTab3() {
        return mPictureTab3 == null ? "" : mPictureTab3;
    }

    public boolean isGroupType() {
        return isGroupType;
    }

    /**
     * As with the other integer switches, only 1 means true.
     */
    public boolean isForceLogon() {
        return mForceLogon == 1;
    }

    public boolean isUserRegistrationClosed() {
        // Registration is closed when the server value is 0.
        return mUserRegistration == 0;
    }

    public String getLinkOnAppleStore() {
        return linkOnAppleStore;
    }

    public String getLinkOnGooglePlay() {
        return linkOnGooglePlay;
    }

    @SerializedName("force_logon")
    private int mForceLogon;

    public boolean isActivateAdvertisement() {
        return isActivateAdvertisement == 1;
    }

    public boolean isFacebookAuthentication() {
        return facebookAuthentication == 1;
    }

    @SerializedName("activate_mobile_advertisement")
    private int isActivateAdvertisement;

    @SerializedName("facebook_authentication")
    private int facebookAuthentication;

    @SerializedName("lottery_style")
    private int lotteryStyle;

    @SerializedName("mixed_big_sized_adv")
    private int mixedBigSizedAdv;

    @SerializedName("lottery_name")
    private String lotteryName;

    public int getLotteryStyle() {
        return lotteryStyle;
    }

    public int getMixedBigSizedAdv() {
        return mixedBigSizedAdv;
    }

    public String getLotteryName() {
        return lotteryName == null ? "" : lotteryName;
    }

    public boolean isLotteryAvailable() {
        // An empty country code means the country is unknown, so no lottery is offered. Otherwise
        // the check is a substring match: the lottery is available if the code appears anywhere in
        // the lottery_available_countries text.
        if (NailSpaApplication.getInstance().mCountryCode.isEmpty()) {
            return false;
        } else
            return lotteryAvailableCountries.contains(NailSpaApplication.getInstance().mCountryCode);
    }

    public boolean isHasDirectAdsInLottery() {
        return forceDirectAds == 1;
    }

    public boolean isHasAdMobInLottery() {
        return forceMobileAds == 1;
    }

    @SerializedName("lottery_available_countries")
    private String lotteryAvailableCountries;

    @SerializedName("force_direct_advertisement")
    private int forceDirectAds;

    @SerializedName("force_mobile_advertisement")
    private int forceMobileAds;

    @SerializedName("timezone")
    private String mTimeZone;

    @SerializedName("intro_screen_showing_style")
    private String intro_screen_showing_style;

    @SerializedName("working_hour_from")
    private String mWorkingHourFrom;
    @SerializedName("working_hour_to")
    private String mWorkingHourTo;

    @SerializedName("google_address")
    private String mGoogleAddress;

    @SerializedName("service_showing_type")
    public int service_showing_type = SERVICE_HTML_CONTENT;

    /**
     * Defaults to 1 when the key is missing.
     */
    @SerializedName("is_default_marker")
    public int is_default_marker = 1;

    public LatLng getLatLng() {
        LatLng latLng = null;
        // A missing coordinate, text that is not a number, or a value of exactly 0 on either axis
        // gives null.
        try {
            // The conditions run left to right, so an empty latitude stops before any parsing;
            // latitude "10.5" with longitude "0" gives null because the longitude is 0.
            if (!latitude.isEmpty() && Double.parseDouble(latitude) != 0 && !longitude.isEmpty() && Double.parseDouble(longitude) != 0) {
                latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
        } catch (Exception e) {
        }
        return latLng;
    }

    public String getIntroductionStyle() {
        // A missing style is reported as "".
        if (intro_screen_showing_style == null) {
            return "";
        } else {
            return intro_screen_showing_style;
        }
    }

    @SerializedName("pinterest_account")
    public String mPinterestAccount;

    @SerializedName("tab_code_1")
    public String tab_code_1;
    @SerializedName("tab_code_2")
    public String tab_code_2;
    @SerializedName("tab_code_3")
    public String tab_code_3;
    @SerializedName("tab_code_4")
    public String tab_code_4;
    @SerializedName("tab_code_5")
    public String tab_code_5;

    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
}
