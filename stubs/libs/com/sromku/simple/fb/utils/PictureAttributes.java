// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): the size and shape of a
// profile picture to ask for.
package com.sromku.simple.fb.utils;

public class PictureAttributes {
    public enum PictureType {
        SQUARE
    }

    private int mWidth;
    private int mHeight;
    private PictureType mType;

    PictureAttributes() {
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setType(PictureType type) {
        mType = type;
    }
}
