package com.welromex.content.ui.weatherforecast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of an OpenWeatherMap daily forecast, with the API's field names: dt in seconds since
 * the epoch, temperatures, conditions, wind speed and wind direction in degrees.
 */
public class Weather {

    @SerializedName("dt")
    private long mDateTime;

    @SerializedName("temp")
    private WeatherTemp mWeatherTemp;

    @SerializedName("weather")
    private List<WeatherRain> mWeatherRains;

    @SerializedName("speed")
    private float mSpeed;

    @SerializedName("deg")
    private int mDeg;

    public long getDateTime() {
        return mDateTime;
    }

    public WeatherTemp getWeatherTemp() {
        return mWeatherTemp;
    }

    /**
     * Never null; a day without conditions gives an empty list.
     */
    public List<WeatherRain> getWeatherRains() {
        return mWeatherRains == null ? new ArrayList<WeatherRain>() : mWeatherRains;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public int getDeg() {
        return mDeg;
    }
}
