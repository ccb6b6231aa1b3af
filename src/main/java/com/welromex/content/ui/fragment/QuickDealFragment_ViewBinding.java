/*
 * Looks up the fragment's list view and user info view when it is constructed, and unbind clears
 * both fields again.
 */
package com.welromex.content.ui.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.damode.R;

public class QuickDealFragment_ViewBinding<T extends QuickDealFragment> implements Unbinder {
  protected T target;

  public QuickDealFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both views are required, so a missing view or one of the wrong type makes the lookup fail
    // instead of leaving the field null.
    target.servicesListView = finder.findRequiredViewAsType(source, R.id.service_listView, "field 'servicesListView'", ListView.class);
    target.userInfoView = finder.findRequiredViewAsType(source, R.id.user_info_view, "field 'userInfoView'", UserInfoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.servicesListView = null;
    target.userInfoView = null;

    this.target = null;
  }
}
