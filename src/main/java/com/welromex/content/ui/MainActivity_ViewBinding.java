/*
 * Connects MainActivity's layout to the activity. The constructor finds each required view by
 * resource id through the Finder, stores it in the matching field on the target, and attaches
 * debounced click listeners that call the activity's handler methods. Every view that gets a
 * listener is also kept in this object's own fields, including several that the activity has no
 * field for, so that unbind can detach those listeners later. unbind may run only once after
 * construction: it nulls every field it assigned, removes the listeners and drops the target.
 */
package com.welromex.content.ui;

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

/**
 * T is bounded by MainActivity, so one binding works for a subclass too; the target reference is
 * held until unbind clears it.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Each ...ClickView field holds a view that received a click listener so unbind can call
   * setOnClickListener(null) on it; without these, views such as home_view or the four tab bar
   * items would be unreachable here, because the target has no field for them.
   */
  private View tapBarMenuClickView;

  private View servicesClickView;

  private View findUsClickView;

  private View galleriesClickView;

  private View storeClickView;

  private View avatarClickView;

  private View homeClickView;

  private View cartImageClickView;

  private View itemsClickView;

  private View facebookClickView;

  private View webClickView;

  private View emailClickView;

  private View callClickView;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener, so each such view
    // is looked up only once.
    View view;
    // Butter Knife's findRequiredView throws an IllegalStateException if the id is not in the
    // layout, and the description string names the field and method that needed it in that
    // message. The raw View is cast in a separate step because the uncast View is also needed for
    // the listener.
    view = finder.findRequiredView(source, R.id.tapBarMenu, "field 'mTapBarMenu' and method 'onMenuButtonClick'");
    target.mTapBarMenu = finder.castView(view, R.id.tapBarMenu, "field 'mTapBarMenu'", TapBarMenu.class);
    tapBarMenuClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so a quick double tap runs the handler once; the clicked view passed to doClick is unused
    // here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuButtonClick();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call; the assignments run in order, so a missing id aborts the constructor and
    // leaves every later field unset.
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mHomeImageView = finder.findRequiredViewAsType(source, R.id.home_imageView, "field 'mHomeImageView'", ImageView.class);
    target.mFindsUsImageView = finder.findRequiredViewAsType(source, R.id.finds_us_imageView, "field 'mFindsUsImageView'", ImageView.class);
    target.mServicesImageView = finder.findRequiredViewAsType(source, R.id.services_imageView, "field 'mServicesImageView'", ImageView.class);
    target.mGalleriesImageView = finder.findRequiredViewAsType(source, R.id.galleries_imageView, "field 'mGalleriesImageView'", ImageView.class);
    target.mStoreImageView = finder.findRequiredViewAsType(source, R.id.store_imageView, "field 'mStoreImageView'", ImageView.class);
    // Each of the five tabs gets two line images: Line1 from its *_line_view id and Line2 from its
    // *_line_selected_view id.
    target.mHomeLine1View = finder.findRequiredViewAsType(source, R.id.home_line_view, "field 'mHomeLine1View'", ImageView.class);
    target.mFindsUsLine1View = finder.findRequiredViewAsType(source, R.id.finds_us_line_view, "field 'mFindsUsLine1View'", ImageView.class);
    target.mServicesLine1View = finder.findRequiredViewAsType(source, R.id.services_line_view, "field 'mServicesLine1View'", ImageView.class);
    target.mGalleriesLine1View = finder.findRequiredViewAsType(source, R.id.gallery_line_view, "field 'mGalleriesLine1View'", ImageView.class);
    target.mStoreLine1View = finder.findRequiredViewAsType(source, R.id.store_line_view, "field 'mStoreLine1View'", ImageView.class);
    target.mHomeLine2View = finder.findRequiredViewAsType(source, R.id.home_line_selected_view, "field 'mHomeLine2View'", ImageView.class);
    target.mFindsUsLine2View = finder.findRequiredViewAsType(source, R.id.finds_us_line_selected_view, "field 'mFindsUsLine2View'", ImageView.class);
    target.mServicesLine2View = finder.findRequiredViewAsType(source, R.id.services_line_selected_view, "field 'mServicesLine2View'", ImageView.class);
    target.mGalleriesLine2View = finder.findRequiredViewAsType(source, R.id.gallery_line_selected_view, "field 'mGalleriesLine2View'", ImageView.class);
    target.mStoreLine2View = finder.findRequiredViewAsType(source, R.id.store_line_selected_view, "field 'mStoreLine2View'", ImageView.class);
    view = finder.findRequiredView(source, R.id.services_view, "field 'mServicesView' and method 'showServicesFragment'");
    // Stored without castView, so the target field's declared type must accept a plain View.
    target.mServicesView = view;
    servicesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServicesFragment();
      }
    });
    // The id, field and handler names differ in spelling here (find_us, mFindUsView,
    // showFindsUsFragment), so search for all three when renaming.
    view = finder.findRequiredView(source, R.id.find_us_view, "field 'mFindUsView' and method 'showFindsUsFragment'");
    target.mFindUsView = view;
    findUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFindsUsFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.galleries_view, "field 'mGalleriesView' and method 'showGalleriesFragment'");
    target.mGalleriesView = view;
    galleriesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGalleriesFragment();
      }
    });
    // A click on the store view calls showSupplierFragment, not a store-named method.
    view = finder.findRequiredView(source, R.id.store_view, "field 'mStoreView' and method 'showSupplierFragment'");
    target.mStoreView = view;
    storeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSupplierFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.avatar_roundedImageView, "field 'mAvatarImageView' and method 'AvatarClick'");
    // A view of any other class under this id makes castView throw instead of binding it.
    target.mAvatarImageView = finder.castView(view, R.id.avatar_roundedImageView, "field 'mAvatarImageView'", RoundedImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AvatarClick();
      }
    });
    target.mTap1TextView = finder.findRequiredViewAsType(source, R.id.tab1_textView, "field 'mTap1TextView'", TextView.class);
    target.mTap2TextView = finder.findRequiredViewAsType(source, R.id.tab2_textView, "field 'mTap2TextView'", TextView.class);
    target.mTap3TextView = finder.findRequiredViewAsType(source, R.id.tab3_textView, "field 'mTap3TextView'", TextView.class);
    target.mTap4TextView = finder.findRequiredViewAsType(source, R.id.tab4_textView, "field 'mTap4TextView'", TextView.class);
    target.mTap5TextView = finder.findRequiredViewAsType(source, R.id.tab5_textView, "field 'mTap5TextView'", TextView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.main_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mAppNameHevTextView = finder.findRequiredViewAsType(source, R.id.app_name_hev_textView, "field 'mAppNameHevTextView'", TextView.class);
    target.mAdMobView = finder.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdMobView'", RelativeLayout.class);
    target.mLogoImageView = finder.findRequiredViewAsType(source, R.id.logo_imageView, "field 'mLogoImageView'", ImageView.class);
    // All three menu containers must be the app's ImageLinearLayout; a plain LinearLayout under
    // these ids fails the type check.
    target.mMenuMainView = finder.findRequiredViewAsType(source, R.id.menu_main_linearLayout, "field 'mMenuMainView'", ImageLinearLayout.class);
    target.mMenuLeftView = finder.findRequiredViewAsType(source, R.id.left_menu_view, "field 'mMenuLeftView'", ImageLinearLayout.class);
    target.mMenuLeftHeaderView = finder.findRequiredViewAsType(source, R.id.header_left_menu_view, "field 'mMenuLeftHeaderView'", ImageLinearLayout.class);
    target.mMenuListView = finder.findRequiredViewAsType(source, R.id.menu_listView, "field 'mMenuListView'", ListView.class);
    target.mUserNameTextView = finder.findRequiredViewAsType(source, R.id.nav_user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.nav_email_textView, "field 'mEmailTextView'", TextView.class);
    target.mLoginView = finder.findRequiredViewAsType(source, R.id.nav_login_view, "field 'mLoginView'", LinearLayout.class);
    target.mUserInfoView = finder.findRequiredViewAsType(source, R.id.nav_user_info_view, "field 'mUserInfoView'", LinearLayout.class);
    target.mBottomMenuView = finder.findRequiredViewAsType(source, R.id.bottom_menu_view, "field 'mBottomMenuView'", RelativeLayout.class);
    // Unlike its neighbours, mCartView is looked up with no type, so it stays a plain View.
    target.mCartView = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView'");
    target.mTotalSelectedItemsView = finder.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mTotalSelectedItemsView'", TextView.class);
    // From here on, views are bound only for clicks: the description names just the method, the
    // target gets no field, and the ...ClickView fields hold the only references.
    view = finder.findRequiredView(source, R.id.home_view, "method 'homeViewClick'");
    homeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeViewClick();
      }
    });
    // cart_imageView and items_view are two separate views that both open the cart through
    // openMainCart, and each needs its own stored reference for unbind.
    view = finder.findRequiredView(source, R.id.cart_imageView, "method 'openMainCart'");
    cartImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMainCart();
      }
    });
    view = finder.findRequiredView(source, R.id.items_view, "method 'openMainCart'");
    itemsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMainCart();
      }
    });
    // The four tab bar items share onMenuItemClick and, unlike the other handlers, pass along the
    // clicked view p0, so one handler can tell the facebook, web, email and call items apart by
    // the view it receives.
    view = finder.findRequiredView(source, R.id.item_facebook_tabBarView, "method 'onMenuItemClick'");
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_web_tabBarView, "method 'onMenuItemClick'");
    webClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_email_tabBarView, "method 'onMenuItemClick'");
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_call_tabBarView, "method 'onMenuItemClick'");
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before the check; a null target means unbind already ran, so a
    // second call throws instead of reaching the null views below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 43 target fields assigned in the constructor are nulled here, so the activity no longer
    // holds these views through the binding.
    target.mTapBarMenu = null;
    target.mDrawerLayout = null;
    target.mHomeImageView = null;
    target.mFindsUsImageView = null;
    target.mServicesImageView = null;
    target.mGalleriesImageView = null;
    target.mStoreImageView = null;
    target.mHomeLine1View = null;
    target.mFindsUsLine1View = null;
    target.mServicesLine1View = null;
    target.mGalleriesLine1View = null;
    target.mStoreLine1View = null;
    target.mHomeLine2View = null;
    target.mFindsUsLine2View = null;
    target.mServicesLine2View = null;
    target.mGalleriesLine2View = null;
    target.mStoreLine2View = null;
    target.mServicesView = null;
    target.mFindUsView = null;
    target.mGalleriesView = null;
    target.mStoreView = null;
    target.mAvatarImageView = null;
    target.mTap1TextView = null;
    target.mTap2TextView = null;
    target.mTap3TextView = null;
    target.mTap4TextView = null;
    target.mTap5TextView = null;
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mAppNameHevTextView = null;
    target.mAdMobView = null;
    target.mLogoImageView = null;
    target.mMenuMainView = null;
    target.mMenuLeftView = null;
    target.mMenuLeftHeaderView = null;
    target.mMenuListView = null;
    target.mUserNameTextView = null;
    target.mEmailTextView = null;
    target.mLoginView = null;
    target.mUserInfoView = null;
    target.mBottomMenuView = null;
    target.mCartView = null;
    target.mTotalSelectedItemsView = null;

    // Each of the 13 stored views has its listener removed before its reference is dropped; every
    // listener's anonymous class captures target, so a listener left in place would keep the
    // activity reachable from the view.
    tapBarMenuClickView.setOnClickListener(null);
    tapBarMenuClickView = null;
    servicesClickView.setOnClickListener(null);
    servicesClickView = null;
    findUsClickView.setOnClickListener(null);
    findUsClickView = null;
    galleriesClickView.setOnClickListener(null);
    galleriesClickView = null;
    storeClickView.setOnClickListener(null);
    storeClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    cartImageClickView.setOnClickListener(null);
    cartImageClickView = null;
    itemsClickView.setOnClickListener(null);
    itemsClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    webClickView.setOnClickListener(null);
    webClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;

    // Clearing target last is what makes any later unbind call fail the check at the top.
    this.target = null;
  }
}
