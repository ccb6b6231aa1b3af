package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.ShopCategoriesAdapter;
import com.welromex.content.object.ShopCategory;
import com.welromex.content.object.ShopCategoryResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.damode.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the shop categories (name and logo). They are fetched once into the application-wide
 * mShopCategories, the same cache ShopCategoryIconFragment fills. A tap opens the shops of that
 * category: inside FindUsFragment when that is the parent, otherwise through MainActivity.
 */
public class ShopCategoriesFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private ListView mCategoryListView;
    private ProgressBar mLoadingProgressBar;
    private TextView mEmptyTextView;
    private ShopCategoriesAdapter mShopCategoriesAdapter;

    public static ShopCategoriesFragment newInstance() {
        return new ShopCategoriesFragment();
    }

    public ShopCategoriesFragment() {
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_categories, container, false);
        mCategoryListView = (ListView) view.findViewById(R.id.shop_category_listView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));

        // The adapter reads the shared list itself, so categories already cached show at once.
        mShopCategoriesAdapter = new ShopCategoriesAdapter(getActivity(), NailSpaApplication.getInstance().mShopCategories);
        mCategoryListView.setAdapter(mShopCategoriesAdapter);
        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < NailSpaApplication.getInstance().mShopCategories.size()) {
                    showShopsOfCategory(NailSpaApplication.getInstance().mShopCategories.get(position));
                }
            }
        });

        loadShopCategories();
    }

    private void loadShopCategories() {
        if (!NailSpaApplication.getInstance().mShopCategories.isEmpty()) {
            showResult();
            return;
        }
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        Call<ShopCategoryResponse> call = RetrofitAPI.getInstance(getActivity()).getListShopCategories(APIs.getApplicationId(getActivity()));
        call.enqueue(new Callback<ShopCategoryResponse>() {
            @Override
            public void onResponse(Call<ShopCategoryResponse> call, Response<ShopCategoryResponse> response) {
                if (!isAdded()) {
                    return;
                }
                // Another screen may have filled the cache meanwhile; it is only filled when still
                // empty so no category shows twice.
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().data != null
                        && NailSpaApplication.getInstance().mShopCategories.isEmpty()) {
                    NailSpaApplication.getInstance().mShopCategories.addAll(response.body().data);
                }
                showResult();
            }

            @Override
            public void onFailure(Call<ShopCategoryResponse> call, Throwable t) {
                if (isAdded()) {
                    showResult();
                }
            }
        });
    }

    private void showResult() {
        mLoadingProgressBar.setVisibility(View.GONE);
        mShopCategoriesAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(NailSpaApplication.getInstance().mShopCategories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showShopsOfCategory(ShopCategory shopCategory) {
        if (getParentFragment() instanceof FindUsFragment) {
            ((FindUsFragment) getParentFragment()).showShopsOfCategory(shopCategory.id, shopCategory.name);
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showShopByCategoryFragment(shopCategory.id, shopCategory.name);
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
}
