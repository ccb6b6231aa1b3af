package com.welromex.content.shared.flip;

import android.graphics.Bitmap;

/**
 * One page of a CurlView: the picture of its front side and of its back side, which shows while
 * the page is being turned. A side given no picture is drawn blank.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap mFront;
    private Bitmap mBack;

    /**
     * Sets the picture of one side (SIDE_FRONT, SIDE_BACK) or of both (SIDE_BOTH).
     */
    public void setTexture(Bitmap texture, int side) {
        switch (side) {
            case SIDE_FRONT:
                mFront = texture;
                break;
            case SIDE_BACK:
                mBack = texture;
                break;
            case SIDE_BOTH:
                mFront = texture;
                mBack = texture;
                break;
            default:
                throw new IllegalArgumentException("Unknown page side: " + side);
        }
    }

    public Bitmap getTexture(int side) {
        return side == SIDE_BACK ? mBack : mFront;
    }

    public void reset() {
        mFront = null;
        mBack = null;
    }
}
