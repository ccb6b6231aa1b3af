package com.welromex.content.ui.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ShopsFragment_ViewBinding<T extends ShopsFragment> implements Unbinder {
  protected T target;

  public ShopsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFindUsListView = finder.findRequiredViewAsType(source, R.id.findus_listView, "field 'mFindUsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFindUsListView = null;

    this.target = null;
  }
}
