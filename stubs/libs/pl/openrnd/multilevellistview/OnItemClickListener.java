/*
 * Stand-in for the multi-level-listview library (pl.openrnd.android:multi-level-listview, not
 * served): told when a row of a MultiLevelListView is clicked. A group row has already been
 * expanded or collapsed when onGroupItemClicked is called (see itemInfo.isExpanded()).
 */
package pl.openrnd.multilevellistview;

import android.view.View;

public interface OnItemClickListener {

    /** A row that cannot be expanded was clicked. */
    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    /** An expandable row was clicked and toggled. */
    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}
