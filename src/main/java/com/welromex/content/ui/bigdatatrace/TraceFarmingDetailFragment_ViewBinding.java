/*
 * Fills the two view fields of TraceFarmingDetailFragment by looking up each id in the bound
 * source, and clears them again on unbind.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class TraceFarmingDetailFragment_ViewBinding<T extends TraceFarmingDetailFragment> implements Unbinder {
  protected T target;

  public TraceFarmingDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type, and its error
    // message includes the quoted field name.
    target.mFarmingStepRecyclerView = finder.findRequiredViewAsType(source, R.id.farming_step_recyclerView, "field 'mFarmingStepRecyclerView'", RecyclerView.class);
    target.mStatusTextView = finder.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFarmingStepRecyclerView = null;
    target.mStatusTextView = null;

    this.target = null;
  }
}
