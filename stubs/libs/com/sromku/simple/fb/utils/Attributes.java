// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): makes request attributes.
package com.sromku.simple.fb.utils;

public final class Attributes {
    private Attributes() {
    }

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
