/*
 * Connects QuickOrderStep2Fragment's layout to its fields through Butter Knife's Finder, and sends
 * back and next clicks to backStep and nextStep. The two button views are kept so that unbind can
 * remove their listeners, and unbind throws if it runs twice.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

/**
 * T may be the fragment or a subclass of it. Fields and methods are reached directly on target, so
 * the fragment cannot make them private.
 */
public class QuickOrderStep2Fragment_ViewBinding<T extends QuickOrderStep2Fragment> implements Unbinder {
  protected T target;

  private View view2131690368;

  private View view2131689956;

  /**
   * Each required lookup throws when the id is missing from source or the view has another type,
   * so a layout change fails here instead of leaving a null field.
   */
  public QuickOrderStep2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mMyPointsTextView = finder.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mWantToPayEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mMyPointLabel = finder.findRequiredViewAsType(source, R.id.my_point_label, "field 'mMyPointLabel'", TextView.class);
    target.mMyCounponsLabel = finder.findRequiredViewAsType(source, R.id.my_coupons_label, "field 'mMyCounponsLabel'", TextView.class);
    target.mValueLabel = finder.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = finder.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    target.mWantLabel = finder.findRequiredViewAsType(source, R.id.want_to_label, "field 'mWantLabel'", TextView.class);
    // The view is fetched untyped and then cast, so one lookup both fills mBackButton and receives
    // the listener. The description names both uses so that error messages point at each.
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view2131690368 = view;
    // Debouncing keeps a fast double tap from calling backStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view2131689956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCouponsListView = null;
    target.mMyPointsTextView = null;
    target.mWantToPayEditText = null;
    target.mTotalPayTextView = null;
    target.mTotalPayLabel = null;
    target.mMyPointLabel = null;
    target.mMyCounponsLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mWantLabel = null;
    target.mBackButton = null;
    target.mNextButton = null;

    // The listeners capture target, so removing them stops the detached buttons from keeping the
    // fragment reachable.
    view2131690368.setOnClickListener(null);
    view2131690368 = null;
    view2131689956.setOnClickListener(null);
    view2131689956 = null;

    // Nulled last so that a second call stops at the check above rather than failing on the
    // already cleared button fields.
    this.target = null;
  }
}
