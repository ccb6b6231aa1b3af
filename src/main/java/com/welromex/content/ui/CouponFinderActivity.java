package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.ReceiveCouponAsyncTask;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds the coupons the shops of the application offer (drawer item COUPONFINDER). The shops are
 * loaded from the server with their coupons and ordered by their distance from the device; the
 * search field narrows the list by coupon or shop name. Tapping a coupon takes it for the
 * signed-in user (receiveCoupon), after which it is among the user's coupons.
 */
public class CouponFinderActivity extends AppCompatActivity {

    private static final int REQUEST_LOGIN = 1;

    private ListView mCouponsListView;
    private TextView mNoCouponTextView;
    private EditText mSearchEditText;

    /**
     * Every coupon found, nearest shop first; mShownCoupons is the part matching the search text
     * and is the adapter's list.
     */
    private List<ShopCoupon> mAllCoupons = new ArrayList<>();
    private List<ShopCoupon> mShownCoupons = new ArrayList<>();
    private CouponsAdapter mCouponsAdapter;
    private String mNameString;
    private ACProgressFlower mACProgressFlower;
    private ReceiveCouponAsyncTask mReceiveCouponAsyncTask = null;

    /**
     * A coupon with the shop that offers it.
     */
    private static class ShopCoupon {
        final Coupon coupon;
        final Shop shop;

        ShopCoupon(Coupon coupon, Shop shop) {
            this.coupon = coupon;
            this.shop = shop;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_finder);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        mNameString = getIntent() != null ? getIntent().getStringExtra("title") : null;
        if (mNameString == null) {
            mNameString = NailSpaApplication.getInstance().getStringTranslatedParse("coupon_finder");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mNameString);
        }

        initWidgets();
        loadCoupons();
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

    @Override
    protected void onDestroy() {
        if (mReceiveCouponAsyncTask != null) {
            mReceiveCouponAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    private void initWidgets() {
        mCouponsListView = (ListView) findViewById(R.id.coupons_listView);
        mNoCouponTextView = (TextView) findViewById(R.id.no_coupon_textView);
        mSearchEditText = (EditText) findViewById(R.id.search_editText);

        mSearchEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("search"));
        mNoCouponTextView.setText(String.format(Locale.US,
                NailSpaApplication.getInstance().getStringTranslated("no_x_found"), mNameString));

        mCouponsAdapter = new CouponsAdapter();
        mCouponsListView.setAdapter(mCouponsAdapter);
        mCouponsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mShownCoupons.size()) {
                    receiveCoupon(mShownCoupons.get(position));
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterCoupons();
            }
        });
    }

    private void loadCoupons() {
        showProgressDialog();
        Call<ShopResponse> call = RetrofitAPI.getInstance(this).getListShop(APIs.getApplicationId(this),
                DeviceUtil.getTimeZoneID());
        call.enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showCoupons(response.body().shops);
                } else {
                    errorLoadCoupons();
                }
            }

            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
                dismissProgressDialog();
                errorLoadCoupons();
            }
        });
    }

    private void showCoupons(List<Shop> shops) {
        mAllCoupons.clear();
        if (shops != null) {
            LatLng position = new GPSTracker(this).getPosition();
            List<Shop> shopsWithCoupons = new ArrayList<>();
            for (Shop shop : shops) {
                if (shop == null || shop.getCoupons() == null || shop.getCoupons().isEmpty()) {
                    continue;
                }
                shop.setDistance(Utils.calculateDistance(position, shop.getLatLng()));
                shopsWithCoupons.add(shop);
            }
            // Nearest first; shops at an unknown distance (-1) go last.
            Collections.sort(shopsWithCoupons, new Comparator<Shop>() {
                @Override
                public int compare(Shop first, Shop second) {
                    float a = first.getDistance() < 0 ? Float.MAX_VALUE : first.getDistance();
                    float b = second.getDistance() < 0 ? Float.MAX_VALUE : second.getDistance();
                    return Float.compare(a, b);
                }
            });
            for (Shop shop : shopsWithCoupons) {
                for (Coupon coupon : shop.getCoupons()) {
                    if (coupon != null && !isExpired(coupon)) {
                        mAllCoupons.add(new ShopCoupon(coupon, shop));
                    }
                }
            }
        }
        filterCoupons();
    }

    /**
     * A coupon whose expiry date ("yyyy-MM-dd") is before today can no longer be taken.
     */
    private static boolean isExpired(Coupon coupon) {
        if (coupon.getExpDate() == null || coupon.getExpDate().trim().isEmpty()) {
            return false;
        }
        Date expDate = Utils.getDate(coupon.getExpDate().trim(), "yyyy-MM-dd");
        if (expDate == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return expDate.before(today.getTime());
    }

    private void filterCoupons() {
        String query = mSearchEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
        mShownCoupons.clear();
        for (ShopCoupon shopCoupon : mAllCoupons) {
            if (query.isEmpty() || contains(shopCoupon.coupon.getName(), query) || contains(shopCoupon.shop.getName(), query)) {
                mShownCoupons.add(shopCoupon);
            }
        }
        mCouponsAdapter.notifyDataSetChanged();
        mNoCouponTextView.setVisibility(mShownCoupons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    private void errorLoadCoupons() {
        filterCoupons();
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mNameString),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadCoupons();
                    }
                });
    }

    /**
     * A coupon is taken for a signed-in user; a guest is offered the login first.
     */
    private void receiveCoupon(final ShopCoupon shopCoupon) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("request_login"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(CouponFinderActivity.this, LogInActivity.class), REQUEST_LOGIN);
                        }
                    });
            return;
        }
        Utils.showDialogYesNo(this, shopCoupon.shop.getName(),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("receive_coupon_x"),
                        shopCoupon.coupon.getName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startReceiveCoupon(shopCoupon.coupon);
                    }
                });
    }

    private void startReceiveCoupon(Coupon coupon) {
        if (mReceiveCouponAsyncTask != null) {
            return;
        }
        // A shop's coupon names the coupon it offers by coupon_id when the server sends one,
        // otherwise by its own id.
        int couponId = coupon.getCouponId() != 0 ? coupon.getCouponId() : coupon.getId();
        mReceiveCouponAsyncTask = new ReceiveCouponAsyncTask(this, couponId,
                String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        mReceiveCouponAsyncTask.setListener(new ReceiveCouponAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                showProgressDialog();
            }

            @Override
            public void onPostExecuteConcluded(String message) {
                mReceiveCouponAsyncTask = null;
                dismissProgressDialog();
                // The server's message tells whether the coupon was taken; without one the
                // request did not get through.
                if (message != null && !message.isEmpty()) {
                    Utils.showDialog(CouponFinderActivity.this, mNameString, message, null);
                } else {
                    Utils.showDialog(CouponFinderActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
                }
            }

            @Override
            public void onCancelledConcluded() {
                mReceiveCouponAsyncTask = null;
                dismissProgressDialog();
            }
        });
        mReceiveCouponAsyncTask.execute();
    }

    private class CouponsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShownCoupons.size();
        }

        @Override
        public ShopCoupon getItem(int position) {
            return mShownCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                rowView = LayoutInflater.from(CouponFinderActivity.this).inflate(R.layout.list_item_coupon_finder, parent, false);
            }
            ImageView avatarImageView = (ImageView) rowView.findViewById(R.id.avatar_coupon_imageView);
            TextView nameTextView = (TextView) rowView.findViewById(R.id.coupon_name_textView);
            TextView valueTextView = (TextView) rowView.findViewById(R.id.value_textView);
            TextView expDateTextView = (TextView) rowView.findViewById(R.id.exp_date_textView);
            TextView shopTextView = (TextView) rowView.findViewById(R.id.shop_textView);

            ShopCoupon shopCoupon = getItem(position);
            Coupon coupon = shopCoupon.coupon;
            nameTextView.setText(coupon.getName());
            valueTextView.setText(Utils.formatNumber(coupon.getValue()));
            if (coupon.getExpDate() != null && !coupon.getExpDate().isEmpty()) {
                expDateTextView.setVisibility(View.VISIBLE);
                expDateTextView.setText(String.format(Locale.US, "%s: %s",
                        NailSpaApplication.getInstance().getStringTranslated("exp_date"), coupon.getExpDate()));
            } else {
                expDateTextView.setVisibility(View.GONE);
            }
            String distance = shopCoupon.shop.getDistanceString(false);
            shopTextView.setText(distance.isEmpty() ? shopCoupon.shop.getName() : shopCoupon.shop.getName() + " " + distance);

            String picture = !coupon.getResizeImage().isEmpty() ? coupon.getResizeImage() : coupon.getPicture();
            if (!picture.isEmpty()) {
                Picasso.with(CouponFinderActivity.this).load(picture).fit().centerInside()
                        .error(R.drawable.ic_coupon_default).into(avatarImageView);
            } else {
                Picasso.with(CouponFinderActivity.this).load(R.drawable.ic_coupon_default).fit().centerInside().into(avatarImageView);
            }
            return rowView;
        }
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
