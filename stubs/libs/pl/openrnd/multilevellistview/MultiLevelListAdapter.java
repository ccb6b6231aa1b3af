/*
 * Stand-in for the multi-level-listview library (pl.openrnd.android:multi-level-listview, not
 * served): the app's subclass says which objects have children (isExpandable), gives them
 * (getSubObjects, asked each time a group is expanded) and makes each row's view
 * (getViewForObject). This class keeps the tree of expanded groups and the flat list of rows shown.
 */
package pl.openrnd.multilevellistview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiLevelListAdapter {

    private final List<ItemInfo> mRoots = new ArrayList<>();
    private final List<ItemInfo> mRows = new ArrayList<>();
    private MultiLevelListView mView;

    /** The children of an expandable object; null or empty when it has none. */
    protected abstract List<?> getSubObjects(Object object);

    protected abstract boolean isExpandable(Object object);

    /** The row view for an object; convertView is a row view to reuse, or null. */
    protected abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Sets the top-level objects; everything starts collapsed. */
    public void setDataItems(List<?> dataItems) {
        mRoots.clear();
        if (dataItems != null) {
            mRoots.addAll(makeInfos(dataItems, null, 0));
        }
        rebuildRows();
    }

    /** Redraws the rows shown, for objects whose content changed. */
    public void notifyDataSetChanged() {
        if (mView != null) {
            mView.onRowsChanged();
        }
    }

    void attach(MultiLevelListView view) {
        mView = view;
    }

    int getRowCount() {
        return mRows.size();
    }

    ItemInfo getRow(int position) {
        return mRows.get(position);
    }

    View getRowView(int position, View convertView) {
        ItemInfo info = mRows.get(position);
        return getViewForObject(info.mObject, convertView, info);
    }

    /** Expands or collapses a group row; with SINGLE, expanding collapses its siblings. */
    void toggle(ItemInfo info, NestType nestType) {
        if (!info.mExpandable) {
            return;
        }
        if (info.mExpanded) {
            collapse(info);
        } else {
            if (nestType == NestType.SINGLE) {
                List<ItemInfo> siblings = info.mParent == null ? mRoots : info.mParent.mChildren;
                for (ItemInfo sibling : siblings) {
                    if (sibling != info && sibling.mExpanded) {
                        collapse(sibling);
                    }
                }
            }
            List<?> subObjects = getSubObjects(info.mObject);
            info.mChildren.clear();
            if (subObjects != null) {
                info.mChildren.addAll(makeInfos(subObjects, info, info.mLevel + 1));
            }
            info.mExpanded = true;
        }
        rebuildRows();
    }

    private void collapse(ItemInfo info) {
        info.mExpanded = false;
        info.mChildren.clear();
    }

    private List<ItemInfo> makeInfos(List<?> objects, ItemInfo parent, int level) {
        List<ItemInfo> infos = new ArrayList<>(objects.size());
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            infos.add(new ItemInfo(object, parent, level, i, objects.size(), isExpandable(object)));
        }
        return infos;
    }

    private void rebuildRows() {
        mRows.clear();
        addRows(mRoots);
        notifyDataSetChanged();
    }

    private void addRows(List<ItemInfo> infos) {
        for (ItemInfo info : infos) {
            mRows.add(info);
            if (info.mExpanded) {
                addRows(info.mChildren);
            }
        }
    }
}
