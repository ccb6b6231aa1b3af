/*
 * Connects ChooseApplicationIDFragment's annotated fields and click handler to the views in its
 * inflated layout. The constructor looks up each required view, stores it in the matching fragment
 * field, and gives the four buttons listeners that forward to the fragment's onClick. The
 * clickable views are also kept here so unbind can detach their listeners. Unbind nulls every
 * fragment field and listener and then the target itself, so the binding can be cleared only once.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ChooseApplicationIDFragment_ViewBinding<T extends ChooseApplicationIDFragment>
    implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Each of these four fields holds one clickable view so unbind can remove its listener.
   */
  private View view2131689755;

  private View view2131689870;

  private View view2131690366;

  private View view2131690368;

  public ChooseApplicationIDFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the described field when the id is absent
    // from the layout, so every id used here must exist in it.
    target.mStep1View = finder.findRequiredView(source, R.id.application_id_step_1_view, "field 'mStep1View'");
    target.mStep2View = finder.findRequiredView(source, R.id.application_id_step_2_view, "field 'mStep2View'");
    target.mPhoneOrIdEditText = finder.findRequiredViewAsType(source, R.id.input_editText, "field 'mPhoneOrIdEditText'", EditText.class);
    target.mApplicationIdListView = finder.findRequiredViewAsType(source, R.id.application_id_listView, "field 'mApplicationIdListView'", ListView.class);
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    target.mTitle2Label = finder.findRequiredViewAsType(source, R.id.title_2_label, "field 'mTitle2Label'", TextView.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextView.class);
    target.mDescription2Label = finder.findRequiredViewAsType(source, R.id.description2_label, "field 'mDescription2Label'", TextView.class);
    target.mBrowseLabel = finder.findRequiredViewAsType(source, R.id.browse_label, "field 'mBrowseLabel'", TextView.class);
    target.mStartLabel = finder.findRequiredViewAsType(source, R.id.start_textView, "field 'mStartLabel'", TextView.class);
    target.mBackLabel = finder.findRequiredViewAsType(source, R.id.back_label, "field 'mBackLabel'", TextView.class);
    target.mCancelLabel = finder.findRequiredViewAsType(source, R.id.cancel_label, "field 'mCancelLabel'", TextView.class);
    // Every button forwards to the fragment's single onClick, which tells them apart by view id.
    // The debouncing listener filters out rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.browse_button, "method 'onClick'");
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_button, "method 'onClick'");
    view2131690366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_button, "method 'onClick'");
    view2131690368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    view2131689870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStep1View = null;
    target.mStep2View = null;
    target.mPhoneOrIdEditText = null;
    target.mApplicationIdListView = null;
    target.mTitleLabel = null;
    target.mTitle2Label = null;
    target.mDescriptionLabel = null;
    target.mDescription2Label = null;
    target.mBrowseLabel = null;
    target.mStartLabel = null;
    target.mBackLabel = null;
    target.mCancelLabel = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131690366.setOnClickListener(null);
    view2131690366 = null;
    view2131690368.setOnClickListener(null);
    view2131690368 = null;
    view2131689870.setOnClickListener(null);
    view2131689870 = null;

    this.target = null;
  }
}
