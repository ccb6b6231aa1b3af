/*
 * Binds a list of products to rows showing thumbnail, title and price. Each row is a
 * ProductSimpleHolders that shares the context and summary fragment passed in here. The list is
 * stored by reference, so row count and contents follow whatever the caller's list holds at bind
 * time.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class ProductSimplesAdapter extends RecyclerView.Adapter<ProductSimpleHolders> {
    private List<ProductList.Product> mProducts;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public ProductSimplesAdapter(Context context, List<ProductList.Product> products, ProductSummaryFragment productSummaryFragment){
        this.mProducts = products;
        this.mContext = context;
        this.mProductSummaryFragment = productSummaryFragment;
    }
    @Override
    public ProductSimpleHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_simple, null);
        ProductSimpleHolders productSimpleHolders = new ProductSimpleHolders(layoutView, mContext, mProductSummaryFragment);
        return productSimpleHolders;
    }

    @Override
    public void onBindViewHolder(ProductSimpleHolders holder, int position) {
        ProductList.Product product = mProducts.get(position);
        
        // A product with an empty picture URL shows the launcher icon instead; both paths fit the
        // image to the view and centre it inside the view's bounds.
        if (!product.picture.isEmpty()){
            Picasso.with(mContext).load(product.picture).fit().centerInside()
                    .into(holder.mThumbnailImageView);
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
        }
        holder.mNameTextView.setText(product.title.vi);
        // Price text is the formatted number, a space, then the app-wide currency unit; Locale.US
        // fixes the formatting locale whatever the device setting.
        holder.mPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(product.price),
                NailSpaApplication.getInstance().mCurrencyUnit));
    }

    @Override
    public int getItemCount() {
        // Read from the list on every call, so additions by the caller count once the adapter is
        // notified.
        return this.mProducts.size();
    }
}
