/*
 * Shows the shop categories in the application-wide list mShopCategories as a grid of image tiles.
 * onActivityCreated picks one or two columns from the company profile, attaches the adapter, then
 * requests categories through Retrofit only when that shared list is empty. The adapter keeps no
 * data of its own and reads count and items straight from the shared list, so the response handler
 * refills the list and then notifies the adapter. A non-cancelable progress dialog covers the
 * request. Tapping a tile passes its adapter position to the category shop fragment of the hosting
 * Main2Activity, and onAttach throws unless the host implements the listener interface.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.ShopCategory;
import com.welromex.content.object.ShopCategoryResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopCategoryIconFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private RecyclerView mCategoryRecyclerView;
    /**
     * Built lazily on the first showProgressDialog call and reused after that; it stays null until
     * then, which is why dismissProgressDialog checks for null.
     */
    private ACProgressFlower mACProgressFlower;

    public static ShopCategoryIconFragment newInstance() {
        return new ShopCategoryIconFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_category_icon, container, false);
        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.shop_category_recyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets RecyclerView skip re-measuring itself when items change, because the grid's own
        // size does not depend on its contents.
        mCategoryRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager categoryLayoutManager;
        // A value of 3 gives two columns; any other value, for example 1 or 2, gives a single
        // column.
        int service_showing_type = NailSpaApplication.getInstance().getCompanyProfile().service_showing_type;
        if (service_showing_type == 3) {
            categoryLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            categoryLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        mCategoryRecyclerView.setLayoutManager(categoryLayoutManager);
        // The adapter is attached before loading, so categories already cached in the application
        // show at once, and the request callback has an adapter to notify.
        mCategoryRecyclerView.setAdapter(new ShopPackageIconAdapter());

        loadPackageServicesList();
    }

    private void loadPackageServicesList() {
        // When the shared list already holds categories, no request is sent and no dialog appears;
        // the cached list outlives this fragment instance.
        if (NailSpaApplication.getInstance().mShopCategories.isEmpty()) {
            showProgressDialog();
            Call<ShopCategoryResponse> req = RetrofitAPI.getInstance(getActivity()).getListShopCategories(APIs.getApplicationId(getActivity()));
            req.enqueue(new Callback<ShopCategoryResponse>() {
                @Override
                public void onResponse(Call<ShopCategoryResponse> call, Response<ShopCategoryResponse> response) {
                    // A non-2xx response and a body whose success flag is false both go to the
                    // error handler; the dialog is dismissed after either path.
                    if (response.isSuccessful()) {
                        if (response.body().success) {
                            // The list is cleared before the items are appended, so a second
                            // request that was already pending cannot duplicate entries.
                            NailSpaApplication.getInstance().mShopCategories.clear();
                            for (ShopCategory category : response.body().data) {
                                NailSpaApplication.getInstance().mShopCategories.add(category);
                            }
                            // Needed because the adapter reads the shared list directly and has no
                            // other way to learn that it changed.
                            mCategoryRecyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            showErrorGetPackages();
                        }
                    } else {
                        showErrorGetPackages();
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ShopCategoryResponse> call, Throwable t) {
                    // Reached on network or conversion failure, where there is no response body to
                    // read.
                    dismissProgressDialog();
                    showErrorGetPackages();
                }
            });
        }
    }

    private void showErrorGetPackages() {
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; otherwise attaching fails with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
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

    public void showProgressDialog() {
        // Nothing is shown while the activity is finishing, since a dialog cannot be attached to a
        // window that is closing.
        if (!getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            // Stops a second show call when the dialog is already visible from an earlier request.
            if (mACProgressFlower.isShowing() == false) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // getActivity() returns null once the fragment is detached, so a callback that arrives
        // after detach skips the dismiss instead of failing.
        if (getActivity() != null && getActivity().isFinishing() == false && mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    private class ShopPackageIconAdapter extends RecyclerView.Adapter<ShopCategoryIconFragment.ShopPackageIconHolders> {
        @Override
        public ShopCategoryIconFragment.ShopPackageIconHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView;
            // A profile enable_category of 1 inflates list_item_package_product; any other value
            // inflates the one-line variant.
            if (NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product, null);
            } else {
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product_one_line, null);
            }
            return new ShopCategoryIconFragment.ShopPackageIconHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final ShopCategoryIconFragment.ShopPackageIconHolders holder, final int position) {
            // The position indexes the shared application list, the same list getItemCount
            // measures.
            ShopCategory shopCategory = NailSpaApplication.getInstance().mShopCategories.get(position);

            // An empty logo skips loading, since Picasso rejects an empty path; any pending load is
            // cancelled and the image and its background are cleared instead.
            if (!shopCategory.logo.isEmpty()) {
                Picasso.with(getActivity())
                        .load(shopCategory.logo)
                        .fit().centerCrop()
                        .placeholder(R.drawable.placeholder_gray)
                        .error(R.drawable.placeholder_gray)
                        .into(holder.background_imageView);
            } else {
                Picasso.with(getActivity()).cancelRequest(holder.background_imageView);
                holder.background_imageView.setImageDrawable(null);
                holder.background_imageView.setBackground(null);
            }
            // The name is set on every bind, so a recycled holder never keeps the text of the item
            // it showed before.
            holder.name_textView.setText(shopCategory.name);
        }

        @Override
        public int getItemCount() {
            return NailSpaApplication.getInstance().mShopCategories.size();
        }
    }

    /**
     * The holder registers itself as the click listener for the whole item view, so a tap anywhere
     * on the tile is handled here.
     */
    class ShopPackageIconHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView background_imageView;
        public TextView name_textView;

        public ShopPackageIconHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            background_imageView = (ImageView) itemView.findViewById(R.id.background_imageView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        }

        @Override
        public void onClick(View view) {
            Main2Activity main2Activity = (Main2Activity) getActivity();
            // getAdapterPosition returns NO_POSITION while the item is being removed or a layout
            // is pending; such a click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The adapter position equals the index in the shared category list, so the category
            // fragment receives the same index the tile was bound from.
            main2Activity.mCategoriesShopFragment.showShopOfCategory(getAdapterPosition());
        }
    }
}
