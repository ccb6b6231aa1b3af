/*
 * Stand-in for the multi-level-listview library (pl.openrnd.android:multi-level-listview, not
 * served): where one shown object sits in the tree (depth, index among its siblings, expanded or
 * not). It is handed to MultiLevelListAdapter.getViewForObject and to the click listener.
 */
package pl.openrnd.multilevellistview;

import java.util.ArrayList;
import java.util.List;

public final class ItemInfo {

    final Object mObject;
    final ItemInfo mParent;
    final int mLevel;
    final int mIdxInLevel;
    final int mLevelSize;
    final boolean mExpandable;
    boolean mExpanded;
    final List<ItemInfo> mChildren = new ArrayList<>();

    ItemInfo(Object object, ItemInfo parent, int level, int idxInLevel, int levelSize, boolean expandable) {
        mObject = object;
        mParent = parent;
        mLevel = level;
        mIdxInLevel = idxInLevel;
        mLevelSize = levelSize;
        mExpandable = expandable;
    }

    /** Depth in the tree; the top-level objects are at level 0. */
    public int getLevel() {
        return mLevel;
    }

    /** Index among the objects of the same parent. */
    public int getIdxInLevel() {
        return mIdxInLevel;
    }

    /** Number of objects under the same parent. */
    public int getLevelSize() {
        return mLevelSize;
    }

    public boolean isExpandable() {
        return mExpandable;
    }

    public boolean isExpanded() {
        return mExpanded;
    }
}
