/*
 * Stand-in for the multi-level-listview library (pl.openrnd.android:multi-level-listview, not
 * served): a list (a platform ListView inside) showing the tree of a MultiLevelListAdapter as rows;
 * clicking a group row expands or collapses it, and the OnItemClickListener is told of every click.
 */
package pl.openrnd.multilevellistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class MultiLevelListView extends FrameLayout {

    private final ListView mListView;
    private final RowsAdapter mRowsAdapter = new RowsAdapter();
    private MultiLevelListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private NestType mNestType = NestType.MULTIPLE;

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setAdapter(mRowsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(view, position);
            }
        });
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        onRowsChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setNestType(NestType nestType) {
        mNestType = nestType;
    }

    void onRowsChanged() {
        mRowsAdapter.notifyDataSetChanged();
    }

    private void onRowClicked(View view, int position) {
        if (mAdapter == null || position >= mAdapter.getRowCount()) {
            return;
        }
        ItemInfo info = mAdapter.getRow(position);
        if (info.mExpandable) {
            mAdapter.toggle(info, mNestType);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onGroupItemClicked(this, view, info.mObject, info);
            }
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(this, view, info.mObject, info);
        }
    }

    private class RowsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getRowCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getRow(position).mObject;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mAdapter.getRowView(position, convertView);
        }
    }
}
