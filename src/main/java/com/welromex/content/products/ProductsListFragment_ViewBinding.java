package com.welromex.content.products;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

/**
 * Written in the form of the Butter Knife 8.2.1 bindings beside it (no annotation processor runs
 * here). Binds ProductsListFragment's list, progress bar and empty text from its layout
 * (fragment_products_list); it sets no click handlers, so unbind only clears the fields, and a
 * second call throws.
 */
public class ProductsListFragment_ViewBinding<T extends ProductsListFragment> implements Unbinder {
  protected T target;

  public ProductsListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProductsRecyclerView = finder.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductsRecyclerView'", RecyclerView.class);
    target.mLoadingProgressBar = finder.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.empty_textView, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductsRecyclerView = null;
    target.mLoadingProgressBar = null;
    target.mEmptyTextView = null;

    this.target = null;
  }
}
