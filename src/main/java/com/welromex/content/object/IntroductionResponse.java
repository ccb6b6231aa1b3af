package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply for introduction screens: a success flag, the screen list in data, and three color
 * values kept as raw strings with no parsing here.
 */
public class IntroductionResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("text_color")
    public String text_color;
    @SerializedName("unselected_indicator_color")
    public String unselected_indicator_color;
    @SerializedName("selected_indicator_color")
    public String selected_indicator_color;
    @SerializedName("data")
    public List<Introduction> data;
}
