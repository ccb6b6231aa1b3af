/*
 * Lists the products of one category fetched from the server. onCreate reads the CATEGORY_ID
 * extra; if it is missing or -1, the screen closes. Otherwise a Retrofit request runs
 * asynchronously while a progress bar replaces the list. On success the products are copied into
 * mProducts and shown in a single-column staggered grid. On any failure only the progress bar is
 * hidden. viewDetailProduct leaves the chosen product and the full list on the application
 * singleton, then opens ProductDetailActivity.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductsAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsActivity extends AppCompatActivity {
    @BindView(R.id.products_recyclerView)
    RecyclerView mProductsRecyclerView;
    @BindView(R.id.loading_progressBar)
    ProgressBar mProgressBar;

    private static final String TAG = "ProductsActivity";

    /**
     * Stays null until the first successful response. The adapter keeps this same list instance,
     * so later loads clear and refill it rather than replace it.
     */
    private List<ProductList.Product> mProducts;
    private ProductsAdapter mProductsAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    // Extra parameters
    public static final String CATEGORY_ID = "category_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        // getIntExtra falls back to -1, so a missing extra and an explicit -1 both end here in
        // finish without any request being made.
        if (getIntent() != null && getIntent().getIntExtra(CATEGORY_ID, -1) != -1) {
            getProductByCategoryID(getIntent().getIntExtra(CATEGORY_ID, -1));
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // Uses the same reverse slide as onBackPressed, so both ways of leaving look
                // alike.
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Indices at or past the end of mProducts are ignored. No product data goes into the Intent;
     * the selection is stored on the application object instead, before the new screen starts.
     */
    public void viewDetailProduct(int i) {
        if (i < mProducts.size()) {
            // Set cache
            NailSpaApplication.getInstance().mCurrentProduct = mProducts.get(i);
            NailSpaApplication.getInstance().mCurrentProducts = mProducts;

            // start activity
            Intent intent = new Intent(ProductsActivity.this, ProductDetailActivity.class);
            startActivity(intent);
        }
    }

    // Retrofit
    private void getProductByCategoryID(int id) {
        Log.d(TAG, "getProductByCategoryID -> " + id);
        mProgressBar.setVisibility(View.VISIBLE);
        mProductsRecyclerView.setVisibility(View.GONE);

        // enqueue runs the call off the main thread. Retrofit on Android delivers the callback on
        // the main thread, so the callbacks can change views directly.
        Call<ProductList> getProductByCategoryID = RetrofitAPI.getInstance(this).getProductByCategoryID(id);
        Callback<ProductList> response = new Callback<ProductList>() {
            @Override
            public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                // Two checks apply: isSuccessful requires an HTTP 2xx status, and the body's own
                // success flag must be true. HTTP errors, a false flag and network failures in
                // onFailure all end in showErrorLoadProducts.
                if (response.isSuccessful()) {
                    ProductList list = response.body();
                    Log.d(TAG, "getProductByCategoryID -> success");
                    if (list.success) {
                        updateServicesRecyclerView(list.data);
                    } else {
                        showErrorLoadProducts();
                    }

                } else {
                    showErrorLoadProducts();
                }
            }

            @Override
            public void onFailure(Call<ProductList> call, Throwable t) {
                Log.e(TAG, "getProductByCategoryID -> failure", t);
                showErrorLoadProducts();
            }
        };
        getProductByCategoryID.enqueue(response);
    }

    /**
     * Hides the progress bar and says that the products could not be loaded; Yes asks for them
     * again.
     */
    private void showErrorLoadProducts() {
        mProgressBar.setVisibility(View.GONE);
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getProductByCategoryID(getIntent().getIntExtra(CATEGORY_ID, -1));
                    }
                });
    }

    /**
     * The new items are copied one by one into the existing list, so the adapter already holding
     * it sees the new data.
     */
    private void updateServicesRecyclerView(List<ProductList.Product> list) {
        mProgressBar.setVisibility(View.GONE);
        mProductsRecyclerView.setVisibility(View.VISIBLE);

        // Create or clear data
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        } else {
            mProducts.clear();
        }

        // Add data
        for (ProductList.Product p : list) {
            mProducts.add(p);
        }

        // Check whether adapter is null
        if (mProductsAdapter == null) {
            mProductsAdapter = new ProductsAdapter(this, mProducts);
            mProductsRecyclerView.setHasFixedSize(true);
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mProductsRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            mProductsRecyclerView.setAdapter(mProductsAdapter);
        } else {
            mProductsAdapter.notifyDataSetChanged();
        }
        Log.d(TAG, "mProductsAdapter -> success");
    }
}
