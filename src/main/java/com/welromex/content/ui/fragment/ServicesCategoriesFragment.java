package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.products.data.BaseItem;
import com.welromex.content.products.data.DataProvider;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.ProductsActivity;
import com.welromex.damode.R;

import java.util.List;

import pl.openrnd.multilevellistview.ItemInfo;
import pl.openrnd.multilevellistview.MultiLevelListAdapter;
import pl.openrnd.multilevellistview.MultiLevelListView;
import pl.openrnd.multilevellistview.OnItemClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product category tree (NailSpaApplication.mProductsCategories) as an expandable list built
 * by products/data/DataProvider. A category with sub-categories opens in place; a category without
 * any opens its products. The tree is fetched here when nobody has loaded it yet, and
 * MainActivity calls showProductCategories when its own load finishes.
 */
public class ServicesCategoriesFragment extends Fragment {

    @BindView(R.id.services_listView)
    MultiLevelListView mServicesListView;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView mLoadingView;

    private OnFragmentInteractionListener mListener;
    private CategoriesAdapter mCategoriesAdapter;
    private boolean isLoading = false;

    public ServicesCategoriesFragment() {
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
        View view = inflater.inflate(R.layout.fragment_services_categories, container, false);
        ButterKnife.bind(this, view);

        mCategoriesAdapter = new CategoriesAdapter();
        mServicesListView.setAdapter(mCategoriesAdapter);
        mServicesListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo) {
                BaseItem category = (BaseItem) item;
                showProductsOfCategory(category.id, category.getName());
            }

            @Override
            public void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo) {
                // The list itself opens or closes the group; the arrow follows in getViewForObject.
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (NailSpaApplication.getInstance().mProductsCategories != null) {
            showProductCategories();
        } else {
            loadProductCategories();
        }
    }

    /**
     * Shows the top level of the tree held by the application.
     */
    public void showProductCategories() {
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mServicesListView.setVisibility(View.VISIBLE);
        if (NailSpaApplication.getInstance().mProductsCategories != null) {
            mCategoriesAdapter.setDataItems(DataProvider.getInitialItems());
        }
    }

    private void loadProductCategories() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadingView.setVisibility(View.VISIBLE);
        mServicesListView.setVisibility(View.GONE);
        Call<ProductsCategories> call = RetrofitAPI.getInstance(getActivity()).getServicesCategories(APIs.getApplicationId(getActivity()));
        call.enqueue(new Callback<ProductsCategories>() {
            @Override
            public void onResponse(Call<ProductsCategories> call, Response<ProductsCategories> response) {
                isLoading = false;
                if (response.isSuccessful() && response.body() != null && response.body().data != null
                        && NailSpaApplication.getInstance().mProductsCategories == null) {
                    NailSpaApplication.getInstance().mProductsCategories = response.body();
                    // DataProvider finds a group's children by id in this flat list of every node.
                    addAllProductsCategories(response.body().data);
                }
                if (isAdded()) {
                    showProductCategories();
                }
            }

            @Override
            public void onFailure(Call<ProductsCategories> call, Throwable t) {
                isLoading = false;
                if (isAdded()) {
                    showProductCategories();
                }
            }
        });
    }

    private void addAllProductsCategories(List<ProductsCategories.Childs> childList) {
        if (childList == null) {
            return;
        }
        for (ProductsCategories.Childs childs : childList) {
            NailSpaApplication.getInstance().mChildsProductsCategories.add(childs);
            addAllProductsCategories(childs.childs);
        }
    }

    private void showProductsOfCategory(int categoryId, String name) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showProductsByCategoryId(categoryId, name);
        } else {
            Intent intent = new Intent(getActivity(), ProductsActivity.class);
            intent.putExtra(ProductsActivity.CATEGORY_ID, categoryId);
            intent.putExtra("title", name);
            startActivity(intent);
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
     * One row per category: its name, indented by depth, and an arrow on rows that open.
     */
    private class CategoriesAdapter extends MultiLevelListAdapter {

        @Override
        protected List<?> getSubObjects(Object object) {
            return DataProvider.getSubItems((BaseItem) object);
        }

        @Override
        protected boolean isExpandable(Object object) {
            return DataProvider.isExpandable((BaseItem) object);
        }

        @Override
        protected View getViewForObject(Object object, View convertView, ItemInfo itemInfo) {
            View rowView = convertView;
            if (rowView == null) {
                rowView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_services_category, null);
            }
            TextView nameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            ImageView arrowImageView = (ImageView) rowView.findViewById(R.id.arrow_imageView);

            nameTextView.setText(((BaseItem) object).getName());
            // 16dp of indent per level below the top.
            int indent = (int) (16 * getResources().getDisplayMetrics().density) * itemInfo.getLevel();
            rowView.setPadding(indent, rowView.getPaddingTop(), rowView.getPaddingRight(), rowView.getPaddingBottom());

            if (itemInfo.isExpandable()) {
                arrowImageView.setVisibility(View.VISIBLE);
                arrowImageView.setImageResource(itemInfo.isExpanded() ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp);
            } else {
                arrowImageView.setVisibility(View.GONE);
            }
            return rowView;
        }
    }
}
