package com.welromex.content.shared.floatingsearch;

import android.support.v4.app.Fragment;

import com.arlib.floatingsearchview.FloatingSearchView;

/**
 * Base of the screens built around a FloatingSearchView (ShopsListMapsFragment,
 * ServicesSearchFragment, ServicesSearchPagingFragment). Each says in onActivityBackPress whether
 * it used up a back press itself; host activities that tie a search view to their drawer
 * implement BaseExampleFragmentCallbacks.
 */
public abstract class BaseExampleFragment extends Fragment {

    /**
     * Returns true when the fragment handled the back press itself (for example by closing its
     * search), false when the host should go on with its own back handling.
     */
    public abstract boolean onActivityBackPress();

    public interface BaseExampleFragmentCallbacks {
        void onAttachSearchViewToDrawer(FloatingSearchView searchView);
    }
}
