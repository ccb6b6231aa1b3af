package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.ui.MainActivity;
import com.welromex.damode.R;

/**
 * The find-us screen used when the company sorts its shops into categories: it first shows the
 * category list (ShopCategoriesFragment) and, once one is chosen, the shop list and map of that
 * category (ShopsListMapsFragment). Under MainActivity the shops open through
 * MainActivity.showShopByCategoryFragment, which keeps that screen's own back handling; under any
 * other host they replace the categories inside this fragment.
 */
public class FindUsFragment extends Fragment {
    public static final String TAG_CATEGORIES = "fm_find_us_categories";
    public static final String TAG_SHOPS = "fm_find_us_shops";

    private OnFragmentInteractionListener mListener;

    /**
     * Tag of the child shown in root_view; null until the categories are first shown.
     */
    public String mCurrentShowStyle;

    public static FindUsFragment newInstance() {
        return new FindUsFragment();
    }

    public FindUsFragment() {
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
        return inflater.inflate(R.layout.fragment_find_us, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored fragment keeps the child it had, and takes the style from its tag; only a
        // fresh one starts with the categories.
        if (mCurrentShowStyle == null) {
            Fragment shown = getChildFragmentManager().findFragmentById(R.id.root_view);
            if (shown != null) {
                mCurrentShowStyle = shown.getTag();
            } else {
                showCategories(false);
            }
        }
    }

    public void showCategories(boolean animation) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_CATEGORIES);
        if (fragment == null) {
            fragment = ShopCategoriesFragment.newInstance();
        }
        transaction.replace(R.id.root_view, fragment, TAG_CATEGORIES);
        transaction.commit();
        mCurrentShowStyle = TAG_CATEGORIES;
    }

    /**
     * Shows the shops of one category. The shop list loads its own first page for the category.
     */
    public void showShopsOfCategory(int categoryId, String categoryName) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showShopByCategoryFragment(categoryId, categoryName);
            return;
        }

        ShopsListMapsFragment shopsListMapsFragment = (ShopsListMapsFragment) getChildFragmentManager().findFragmentByTag(TAG_SHOPS);
        if (shopsListMapsFragment == null) {
            shopsListMapsFragment = ShopsListMapsFragment.newInstance();
        }
        shopsListMapsFragment.mCurrentCategoryID = categoryId;
        shopsListMapsFragment.mCategoryName = categoryName == null ? "" : categoryName;
        shopsListMapsFragment.isRestartSearch = true;
        shopsListMapsFragment.isLazyLoad = false;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.root_view, shopsListMapsFragment, TAG_SHOPS);
        transaction.addToBackStack(TAG_SHOPS);
        transaction.commit();
        mCurrentShowStyle = TAG_SHOPS;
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
