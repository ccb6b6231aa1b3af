/*
 * Pairs a share target's display name with an int drawable reference.
 */
package com.welromex.content.object;

public class ShareApp {

    public String name;
    public int iconDrawable;

    public ShareApp(String name, int iconDrawable) {
        this.name = name;
        this.iconDrawable = iconDrawable;
    }
}
