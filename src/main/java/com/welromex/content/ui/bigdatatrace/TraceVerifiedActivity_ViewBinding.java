/*
 * Binds a TraceVerifiedActivity to its layout: the constructor looks up every view by id in
 * source, stores each one in the activity's fields, and attaches debounced click listeners to four
 * of them. Those listeners forward taps to the activity's addToMainCart, removeOne, addOne and
 * moveToMainCart. The four clicked views are also kept in private fields. unbind uses them to
 * detach the listeners, after it has cleared the activity's fields. unbind must run once per
 * binding, because it sets target to null and a second call throws.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.content.shared.observablescrollview.SlidingTabLayout;
import com.welromex.damode.R;

public class TraceVerifiedActivity_ViewBinding<T extends TraceVerifiedActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Holds the buy-now view after binding so unbind can remove its listener; the next three fields
   * do the same for the remove, add and cart views.
   */
  private View view2131689739;

  private View view2131689740;

  private View view2131689742;

  private View view2131689734;

  public TraceVerifiedActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method; it appears in the error findRequiredView
    // raises when source has no view with this id.
    view = finder.findRequiredView(source, R.id.buy_now_button, "field 'mBuyNowButton' and method 'addToMainCart'");
    target.mBuyNowButton = finder.castView(view, R.id.buy_now_button, "field 'mBuyNowButton'", Button.class);
    view2131689739 = view;
    // DebouncingOnClickListener drops taps that arrive too soon after one it already handled, so a
    // quick double tap adds to the cart only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToMainCart(p0);
      }
    });
    // Header and toolbar are stored as plain View, so no type is checked for them.
    target.mHeaderView = finder.findRequiredView(source, R.id.header, "field 'mHeaderView'");
    target.mToolbarView = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mPager = finder.findRequiredViewAsType(source, R.id.trace_pager, "field 'mPager'", ViewPager.class);
    target.mSlidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    view = finder.findRequiredView(source, R.id.remove_button, "field 'mRemoveButton' and method 'removeOne'");
    target.mRemoveButton = finder.castView(view, R.id.remove_button, "field 'mRemoveButton'", Button.class);
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeOne();
      }
    });
    view = finder.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'addOne'");
    target.mAddButton = finder.castView(view, R.id.add_button, "field 'mAddButton'", Button.class);
    view2131689742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOne();
      }
    });
    target.mAmountTextView = finder.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mTotalAmountTextView = finder.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mTotalAmountTextView'", TextView.class);
    target.mLikeImageView = finder.findRequiredViewAsType(source, R.id.like_imageView, "field 'mLikeImageView'", ImageView.class);
    target.mShareImageView = finder.findRequiredViewAsType(source, R.id.share_imageView, "field 'mShareImageView'", ImageView.class);
    target.mBuyView = finder.findRequiredView(source, R.id.buy_view, "field 'mBuyView'");
    view = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView' and method 'moveToMainCart'");
    // The cart view is stored as a plain View without castView, unlike the three buttons.
    target.mCartView = view;
    view2131689734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToMainCart();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBuyNowButton = null;
    target.mHeaderView = null;
    target.mToolbarView = null;
    target.mPager = null;
    target.mSlidingTabLayout = null;
    target.mRemoveButton = null;
    target.mAddButton = null;
    target.mAmountTextView = null;
    target.mTotalAmountTextView = null;
    target.mLikeImageView = null;
    target.mShareImageView = null;
    target.mBuyView = null;
    target.mCartView = null;

    // Clearing the listeners drops the anonymous instances that capture target, so the views no
    // longer reach the activity after unbind.
    view2131689739.setOnClickListener(null);
    view2131689739 = null;
    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689742.setOnClickListener(null);
    view2131689742 = null;
    view2131689734.setOnClickListener(null);
    view2131689734 = null;

    this.target = null;
  }
}
