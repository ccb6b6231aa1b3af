/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview:library, not served): the
 * menu of one row, filled by the SwipeMenuCreator with its items in order (index 0 first).
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
