package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class PinterestBoardsActivity_ViewBinding<T extends PinterestBoardsActivity> implements Unbinder {
  protected T target;

  public PinterestBoardsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBoardRecyclerView = finder.findRequiredViewAsType(source, R.id.board_recyclerView, "field 'mBoardRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBoardRecyclerView = null;

    this.target = null;
  }
}
