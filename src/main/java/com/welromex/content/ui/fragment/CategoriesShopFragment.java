/*
 * A container fragment that swaps two child fragments in R.id.root_view: a grid of shop category
 * icons and a shop list with map. It registers itself on Main2Activity, and mCurrentShowStyle
 * records which child is showing, using the same string as that child's tag. Choosing a category
 * starts a server request for its shops; when the request ends, whether it succeeded or failed,
 * the shop fragment is given the results, or marked as having none, and swapped in. A busy flag
 * blocks overlapping loads, and the progress dialog appears only if the request is still running
 * after half a second.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesShopFragment extends Fragment {
    private ACProgressFlower mACProgressFlower;
    private OnFragmentInteractionListener mListener;

    /**
     * Set before the request and cleared in both callbacks; it blocks a second load and tells the
     * delayed task whether to show the dialog.
     */
    private boolean isShopsLoading = false;

    /**
     * Each tag is used three ways: as the child fragment tag, as the back stack entry name, and as
     * the value of mCurrentShowStyle.
     */
    public static final String TAG_CATEGORIES = "fm_categories_shop";
    public static final String TAG_SHOP= "fm_shops";

    /**
     * Null until a child is first shown; after that it is TAG_CATEGORIES or TAG_SHOP.
     */
    public String mCurrentShowStyle;

    public static CategoriesShopFragment newInstance() {
        return new CategoriesShopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_categories_shop, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Main2Activity)getActivity()).mCategoriesShopFragment = this;
        // Only a fresh fragment shows the categories; when the fields survive view recreation, the
        // existing child state is kept. A recreated fragment takes the style from the child its
        // manager restored, whose tag is that style.
        if (mCurrentShowStyle == null) {
            // The child that the child fragment manager has placed in root_view, if any.
            Fragment shown = getChildFragmentManager().findFragmentById(R.id.root_view);
            if (shown != null) {
                mCurrentShowStyle = shown.getTag();
            } else {
                showCategories(true);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails fast when the
        // fragment attaches.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void showCategories(boolean animation) {
        // Slides the categories in from the left when animation is true; an existing categories
        // fragment is found by its tag and reused.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_CATEGORIES);
        if (fragment == null) {
            fragment = ShopCategoryIconFragment.newInstance();
        }
        transaction.replace(R.id.root_view, fragment, TAG_CATEGORIES);
        // Each call adds a back stack entry named after the categories tag.
        transaction.addToBackStack(TAG_CATEGORIES);
        transaction.commit();
        // Runs the transaction at once, so the categories child is in place when this method
        // returns.
        getChildFragmentManager().executePendingTransactions();

        mCurrentShowStyle = TAG_CATEGORIES;
    }

    public void showShopOfCategory(final int index) {
        // Does nothing while the shop list is already showing or a shop load is running, so
        // repeated taps start only one request.
        if (!mCurrentShowStyle.equalsIgnoreCase(TAG_SHOP) && !isShopsLoading) {
            isShopsLoading = true;

            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Mirrors the categories animation: the shop list enters from the right, and popping
            // it back reverses that.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

            ShopsListMapsFragment  searchShopFragment = (ShopsListMapsFragment)getChildFragmentManager().findFragmentByTag(TAG_SHOP);
            if (searchShopFragment == null) {
                searchShopFragment = ShopsListMapsFragment.newInstance();
            }
            // The category fields and the restart flag are set on the fragment before it is
            // swapped in, so it sees them when it starts.
            searchShopFragment.mCurrentCategoryID = NailSpaApplication.getInstance().mShopCategories.get(index).id;
            searchShopFragment.mCategoryName = NailSpaApplication.getInstance().mShopCategories.get(index).name;
            searchShopFragment.isRestartSearch = true;

            GPSTracker gpsTracker = new GPSTracker(getActivity());
            // The position is read once, before the request, and used later to fill in missing
            // shop distances.
            final LatLng currentLatLng = gpsTracker.getPosition();

            //*****************************************
            //************** API Load Shops ***********
            //****************************************
            final ShopsListMapsFragment finalShopsListMapsFragment = searchShopFragment;
            // The request carries the application id, the device time zone id and the id of the
            // chosen category.
            Call<ShopResponse> call = RetrofitAPI.getInstance(getActivity()).getListShop(APIs.getApplicationId(getActivity()),
                                                                                DeviceUtil.getTimeZoneID(),
                                                                                NailSpaApplication.getInstance().mShopCategories.get(index).id,
                                                                                "");

            Callback<ShopResponse> response = new Callback<ShopResponse>() {
                @Override
                public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                    isShopsLoading = false;

                    if (response.isSuccessful() && response.body().success) {
                        // One Calendar instance is shared by every shop's status check, so all
                        // shops are judged against the same moment.
                        Calendar calendar = Calendar.getInstance();
                        ArrayList<Shop> shopList = new ArrayList<Shop>();

                        // Counts the shops as they are added, so it ends equal to the size of
                        // shopList.
                        int totalShop = 0;
                        for (Shop shop : response.body().shops) {
                            // A distance of -1 means the server did not supply one
                            if (shop.getDistance() == -1) {
                                shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                            }
                            shop.getStatus(calendar, false);

                            shopList.add(shop);

                            totalShop++;
                        }

                        // isLazyLoad is true only when the list was filled here; the failure paths
                        // and an unsuccessful reply set it to false.
                        finalShopsListMapsFragment.isLazyLoad = true;
                        finalShopsListMapsFragment.mShopList = shopList;
                        finalShopsListMapsFragment.mTotalItem = totalShop;
                    } else {
                        finalShopsListMapsFragment.isLazyLoad = false;
                    }

                    dismissProgressDialog();
                    // The transaction begun before the request is committed only now; state loss
                    // is allowed because the reply can arrive after the activity has saved its
                    // state.
                    transaction.replace(R.id.root_view, finalShopsListMapsFragment, TAG_SHOP);
                    transaction.addToBackStack(TAG_SHOP);
                    transaction.commitAllowingStateLoss();
                }

                @Override
                public void onFailure(Call<ShopResponse> call, Throwable t) {
                    isShopsLoading = false;
                    // On a network failure the shop fragment is still shown, marked as having no
                    // data.
                    finalShopsListMapsFragment.isLazyLoad = false;
                    dismissProgressDialog();

                    transaction.replace(R.id.root_view, finalShopsListMapsFragment, TAG_SHOP);
                    transaction.addToBackStack(TAG_SHOP);
                    transaction.commitAllowingStateLoss();
                }
            };
            call.enqueue(response);
            // Only show the progress dialog if loading takes longer than half a second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShopsLoading) showProgressDialog();
                }
            }, 500);

            // Set right away, before the swap commits, so a second category tap during the load is
            // also ignored.
            mCurrentShowStyle = TAG_SHOP;
        }
    }


//***********************************************************************************************
//************************************ Utilities ************************************************
//***********************************************************************************************
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void showProgressDialog() {
        // Skipped once the fragment has left its activity or the activity is finishing, since a
        // delayed call can arrive late.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing())
                mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Dismisses only while the activity is alive and a dialog has been built.
        if (getActivity() != null && !getActivity().isFinishing() && mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }
}
