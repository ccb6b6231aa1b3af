/*
 * Looks up ServiceDetailsActivity's views by id through a Finder, assigns them to its fields and
 * routes both cart buttons' clicks to addToMainCart. The two clickable views are kept so unbind
 * can detach their listeners after clearing the fields. unbind works once only.
 */
package com.welromex.content.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.damode.R;

public class ServiceDetailsActivity_ViewBinding<T extends ServiceDetailsActivity> implements Unbinder {
  protected T target;

  private View buyNowButtonView;

  private View addToCartImageButtonView;

  public ServiceDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPicturesSliderLayout = finder.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mPicturesSliderLayout'", SliderLayout.class);
    target.mContentWebView = finder.findRequiredViewAsType(source, R.id.content_webView, "field 'mContentWebView'", WebView.class);
    // The required lookups fail when the layout lacks the id; the text names the field and method
    // for that error.
    view = finder.findRequiredView(source, R.id.buy_now_button, "field 'mBuyNowButton' and method 'addToMainCart'");
    target.mBuyNowButton = finder.castView(view, R.id.buy_now_button, "field 'mBuyNowButton'", Button.class);
    buyNowButtonView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, which limits repeated
    // addToMainCart calls from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToMainCart(p0);
      }
    });
    target.mCartView = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView'");
    view = finder.findRequiredView(source, R.id.add_to_cart_imageButton, "field 'mCartImageView' and method 'addToMainCart'");
    target.mCartImageView = finder.castView(view, R.id.add_to_cart_imageButton, "field 'mCartImageView'", ImageView.class);
    addToCartImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToMainCart(p0);
      }
    });
    target.mUpTextView = finder.findRequiredViewAsType(source, R.id.up_textView, "field 'mUpTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPicturesSliderLayout = null;
    target.mContentWebView = null;
    target.mBuyNowButton = null;
    target.mCartView = null;
    target.mCartImageView = null;
    target.mUpTextView = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    buyNowButtonView.setOnClickListener(null);
    buyNowButtonView = null;
    addToCartImageButtonView.setOnClickListener(null);
    addToCartImageButtonView = null;

    this.target = null;
  }
}
