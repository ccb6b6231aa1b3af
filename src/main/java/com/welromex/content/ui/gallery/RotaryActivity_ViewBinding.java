package com.welromex.content.ui.gallery;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class RotaryActivity_ViewBinding<T extends RotaryActivity> implements Unbinder {
  protected T target;

  public RotaryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mCarouselRecyclerView = finder.findRequiredViewAsType(source, R.id.list_vertical, "field 'mCarouselRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCarouselRecyclerView = null;

    this.target = null;
  }
}
