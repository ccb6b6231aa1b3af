/*
 * Finds the reservation screen's views in the given source, stores them on a CRMActivity and
 * attaches two click listeners, then undoes all of it on unbind. The constructor does every lookup
 * and all wiring in one pass. unbind nulls the same fields, detaches both listeners and clears
 * target, so it can run only once per binding.
 */
package com.welromex.content.ui.reservation;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;

public class CRMActivity_ViewBinding<T extends CRMActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the send button's listener after the target's field has been nulled.
   */
  private View sendButtonView;

  private View servicesInterestedTextViewView;

  /**
   * Every lookup is required, so a missing view id fails here with the quoted field description
   * instead of leaving a null field.
   */
  public CRMActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mMessageEditText = finder.findRequiredViewAsType(source, R.id.reservation_message_editText, "field 'mMessageEditText'", EditText.class);
    // This view is both a field and a click source, so it is fetched once untyped and then cast
    // rather than looked up twice.
    view = finder.findRequiredView(source, R.id.reservation_send_button, "field 'mSendButton' and method 'onClick'");
    target.mSendButton = finder.castView(view, R.id.reservation_send_button, "field 'mSendButton'", ActionProcessButton.class);
    sendButtonView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.services_interested_textView, "field 'mServicesInterestedTextView' and method 'showServicesList'");
    target.mServicesInterestedTextView = finder.castView(view, R.id.services_interested_textView, "field 'mServicesInterestedTextView'", TextView.class);
    servicesInterestedTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServicesList();
      }
    });
    target.mMessageLabel = finder.findRequiredViewAsType(source, R.id.your_message_label, "field 'mMessageLabel'", TextInputLayout.class);
    target.mMessageView = finder.findRequiredView(source, R.id.reservation_message_view, "field 'mMessageView'");
    target.mNewMessageEditText = finder.findRequiredViewAsType(source, R.id.text_message_editText, "field 'mNewMessageEditText'", EditText.class);
    target.mSendMessageImg = finder.findRequiredViewAsType(source, R.id.send_message_imageView, "field 'mSendMessageImg'", ImageView.class);
    target.mMessageRecyclerView = finder.findRequiredViewAsType(source, R.id.message_recyclerView, "field 'mMessageRecyclerView'", RecyclerView.class);
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingTextView = finder.findRequiredViewAsType(source, R.id.loading_textView, "field 'mLoadingTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    target.mPublicConversationLabel = finder.findRequiredViewAsType(source, R.id.public_conversation_label, "field 'mPublicConversationLabel'", TextView.class);
    target.mPhotosView = finder.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageEditText = null;
    target.mSendButton = null;
    target.mServicesInterestedTextView = null;
    target.mMessageLabel = null;
    target.mMessageView = null;
    target.mNewMessageEditText = null;
    target.mSendMessageImg = null;
    target.mMessageRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingTextView = null;
    target.mEmailTextView = null;
    target.mPublicConversationLabel = null;
    target.mPhotosView = null;

    // Listeners are removed through the kept views because target's fields are already null, and
    // each listener captures target, so leaving it set would keep target reachable from the view.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    servicesInterestedTextViewView.setOnClickListener(null);
    servicesInterestedTextViewView = null;

    // Clearing target last is what makes the check above reject a repeat call.
    this.target = null;
  }
}
