/*
 * Connects ItemsActivity's view fields and click handlers to its layout. The constructor finds
 * each view by id through the Finder, failing when a required view is absent, casts it to the
 * field's type and stores it on the activity. Four views also get debounced click listeners that
 * call editAvatar, showDetailPoints, showDetailItems and showDetailBillActivity. unbind undoes all
 * of this, and it may be called only once.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemsActivity_ViewBinding<T extends ItemsActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, so a second unbind throws.
   */
  protected T target;

  /**
   * Only the four clickable views are kept here, so that unbind can detach their listeners; the
   * other views live only in the activity's fields.
   */
  private View mAvatarView;

  private View mMyPointsView;

  private View mMyItemsView;

  private View mSellButtonView;

  public ItemsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and the method and appears in the error raised when
    // the id is not found.
    view = finder.findRequiredView(source, R.id.avatar_imageView, "field 'mAvatarImageView' and method 'editAvatar'");
    // castView fails when the found view is not an ImageView, which keeps the layout and the field
    // type in step.
    target.mAvatarImageView = finder.castView(view, R.id.avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    mAvatarView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap triggers editAvatar
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAvatar();
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.mUploadStatusTextView = finder.findRequiredViewAsType(source, R.id.upload_status_textView, "field 'mUploadStatusTextView'", TextView.class);
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    target.mLoyaltyView = finder.findRequiredView(source, R.id.loyalty_view, "field 'mLoyaltyView'");
    target.mCustomerIdTextView = finder.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    // The points text works the same way as the avatar: a tap opens showDetailPoints.
    view = finder.findRequiredView(source, R.id.my_points_textView, "field 'mMyPointsTextView' and method 'showDetailPoints'");
    target.mMyPointsTextView = finder.castView(view, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    mMyPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailPoints();
      }
    });
    target.mQrCodeImageView = finder.findRequiredViewAsType(source, R.id.qr_coder_imageView, "field 'mQrCodeImageView'", ImageView.class);
    target.mLoadingQrCodeAVI = finder.findRequiredViewAsType(source, R.id.loading_qr_code_avi, "field 'mLoadingQrCodeAVI'", AVLoadingIndicatorView.class);
    target.mLoadingQrCodeTextView = finder.findRequiredViewAsType(source, R.id.loading_qr_code_textView, "field 'mLoadingQrCodeTextView'", TextView.class);
    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mWantToSellEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_sell_editText, "field 'mWantToSellEditText'", EditText.class);
    target.mTotalSellItemsTextView = finder.findRequiredViewAsType(source, R.id.total_sell_item_textView, "field 'mTotalSellItemsTextView'", TextView.class);
    target.mPointsLabel = finder.findRequiredViewAsType(source, R.id.points_label, "field 'mPointsLabel'", TextView.class);
    target.mTotalSellLabel = finder.findRequiredViewAsType(source, R.id.total_sell_label, "field 'mTotalSellLabel'", TextView.class);
    // The items text is bound to mItemsTextView, and a tap calls showDetailItems.
    view = finder.findRequiredView(source, R.id.my_items_textView, "field 'mItemsTextView' and method 'showDetailItems'");
    target.mItemsTextView = finder.castView(view, R.id.my_items_textView, "field 'mItemsTextView'", TextView.class);
    mMyItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailItems();
      }
    });
    target.mItemsDotsLabel = finder.findRequiredViewAsType(source, R.id.items_dots_label, "field 'mItemsDotsLabel'", TextView.class);
    target.mItemsLabel = finder.findRequiredViewAsType(source, R.id.items_label, "field 'mItemsLabel'", TextView.class);
    target.mMyCounponsLabel = finder.findRequiredViewAsType(source, R.id.my_coupons_label, "field 'mMyCounponsLabel'", TextView.class);
    target.mValueLabel = finder.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = finder.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    target.mWantLabel = finder.findRequiredViewAsType(source, R.id.want_to_label, "field 'mWantLabel'", TextView.class);
    // The sell button is bound to mSellButton, and a tap calls showDetailBillActivity.
    view = finder.findRequiredView(source, R.id.sell_button, "field 'mSellButton' and method 'showDetailBillActivity'");
    target.mSellButton = finder.castView(view, R.id.sell_button, "field 'mSellButton'", Button.class);
    mSellButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailBillActivity();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local and checked first, because a second unbind finds target already null and
    // throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the layout's views.
    target.mAvatarImageView = null;
    target.mUploadStatusTextView = null;
    target.mLoyaltyView = null;
    target.mCustomerIdTextView = null;
    target.mMyPointsTextView = null;
    target.mQrCodeImageView = null;
    target.mLoadingQrCodeAVI = null;
    target.mLoadingQrCodeTextView = null;
    target.mCouponsListView = null;
    target.mWantToSellEditText = null;
    target.mTotalSellItemsTextView = null;
    target.mPointsLabel = null;
    target.mTotalSellLabel = null;
    target.mItemsTextView = null;
    target.mItemsDotsLabel = null;
    target.mItemsLabel = null;
    target.mMyCounponsLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mWantLabel = null;
    target.mSellButton = null;

    // Each listener is removed before its view reference is dropped. Otherwise the view would
    // still hold an anonymous listener that captures target.
    mAvatarView.setOnClickListener(null);
    mAvatarView = null;
    mMyPointsView.setOnClickListener(null);
    mMyPointsView = null;
    mMyItemsView.setOnClickListener(null);
    mMyItemsView = null;
    mSellButtonView.setOnClickListener(null);
    mSellButtonView = null;

    // Clearing target marks the bindings as cleared, which is what the check at the top of unbind
    // relies on.
    this.target = null;
  }
}
