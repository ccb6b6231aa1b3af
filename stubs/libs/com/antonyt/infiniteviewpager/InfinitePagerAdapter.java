/*
 * Stand-in for the InfiniteViewPager library (com.antonyt.infiniteviewpager:library, not served):
 * wraps a PagerAdapter so that paging goes on past the last page, virtual position p showing page
 * p % count of the wrapped adapter. With fewer than MIN_PAGES_TO_LOOP pages the same page would
 * have to stand at two pager positions at once, so such a list is shown as it is, without looping.
 */
package com.antonyt.infiniteviewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

    /** A pager keeps up to three pages and builds a fourth while moving: four distinct pages loop. */
    private static final int MIN_PAGES_TO_LOOP = 4;

    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    private boolean isLooping() {
        return mAdapter.getCount() >= MIN_PAGES_TO_LOOP;
    }

    private int toRealPosition(int position) {
        int count = mAdapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        return isLooping() ? Integer.MAX_VALUE : mAdapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mAdapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return mAdapter.getItemPosition(object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mAdapter.restoreState(state, loader);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mAdapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return mAdapter.getPageWidth(toRealPosition(position));
    }
}
