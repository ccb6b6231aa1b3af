package com.welromex.content.adapter;

import android.widget.BaseAdapter;

/**
 * Base for the adapters of swipe-menu lists: a row can be swiped open only when
 * getSwipEnableByPosition allows it for that row. Every row can be swiped unless a subclass says
 * otherwise.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
