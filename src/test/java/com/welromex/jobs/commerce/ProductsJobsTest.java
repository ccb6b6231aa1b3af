package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.products.ProductReviewFragment;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.content.products.WriteReviewActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.content.ui.ProductsActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's products, a product's overview, details and reviews, and the review form. */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    private static <T> T fragment(ProductDetailActivity detail, Class<T> type) {
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void pickAProductReadItsReviewsAndOpenTheReviewForm() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        // As MainActivity.showProductsByCategoryId starts it.
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, new Intent(main, ProductsActivity.class)
                .putExtra(ProductsActivity.CATEGORY_ID, 1).putExtra("title", "Care")).setup().get();
        final RecyclerView rows = (RecyclerView) products.findViewById(R.id.products_recyclerView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2
                && rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        assertTrue(AppBackend.waitFor(() -> fragment(detail, ProductSummaryFragment.class) != null
                && fragment(detail, ProductReviewFragment.class) != null));
        View overview = fragment(detail, ProductSummaryFragment.class).getView();
        assertEquals("Dầu massage", ((TextView) overview.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("(04)", ((TextView) overview.findViewById(R.id.total_rating_textView)).getText().toString());
        assertEquals("4.0/5 (4)", ((TextView) overview.findViewById(R.id.total_rating_short_textView)).getText().toString());

        // "View all" moves to the reviews tab, which counts the same reviews.
        overview.findViewById(R.id.view_all_reviews_textView).performClick();
        AppRun.settle(300);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        View reviews = fragment(detail, ProductReviewFragment.class).getView();
        assertEquals("(04)", ((TextView) reviews.findViewById(R.id.total_rating_textView)).getText().toString());
        assertEquals(4, ((ListView) reviews.findViewById(R.id.review_listView)).getAdapter().getCount());

        overview.findViewById(R.id.write_review_textView).performClick();
        Activity write = Robolectric.buildActivity(WriteReviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Dầu massage", ((TextView) write.findViewById(R.id.name_textView)).getText().toString());
    }

    @Test
    public void productsWithoutACategoryClose() throws Exception {
        Main2Activity main = Screens.main(null, null);
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, new Intent(main, ProductsActivity.class)).create().get();
        assertTrue(products.isFinishing());
        assertNull(shadowOf(products).getNextStartedActivity());
    }
}
