/*
 * Finds the fragment's five views in the inflated source and writes them into its package-visible
 * fields. It also wires the header tap to scrollToThis. unbind undoes all of this and may run only
 * once.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class GalleryShowFragment_ViewBinding<T extends GalleryShowFragment> implements Unbinder {
  protected T target;

  private View headerView;

  /**
   * Each findRequired lookup throws if its id is missing from the layout. header_view is also kept
   * here so its listener can be removed later.
   */
  public GalleryShowFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mMainView = finder.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    target.mHeaderTextView = finder.findRequiredViewAsType(source, R.id.header_textView, "field 'mHeaderTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView' and method 'scrollToThis'");
    target.mHeaderView = view;
    headerView = view;
    // The debouncing listener drops taps that arrive too close to the previous one, so
    // scrollToThis does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToThis();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mRootView = null;
    target.mMainView = null;
    target.mHeaderTextView = null;
    target.mHeaderView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    headerView.setOnClickListener(null);
    headerView = null;

    this.target = null;
  }
}
