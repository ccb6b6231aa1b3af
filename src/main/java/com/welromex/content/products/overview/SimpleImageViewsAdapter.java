/*
 * Binds a list of products to image-only rows, each a SimpleImageViewHolders sharing the context
 * and summary fragment given to the constructor. Unlike ProductSimplesAdapter, it shows no text
 * and no fallback icon.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.damode.R;

import java.util.List;

public class SimpleImageViewsAdapter extends RecyclerView.Adapter<SimpleImageViewHolders> {
    private List<ProductList.Product> mProducts;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public SimpleImageViewsAdapter(Context context, List<ProductList.Product> products, ProductSummaryFragment productSummaryFragment){
        this.mProducts = products;
        this.mContext = context;
        this.mProductSummaryFragment = productSummaryFragment;
    }
    @Override
    public SimpleImageViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_image_view, null);
        SimpleImageViewHolders simpleImageViewHolders = new SimpleImageViewHolders(layoutView, mContext, mProductSummaryFragment);
        return simpleImageViewHolders;
    }

    @Override
    public void onBindViewHolder(SimpleImageViewHolders holder, int position) {
        ProductList.Product product = mProducts.get(position);

        // With an empty picture nothing is loaded, so a recycled view is cleared of the image of
        // its earlier product.
        if (!product.picture.isEmpty()){
            // Picasso fits the downloaded image to the view's measured size and scales it to sit
            // wholly inside it.
            Picasso.with(mContext).load(product.picture).fit().centerInside()
                    .into(holder.imageView);
        } else {
            // Cancelling first stops a still-pending load for the earlier product from landing on
            // the view after it is cleared.
            Picasso.with(mContext).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so changes to it show once the adapter is notified.
        return this.mProducts.size();
    }
}
