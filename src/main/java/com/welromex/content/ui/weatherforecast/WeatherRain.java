package com.welromex.content.ui.weatherforecast;

import com.google.gson.annotations.SerializedName;

/**
 * One weather condition of a forecast day: the OpenWeatherMap condition id, its description and
 * its icon code (e.g. "10d").
 */
public class WeatherRain {

    @SerializedName("id")
    private int mId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("icon")
    private String mIcon;

    public int getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIcon() {
        return mIcon;
    }
}
