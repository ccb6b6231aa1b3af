package com.welromex.content.shared.observablescrollview;

import android.support.v4.app.Fragment;

/**
 * Base of the pages held by a CacheFragmentStatePagerAdapter under an observable-scroll header
 * (TraceProductSummaryFragment, TraceFarmingDetailFragment); each page reads its start scroll
 * position from its own arguments.
 */
public abstract class BaseFragment extends Fragment {
}
