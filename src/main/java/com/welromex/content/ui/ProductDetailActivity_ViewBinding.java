/*
 * Connects ProductDetailActivity's view fields and click handlers. The constructor finds each
 * required view in source, stores it in the target's field, and hooks the two buttons to
 * buyNowProduct and addToCart. The clicked views are kept in fields so that unbind can later
 * remove their listeners and clear every reference. unbind may run only once.
 */
package com.welromex.content.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.welromex.damode.R;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  private View view2131689739;

  private View view2131690041;

  public ProductDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // If the view is missing or has the wrong type, this throws; the quoted string names the field
    // in the error message.
    target.mSmartTabLayout = finder.findRequiredViewAsType(source, R.id.smartTabLayout, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The view is looked up once and cast separately, so the same View instance serves both the
    // field and the click listener.
    view = finder.findRequiredView(source, R.id.buy_now_button, "field 'mBuyNowButton' and method 'buyNowProduct'");
    target.mBuyNowButton = finder.castView(view, R.id.buy_now_button, "field 'mBuyNowButton'", Button.class);
    view2131689739 = view;
    // The debouncing listener ignores a rapid repeat click that arrives before the first has been
    // handled, so buyNowProduct does not fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNowProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.add_to_cart_imageButton, "field 'mAddToCartButton' and method 'addToCart'");
    target.mAddToCartButton = finder.castView(view, R.id.add_to_cart_imageButton, "field 'mAddToCartButton'", ImageButton.class);
    view2131690041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCart();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding nulls target at the end, so a second unbind call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.mBuyNowButton = null;
    target.mAddToCartButton = null;

    view2131689739.setOnClickListener(null);
    view2131689739 = null;
    view2131690041.setOnClickListener(null);
    view2131690041 = null;

    this.target = null;
  }
}
