package com.welromex.content.products;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of one category (getProductByCategoryID) as rows of picture, name and price, for
 * a screen that shows them inside its own layout rather than in ProductsActivity. Tapping a
 * product leaves it and the list on the application, as ProductsActivity does, and opens
 * ProductDetailActivity.
 */
public class ProductsListFragment extends Fragment {
    private static final String ARG_CATEGORY_ID = "category_id";

    @BindView(R.id.products_recyclerView)
    RecyclerView mProductsRecyclerView;
    @BindView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @BindView(R.id.empty_textView)
    TextView mEmptyTextView;

    private OnFragmentInteractionListener mListener;
    private int mCategoryId = -1;

    /**
     * The adapter holds this list, so a new load clears and refills it.
     */
    private final List<ProductList.Product> mProducts = new ArrayList<>();
    private ProductRowsAdapter mProductRowsAdapter;

    public static ProductsListFragment newInstance(int categoryId) {
        ProductsListFragment fragment = new ProductsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(ARG_CATEGORY_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
        mProductsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProductRowsAdapter = new ProductRowsAdapter();
        mProductsRecyclerView.setAdapter(mProductRowsAdapter);
        loadProducts();
    }

    private void loadProducts() {
        if (mCategoryId == -1) {
            showResult();
            return;
        }
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mProductsRecyclerView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.GONE);
        Call<ProductList> call = RetrofitAPI.getInstance(getActivity()).getProductByCategoryID(mCategoryId);
        call.enqueue(new Callback<ProductList>() {
            @Override
            public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                if (!isAdded()) {
                    return;
                }
                mProducts.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().data != null) {
                    mProducts.addAll(response.body().data);
                }
                showResult();
            }

            @Override
            public void onFailure(Call<ProductList> call, Throwable t) {
                if (isAdded()) {
                    showResult();
                }
            }
        });
    }

    private void showResult() {
        mLoadingProgressBar.setVisibility(View.GONE);
        mProductRowsAdapter.notifyDataSetChanged();
        mProductsRecyclerView.setVisibility(mProducts.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyTextView.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void viewDetailProduct(int position) {
        if (position >= 0 && position < mProducts.size()) {
            NailSpaApplication.getInstance().mCurrentProduct = mProducts.get(position);
            NailSpaApplication.getInstance().mCurrentProducts = mProducts;
            startActivity(new Intent(getActivity(), ProductDetailActivity.class));
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Rows of list_item_product_simple: picture, Vietnamese title, price with currency.
     */
    private class ProductRowsAdapter extends RecyclerView.Adapter<ProductRowHolder> {
        @Override
        public ProductRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_simple, parent, false);
            return new ProductRowHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductRowHolder holder, int position) {
            ProductList.Product product = mProducts.get(position);
            if (product.picture != null && !product.picture.isEmpty()) {
                Picasso.with(getActivity()).load(product.picture).fit().centerInside().into(holder.mThumbnailImageView);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
            }
            holder.mNameTextView.setText(product.title != null ? product.title.vi : "");
            holder.mPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(product.price),
                    NailSpaApplication.getInstance().mCurrencyUnit));
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }
    }

    private class ProductRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mThumbnailImageView;
        final TextView mNameTextView;
        final TextView mPriceTextView;

        ProductRowHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mThumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            mPriceTextView = (TextView) itemView.findViewById(R.id.price_textView);
        }

        @Override
        public void onClick(View view) {
            viewDetailProduct(getAdapterPosition());
        }
    }
}
