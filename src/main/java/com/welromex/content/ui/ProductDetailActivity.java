/*
 * Shows one product as three swipeable tabs (overview, product details, ratings and reviews) under
 * a skinned toolbar, with buy-now and add-to-cart buttons. onCreate binds the views, sets up the
 * toolbar, translates the button label and then builds the pager. Both translate and initViewPager
 * read the bound fields, so they must run after ButterKnife.bind. initViewPager also fills the
 * public mReviews list with four hard-coded Review objects. moveToTab and writeAReview are public
 * and are not called from inside this activity.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductDetailFragment;
import com.welromex.content.products.ProductReviewFragment;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.content.products.Review;
import com.welromex.content.products.WriteReviewActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One empty onFragmentInteraction(Uri) satisfies all three fragment listener interfaces at once,
 * because their method signatures coincide.
 */
public class ProductDetailActivity extends AppCompatActivity implements ProductSummaryFragment.OnFragmentInteractionListener, ProductDetailFragment.OnFragmentInteractionListener, ProductReviewFragment.OnFragmentInteractionListener {
    // VIEW
    @BindView(R.id.smartTabLayout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.buy_now_button)
    Button mBuyNowButton;
    @BindView(R.id.add_to_cart_imageButton)
    ImageButton mAddToCartButton;
    // Dummy data
    public List<Review> mReviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Must come after setContentView so the views exist, and before translate and
        // initViewPager, which would otherwise dereference null fields.
        ButterKnife.bind(this);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // An empty title keeps the toolbar free of text, so only the up arrow and the menu
            // show.
            getSupportActionBar().setTitle("");
        }

        translate();
        initViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen, and returning true marks the click as
            // handled; every other item is left to the superclass.
            case android.R.id.home:
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void translate() {
        // The label comes from the runtime translation table under the key "buy_now", which
        // replaces any text set in the layout.
        mBuyNowButton.setText(NailSpaApplication.getInstance().getStringTranslated("buy_now"));
    }

    @OnClick(R.id.buy_now_button)
    public void buyNowProduct() {
        Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.add_to_cart_imageButton)
    public void addToCart() {
        Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the review form with the new screen sliding in from the bottom, while this screen
     * stays in place.
     */
    public void writeAReview() {
        Intent intent = new Intent(this, WriteReviewActivity.class);
        startActivity(intent);
        // overridePendingTransition only affects the transition started just before it, so it has
        // to follow startActivity.
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.none);
    }

    private void initViewPager() {
        // Init smart tab
        mSmartTabLayout.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor());

        // View pager
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(NailSpaApplication.getInstance().getStringTranslated("overview"), ProductSummaryFragment.class)
                .add(NailSpaApplication.getInstance().getStringTranslated("product_details"), ProductDetailFragment.class)
                .add(NailSpaApplication.getInstance().getStringTranslated("ratings_and_reviews"), ProductReviewFragment.class)
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Each tab is inflated from custom_text_smart_tap and titled with
        // adapter.getPageTitle(position), which returns the translated titles above. The provider
        // is registered before the pager is attached to the tab strip.
        mSmartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View itemView = inflater.inflate(R.layout.custom_text_smart_tap, container, false);
                TextView text;
                text = (TextView) itemView.findViewById(R.id.custom_text);
                text.setText(adapter.getPageTitle(position));

                return itemView;
            }
        });

        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every fragment alive from any tab. From tab 0, for
        // example, pages 1 and 2 both fall within two steps, so switching tabs never recreates a
        // fragment.
        mViewPager.setOffscreenPageLimit(2);

        // The pager is attached only after setAdapter, so the tab strip can read the three titles
        // from the adapter.
        mSmartTabLayout.setViewPager(mViewPager);

        // Dummy data
        initDemoData();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * descTab follows the page order above: 0 is the overview, 1 the product details and 2 the
     * ratings and reviews. Passing true animates the scroll.
     */
    public void moveToTab(int descTab) {
        mViewPager.setCurrentItem(descTab, true);
    }

    /**
     * Each call replaces mReviews with a new list. It holds four reviews with ratings 4, 5, 5 and
     * 2, in that order, newest first.
     */
    private void initDemoData() {
        mReviews = new ArrayList<>();

        Review review = new Review();
        review.title = "For Test";
        review.rating = 4;
        review.user_name = "Khách hàng A";
        review.description = "Đây là review sử dụng để kiểm thử. Tạo lúc 10:55 ngày 14 tháng 02 năm 2017 tại Example Studio.";
        review.time = "14/02/2017";

        Review review2 = new Review();
        review2.title = "Tốt";
        review2.rating = 5;
        review2.user_name = "Khách hàng B";
        review2.description = "Giao hành nhanh, chất lượng tốt.";
        review2.time = "10/02/2017";

        Review review3 = new Review();
        review3.title = "Tuyệt vời";
        review3.rating = 5;
        review3.user_name = "Khách hàng C";
        review3.description = "Hành đúng như giới thiệu, sử dụng tốt.";
        review3.time = "01/02/2017";

        Review review4 = new Review();
        review4.title = "Tạm được";
        review4.rating = 2;
        review4.user_name = "Khách hàng D";
        review4.description = "Ở xa nên giao hàng hơi chậm trễ, chất lượng ok.";
        review4.time = "30/12/2016";

        mReviews.add(review);
        mReviews.add(review2);
        mReviews.add(review3);
        mReviews.add(review4);
    }
}
