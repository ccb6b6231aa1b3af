/*
 * Binds the reservation screen's views from a source into the fields of a ReservationActivity and
 * sends clicks on eight of them back to the activity. The constructor looks up each view by id
 * through the Finder and casts it to the field's type. For clickable views it also keeps the view
 * in a private field, so unbind can later detach the listener. unbind clears every target field,
 * removes those listeners and drops the target. It must therefore run once, after construction; a
 * second call throws.
 */
package com.welromex.content.ui.reservation;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;

/**
 * T extends ReservationActivity so the same binding can fill the inherited fields of a subclass
 * instance.
 */
public class ReservationActivity_ViewBinding<T extends ReservationActivity> implements Unbinder {
  /**
   * Stays set until unbind; null here is the only marker that the bindings were already cleared.
   */
  protected T target;

  /**
   * These eight fields hold only the views that got a click listener, so unbind can reach them
   * again; views that are merely assigned are not kept.
   */
  private View view2131690123;

  private View view2131690138;

  private View view2131690126;

  private View view2131690132;

  private View view2131689833;

  private View view2131690133;

  private View view2131690127;

  private View view2131689832;

  /**
   * Each description string names the field (and method, if any) so the Finder's error on a
   * missing or wrongly typed view points at the right binding.
   */
  public ReservationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is fetched once with findRequiredView and
    // then cast, so the same instance is stored, kept and given the listener.
    view = finder.findRequiredView(source, R.id.reservation_date_button, "field 'mDateButton' and method 'onClick'");
    target.mDateButton = finder.castView(view, R.id.reservation_date_button, "field 'mDateButton'", Button.class);
    view2131690123 = view;
    // Each debouncing listener hands the clicked view to target.onClick, so that single method
    // must tell the eight sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reservation_from_time_button, "field 'mFromTimeButton' and method 'onClick'");
    target.mFromTimeButton = finder.castView(view, R.id.reservation_from_time_button, "field 'mFromTimeButton'", Button.class);
    view2131690138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reservation_shop_button, "field 'mSelectShopButton' and method 'onClick'");
    target.mSelectShopButton = finder.castView(view, R.id.reservation_shop_button, "field 'mSelectShopButton'", Button.class);
    view2131690126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reservation_staff_button, "field 'mStaffButton' and method 'onClick'");
    target.mStaffButton = finder.castView(view, R.id.reservation_staff_button, "field 'mStaffButton'", Button.class);
    view2131690132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    // Not clickable, so it is found and cast in one step and not kept for unbind.
    target.mMessageEditText = finder.findRequiredViewAsType(source, R.id.reservation_message_editText, "field 'mMessageEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.reservation_send_button, "field 'mSendButton' and method 'onClick'");
    // Cast to ActionProcessButton, so the layout must declare that widget type at this id or the
    // cast check fails here.
    target.mSendButton = finder.castView(view, R.id.reservation_send_button, "field 'mSendButton'", ActionProcessButton.class);
    view2131689833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    // The staff container is clickable as well as the staff button, and both reach the same
    // onClick.
    view = finder.findRequiredView(source, R.id.reservation_staff_view, "field 'mStaffView' and method 'onClick'");
    target.mStaffView = finder.castView(view, R.id.reservation_staff_view, "field 'mStaffView'", LinearLayout.class);
    view2131690133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    target.mAvatarStaffImageView = finder.findRequiredViewAsType(source, R.id.avatar_staff_imageView, "field 'mAvatarStaffImageView'", ImageView.class);
    target.mNameStaffTextView = finder.findRequiredViewAsType(source, R.id.staff_name_textView, "field 'mNameStaffTextView'", TextView.class);
    target.mDescriptionStaffTextView = finder.findRequiredViewAsType(source, R.id.staff_description_textView, "field 'mDescriptionStaffTextView'", TextView.class);
    // The shop container, like the staff one, shares onClick with its button.
    view = finder.findRequiredView(source, R.id.reservation_shop_view, "field 'mShopView' and method 'onClick'");
    target.mShopView = finder.castView(view, R.id.reservation_shop_view, "field 'mShopView'", LinearLayout.class);
    view2131690127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    target.mAvatarShopImageView = finder.findRequiredViewAsType(source, R.id.avatar_shop_imageView, "field 'mAvatarShopImageView'", ImageView.class);
    target.mNameShopTextView = finder.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mNameShopTextView'", TextView.class);
    target.mDescriptionShopTextView = finder.findRequiredViewAsType(source, R.id.shop_description_textView, "field 'mDescriptionShopTextView'", TextView.class);
    target.mCreateDescriptionTextView = finder.findRequiredViewAsType(source, R.id.title_reservation_textView, "field 'mCreateDescriptionTextView'", TextView.class);
    // Stored as a plain View, so no cast is checked.
    target.mCreateView = finder.findRequiredView(source, R.id.reservation_create_view, "field 'mCreateView'");
    // Unlike the others, this view's click calls showServicesList with no argument, so the
    // activity cannot tell from the call which view fired it.
    view = finder.findRequiredView(source, R.id.services_interested_textView, "field 'mServicesInterestedTextView' and method 'showServicesList'");
    target.mServicesInterestedTextView = finder.castView(view, R.id.services_interested_textView, "field 'mServicesInterestedTextView'", TextView.class);
    view2131689832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.showServicesList();
      }
    });
    target.mMessageLabel = finder.findRequiredViewAsType(source, R.id.your_message_label, "field 'mMessageLabel'", TextInputLayout.class);
    target.mCreateDescriptionView = finder.findRequiredView(source, R.id.description_view, "field 'mCreateDescriptionView'");
    target.mReservationView = finder.findRequiredView(source, R.id.reservation_view, "field 'mReservationView'");
    target.mMessageView = finder.findRequiredView(source, R.id.reservation_message_view, "field 'mMessageView'");
    target.mNewMessageEditText = finder.findRequiredViewAsType(source, R.id.text_message_editText, "field 'mNewMessageEditText'", EditText.class);
    target.mSendMessageImg = finder.findRequiredViewAsType(source, R.id.send_message_imageView, "field 'mSendMessageImg'", ImageView.class);
    target.mMessageListView = finder.findRequiredViewAsType(source, R.id.reservation_message_listView, "field 'mMessageListView'", ListView.class);
  }

  /**
   * Must be called once, after the constructor; the fields and listeners it clears are exactly
   * those the constructor set.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of a successful unbind, so any second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer reaches the views through them once
    // unbinding is done.
    target.mDateButton = null;
    target.mFromTimeButton = null;
    target.mSelectShopButton = null;
    target.mStaffButton = null;
    target.mMessageEditText = null;
    target.mSendButton = null;
    target.mStaffView = null;
    target.mAvatarStaffImageView = null;
    target.mNameStaffTextView = null;
    target.mDescriptionStaffTextView = null;
    target.mShopView = null;
    target.mAvatarShopImageView = null;
    target.mNameShopTextView = null;
    target.mDescriptionShopTextView = null;
    target.mCreateDescriptionTextView = null;
    target.mCreateView = null;
    target.mServicesInterestedTextView = null;
    target.mMessageLabel = null;
    target.mCreateDescriptionView = null;
    target.mReservationView = null;
    target.mMessageView = null;
    target.mNewMessageEditText = null;
    target.mSendMessageImg = null;
    target.mMessageListView = null;

    // Each anonymous listener captures target, so it is detached from its view before the kept
    // reference is dropped; otherwise the view would still hold the activity.
    view2131690123.setOnClickListener(null);
    view2131690123 = null;
    view2131690138.setOnClickListener(null);
    view2131690138 = null;
    view2131690126.setOnClickListener(null);
    view2131690126 = null;
    view2131690132.setOnClickListener(null);
    view2131690132 = null;
    view2131689833.setOnClickListener(null);
    view2131689833 = null;
    view2131690133.setOnClickListener(null);
    view2131690133 = null;
    view2131690127.setOnClickListener(null);
    view2131690127 = null;
    view2131689832.setOnClickListener(null);
    view2131689832 = null;

    // Done last, so a call that gets past the guard always clears everything before the guard
    // would reject the next one.
    this.target = null;
  }
}
