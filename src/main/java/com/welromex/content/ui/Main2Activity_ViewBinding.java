/*
 * Connects a Main2Activity instance to the views of its layout, forwards clicks from eight of them
 * to the activity, and later undoes both. The constructor resolves each required view through the
 * Finder and assigns typed references to the target's fields. For clickable views it attaches a
 * DebouncingOnClickListener and keeps the view in a private field. unbind() nulls the target's
 * fields, detaches those listeners through the kept references and clears the target, after which
 * a second call throws.
 */
package com.welromex.content.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.makeramen.RoundedImageView;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.damode.R;

public class Main2Activity_ViewBinding<T extends Main2Activity> implements Unbinder {
  /**
   * Set before any lookup and cleared at the end of unbind(); its null state is what makes a
   * repeated unbind() fail.
   */
  protected T target;

  /**
   * Private references to the eight clickable views. They let unbind() remove listeners even from
   * the tab-bar items and cart views, which have no field on the activity.
   */
  private View view2131690004;

  private View view2131689745;

  private View view2131690005;

  private View view2131690006;

  private View view2131690007;

  private View view2131690008;

  private View view2131689735;

  private View view2131689736;

  /**
   * Lookups run in order against source. A missing id, or a view of the wrong class, makes the
   * Finder throw with the field or method named in the text argument, and fields set before that
   * point stay assigned.
   */
  public Main2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The tap-bar menu is both a field and a click target; onMenuButtonClick takes no view, so the
    // clicked view is not forwarded.
    view = finder.findRequiredView(source, R.id.tapBarMenu, "field 'mTapBarMenu' and method 'onMenuButtonClick'");
    target.mTapBarMenu = finder.castView(view, R.id.tapBarMenu, "field 'mTapBarMenu'", TapBarMenu.class);
    view2131690004 = view;
    // Debouncing drops a click that arrives before the main thread re-enables debounced clicks
    // after the previous one, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuButtonClick();
      }
    });
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The avatar is cast to RoundedImageView; if the layout declares another class for this id,
    // binding fails here.
    view = finder.findRequiredView(source, R.id.avatar_roundedImageView, "field 'mAvatarImageView' and method 'AvatarClick'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar_roundedImageView, "field 'mAvatarImageView'", RoundedImageView.class);
    view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AvatarClick();
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.main_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mAppNameHevTextView = finder.findRequiredViewAsType(source, R.id.app_name_hev_textView, "field 'mAppNameHevTextView'", TextView.class);
    // Both left-menu views are cast to ImageLinearLayout, a class from this app's shared package.
    target.mMenuLeftView = finder.findRequiredViewAsType(source, R.id.left_menu_view, "field 'mMenuLeftView'", ImageLinearLayout.class);
    target.mMenuLeftHeaderView = finder.findRequiredViewAsType(source, R.id.header_left_menu_view, "field 'mMenuLeftHeaderView'", ImageLinearLayout.class);
    target.mMenuListView = finder.findRequiredViewAsType(source, R.id.menu_listView, "field 'mMenuListView'", ListView.class);
    target.mUserNameTextView = finder.findRequiredViewAsType(source, R.id.nav_user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.nav_email_textView, "field 'mEmailTextView'", TextView.class);
    target.mLoginView = finder.findRequiredViewAsType(source, R.id.nav_login_view, "field 'mLoginView'", LinearLayout.class);
    target.mUserInfoView = finder.findRequiredViewAsType(source, R.id.nav_user_info_view, "field 'mUserInfoView'", LinearLayout.class);
    target.mBottomMenuView = finder.findRequiredViewAsType(source, R.id.bottom_menu_view, "field 'mBottomMenuView'", RelativeLayout.class);
    target.mLogoImageView = finder.findRequiredViewAsType(source, R.id.logo_imageView, "field 'mLogoImageView'", ImageView.class);
    // mCartView and mMenuView stay plain View fields, so no cast is applied to them.
    target.mCartView = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView'");
    target.mTotalSelectedItemsView = finder.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mTotalSelectedItemsView'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mMenuView = finder.findRequiredView(source, R.id.menu_view, "field 'mMenuView'");
    // The four tab-bar items share onMenuItemClick and differ only in the view passed to it; none
    // of them is stored on the activity.
    view = finder.findRequiredView(source, R.id.item_facebook_tabBarView, "method 'onMenuItemClick'");
    view2131690005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_web_tabBarView, "method 'onMenuItemClick'");
    view2131690006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_email_tabBarView, "method 'onMenuItemClick'");
    view2131690007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_call_tabBarView, "method 'onMenuItemClick'");
    view2131690008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    // The cart image and the items view both call openMainCart, so a tap on either area has the
    // same effect.
    view = finder.findRequiredView(source, R.id.cart_imageView, "method 'openMainCart'");
    view2131689735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMainCart();
      }
    });
    view = finder.findRequiredView(source, R.id.items_view, "method 'openMainCart'");
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMainCart();
      }
    });
  }

  /**
   * Undoes the constructor's work; it may run only once.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's 19 view fields lets the layout be freed while the activity remains;
    // the activity must not use these fields afterwards.
    target.mTapBarMenu = null;
    target.mDrawerLayout = null;
    target.mAvatarImageView = null;
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mAppNameHevTextView = null;
    target.mMenuLeftView = null;
    target.mMenuLeftHeaderView = null;
    target.mMenuListView = null;
    target.mUserNameTextView = null;
    target.mEmailTextView = null;
    target.mLoginView = null;
    target.mUserInfoView = null;
    target.mBottomMenuView = null;
    target.mLogoImageView = null;
    target.mCartView = null;
    target.mTotalSelectedItemsView = null;
    target.mViewPager = null;
    target.mMenuView = null;

    // Listeners are removed through the kept references, and then the references themselves are
    // dropped.
    view2131690004.setOnClickListener(null);
    view2131690004 = null;
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
    view2131690005.setOnClickListener(null);
    view2131690005 = null;
    view2131690006.setOnClickListener(null);
    view2131690006 = null;
    view2131690007.setOnClickListener(null);
    view2131690007 = null;
    view2131690008.setOnClickListener(null);
    view2131690008 = null;
    view2131689735.setOnClickListener(null);
    view2131689735 = null;
    view2131689736.setOnClickListener(null);
    view2131689736 = null;

    // Cleared last, so the null check above fails only after unbinding has fully run.
    this.target = null;
  }
}
