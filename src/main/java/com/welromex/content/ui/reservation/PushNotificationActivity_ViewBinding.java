/*
 * Fills PushNotificationActivity's view fields with views found in the source and sends clicks on
 * the send button to sendPushNotification; unbind undoes all of it.
 */
package com.welromex.content.ui.reservation;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PushNotificationActivity_ViewBinding<T extends PushNotificationActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the send button so unbind can remove its click listener after the fields are cleared.
   */
  private View view2131690050;

  public PushNotificationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired call throws, quoting the field name, when the id is missing from the
    // source.
    target.mContentEditText = finder.findRequiredViewAsType(source, R.id.content_editText, "field 'mContentEditText'", EditText.class);
    target.mContentLabel = finder.findRequiredViewAsType(source, R.id.content_label, "field 'mContentLabel'", TextInputLayout.class);
    View view = finder.findRequiredView(source, R.id.send_button, "field 'mSendButton' and method 'sendPushNotification'");
    target.mSendButton = finder.castView(view, R.id.send_button, "field 'mSendButton'", ActionProcessButton.class);
    view2131690050 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling
    // sendPushNotification.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPushNotification();
      }
    });
    target.mHistoryListView = finder.findRequiredViewAsType(source, R.id.history_listView, "field 'mHistoryListView'", ListView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mPhotosView = finder.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentEditText = null;
    target.mContentLabel = null;
    target.mSendButton = null;
    target.mHistoryListView = null;
    target.mLoadingView = null;
    target.mPhotosView = null;

    view2131690050.setOnClickListener(null);
    view2131690050 = null;

    this.target = null;
  }
}
