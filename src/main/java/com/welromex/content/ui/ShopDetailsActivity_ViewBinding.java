/*
 * Binds the views of a shop details screen onto fields of a ShopDetailsActivity and sends clicks
 * on six of those views to the activity's handler methods. The constructor looks up each view
 * through the ButterKnife Finder against the given source and stores it on the target. For each
 * clickable view, the binding also keeps its own reference so the listener can be removed later.
 * unbind must be called at most once after construction: it nulls every target field, detaches the
 * six click listeners and drops the target, so a second call throws. Every lookup is required, so
 * a layout missing any listed id fails during construction rather than leaving a field null.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.share.widget.ShareButton;
import com.welromex.content.shared.ImageCollapsingToolbarLayout;
import com.welromex.damode.R;

/**
 * Generic over T so that a subclass of ShopDetailsActivity can be bound with the same field
 * assignments. The binding holds its target from construction until unbind.
 */
public class ShopDetailsActivity_ViewBinding<T extends ShopDetailsActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind treats a null value here as proof that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Kept so unbind can clear this view's click listener after target.mDirectionButton has been
   * nulled.
   */
  private View directionButtonView;

  /**
   * The title_public_holiday_tv view, also stored as target.mHolidaysTextView. It is kept here for
   * the same listener cleanup.
   */
  private View holidaysView;

  /**
   * The share_facebook_button view, also stored as target.mShareFacebook. It is kept here for
   * listener cleanup.
   */
  private View shareFacebookButtonView;

  /**
   * The share_gplus_button view has no field on the target. This reference is the only way unbind
   * can reach it to detach its listener.
   */
  private View shareGplusButtonView;

  /**
   * Like the gplus button, the call button is bound for its click only. This field is its sole
   * reference.
   */
  private View shopDetailCallButtonView;

  /**
   * The shop_detail_emai_btn view, bound for its click only and held just for cleanup.
   */
  private View shopDetailEmailButtonView;

  /**
   * Assignments run one after another. If any required lookup fails, it throws before later fields
   * are set, which leaves the target partly bound. The description strings name the field or
   * method an id feeds, and Finder uses them to word the error when a view is missing or has the
   * wrong type.
   */
  public ShopDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    // Stored first so unbind can reach the target later. The click listeners below capture the
    // final parameter rather than this field.
    this.target = target;

    target.mCollapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'", ImageCollapsingToolbarLayout.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both. castView then checks the plain View result against Button.
    view = finder.findRequiredView(source, R.id.direction_button, "field 'mDirectionButton' and method 'OnClickButton'");
    target.mDirectionButton = finder.castView(view, R.id.direction_button, "field 'mDirectionButton'", Button.class);
    // Remembered separately so the listener can still be removed once the target's field is null.
    directionButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending re-enable. A quick double tap therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // OnClickButton is shared with the call and email buttons. The passed view is the only
        // thing that tells the three sources apart.
        target.OnClickButton(p0);
      }
    });
    target.mPhoneTextView = finder.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    target.mAddressTextView = finder.findRequiredViewAsType(source, R.id.address_textView, "field 'mAddressTextView'", TextView.class);
    // Bound as a plain View with no type check, unlike the TextView lookups around it.
    target.mShopTimeZoneView = finder.findRequiredView(source, R.id.shop_time_zone_view, "field 'mShopTimeZoneView'");
    target.mYourTimeView = finder.findRequiredView(source, R.id.your_time_view, "field 'mYourTimeView'");
    target.mShopTimeZoneTextView = finder.findRequiredViewAsType(source, R.id.shop_time_zone_textView, "field 'mShopTimeZoneTextView'", TextView.class);
    target.mYourTimeTextView = finder.findRequiredViewAsType(source, R.id.your_time_textView, "field 'mYourTimeTextView'", TextView.class);
    // Same field-plus-method pattern as the direction button; the view is cast to TextView instead
    // of Button.
    view = finder.findRequiredView(source, R.id.title_public_holiday_tv, "field 'mHolidaysTextView' and method 'viewHolidays'");
    target.mHolidaysTextView = finder.castView(view, R.id.title_public_holiday_tv, "field 'mHolidaysTextView'", TextView.class);
    holidaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolidays(p0);
      }
    });
    // Each weekday gets three TextViews: a title, a value and a time. Seven days give 21 fields in
    // this block.
    target.mMondayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_monday_textView, "field 'mMondayTitleTextView'", TextView.class);
    target.mMondayTextView = finder.findRequiredViewAsType(source, R.id.monday_textView, "field 'mMondayTextView'", TextView.class);
    target.mMondayTimeTextView = finder.findRequiredViewAsType(source, R.id.monday_time_textView, "field 'mMondayTimeTextView'", TextView.class);
    target.mTuesdayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_tuesday_textView, "field 'mTuesdayTitleTextView'", TextView.class);
    target.mTuesdayTextView = finder.findRequiredViewAsType(source, R.id.tuesday_textView, "field 'mTuesdayTextView'", TextView.class);
    target.mTuesdayTimeTextView = finder.findRequiredViewAsType(source, R.id.tuesday_time_textView, "field 'mTuesdayTimeTextView'", TextView.class);
    target.mWednesdayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_wednesday_textView, "field 'mWednesdayTitleTextView'", TextView.class);
    target.mWednesdayTextView = finder.findRequiredViewAsType(source, R.id.wednesday_textView, "field 'mWednesdayTextView'", TextView.class);
    target.mWednesdayTimeTextView = finder.findRequiredViewAsType(source, R.id.wednesday_time_textView, "field 'mWednesdayTimeTextView'", TextView.class);
    target.mThursdayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_thursday_textView, "field 'mThursdayTitleTextView'", TextView.class);
    target.mThursdayTextView = finder.findRequiredViewAsType(source, R.id.thursday_textView, "field 'mThursdayTextView'", TextView.class);
    target.mThursdayTimeTextView = finder.findRequiredViewAsType(source, R.id.thursday_time_textView, "field 'mThursdayTimeTextView'", TextView.class);
    target.mFridayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_friday_textView, "field 'mFridayTitleTextView'", TextView.class);
    target.mFridayTextView = finder.findRequiredViewAsType(source, R.id.friday_textView, "field 'mFridayTextView'", TextView.class);
    target.mFridayTimeTextView = finder.findRequiredViewAsType(source, R.id.friday_time_textView, "field 'mFridayTimeTextView'", TextView.class);
    target.mSaturdayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_saturday_textView, "field 'mSaturdayTitleTextView'", TextView.class);
    target.mSaturdayTextView = finder.findRequiredViewAsType(source, R.id.saturday_textView, "field 'mSaturdayTextView'", TextView.class);
    target.mSaturdayTimeTextView = finder.findRequiredViewAsType(source, R.id.saturday_time_textView, "field 'mSaturdayTimeTextView'", TextView.class);
    target.mSundayTitleTextView = finder.findRequiredViewAsType(source, R.id.title_sunday_textView, "field 'mSundayTitleTextView'", TextView.class);
    target.mSundayTextView = finder.findRequiredViewAsType(source, R.id.sunday_textView, "field 'mSundayTextView'", TextView.class);
    target.mSundayTimeTextView = finder.findRequiredViewAsType(source, R.id.sunday_time_textView, "field 'mSundayTimeTextView'", TextView.class);
    // A second block of 21 weekday views, whose ids and field names carry a "c". It is bound the
    // same way as the first block.
    target.mMondayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_monday_c_textView, "field 'mMondayTitleCTextView'", TextView.class);
    target.mMondayCTextView = finder.findRequiredViewAsType(source, R.id.monday_c_textView, "field 'mMondayCTextView'", TextView.class);
    target.mMondayCTimeTextView = finder.findRequiredViewAsType(source, R.id.monday_c_time_textView, "field 'mMondayCTimeTextView'", TextView.class);
    target.mTuesdayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_tuesday_c_textView, "field 'mTuesdayTitleCTextView'", TextView.class);
    target.mTuesdayCTextView = finder.findRequiredViewAsType(source, R.id.tuesday_c_textView, "field 'mTuesdayCTextView'", TextView.class);
    target.mTuesdayCTimeTextView = finder.findRequiredViewAsType(source, R.id.tuesday_c_time_textView, "field 'mTuesdayCTimeTextView'", TextView.class);
    target.mWednesdayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_wednesday_c_textView, "field 'mWednesdayTitleCTextView'", TextView.class);
    target.mWednesdayCTextView = finder.findRequiredViewAsType(source, R.id.wednesday_c_textView, "field 'mWednesdayCTextView'", TextView.class);
    target.mWednesdayCTimeTextView = finder.findRequiredViewAsType(source, R.id.wednesday_c_time_textView, "field 'mWednesdayCTimeTextView'", TextView.class);
    target.mThursdayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_thursday_c_textView, "field 'mThursdayTitleCTextView'", TextView.class);
    target.mThursdayCTextView = finder.findRequiredViewAsType(source, R.id.thursday_c_textView, "field 'mThursdayCTextView'", TextView.class);
    target.mThursdayCTimeTextView = finder.findRequiredViewAsType(source, R.id.thursday_c_time_textView, "field 'mThursdayCTimeTextView'", TextView.class);
    target.mFridayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_friday_c_textView, "field 'mFridayTitleCTextView'", TextView.class);
    target.mFridayCTextView = finder.findRequiredViewAsType(source, R.id.friday_c_textView, "field 'mFridayCTextView'", TextView.class);
    target.mFridayCTimeTextView = finder.findRequiredViewAsType(source, R.id.friday_c_time_textView, "field 'mFridayCTimeTextView'", TextView.class);
    target.mSaturdayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_saturday_c_textView, "field 'mSaturdayTitleCTextView'", TextView.class);
    target.mSaturdayCTextView = finder.findRequiredViewAsType(source, R.id.saturday_c_textView, "field 'mSaturdayCTextView'", TextView.class);
    target.mSaturdayCTimeTextView = finder.findRequiredViewAsType(source, R.id.saturday_c_time_textView, "field 'mSaturdayCTimeTextView'", TextView.class);
    target.mSundayTitleCTextView = finder.findRequiredViewAsType(source, R.id.title_sunday_c_textView, "field 'mSundayTitleCTextView'", TextView.class);
    target.mSundayCTextView = finder.findRequiredViewAsType(source, R.id.sunday_c_textView, "field 'mSundayCTextView'", TextView.class);
    target.mSundayCTimeTextView = finder.findRequiredViewAsType(source, R.id.sunday_c_time_textView, "field 'mSundayCTimeTextView'", TextView.class);
    // Both weather entries are bound as plain Views, so any view type under these ids is accepted.
    target.mCurrentWeatherView = finder.findRequiredView(source, R.id.currentWeatherFrag, "field 'mCurrentWeatherView'");
    target.mWeatherView = finder.findRequiredView(source, R.id.weather_adv_view, "field 'mWeatherView'");
    // The Facebook share button is bound as an android Button and also forwards clicks to
    // sharePhotoOnFacebookClick.
    view = finder.findRequiredView(source, R.id.share_facebook_button, "field 'mShareFacebook' and method 'sharePhotoOnFacebookClick'");
    target.mShareFacebook = finder.castView(view, R.id.share_facebook_button, "field 'mShareFacebook'", Button.class);
    shareFacebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePhotoOnFacebookClick(p0);
      }
    });
    target.mContactLabel = finder.findRequiredViewAsType(source, R.id.contact_label, "field 'mContactLabel'", TextView.class);
    target.mCheckUsFacebookLabel = finder.findRequiredViewAsType(source, R.id.check_us_facebook_label, "field 'mCheckUsFacebookLabel'", TextView.class);
    target.mWorkingHourLabel = finder.findRequiredViewAsType(source, R.id.working_hour_label, "field 'mWorkingHourLabel'", TextView.class);
    target.mShopTimeLabel = finder.findRequiredViewAsType(source, R.id.shop_time_label, "field 'mShopTimeLabel'", TextView.class);
    target.mYourTimeLabel = finder.findRequiredViewAsType(source, R.id.your_time_label, "field 'mYourTimeLabel'", TextView.class);
    target.mWeatherLabel = finder.findRequiredViewAsType(source, R.id.weather_label, "field 'mWeatherLabel'", TextView.class);
    target.mSendMessageLabel = finder.findRequiredViewAsType(source, R.id.send_message_label, "field 'mSendMessageLabel'", TextView.class);
    // These four are TextInputLayout containers, so the type check here expects TextInputLayout
    // rather than TextView.
    target.mYourNameLabel = finder.findRequiredViewAsType(source, R.id.your_name_label, "field 'mYourNameLabel'", TextInputLayout.class);
    target.mYourEmailLabel = finder.findRequiredViewAsType(source, R.id.your_email_label, "field 'mYourEmailLabel'", TextInputLayout.class);
    target.mYourPhoneLabel = finder.findRequiredViewAsType(source, R.id.your_phone_label, "field 'mYourPhoneLabel'", TextInputLayout.class);
    target.mOtherContactLabel = finder.findRequiredViewAsType(source, R.id.other_contact_label, "field 'mOtherContactLabel'", TextInputLayout.class);
    target.mMessageTextView = finder.findRequiredViewAsType(source, R.id.contact_message_textView, "field 'mMessageTextView'", EditText.class);
    // The send button uses the library's ActionProcessButton type. The cast fails if the layout
    // declares a different class.
    target.mSendButton = finder.findRequiredViewAsType(source, R.id.contact_send_button, "field 'mSendButton'", ActionProcessButton.class);
    target.mServicesListView = finder.findRequiredViewAsType(source, R.id.service_listView, "field 'mServicesListView'", ListView.class);
    target.mServicesLabel = finder.findRequiredViewAsType(source, R.id.services_label, "field 'mServicesLabel'", TextView.class);
    target.mServicesProcessBar = finder.findRequiredViewAsType(source, R.id.services_loading, "field 'mServicesProcessBar'", ProgressBar.class);
    target.mServicesView = finder.findRequiredView(source, R.id.services_view, "field 'mServicesView'");
    // Facebook SDK ShareButton, bound without a click handler, unlike share_facebook_button above.
    target.mShareButton = finder.findRequiredViewAsType(source, R.id.share_btn, "field 'mShareButton'", ShareButton.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mStatusButton = finder.findRequiredViewAsType(source, R.id.status_button, "field 'mStatusButton'", Button.class);
    // Bound for its click only: no field receives this view, so the description names just the
    // method.
    view = finder.findRequiredView(source, R.id.share_gplus_button, "method 'sharePhotoOnGooglePlus'");
    shareGplusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePhotoOnGooglePlus(p0);
      }
    });
    // The call button reuses OnClickButton, the same handler as the direction button.
    view = finder.findRequiredView(source, R.id.shop_detail_call_btn, "method 'OnClickButton'");
    shopDetailCallButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickButton(p0);
      }
    });
    // The email button also reuses OnClickButton. The id is used exactly as spelled in the layout.
    view = finder.findRequiredView(source, R.id.shop_detail_emai_btn, "method 'OnClickButton'");
    shopDetailEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickButton(p0);
      }
    });
  }

  /**
   * Reverses the constructor: it nulls each field the constructor set, detaches the six listeners,
   * then drops the target. A second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. The binding cannot be reused after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even while the activity object lives on.
    target.mCollapsingToolbarLayout = null;
    target.mDirectionButton = null;
    target.mPhoneTextView = null;
    target.mEmailTextView = null;
    target.mAddressTextView = null;
    target.mShopTimeZoneView = null;
    target.mYourTimeView = null;
    target.mShopTimeZoneTextView = null;
    target.mYourTimeTextView = null;
    target.mHolidaysTextView = null;
    target.mMondayTitleTextView = null;
    target.mMondayTextView = null;
    target.mMondayTimeTextView = null;
    target.mTuesdayTitleTextView = null;
    target.mTuesdayTextView = null;
    target.mTuesdayTimeTextView = null;
    target.mWednesdayTitleTextView = null;
    target.mWednesdayTextView = null;
    target.mWednesdayTimeTextView = null;
    target.mThursdayTitleTextView = null;
    target.mThursdayTextView = null;
    target.mThursdayTimeTextView = null;
    target.mFridayTitleTextView = null;
    target.mFridayTextView = null;
    target.mFridayTimeTextView = null;
    target.mSaturdayTitleTextView = null;
    target.mSaturdayTextView = null;
    target.mSaturdayTimeTextView = null;
    target.mSundayTitleTextView = null;
    target.mSundayTextView = null;
    target.mSundayTimeTextView = null;
    target.mMondayTitleCTextView = null;
    target.mMondayCTextView = null;
    target.mMondayCTimeTextView = null;
    target.mTuesdayTitleCTextView = null;
    target.mTuesdayCTextView = null;
    target.mTuesdayCTimeTextView = null;
    target.mWednesdayTitleCTextView = null;
    target.mWednesdayCTextView = null;
    target.mWednesdayCTimeTextView = null;
    target.mThursdayTitleCTextView = null;
    target.mThursdayCTextView = null;
    target.mThursdayCTimeTextView = null;
    target.mFridayTitleCTextView = null;
    target.mFridayCTextView = null;
    target.mFridayCTimeTextView = null;
    target.mSaturdayTitleCTextView = null;
    target.mSaturdayCTextView = null;
    target.mSaturdayCTimeTextView = null;
    target.mSundayTitleCTextView = null;
    target.mSundayCTextView = null;
    target.mSundayCTimeTextView = null;
    target.mCurrentWeatherView = null;
    target.mWeatherView = null;
    target.mShareFacebook = null;
    target.mContactLabel = null;
    target.mCheckUsFacebookLabel = null;
    target.mWorkingHourLabel = null;
    target.mShopTimeLabel = null;
    target.mYourTimeLabel = null;
    target.mWeatherLabel = null;
    target.mSendMessageLabel = null;
    target.mYourNameLabel = null;
    target.mYourEmailLabel = null;
    target.mYourPhoneLabel = null;
    target.mOtherContactLabel = null;
    target.mMessageTextView = null;
    target.mSendButton = null;
    target.mServicesListView = null;
    target.mServicesLabel = null;
    target.mServicesProcessBar = null;
    target.mServicesView = null;
    target.mShareButton = null;
    target.mTitleTextView = null;
    target.mStatusButton = null;

    // Listeners must be removed through the binding's own references, because the call, email and
    // share_gplus views have no field on the target.
    directionButtonView.setOnClickListener(null);
    directionButtonView = null;
    holidaysView.setOnClickListener(null);
    holidaysView = null;
    shareFacebookButtonView.setOnClickListener(null);
    shareFacebookButtonView = null;
    shareGplusButtonView.setOnClickListener(null);
    shareGplusButtonView = null;
    shopDetailCallButtonView.setOnClickListener(null);
    shopDetailCallButtonView = null;
    shopDetailEmailButtonView.setOnClickListener(null);
    shopDetailEmailButtonView = null;

    // Cleared last, so a repeated unbind hits the check above.
    this.target = null;
  }
}
