/*
 * Fills LoyaltyFragment's five @BindView fields with views found by id in source, casting each to
 * its field's type, and sets them back to null in unbind. No click listeners are attached, so
 * unbind only clears the fields and then drops target. Every id must exist in the layout, since
 * each lookup is a required one.
 */
package com.welromex.content.ui.fragment.menu;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.damode.R;

public class LoyaltyFragment_ViewBinding<T extends LoyaltyFragment> implements Unbinder {
  protected T target;

  /**
   * Runs during ButterKnife.bind in onCreateView, so the fields are set before setLanguage reads
   * mTotalPayLabel.
   */
  public LoyaltyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mWantToPayEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mUserInfoView = finder.findRequiredViewAsType(source, R.id.user_info_view, "field 'mUserInfoView'", UserInfoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCouponsListView = null;
    target.mWantToPayEditText = null;
    target.mTotalPayTextView = null;
    target.mTotalPayLabel = null;
    target.mUserInfoView = null;

    this.target = null;
  }
}
