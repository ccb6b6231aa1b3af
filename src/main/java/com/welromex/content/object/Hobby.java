package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Hobby the user can pick; selected tells whether the current user has picked it.
 */
public class Hobby implements Cloneable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("selected")
    private boolean isSelected;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPicture() {
        return mPicture;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void invertSelected() {
        isSelected = !isSelected;
    }

    /**
     * Shallow copy, so a screen can change the selection without touching the shared list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
