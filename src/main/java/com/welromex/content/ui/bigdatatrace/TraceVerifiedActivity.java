/*
 * Shows traceability data for a product scanned from a QR code and lets the user put that product
 * into the app-wide main cart. onCreate styles the toolbar and sums the shared cart into the total
 * badge. It then looks up the record using the last two slash-separated segments of the
 * PRODUCT_CODE extra. Only a successful response builds the two-tab pager and restores this
 * product's quantity. The quantity buttons change mAmount and mTotalAmount and rewrite both the
 * shared mMainCartItems list and its copy in preferences, while scroll callbacks slide the header
 * by up to one toolbar height.
 */
package com.welromex.content.ui.bigdatatrace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.observablescrollview.BaseActivity;
import com.welromex.content.shared.observablescrollview.SlidingTabLayout;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class TraceVerifiedActivity extends BaseActivity implements ObservableScrollViewCallbacks {
    /**
     * Intent extra key for the scanned code string; onCreate needs it to hold at least three
     * slash-separated segments.
     */
    public static final String PRODUCT_CODE = "product_code";

    /**
     * Set only by a successful lookup in loadTraceVerified; the cart handlers and setAmount
     * dereference it, so they rely on that response having arrived.
     */
    public TraceVerified mTraceVerified;

    @BindView(R.id.trace_pager)
    ViewPager mPager;
    private NavigationAdapter mPagerAdapter;
    @BindView(R.id.like_imageView)
    ImageView mLikeImageView;
    @BindView(R.id.share_imageView)
    ImageView mShareImageView;
    @BindView(R.id.total_selected_textView)
    TextView mTotalAmountTextView;
    @BindView(R.id.amount_textView)
    TextView mAmountTextView;
    @BindView(R.id.remove_button)
    Button mRemoveButton;
    @BindView(R.id.add_button)
    Button mAddButton;
    @BindView(R.id.cart_view)
    View mCartView;
    @BindView(R.id.buy_view)
    View mBuyView;
    @BindView(R.id.buy_now_button)
    Button mBuyNowButton;
    @BindView(R.id.toolbar)
    View mToolbarView;
    @BindView(R.id.header)
    View mHeaderView;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    /**
     * Quantity of this product in the main cart, restored by setAmount from preferences and copied
     * into the matching CartData.Item by addToCart.
     */
    private int mAmount = 0;
    /**
     * Sum of amounts over all main cart items shown in the badge; computed in setMainCart, then
     * moved by one per button press.
     */
    private int mTotalAmount = 0;
    private ACProgressFlower mACProgressFlower;
    private Call<TraceVerified> mTraceCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_verified);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);
        if (NailSpaApplication.getInstance().getSkin() != null) {
            mSlidingTabLayout.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor());
        }

        mLikeImageView.setColorFilter(ContextCompat.getColor(this, R.color.White));
        mShareImageView.setColorFilter(ContextCompat.getColor(this, R.color.White));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.mdtp_white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        // Runs before the lookup, so the badge shows the existing cart total, or the buy and cart
        // views are hidden, even when the lookup later fails.
        setMainCart();

        String[] splits = null;
        if (getIntent() != null) {
            String trace_data = getIntent().getStringExtra(PRODUCT_CODE);
            if (trace_data != null && !trace_data.isEmpty()) {
                splits = trace_data.split("/");
            }
        }

        // The last two path segments of the scanned code are used for the lookup
        if (splits != null && splits.length > 2) {
            // For example "x/ABC/123" splits into three parts and looks up trace code ABC with
            // verify code 123, while "ABC/123" has only two parts and reaches the error dialog, as
            // does a missing or empty extra.
            loadTraceVerified(splits[splits.length-2], splits[splits.length-1]);
        } else {
            // The dialog's button finishes the activity, so the screen is never left open without
            // data.
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    "Mã QR không hợp lệ. Vui lòng thử lại!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TraceVerifiedActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (mTraceCall != null) {
            mTraceCall.cancel();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Called only from a successful lookup. The closing propagateToolbarState call gives the
     * adapter the header's current state before any page fragment exists.
     */
    private void initViewPager() {
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.lazada_color));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(mPager);

        // When the page is selected, other fragments' scrollY should be adjusted
        // according to the toolbar status(shown/hidden)
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                propagateToolbarState(toolbarIsShown());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        propagateToolbarState(toolbarIsShown());
    }

    @OnClick(R.id.add_button)
    public void addOne() {
        // An app_id_farmer of 0 marks a product that cannot be ordered, so the counters stay
        // untouched and a notice is shown instead.
        int appId = mTraceVerified.data.BtMstProducts.app_id_farmer;
        if (appId == 0) {
            productInvalid();
        } else {
            // mAmount and mTotalAmount always move together, so the badge keeps matching the cart
            // sum; addToCart then stores the new quantity.
            mAmount += 1;
            mAmountTextView.setText(String.valueOf(mAmount));
            mRemoveButton.setEnabled(mAmount > 0);

            mTotalAmount += 1;
            mTotalAmountTextView.setText(String.valueOf(mTotalAmount));

            addToCart(appId);
        }
    }

    @OnClick(R.id.remove_button)
    public void removeOne() {
        // The quantity never goes below zero. addToCart still runs when nothing changed, and with
        // mAmount at 0 it removes this product's item if present and adds nothing.
        if (mAmount > 0) {
            mAmount -= 1;
            mAmountTextView.setText(String.valueOf(mAmount));
            mRemoveButton.setEnabled(mAmount > 0);

            mTotalAmount -= 1;
            mTotalAmountTextView.setText(String.valueOf(mTotalAmount));
        }
        addToCart(mTraceVerified.data.BtMstProducts.app_id_farmer);
    }

    @OnClick(R.id.cart_view)
    public void addToMainCart(View view) {
        int appId = mTraceVerified.data.BtMstProducts.app_id_farmer;
        if (appId == 0) {
            productInvalid();
        } else {

            // A guest gets a yes/no dialog whose positive button leads to login; the negative
            // listener is null, so that button only closes the dialog.
            if (NailSpaApplication.getInstance().getUser_2() == null) {
                Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                moveLoginActivity();
                            }
                        }, null);
            } else {
                // Stores the current mAmount before opening the cart; when mAmount is 0 this
                // removes the product rather than adding it.
                addToCart(appId);
                moveToMainCart();
            }
        }
    }

    @OnClick(R.id.buy_view)
    public void moveToMainCart() {
        Intent intent = new Intent(this, CreateQuickOrderActivity.class);
        intent.putExtra("main_cart", true);
        startActivity(intent);
    }



    private void productInvalid() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                "Sản phẩm này chưa được cung cấp. \nVui lòng quay lại sau!", null);
    }


    /**
     * Each media string becomes an ImageModel with empty strings for its other two constructor
     * arguments; position picks the image shown first.
     */
    public void showCertificate(List<String> mediaList, int position) {
        ArrayList<ImageModel> list = new ArrayList<>();
        for (String media : mediaList) {
            ImageModel imageModel = new ImageModel("", media, "");
            list.add(imageModel);
        }
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putParcelableArrayListExtra("data", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void moveLoginActivity() {
        // Login is opened only with a network connection; otherwise a dialog explains that the app
        // cannot connect.
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, LogInActivity.class);
            startActivity(intent);
        } else {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
        }
    }


    /**
     * Makes the entry for itemId in mMainCartItems match mAmount. A found entry is updated, or
     * removed when mAmount is 0, and a missing entry is added only for a nonzero amount.
     * canAddToCart really records whether the item was found.
     */
    private void addToCart(int itemId) {
        boolean canAddToCart = false;

        if (NailSpaApplication.getInstance().mMainCartItems == null) {
            NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();
        }
        for (CartData.Item item : NailSpaApplication.getInstance().mMainCartItems) {
            if (item.id == itemId) {
                canAddToCart = true;

                if (mAmount != 0) {
                    item.amount = mAmount;
                } else {
                    // break follows the removal at once, so the for-each iterator is never
                    // advanced after the list has changed.
                    NailSpaApplication.getInstance().mMainCartItems.remove(item);
                }
                break;
            }
        }

        if (!canAddToCart && mAmount != 0) {
            NailSpaApplication.getInstance().mMainCartItems.add(new CartData.Item(itemId, mAmount, 1));
        }


        // Rebuilds the whole preference string from the list. Items (12,3) and (45,1) give " 12-3
        // 45-1 ", each pair padded with spaces and formatted with Locale.US so the digits stay
        // ASCII.
        String mMainCartIds = "";
        for (CartData.Item item : NailSpaApplication.getInstance().mMainCartItems) {
            mMainCartIds += String.format(Locale.US, " %d-%d ", item.id, item.amount);
        }
        getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE).edit()
                .putString("main_cart_ids", mMainCartIds).apply();
    }


    private void setMainCart() {
        // With online buying switched off, both ordering views are hidden and the total is never
        // computed.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_buy_online == 0) {
            mBuyView.setVisibility(View.GONE);
            mCartView.setVisibility(View.GONE);
        } else {

            // Reset before summing so that calling this again does not count items twice.
            mTotalAmount = 0;
            if (NailSpaApplication.getInstance().mMainCartItems == null) {
                NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();
            } else {
                for (CartData.Item item : NailSpaApplication.getInstance().mMainCartItems) {
                    mTotalAmount += item.amount;
                }
            }
            mTotalAmountTextView.setText(String.valueOf(mTotalAmount));

            mBuyNowButton.setText(NailSpaApplication.getInstance().getStringTranslated("buy_now"));
        }
    }

    /**
     * Reads this product's quantity back from the preference string, not from mMainCartItems.
     * Splitting " 12-3  45-1 " on single spaces also yields empty tokens; these split on "-" into
     * one part and are skipped, so only "12-3" and "45-1" are parsed. If no id matches, mAmount
     * keeps its value.
     */
    private void setAmount() {
        String memoryCards = getSharedPreferences("NS_PREFERENCES",
                MODE_PRIVATE).getString("main_cart_ids", "");
        if (!memoryCards.isEmpty()) {
            String[] allPairs = memoryCards.split(" ");
            if (allPairs.length > 0) {
                for (String pair : allPairs) {
                    String[] splits = pair.split("-");
                    if (splits.length == 2) {
                        if (Integer.parseInt(splits[0]) == mTraceVerified.data.BtMstProducts.app_id_farmer) {
                            mAmount = Integer.parseInt(splits[1]);
                            break;
                        }
                    }
                }
            }
        }
        mAmountTextView.setText(String.valueOf(mAmount));
        mRemoveButton.setEnabled(mAmount > 0);
    }

    /**
     * Scroll offset at which the current drag starts moving the header; reset to 0 on every finger
     * lift.
     */
    private int mBaseTranslationY;

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Only dragging moves the header by hand; the end of a gesture is settled in
        // onUpOrCancelMotionEvent.
        if (dragging) {
            int toolbarHeight = mToolbarView.getHeight();
            float currentHeaderTranslationY = ViewHelper.getTranslationY(mHeaderView);
            if (firstScroll) {
                // When the header is already fully hidden, the base keeps its value, which is 0
                // after a finger lift. The header then stays hidden until scrollY drops below the
                // toolbar height.
                if (-toolbarHeight < currentHeaderTranslationY) {
                    mBaseTranslationY = scrollY;
                }
            }
            // With a 56-pixel toolbar and base 100, scrollY 130 gives -30, scrollY 200 gives -100
            // clamped to -56, and scrollY 90 gives 10 clamped to 0.
            float headerTranslationY = ScrollUtils.getFloat(-(scrollY - mBaseTranslationY), -toolbarHeight, 0);
            // Stops any running show or hide animation so it cannot override the position the drag
            // sets.
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewHelper.setTranslationY(mHeaderView, headerTranslationY);
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        mBaseTranslationY = 0;
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        if (view == null) {
            return;
        }

        int toolbarHeight = mToolbarView.getHeight();
        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        if (scrollView == null) {
            return;
        }
        int scrollY = scrollView.getCurrentScrollY();
        // DOWN always shows the header. UP hides it only once content is scrolled at least one
        // toolbar height; with a 56-pixel toolbar, lifting at scrollY 40 shows it again.
        if (scrollState == ScrollState.DOWN) {
            showToolbar();
        } else if (scrollState == ScrollState.UP) {
            if (toolbarHeight <= scrollY) {
                hideToolbar();
            } else {
                showToolbar();
            }
        } else {
            // Even if onScrollChanged occurs without scrollY changing, toolbar should be adjusted
            if (!toolbarIsShown() && !toolbarIsHidden()) {
                // Toolbar is moving but doesn't know which to move:
                // you can change this to hideToolbar()
                showToolbar();
            } else {
                propagateToolbarState(toolbarIsShown());
            }
        }
    }

    private Fragment getCurrentFragment() {
        // getItemAt gives null for a page whose fragment is not currently created, which both
        // callers check.
        return mPagerAdapter.getItemAt(mPager.getCurrentItem());
    }

    private void propagateToolbarState(boolean isShown) {
        int toolbarHeight = mToolbarView.getHeight();

        // Set scrollY for the fragments that are not created yet
        mPagerAdapter.setScrollY(isShown ? 0 : toolbarHeight);

        // Set scrollY for the active fragments
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // Skip current item
            if (i == mPager.getCurrentItem()) {
                continue;
            }

            // Skip destroyed or not created item
            Fragment f = mPagerAdapter.getItemAt(i);
            if (f == null) {
                continue;
            }

            View view = f.getView();
            if (view == null) {
                continue;
            }
            final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
            // Only out-of-step views move. A shown header needs scroll 0 and a hidden one needs at
            // least toolbarHeight; views already scrolled further down are left where they are.
            if (isShown) {
                // Scroll up
                if (scrollView.getCurrentScrollY() > 0) {
                    scrollView.scrollTo(0, 0);
                }
            } else {
                // Scroll down (to hide padding)
                if (scrollView.getCurrentScrollY() < toolbarHeight) {
                    scrollView.scrollTo(0, toolbarHeight);
                }
            }
        }
    }


    private boolean toolbarIsShown() {
        // Exact float compares work because the animations end at exactly 0 or -toolbarHeight and
        // dragging clamps to those bounds. Any other value means the header is mid-way.
        return ViewHelper.getTranslationY(mHeaderView) == 0;
    }

    private boolean toolbarIsHidden() {
        return ViewHelper.getTranslationY(mHeaderView) == -mToolbarView.getHeight();
    }

    private void showToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(mHeaderView);
        // The animation is skipped when the header is already in place, but propagation always
        // runs so the other page lines up.
        if (headerTranslationY != 0) {
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewPropertyAnimator.animate(mHeaderView).translationY(0).setDuration(200).start();
        }
        propagateToolbarState(true);
    }

    private void hideToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(mHeaderView);
        int toolbarHeight = mToolbarView.getHeight();
        // Mirrors showToolbar, animating to minus the toolbar height and propagating the hidden
        // state.
        if (headerTranslationY != -toolbarHeight) {
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewPropertyAnimator.animate(mHeaderView).translationY(-toolbarHeight).setDuration(200).start();
        }
        propagateToolbarState(false);
    }

    private static class NavigationAdapter extends CacheFragmentStatePagerAdapter {
        /**
         * Scroll position handed to fragments created later: 0 when the header is shown, the
         * toolbar height when it is hidden.
         */
        private int mScrollY;

        NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        @Override
        protected Fragment createItem(int position) {
            Fragment f;
            if (position == 0) {
                f = new TraceProductSummaryFragment();
            } else {
                f = new TraceFarmingDetailFragment();
            }
            // setScrollY only ever receives 0 or a view height here, so this check passes and
            // every new fragment gets ARG_SCROLL_Y.
            if (mScrollY >= 0) {
                Bundle args = new Bundle();
                args.putInt("ARG_SCROLL_Y", mScrollY);
                f.setArguments(args);
            }
            return f;
        }

        @Override
        public int getCount() {
            // Exactly two pages: position 0 is the summary fragment, and any other position is the
            // farming detail fragment.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Thông tin chung" : "Quá trình canh tác";
        }
    }

    private void loadTraceVerified(String traceCode, String verifyCode) {
        // The progress dialog cannot be cancelled, so it stays until one of the callbacks below
        // or onDestroy dismisses it.
        showProgressDialog();
        Call<TraceVerified> call = RetrofitAPI.getInstance(this).traceVerified(traceCode, verifyCode);
        mTraceCall = call;
        call.enqueue(new retrofit2.Callback<TraceVerified>() {
            @Override
            public void onResponse(Call<TraceVerified> call, Response<TraceVerified> response) {
                // On Android, Retrofit delivers these callbacks on the main thread, so views are
                // updated directly. mTraceVerified must be set before setAmount, which reads its
                // app_id_farmer.
                if (response.isSuccessful() && response.body().success && response.body().data != null) {
                    mTraceVerified = response.body();
                    initViewPager();
                    setAmount();
                } else {
                    errorTraceVerify();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TraceVerified> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A network or parsing failure leads to the same closing dialog as an unusable
                // response.
                errorTraceVerify();
                dismissProgressDialog();
            }
        });
    }

    private void errorTraceVerify() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                "Không tìm thấy dữ liệu truy xuất. Vui lòng thử lại.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TraceVerifiedActivity.this.finish();
                    }
                });
    }

    public void showProgressDialog() {
        // Built once on first use and then reused; setCancelable(false) keeps the back button from
        // closing it.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait")+"...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Checking isShowing avoids showing the same dialog twice when loads overlap.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never built.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

}
