package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ProductsActivity_ViewBinding<T extends ProductsActivity> implements Unbinder {
  protected T target;

  public ProductsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProductsRecyclerView = finder.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductsRecyclerView'", RecyclerView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductsRecyclerView = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
