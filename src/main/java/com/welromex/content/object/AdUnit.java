/*
 * Holds one ad unit parsed by Gson from server JSON, along with string constants for its format,
 * platform and size values. getHeightNative turns the screen width in dp into a native ad height
 * that depends on the size value. The size comparison ignores case.
 */
package com.welromex.content.object;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.DeviceUtil;

/**
 * Ad Unit object class
 */

public class AdUnit {

    public static final String BANNER = "Banner";
    public static final String NATIVE = "Native";

    public static final String ANDROID = "Android";

    public static final String LARGE = "Large";
    public static final String MEDIUM = "Medium";
    public static final String SMALL = "Small";

    @SerializedName("id")
    private int id;

    @SerializedName("adv_id")
    private String AdvId;

    @SerializedName("format")
    private String format;

    @SerializedName("platform")
    private String platform;

    @SerializedName("modified")
    private String modified;

    @SerializedName("size")
    private String size;

    @SerializedName("display")
    private int display;

    @SerializedName("hit")
    private int hit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvId() {
        return AdvId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPlatform() {
        return platform;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * Height of a native ad, derived from the screen width in dp and the ad size.
     */
    public int getHeightNative(Context context) {
        // Starts from the screen width in dp; each branch below rewrites it into the value that is
        // returned as the height.
        int widthScreen = DeviceUtil.getScreenWidthOfDp(context);
        // Large: below 250 becomes 250 and above 1200 becomes 1200. From 250 to 350 the width is
        // kept as it is, and above 350 it takes 80 percent, so 400 gives 320.
        if (size.equalsIgnoreCase(LARGE)) {
            if (widthScreen < 250) widthScreen = 250;
            else if (widthScreen > 1200) widthScreen = 1200;
            else if (widthScreen > 350) widthScreen = (int) (widthScreen * 0.8);
        } else
        if (size.equalsIgnoreCase(MEDIUM)) {
            // Medium halves widths from 250 to 1200, so 360 gives 180; narrower screens get 125
            // and wider ones get 600.
            if (widthScreen < 250)
                widthScreen = 125;
            else if (widthScreen > 1200) widthScreen = 600;
            else widthScreen = widthScreen/2;
        }
        else if (size.equalsIgnoreCase(SMALL)) {
            // Small takes a third of widths from 250 to 1200, so 360 gives 120; narrower screens
            // get 80 and wider ones get 400.
            if (widthScreen < 250)
                widthScreen = 80;
            else if (widthScreen > 1200) widthScreen = 400;
            else widthScreen = widthScreen/3;
        } else {
            // Any other size value gets a fixed height of 300.
            widthScreen = 300;
        }

        return widthScreen;
    }
}
