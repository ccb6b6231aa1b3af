/*
 * Shows the parent's shared shop list in a RecyclerView laid out as a staggered grid, whose column
 * count comes from the company profile, together with a loading indicator that the parent shows
 * and hides. It owns no shop data: the adapter is built over the mShopList object published on the
 * host activity, so the list is redrawn when the parent changes that list in place and then calls
 * notifyDataSetChanged here. The host must be Main2Activity or FindUsActivity, and its
 * mShopsListMapsFragment must be set before this view is created.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.ShopsAdapter;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ShopsPagingFragment extends Fragment {

    private static final String TAG = "ServicesFragment";

    private static final String TAG_LIST = "list";
    private static final String TAG_MAPS = "maps";

    private OnFragmentInteractionListener mListener;

    private AVLoadingIndicatorView mLoadingView;

    private ShopsAdapter mShopsAdapter;

    private RecyclerView mShopsRecyclerView;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public static ShopsPagingFragment newInstance() {
        ShopsPagingFragment fragment = new ShopsPagingFragment();

        return fragment;
    }

    public ShopsPagingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop_paging, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skips all view setup when the activity is gone or finishing, which leaves mShopsAdapter
        // and mLoadingView null.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);

        mShopsRecyclerView = (RecyclerView) view.findViewById(R.id.shops_recyclerView);
        // The RecyclerView's size is declared fixed, so adapter changes do not resize it.
        mShopsRecyclerView.setHasFixedSize(true);

        // Two columns when the startup type is FIRST_SHOW_ICON, otherwise one.
        if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == CompanyProfile.FIRST_SHOW_ICON) {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }

        mShopsRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        // The adapter gets the parent's list object itself, so it sees every shop the parent adds
        // or clears; it also gets this fragment.
        if (getActivity() instanceof Main2Activity) {
            mShopsAdapter = new ShopsAdapter(getActivity(), ((Main2Activity)getActivity()).mShopsListMapsFragment.mShopList, this);
        } else {
            mShopsAdapter = new ShopsAdapter(getActivity(), ((FindUsActivity)getActivity()).mShopsListMapsFragment.mShopList, this);
        }
        mShopsRecyclerView.setAdapter(mShopsAdapter);
    }

    /**
     * Shows the indicator and asks the parent for the next page; the cast requires the host to be
     * Main2Activity.
     */
    private void loadMore() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        //Ask the parent fragment to load the next page
        ((Main2Activity)getActivity()).mShopsListMapsFragment.getMoreShops();
    }

    /**
     * Called by the parent after a load finishes or fails; it hides the indicator first. It needs
     * the adapter that onViewCreated creates.
     */
    public void notifyDataSetChanged() {
        hideLoading();
        mShopsAdapter.notifyDataSetChanged();
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * With isSearch true the adapter redraws at once, so the list emptied by a restarted search
     * clears on screen while the new results load.
     */
    public void showLoadingMore(boolean isSearch) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (isSearch)
            mShopsAdapter.notifyDataSetChanged();
    }

    /**
     * Works like the parent's showShopDetail but reaches the list through the host activity; a
     * position at or past the end of the list does nothing.
     */
    public void showShopDetail(int position) {
        List<Shop> shopList;
        if (getActivity() instanceof Main2Activity) {
            shopList = ((Main2Activity)getActivity()).mShopsListMapsFragment.mShopList;
        } else {
            shopList = ((FindUsActivity)getActivity()).mShopsListMapsFragment.mShopList;
        }

        if (position < shopList.size()) {
            Intent openShopDetail = new Intent(getActivity(), ShopDetailsActivity.class);
            openShopDetail.putExtra("shop", new Gson().toJson(shopList.get(position)));
            openShopDetail.putExtra("id", shopList.get(position).getId());
            openShopDetail.putExtra("name", shopList.get(position).getName());
            startActivity(openShopDetail);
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
