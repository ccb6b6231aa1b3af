/*
 * Connects a StartUpFragment to its layout. The constructor finds each required view in source
 * through the Finder and stores it in the target's fields, then sets a click listener on the
 * membership card view that calls openMembershipCard. unbind reverses this by clearing those
 * fields and the listener, and it can succeed only once.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.content.shared.LockableScrollView;
import com.welromex.damode.R;

public class StartUpFragment_ViewBinding<T extends StartUpFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View membershipCardView;

  public StartUpFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing view makes the finder fail, and the quoted text names the field or method in that
    // error.
    target.mLoyaltyView = finder.findRequiredView(source, R.id.loyalty_view, "field 'mLoyaltyView'");
    target.mCustomerIdTextView = finder.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mMyPointsTextView = finder.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mMainScrollView = finder.findRequiredViewAsType(source, R.id.main_view, "field 'mMainScrollView'", LockableScrollView.class);
    target.mMyPointLabel = finder.findRequiredViewAsType(source, R.id.my_point_label, "field 'mMyPointLabel'", TextView.class);
    target.mMemberCardImageView = finder.findRequiredViewAsType(source, R.id.membership_card_imageView, "field 'mMemberCardImageView'", ImageView.class);
    target.mMCLabel = finder.findRequiredViewAsType(source, R.id.membership_card_label, "field 'mMCLabel'", TextView.class);
    target.mStartUpView = finder.findRequiredView(source, R.id.startup_view, "field 'mStartUpView'");
    target.mGalleryView = finder.findRequiredView(source, R.id.gallery_view, "field 'mGalleryView'");
    view = finder.findRequiredView(source, R.id.membership_card_view, "method 'openMembershipCard'");
    membershipCardView = view;
    // Clicks go through Butter Knife's debouncing listener, which passes them on to the target's
    // openMembershipCard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMembershipCard();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoyaltyView = null;
    target.mCustomerIdTextView = null;
    target.mMyPointsTextView = null;
    target.mMainScrollView = null;
    target.mMyPointLabel = null;
    target.mMemberCardImageView = null;
    target.mMCLabel = null;
    target.mStartUpView = null;
    target.mGalleryView = null;

    membershipCardView.setOnClickListener(null);
    membershipCardView = null;

    // Clearing target last marks the binding as unbound for the check above.
    this.target = null;
  }
}
