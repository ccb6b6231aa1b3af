package com.welromex.content.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopDetailResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.ImageCollapsingToolbarLayout;
import com.welromex.damode.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One shop, opened from the shop lists and maps with the shop as Gson JSON ("shop"), its id ("id")
 * and name ("name"). It shows the shop's picture, status and contact, its working hours of this
 * week both in the shop's time and in the device's time, its public holidays, the current weather
 * there and its services, lets the user call, mail, get directions, share the shop, and write to
 * the shop. The shop from the extra is shown at once; the server's details of the shop then
 * replace it.
 */
public class ShopDetailsActivity extends AppCompatActivity {

    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    @BindView(R.id.toolbar_layout)
    ImageCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.direction_button)
    Button mDirectionButton;
    @BindView(R.id.phone_textView)
    TextView mPhoneTextView;
    @BindView(R.id.email_textView)
    TextView mEmailTextView;
    @BindView(R.id.address_textView)
    TextView mAddressTextView;
    @BindView(R.id.shop_time_zone_view)
    View mShopTimeZoneView;
    @BindView(R.id.your_time_view)
    View mYourTimeView;
    @BindView(R.id.shop_time_zone_textView)
    TextView mShopTimeZoneTextView;
    @BindView(R.id.your_time_textView)
    TextView mYourTimeTextView;
    @BindView(R.id.title_public_holiday_tv)
    TextView mHolidaysTextView;

    @BindView(R.id.title_monday_textView)
    TextView mMondayTitleTextView;
    @BindView(R.id.monday_textView)
    TextView mMondayTextView;
    @BindView(R.id.monday_time_textView)
    TextView mMondayTimeTextView;
    @BindView(R.id.title_tuesday_textView)
    TextView mTuesdayTitleTextView;
    @BindView(R.id.tuesday_textView)
    TextView mTuesdayTextView;
    @BindView(R.id.tuesday_time_textView)
    TextView mTuesdayTimeTextView;
    @BindView(R.id.title_wednesday_textView)
    TextView mWednesdayTitleTextView;
    @BindView(R.id.wednesday_textView)
    TextView mWednesdayTextView;
    @BindView(R.id.wednesday_time_textView)
    TextView mWednesdayTimeTextView;
    @BindView(R.id.title_thursday_textView)
    TextView mThursdayTitleTextView;
    @BindView(R.id.thursday_textView)
    TextView mThursdayTextView;
    @BindView(R.id.thursday_time_textView)
    TextView mThursdayTimeTextView;
    @BindView(R.id.title_friday_textView)
    TextView mFridayTitleTextView;
    @BindView(R.id.friday_textView)
    TextView mFridayTextView;
    @BindView(R.id.friday_time_textView)
    TextView mFridayTimeTextView;
    @BindView(R.id.title_saturday_textView)
    TextView mSaturdayTitleTextView;
    @BindView(R.id.saturday_textView)
    TextView mSaturdayTextView;
    @BindView(R.id.saturday_time_textView)
    TextView mSaturdayTimeTextView;
    @BindView(R.id.title_sunday_textView)
    TextView mSundayTitleTextView;
    @BindView(R.id.sunday_textView)
    TextView mSundayTextView;
    @BindView(R.id.sunday_time_textView)
    TextView mSundayTimeTextView;

    @BindView(R.id.title_monday_c_textView)
    TextView mMondayTitleCTextView;
    @BindView(R.id.monday_c_textView)
    TextView mMondayCTextView;
    @BindView(R.id.monday_c_time_textView)
    TextView mMondayCTimeTextView;
    @BindView(R.id.title_tuesday_c_textView)
    TextView mTuesdayTitleCTextView;
    @BindView(R.id.tuesday_c_textView)
    TextView mTuesdayCTextView;
    @BindView(R.id.tuesday_c_time_textView)
    TextView mTuesdayCTimeTextView;
    @BindView(R.id.title_wednesday_c_textView)
    TextView mWednesdayTitleCTextView;
    @BindView(R.id.wednesday_c_textView)
    TextView mWednesdayCTextView;
    @BindView(R.id.wednesday_c_time_textView)
    TextView mWednesdayCTimeTextView;
    @BindView(R.id.title_thursday_c_textView)
    TextView mThursdayTitleCTextView;
    @BindView(R.id.thursday_c_textView)
    TextView mThursdayCTextView;
    @BindView(R.id.thursday_c_time_textView)
    TextView mThursdayCTimeTextView;
    @BindView(R.id.title_friday_c_textView)
    TextView mFridayTitleCTextView;
    @BindView(R.id.friday_c_textView)
    TextView mFridayCTextView;
    @BindView(R.id.friday_c_time_textView)
    TextView mFridayCTimeTextView;
    @BindView(R.id.title_saturday_c_textView)
    TextView mSaturdayTitleCTextView;
    @BindView(R.id.saturday_c_textView)
    TextView mSaturdayCTextView;
    @BindView(R.id.saturday_c_time_textView)
    TextView mSaturdayCTimeTextView;
    @BindView(R.id.title_sunday_c_textView)
    TextView mSundayTitleCTextView;
    @BindView(R.id.sunday_c_textView)
    TextView mSundayCTextView;
    @BindView(R.id.sunday_c_time_textView)
    TextView mSundayCTimeTextView;

    @BindView(R.id.currentWeatherFrag)
    View mCurrentWeatherView;
    @BindView(R.id.weather_adv_view)
    View mWeatherView;
    @BindView(R.id.share_facebook_button)
    Button mShareFacebook;
    @BindView(R.id.contact_label)
    TextView mContactLabel;
    @BindView(R.id.check_us_facebook_label)
    TextView mCheckUsFacebookLabel;
    @BindView(R.id.working_hour_label)
    TextView mWorkingHourLabel;
    @BindView(R.id.shop_time_label)
    TextView mShopTimeLabel;
    @BindView(R.id.your_time_label)
    TextView mYourTimeLabel;
    @BindView(R.id.weather_label)
    TextView mWeatherLabel;
    @BindView(R.id.send_message_label)
    TextView mSendMessageLabel;
    @BindView(R.id.your_name_label)
    TextInputLayout mYourNameLabel;
    @BindView(R.id.your_email_label)
    TextInputLayout mYourEmailLabel;
    @BindView(R.id.your_phone_label)
    TextInputLayout mYourPhoneLabel;
    @BindView(R.id.other_contact_label)
    TextInputLayout mOtherContactLabel;
    @BindView(R.id.contact_message_textView)
    EditText mMessageTextView;
    @BindView(R.id.contact_send_button)
    ActionProcessButton mSendButton;
    @BindView(R.id.service_listView)
    ListView mServicesListView;
    @BindView(R.id.services_label)
    TextView mServicesLabel;
    @BindView(R.id.services_loading)
    ProgressBar mServicesProcessBar;
    @BindView(R.id.services_view)
    View mServicesView;
    @BindView(R.id.share_btn)
    ShareButton mShareButton;
    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    @BindView(R.id.status_button)
    Button mStatusButton;

    private Shop mShop;
    private int mShopId;
    /**
     * The shop's services as rows: each package (parent id 0) followed by its services.
     */
    private List<Service> mServices = new ArrayList<>();
    private ServicesAdapter mServicesAdapter;
    private boolean isWeatherLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK must be ready before the layout's ShareButton is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_shop_details);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        String name = null;
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("shop");
            if (json != null && !json.isEmpty()) {
                try {
                    mShop = new Gson().fromJson(json, Shop.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mShopId = getIntent().getIntExtra("id", mShop != null ? mShop.getId() : 0);
            name = getIntent().getStringExtra("name");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(name);
        }
        mCollapsingToolbarLayout.setTitle(name);

        translateWidgets();
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        mServicesAdapter = new ServicesAdapter(this, mServices);
        mServicesListView.setAdapter(mServicesAdapter);
        mServicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Package rows are headers; a service row opens the service.
                if (position < mServices.size() && mServices.get(position).getParentID() != 0) {
                    Intent intent = new Intent(ShopDetailsActivity.this, ServiceDetailsActivity.class);
                    intent.putExtra(ServiceDetailsActivity.EXTRA_SERVICES_JSON, new Gson().toJson(mServices.get(position)));
                    startActivity(intent);
                }
            }
        });

        if (mShop != null) {
            showShop();
        }
        loadShopDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void translateWidgets() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        mContactLabel.setText(app.getStringTranslated("contact"));
        mCheckUsFacebookLabel.setText(app.getStringTranslated("check_us_on_facebook"));
        mWorkingHourLabel.setText(app.getStringTranslated("working_hour"));
        mShopTimeLabel.setText(app.getStringTranslated("shop_time"));
        mYourTimeLabel.setText(app.getStringTranslated("your_time"));
        mWeatherLabel.setText(app.getStringTranslated("weather"));
        mSendMessageLabel.setText(app.getStringTranslated("send_message"));
        mServicesLabel.setText(app.getServicesName());
        mHolidaysTextView.setText(app.getStringTranslated("public_holidays"));
        mDirectionButton.setText(app.getStringTranslated("direction"));
        mShareFacebook.setText(app.getStringTranslated("share_with_facebook"));
        mYourNameLabel.setHint(app.getStringTranslated("your_name"));
        mYourEmailLabel.setHint(app.getStringTranslated("your_email"));
        mYourPhoneLabel.setHint(app.getStringTranslated("your_phone"));
        mOtherContactLabel.setHint(app.getStringTranslated("other_contact"));
        mMessageTextView.setHint(app.getStringTranslated("your_message"));
        mSendButton.setText(app.getStringTranslated("send"));
        mSendButton.setMode(ActionProcessButton.Mode.ENDLESS);

        mMondayTitleTextView.setText(app.getStringTranslatedParse("monday"));
        mTuesdayTitleTextView.setText(app.getStringTranslatedParse("tuesday"));
        mWednesdayTitleTextView.setText(app.getStringTranslatedParse("wednesday"));
        mThursdayTitleTextView.setText(app.getStringTranslatedParse("thursday"));
        mFridayTitleTextView.setText(app.getStringTranslatedParse("friday"));
        mSaturdayTitleTextView.setText(app.getStringTranslatedParse("saturday"));
        mSundayTitleTextView.setText(app.getStringTranslatedParse("sunday"));
        mMondayTitleCTextView.setText(app.getStringTranslatedParse("monday"));
        mTuesdayTitleCTextView.setText(app.getStringTranslatedParse("tuesday"));
        mWednesdayTitleCTextView.setText(app.getStringTranslatedParse("wednesday"));
        mThursdayTitleCTextView.setText(app.getStringTranslatedParse("thursday"));
        mFridayTitleCTextView.setText(app.getStringTranslatedParse("friday"));
        mSaturdayTitleCTextView.setText(app.getStringTranslatedParse("saturday"));
        mSundayTitleCTextView.setText(app.getStringTranslatedParse("sunday"));
    }

    /**
     * The server's view of the shop, with hours converted for this device's time zone and the
     * shop's services.
     */
    private void loadShopDetail() {
        if (mShopId == 0) {
            if (mShop == null) {
                finish();
            }
            return;
        }
        mServicesView.setVisibility(View.VISIBLE);
        mServicesProcessBar.setVisibility(View.VISIBLE);
        Call<ShopDetailResponse> call = RetrofitAPI.getInstance(this).getDetailShop(mShopId, DeviceUtil.getTimeZoneID());
        call.enqueue(new Callback<ShopDetailResponse>() {
            @Override
            public void onResponse(Call<ShopDetailResponse> call, Response<ShopDetailResponse> response) {
                mServicesProcessBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().data != null && response.body().data.shop != null) {
                    Shop shop = response.body().data.shop;
                    // The list's distance from the device is not part of the details.
                    if (mShop != null && shop.getDistance() == -1) {
                        shop.setDistance(mShop.getDistance());
                    }
                    mShop = shop;
                    showShop();
                } else {
                    loadShopDetailFailure();
                }
            }

            @Override
            public void onFailure(Call<ShopDetailResponse> call, Throwable t) {
                mServicesProcessBar.setVisibility(View.GONE);
                loadShopDetailFailure();
            }
        });
    }

    private void loadShopDetailFailure() {
        if (mShop == null) {
            // Nothing to show at all.
            Utils.showDialogCanNotGetData(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            showServices();
        }
    }

    private void showShop() {
        mTitleTextView.setText(mShop.getName());
        mCollapsingToolbarLayout.setTitle(mShop.getName());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mShop.getName());
        }
        String picture = mShop.getPicture() != null && !mShop.getPicture().isEmpty() ? mShop.getPicture() : mShop.logo;
        if (picture != null && !picture.isEmpty()) {
            Picasso.with(this).load(picture).into(mCollapsingToolbarLayout);
        }

        showContact();
        showStatus();
        showWorkingHours();
        showServices();
        loadWeather();
    }

    private void showContact() {
        mPhoneTextView.setText(mShop.getPhone());
        findViewById(R.id.shop_detail_call_btn).setVisibility(mShop.getPhone().isEmpty() ? View.GONE : View.VISIBLE);
        mEmailTextView.setText(mShop.getEmail());
        findViewById(R.id.shop_detail_emai_btn).setVisibility(mShop.getEmail().isEmpty() ? View.GONE : View.VISIBLE);
        String address = mShop.getAddress() == null ? "" : mShop.getAddress();
        String distance = mShop.getDistanceString(false);
        mAddressTextView.setText(distance.isEmpty() ? address : address + " " + distance);
        mDirectionButton.setVisibility(mShop.getLatLng() != null || !address.isEmpty() ? View.VISIBLE : View.GONE);
        // The message goes to the shop's e-mail address, so without one there is no form.
        int contactFormVisibility = mShop.getEmail().isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.send_message_view).setVisibility(contactFormVisibility);
    }

    private void showStatus() {
        Calendar shopTime = Calendar.getInstance();
        Date shopDate = mShop.getCurrentShopDate();
        if (shopDate != null) {
            shopTime.setTime(shopDate);
        }
        int status = mShop.getStatus(shopTime, false);
        mStatusButton.setText(mShop.getDisplayStatus());
        int color;
        switch (status) {
            case Shop.OPEN:
                color = R.color.Green;
                break;
            case Shop.CLOSED:
                color = R.color.Crimson;
                break;
            default:
                color = R.color.Silver;
                break;
        }
        mStatusButton.setBackgroundColor(ContextCompat.getColor(this, color));
        mStatusButton.setTextColor(Color.WHITE);
    }

    /**
     * This week's hours, Monday to Sunday: once in the shop's time zone (GMT+timezone hours) with
     * the shop's dates, and once converted into the device's time zone with the device's dates.
     * The second block is shown only when the two zones differ.
     */
    private void showWorkingHours() {
        TimeZone shopZone = TimeZone.getTimeZone("GMT" + (mShop.getTimeZone() >= 0 ? "+" : "") + mShop.getTimeZone());
        TimeZone deviceZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();

        mShopTimeZoneTextView.setText(formatZoneTime(shopZone, now));
        mYourTimeTextView.setText(formatZoneTime(deviceZone, now));

        Calendar shopWeek = getMonday(shopZone, now);
        showDay(mMondayTextView, mMondayTimeTextView, mMondayTitleTextView, shopWeek, shopZone, now, mShop.getMondayTime(" - ", true));
        showDay(mTuesdayTextView, mTuesdayTimeTextView, mTuesdayTitleTextView, shopWeek, shopZone, now, mShop.getTuesdayTime(" - ", true));
        showDay(mWednesdayTextView, mWednesdayTimeTextView, mWednesdayTitleTextView, shopWeek, shopZone, now, mShop.getWednesdayTime(" - ", true));
        showDay(mThursdayTextView, mThursdayTimeTextView, mThursdayTitleTextView, shopWeek, shopZone, now, mShop.getThursdayTime(" - ", true));
        showDay(mFridayTextView, mFridayTimeTextView, mFridayTitleTextView, shopWeek, shopZone, now, mShop.getFridayTime(" - ", true));
        showDay(mSaturdayTextView, mSaturdayTimeTextView, mSaturdayTitleTextView, shopWeek, shopZone, now, mShop.getSaturdayTime(" - ", true));
        showDay(mSundayTextView, mSundayTimeTextView, mSundayTitleTextView, shopWeek, shopZone, now, mShop.getSundayTime(" - ", true));

        Calendar deviceWeek = getMonday(deviceZone, now);
        showDay(mMondayCTextView, mMondayCTimeTextView, mMondayTitleCTextView, deviceWeek, deviceZone, now, mShop.getMondayTime(" - ", false));
        showDay(mTuesdayCTextView, mTuesdayCTimeTextView, mTuesdayTitleCTextView, deviceWeek, deviceZone, now, mShop.getTuesdayTime(" - ", false));
        showDay(mWednesdayCTextView, mWednesdayCTimeTextView, mWednesdayTitleCTextView, deviceWeek, deviceZone, now, mShop.getWednesdayTime(" - ", false));
        showDay(mThursdayCTextView, mThursdayCTimeTextView, mThursdayTitleCTextView, deviceWeek, deviceZone, now, mShop.getThursdayTime(" - ", false));
        showDay(mFridayCTextView, mFridayCTimeTextView, mFridayTitleCTextView, deviceWeek, deviceZone, now, mShop.getFridayTime(" - ", false));
        showDay(mSaturdayCTextView, mSaturdayCTimeTextView, mSaturdayTitleCTextView, deviceWeek, deviceZone, now, mShop.getSaturdayTime(" - ", false));
        showDay(mSundayCTextView, mSundayCTimeTextView, mSundayTitleCTextView, deviceWeek, deviceZone, now, mShop.getSundayTime(" - ", false));

        mShopTimeZoneView.setVisibility(View.VISIBLE);
        mYourTimeView.setVisibility(shopZone.getOffset(now) != deviceZone.getOffset(now) ? View.VISIBLE : View.GONE);

        mHolidaysTextView.setVisibility(mShop.getPublicHolidays().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String formatZoneTime(TimeZone zone, long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.US);
        format.setTimeZone(zone);
        int offsetMinutes = zone.getOffset(time) / 60000;
        return String.format(Locale.US, "GMT%s%d%s - %s", offsetMinutes >= 0 ? "+" : "-", Math.abs(offsetMinutes) / 60,
                Math.abs(offsetMinutes) % 60 != 0 ? String.format(Locale.US, ":%02d", Math.abs(offsetMinutes) % 60) : "",
                format.format(new Date(time)));
    }

    /**
     * A calendar in the given zone set to the Monday of the week holding time; showDay moves it
     * on by one day per call.
     */
    private static Calendar getMonday(TimeZone zone, long time) {
        Calendar calendar = Calendar.getInstance(zone, Locale.US);
        calendar.setTimeInMillis(time);
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar;
    }

    /**
     * Fills one weekday row from the day the calendar is on, then moves the calendar to the next
     * day. Today's row is shown in bold.
     */
    private void showDay(TextView dateTextView, TextView timeTextView, TextView titleTextView, Calendar day,
                         TimeZone zone, long now, String hours) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.US);
        format.setTimeZone(zone);
        dateTextView.setText(format.format(day.getTime()));
        timeTextView.setText(hours == null || hours.trim().isEmpty() || hours.trim().equals("-")
                ? NailSpaApplication.getInstance().getStringTranslated("closed") : hours);

        Calendar today = Calendar.getInstance(zone, Locale.US);
        today.setTimeInMillis(now);
        boolean isToday = today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
        int style = isToday ? Typeface.BOLD : Typeface.NORMAL;
        titleTextView.setTypeface(null, style);
        dateTextView.setTypeface(null, style);
        timeTextView.setTypeface(null, style);

        day.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Lists the shop's services and makes them available to the quick order, once per shop.
     */
    private void showServices() {
        mServices.clear();
        List<Service> services = mShop != null ? mShop.services : null;
        if (services != null) {
            for (Service service : services) {
                if (service == null) {
                    continue;
                }
                mServices.add(service);
                if (service.getParentID() == 0 && service.getChilds() != null) {
                    mServices.addAll(service.getChilds());
                }
            }
            NailSpaApplication app = NailSpaApplication.getInstance();
            if (!app.mShopServicesLoadedId.contains(mShop.getId())) {
                app.mShopServicesLoadedId.add(mShop.getId());
                app.mShopServices.addAll(services);
            }
        }
        mServicesAdapter.notifyDataSetChanged();
        mServicesView.setVisibility(mServices.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The current weather at the shop, shown only once the weather service has answered.
     */
    private void loadWeather() {
        if (isWeatherLoaded) {
            return;
        }
        LatLng position = mShop.getLatLng();
        WeatherClient weatherClient = NailSpaApplication.getInstance().getClient(this);
        if (position == null || weatherClient == null) {
            mWeatherView.setVisibility(View.GONE);
            return;
        }
        isWeatherLoaded = true;
        mWeatherView.setVisibility(View.GONE);
        try {
            weatherClient.getCurrentCondition(new WeatherRequest(position.longitude, position.latitude),
                    new WeatherClient.WeatherEventListener() {
                        @Override
                        public void onWeatherRetrieved(final CurrentWeather currentWeather) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWeather(currentWeather);
                                }
                            });
                        }

                        @Override
                        public void onWeatherError(WeatherLibException wle) {
                            isWeatherLoaded = false;
                        }

                        @Override
                        public void onConnectionError(Throwable t) {
                            isWeatherLoaded = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            isWeatherLoaded = false;
        }
    }

    private void showWeather(CurrentWeather currentWeather) {
        if (isFinishing() || currentWeather == null || currentWeather.weather == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (currentWeather.weather.temperature != null) {
            text.append(String.format(Locale.US, "%.0f\u00B0", currentWeather.weather.temperature.getTemp()));
        }
        if (currentWeather.weather.currentCondition != null && currentWeather.weather.currentCondition.getDescr() != null) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(currentWeather.weather.currentCondition.getDescr());
        }
        if (text.length() == 0) {
            return;
        }
        ((TextView) mCurrentWeatherView.findViewById(R.id.current_weather_textView)).setText(text.toString());
        mWeatherView.setVisibility(View.VISIBLE);
    }

    /**
     * Direction, call and e-mail buttons.
     */
    @OnClick({R.id.direction_button, R.id.shop_detail_call_btn, R.id.shop_detail_emai_btn})
    public void OnClickButton(View view) {
        if (mShop == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.direction_button:
                openDirection();
                break;
            case R.id.shop_detail_call_btn:
                DeviceUtil.callPhone(this, mShop.getPhone());
                break;
            case R.id.shop_detail_emai_btn:
                ConnectUtils.sendEmailUseApp(this, mShop.getEmail(), mShop.getName());
                break;
        }
    }

    /**
     * Directions from where the user is to the shop, in a maps application or the browser.
     */
    private void openDirection() {
        String destination;
        if (mShop.getLatLng() != null) {
            destination = String.format(Locale.US, "%f,%f", mShop.getLatLng().latitude, mShop.getLatLng().longitude);
        } else {
            destination = mShop.getAddress();
        }
        if (destination == null || destination.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr=" + Uri.encode(destination)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("no_application_found"), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.title_public_holiday_tv)
    public void viewHolidays(View view) {
        if (mShop == null) {
            return;
        }
        StringBuilder holidays = new StringBuilder();
        for (Shop.Holiday holiday : mShop.getPublicHolidays()) {
            if (holidays.length() > 0) {
                holidays.append("\n");
            }
            holidays.append(holiday.getDate());
            if (holiday.getDescription() != null && !holiday.getDescription().isEmpty()) {
                holidays.append(": ").append(holiday.getDescription());
            }
        }
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("public_holidays"),
                holidays.length() > 0 ? holidays.toString()
                        : NailSpaApplication.getInstance().getStringTranslated("no_public_holiday"), null);
    }

    /**
     * Shares the shop, with its picture, on Facebook through the SDK's share button.
     */
    @OnClick(R.id.share_facebook_button)
    public void sharePhotoOnFacebookClick(View view) {
        if (mShop == null) {
            return;
        }
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setContentTitle(mShop.getName())
                .setContentDescription(mShop.getAddress());
        String link = getShareLink();
        if (!link.isEmpty()) {
            builder.setContentUrl(Uri.parse(link));
        }
        if (mShop.getPicture() != null && !mShop.getPicture().isEmpty()) {
            builder.setImageUrl(Uri.parse(mShop.getPicture()));
        }
        mShareButton.setShareContent(builder.build());
        mShareButton.performClick();
    }

    /**
     * Shares the shop as text, in Google+ when it is installed, otherwise in an app the user picks.
     */
    @OnClick(R.id.share_gplus_button)
    public void sharePhotoOnGooglePlus(View view) {
        if (mShop == null) {
            return;
        }
        StringBuilder text = new StringBuilder(mShop.getName());
        if (mShop.getAddress() != null && !mShop.getAddress().isEmpty()) {
            text.append("\n").append(mShop.getAddress());
        }
        if (!mShop.getPhone().isEmpty()) {
            text.append("\n").append(mShop.getPhone());
        }
        String link = getShareLink();
        if (!link.isEmpty()) {
            text.append("\n").append(link);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mShop.getName());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            if (DeviceUtil.isPackageInstalled(GOOGLE_PLUS_PACKAGE, getPackageManager())) {
                intent.setPackage(GOOGLE_PLUS_PACKAGE);
                startActivity(intent);
            } else {
                startActivity(Intent.createChooser(intent, NailSpaApplication.getInstance().getStringTranslated("share")));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("no_application_found"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The company's web site, or its Google Play page when it has none.
     */
    private String getShareLink() {
        if (NailSpaApplication.getInstance().getCompanyProfile() == null) {
            return "";
        }
        String link = NailSpaApplication.getInstance().getCompanyProfile().getWebsite();
        if (link == null || link.trim().isEmpty()) {
            link = NailSpaApplication.getInstance().getCompanyProfile().getLinkOnGooglePlay();
        }
        return link == null ? "" : Utils.formatWebAddress(link.trim());
    }

    /**
     * The contact form: the message, signed with the sender's details, is handed to an e-mail app
     * addressed to the shop.
     */
    private void sendMessage() {
        if (mShop == null) {
            return;
        }
        EditText nameEditText = mYourNameLabel.getEditText();
        EditText emailEditText = mYourEmailLabel.getEditText();
        EditText phoneEditText = mYourPhoneLabel.getEditText();
        EditText otherEditText = mOtherContactLabel.getEditText();
        String name = nameEditText != null ? nameEditText.getText().toString().trim() : "";
        String email = emailEditText != null ? emailEditText.getText().toString().trim() : "";
        String phone = phoneEditText != null ? phoneEditText.getText().toString().trim() : "";
        String other = otherEditText != null ? otherEditText.getText().toString().trim() : "";
        String message = mMessageTextView.getText().toString().trim();

        if (name.isEmpty()) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("check_fail_name_null"), Toast.LENGTH_LONG).show();
            if (nameEditText != null) {
                nameEditText.requestFocus();
            }
            return;
        }
        if (email.isEmpty() || !Utils.isValidEmail(email)) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated(
                    email.isEmpty() ? "check_fail_email_null" : "check_fail_email_invalid"), Toast.LENGTH_LONG).show();
            if (emailEditText != null) {
                emailEditText.requestFocus();
            }
            return;
        }
        if (message.isEmpty()) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("check_fail_description_null"), Toast.LENGTH_LONG).show();
            mMessageTextView.requestFocus();
            return;
        }

        StringBuilder body = new StringBuilder(message).append("\n\n").append(name).append("\n").append(email);
        if (!phone.isEmpty()) {
            body.append("\n").append(phone);
        }
        if (!other.isEmpty()) {
            body.append("\n").append(other);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(mShop.getEmail())));
        intent.putExtra(Intent.EXTRA_SUBJECT, mShop.getName());
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            startActivity(Intent.createChooser(intent, NailSpaApplication.getInstance().getStringTranslated("send_email_using")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("no_email_clients"), Toast.LENGTH_SHORT).show();
        }
    }
}
