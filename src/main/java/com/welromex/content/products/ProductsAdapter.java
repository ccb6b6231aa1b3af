/*
 * Feeds a list of products into a RecyclerView, one list_item_products row per product.
 * onCreateViewHolder inflates a row and wraps it in a ProductViewHolders that gets the adapter's
 * context. onBindViewHolder then fills that holder from the product at the given position: the vi
 * title, the price with the application's currency unit, the discount views, the rating and a
 * thumbnail loaded by Picasso.
 */
package com.welromex.content.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class ProductsAdapter extends RecyclerView.Adapter<ProductViewHolders> {

    /**
     * The caller's list is used as passed, not copied. Changes to it appear only after the adapter
     * is notified.
     */
    private List<ProductList.Product> mProducts;
    /**
     * Handed to every holder and to Picasso. Holders cast it to ProductsActivity when a row is
     * tapped.
     */
    private Context mContext;

    public ProductsAdapter(Context context, List<ProductList.Product> products) {
        this.mProducts = products;
        this.mContext = context;
    }

    @Override
    public ProductViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products, null);
        return new ProductViewHolders(layoutView, mContext);
    }

    @Override
    public void onBindViewHolder(ProductViewHolders holder, int position) {
        ProductList.Product product = mProducts.get(position);
        holder.mNameTextView.setText(product.title.vi);
        // The formatted price and the currency unit are joined by a single space.
        holder.mPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(product.price), NailSpaApplication.getInstance().mCurrencyUnit));
        // Any non-zero is_discount shows both discount views. Both branches set visibility because
        // holders are recycled: a view made visible for a discounted product would otherwise stay
        // visible for the next product bound to that holder.
        if (product.is_discount != 0) {
            holder.mDiscountTextView.setVisibility(View.VISIBLE);
            holder.mDiscountPercentTextView.setVisibility(View.VISIBLE);
            holder.mDiscountTextView.setText(Utils.formatNumber(product.price));
            holder.mDiscountPercentTextView.setText("-0%");
        } else {
            holder.mDiscountTextView.setVisibility(View.GONE);
            holder.mDiscountPercentTextView.setVisibility(View.GONE);
        }
        // The cast truncates the rating, so 3.7 is shown as 3.
        holder.mRatingView.setRating((int)product.rating);

        // picture must not be null, because isEmpty is called on it. An empty string loads the
        // launcher icon instead, so a recycled ImageView never keeps the previous product's image.
        // fit sizes the image to the view, and centerInside keeps its aspect ratio.
        if (!product.picture.isEmpty()) {
            Picasso.with(mContext).load(product.picture).fit().centerInside().into(holder.mThumbnailImageView);
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
        }
    }

    @Override
    public int getItemCount() {
        // One row per product, so an empty list shows no rows.
        return this.mProducts.size();
    }
}
