/*
 * Connects SupplierDetailFragment's view fields and three click handlers to a view tree through a
 * ButterKnife Finder, and undoes all of it in unbind. The constructor looks up each required view
 * by id in source and writes it into the target's fields. For the services, cart and back views it
 * also installs a debouncing click listener that calls a method on the target. Those three views
 * are kept in this object so that unbind can remove their listeners after clearing the target's
 * fields, and unbind may run only once.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SupplierDetailFragment_ViewBinding<T extends SupplierDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the services button so unbind can remove the listener set on it; view2131689734 and
   * view2131690368 do the same for the cart and back views.
   */
  private View view2131690504;

  private View view2131689734;

  private View view2131690368;

  /**
   * Each findRequiredView call fails if the id is absent from source, so the layout must contain
   * every id used here; the string argument names the field or method in that failure's message.
   */
  public SupplierDetailFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mAVLoadingIndicatorView = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.mHeaderView = finder.findRequiredView(source, R.id.header_supplier_view, "field 'mHeaderView'");
    target.mSupplierTextView = finder.findRequiredViewAsType(source, R.id.supplier_name_textView, "field 'mSupplierTextView'", TextView.class);
    target.mTopView = finder.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    target.mMidView = finder.findRequiredView(source, R.id.middle_view, "field 'mMidView'");
    target.mBottomView = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    view = finder.findRequiredView(source, R.id.services_button, "field 'mServicesButton' and method 'showServicesListView'");
    // The view is found once and cast to Button only for the field; the same reference is stored
    // and given the listener.
    target.mServicesButton = finder.castView(view, R.id.services_button, "field 'mServicesButton'", Button.class);
    view2131690504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServicesListView();
      }
    });
    view = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView' and method 'showSupplierCart'");
    // mCartView takes the plain View with no cast, so any view type at this id is accepted.
    target.mCartView = view;
    view2131689734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSupplierCart();
      }
    });
    target.mItemView = finder.findRequiredView(source, R.id.items_view, "field 'mItemView'");
    target.mItemsTextView = finder.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mItemsTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backToList'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view2131690368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToList();
      }
    });
    target.mPackageListView = finder.findRequiredViewAsType(source, R.id.package_listView, "field 'mPackageListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAVLoadingIndicatorView = null;
    target.mHeaderView = null;
    target.mSupplierTextView = null;
    target.mTopView = null;
    target.mMidView = null;
    target.mBottomView = null;
    target.mServicesButton = null;
    target.mCartView = null;
    target.mItemView = null;
    target.mItemsTextView = null;
    target.mBackButton = null;
    target.mPackageListView = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that point back at the fragment.
    view2131690504.setOnClickListener(null);
    view2131690504 = null;
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131690368.setOnClickListener(null);
    view2131690368 = null;

    this.target = null;
  }
}
