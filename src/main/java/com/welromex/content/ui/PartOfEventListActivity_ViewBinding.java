/*
 * Fills the seven view fields of PartOfEventListActivity from the layout by id in the constructor,
 * and sets them back to null in unbind. Each lookup is required, so ButterKnife's Finder throws
 * when a view is missing or has another type.
 */
package com.welromex.content.ui;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class PartOfEventListActivity_ViewBinding<T extends PartOfEventListActivity> implements Unbinder {
  protected T target;

  public PartOfEventListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field in the error raised for a missing or wrongly typed view.
    target.mPartListView = finder.findRequiredViewAsType(source, R.id.members_listView, "field 'mPartListView'", ListView.class);
    target.mNoPartView = finder.findRequiredView(source, R.id.no_customer_view, "field 'mNoPartView'");
    target.mNoPartLabel = finder.findRequiredViewAsType(source, R.id.no_customer_label, "field 'mNoPartLabel'", TextView.class);
    target.mDescriptionTextView = finder.findRequiredViewAsType(source, R.id.description_textView, "field 'mDescriptionTextView'", TextView.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextView.class);
    target.mPartsLabel = finder.findRequiredViewAsType(source, R.id.members_label, "field 'mPartsLabel'", TextView.class);
    target.mDescriptionView = finder.findRequiredView(source, R.id.description_view, "field 'mDescriptionView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because the target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPartListView = null;
    target.mNoPartView = null;
    target.mNoPartLabel = null;
    target.mDescriptionTextView = null;
    target.mDescriptionLabel = null;
    target.mPartsLabel = null;
    target.mDescriptionView = null;

    // Dropping the target reference is what marks the bindings as cleared.
    this.target = null;
  }
}
