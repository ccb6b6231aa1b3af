/*
 * Holds an app colour theme as Gson maps it from JSON, with colours kept as strings and font sizes
 * as ints. Response wraps a Skin under the key "skin" together with a success flag. Color getters
 * turn the stored text into an ARGB int through android.graphics.Color.parseColor, which throws
 * IllegalArgumentException for text it cannot read. Getters returning String hand back the raw
 * stored value without parsing it.
 */
package com.welromex.content.object;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class Skin {

    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("skin")
        public Skin skin;
    }

    @SerializedName("background_color")
    private String backgroundColor;

    public void setBackgroundColor(String aBackgroundColor) {
        backgroundColor = aBackgroundColor;
    }

    @SerializedName("title_background_color")
    private String titleBackgroundColor;

    /**
     * Parses the colour when called, not when the JSON is read, so a bad value fails here. For
     * example, "#FF0000" gives 0xFFFF0000 and "#80FF0000" gives the same red with alpha 0x80.
     */
    public int getPrimaryLightColor() {
        return Color.parseColor(primaryLightColor);
    }

    @SerializedName("primary_light_color")
    private String primaryLightColor;

    @SerializedName("primary_dark_color")
    private String primaryDarkColor;

    /**
     * Returns the unparsed primary_dark_color text, while getPrimaryDarkColor returns the same
     * value parsed into an int.
     */
    public String getPrimaryDark() {
        return primaryDarkColor;
    }

    @SerializedName("dim_primary_dark_color")
    private String dimPrimaryDarkColor;

    public int getPrimaryDarkColor() {
        return Color.parseColor(primaryDarkColor);
    }

    public int getDimPrimaryDarkColor() {
        return Color.parseColor(dimPrimaryDarkColor);
    }

    @SerializedName("font_light_color")
    private String fontLightColor;

    @SerializedName("font_color")
    private String fontColor;

    @SerializedName("font_dark_color")
    private String fontDarkColor;

    @SerializedName("modified")
    private String modified;

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    @SerializedName("header_background_color")
    private String headerBackgroundColor;

    @SerializedName("header_font_color")
    private String headerFontColor;

    public int getHeaderFontColor() {
        return Color.parseColor(headerFontColor);
    }

    @SerializedName("menu_font_color")
    private String menuFontColor;

    @SerializedName("main_screen_background_color")
    private String mainScreenBackgroundColor;

    public int getMainScreenBackgroundColor() {
        return Color.parseColor(mainScreenBackgroundColor);
    }

    @SerializedName("service_group_color")
    private String servicesGroupColor;

    @SerializedName("service_font_color")
    private String serviceFontColor;

    @SerializedName("background_main_menu")
    private String backgroundMainMenu;

    /**
     * Returns the stored string as it is; unlike the colour getters, it is not run through
     * Color.parseColor.
     */
    public String getBackgroundMainMenu() {
        return backgroundMainMenu;
    }

    @SerializedName("background_left_menu")
    private String backroundLeftMenu;

    public String getBackroundLeftMenu() {
        return backroundLeftMenu;
    }

    @SerializedName("background_header_left_menu")
    private String backgroundHeaderLeftMenu;

    public String getBackgroundHeaderLeftMenu() {
        return backgroundHeaderLeftMenu;
    }

    @SerializedName("font_size")
    private int fontSize;

    @SerializedName("smallest_font_size")
    private int smallestFontSize;

    @SerializedName("medium_font_size")
    private int mediumFontSize;

    @SerializedName("large_font_size")
    private int largeFontSize;

    @SerializedName("icons_filter_color")
    private String iconsFilterColor;

    public int getIconsFilterColor() {
        return Color.parseColor(iconsFilterColor);
    }

    public int getMenuFontColor() {
        return Color.parseColor(menuFontColor);
    }
}
