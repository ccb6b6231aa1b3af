/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview:library, not served):
 * fills the menu of a row the first time that row's menu opens.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
