/*
 * Screen for writing a review of the product that NailSpaApplication holds as current. onCreate
 * inflates the layout and binds the annotated fields with ButterKnife. It then sets up the toolbar
 * with a translated title and an up arrow, hides the rating header, and fills in the product name,
 * price and discount views. Leaving by the up arrow or the back button plays the exit_to_bottom
 * animation.
 */
package com.welromex.content.products;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import java.util.Locale;

public class WriteReviewActivity extends AppCompatActivity {

    @BindView(R.id.name_textView)
    TextView mProductNameTextView;

    @BindView(R.id.price_textView)
    TextView mPriceTextView;

    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;

    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;

    @BindView(R.id.rating_header_view)
    View mRatingHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);

        // Must come after setContentView, because binding looks each id up in the content view.
        // Every field is required, so a missing id throws here.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // getSupportActionBar can return null, so the toolbar settings run only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("write_review"));
        }

        initWidgets();
        showProductInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch(item.getItemId()) {
            // The up arrow finishes the activity directly and uses the same exit animation as the
            // back button.
            case android.R.id.home:
            {
                finish();
                // Called right after finish so that the transition applies to this activity
                // closing.
                overridePendingTransition(R.anim.none, R.anim.exit_to_bottom);
                result = true;
            }
            break;
            default:
                // Any other menu item is passed to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handles the back press, so the closing activity slides out
        // with exit_to_bottom.
        overridePendingTransition(R.anim.none, R.anim.exit_to_bottom);
    }

    private void initWidgets() {
        // Hidden each time the screen opens. Nothing in this class shows it again.
        mRatingHeaderView.setVisibility(View.GONE);
    }

    private void showProductInfo() {
        // When no current product is set, the views keep the text from the layout.
        ProductList.Product product = NailSpaApplication.getInstance().mCurrentProduct;
        if (product != null) {
            mProductNameTextView.setText(product.title.vi);
            mPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(product.price), NailSpaApplication.getInstance().mCurrencyUnit));
            mOldPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(product.price), NailSpaApplication.getInstance().mCurrencyUnit));
            // Same rule as ProductsAdapter: a non-zero is_discount shows the old price and the
            // percent. The old price text is then replaced by the number alone, without the
            // currency unit.
            if (product.is_discount != 0) {
                mOldPriceTextView.setVisibility(View.VISIBLE);
                mDiscountPercentTextView.setVisibility(View.VISIBLE);
                mOldPriceTextView.setText(Utils.formatNumber(product.price));
                mDiscountPercentTextView.setText("-0%");
            } else {
                mOldPriceTextView.setVisibility(View.GONE);
                mDiscountPercentTextView.setVisibility(View.GONE);
            }
        }

    }
}
