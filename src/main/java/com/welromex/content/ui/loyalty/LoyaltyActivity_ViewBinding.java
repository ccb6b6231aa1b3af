/*
 * Fills the view fields of a LoyaltyActivity from its layout and clears them again on unbind. The
 * constructor keeps the target and looks up each id in source through the Finder, cast to the
 * field's type. unbind nulls the same fields and then the target, so each binding can be unbound
 * only once.
 */
package com.welromex.content.ui.loyalty;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.damode.R;

public class LoyaltyActivity_ViewBinding<T extends LoyaltyActivity> implements Unbinder {
  protected T target;

  public LoyaltyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the Finder fail, and
    // the quoted field name labels that failure.
    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mWantToPayEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mUserInfoView = finder.findRequiredViewAsType(source, R.id.user_info_view, "field 'mUserInfoView'", UserInfoView.class);
    target.mWantToLabel = finder.findRequiredViewAsType(source, R.id.want_to_label, "field 'mWantToLabel'", TextView.class);
    target.mMyCounponsLabel = finder.findRequiredViewAsType(source, R.id.my_coupons_label, "field 'mMyCounponsLabel'", TextView.class);
    target.mValueLabel = finder.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = finder.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCouponsListView = null;
    target.mWantToPayEditText = null;
    target.mTotalPayTextView = null;
    target.mTotalPayLabel = null;
    target.mUserInfoView = null;
    target.mWantToLabel = null;
    target.mMyCounponsLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;

    this.target = null;
  }
}
