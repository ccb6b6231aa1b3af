package com.welromex.content.ui.weatherforecast;

import com.google.gson.annotations.SerializedName;

/**
 * Lowest and highest temperature of a forecast day, in the unit the forecast was asked in.
 */
public class WeatherTemp {

    @SerializedName("min")
    private float mMin;

    @SerializedName("max")
    private float mMax;

    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }
}
