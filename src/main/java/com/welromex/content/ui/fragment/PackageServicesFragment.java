/*
 * Hosts two child screens in the R.id.root_view container and swaps between them: a categories
 * list and a paged services list for one category. A first view creation shows categories, and a
 * recreated view picks up whichever child was restored. showServicesOfCategory sets up the
 * services child and starts a Retrofit request. Only when that request succeeds or fails is the
 * child swapped in and pushed onto the child back stack. mCurrentShowStyle and isServicesLoading
 * are shared between these methods and the request callbacks, so repeated calls start no new
 * request. A progress dialog appears only if the request is still pending after 500 ms.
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

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageServicesFragment extends Fragment {

    /**
     * Each tag is used three ways: as the child fragment tag, as the back-stack entry name, and as
     * a value of mCurrentShowStyle.
     */
    public static final String TAG_SERVICES = "fm_services";
    public static final String TAG_CATEGORIES = "fm_categories";
    /**
     * True from the moment a services request is enqueued until either callback runs. It blocks a
     * second request and tells the delayed runnable whether to show the dialog.
     */
    private boolean isServicesLoading = false;
    /**
     * Null until onViewCreated or showCategories sets it. showServicesOfCategory calls
     * equalsIgnoreCase on it, so it must be set before that method runs.
     */
    public String mCurrentShowStyle; //fm_categories , fm_services


    private OnFragmentInteractionListener mListener;
    /**
     * Built on first use in showProgressDialog and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;

    public PackageServicesFragment() {
        // Required empty public constructor
    }

    public static PackageServicesFragment newInstance() {
        return new PackageServicesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching throws.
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
        return inflater.inflate(R.layout.fragment_package_services, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof Main2Activity) { // MainActivity shows it too
            ((Main2Activity) getActivity()).mPackageServicesFragment = this;
        }
        // Categories are shown only on first creation. After the view is recreated, the child
        // manager still holds the last screen; a recreated fragment takes the style from the child
        // its manager restored, whose tag is that style.
        if (mCurrentShowStyle == null) {
            // Finds whichever child currently occupies the container.
            Fragment shown = getChildFragmentManager().findFragmentById(R.id.root_view);
            if (shown != null) {
                mCurrentShowStyle = shown.getTag();
            } else {
                showCategories(false);
            }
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
        // Cleared so that onButtonPressed does nothing after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    public void showCategories(boolean animation) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (animation) {
            // Only animated calls get transitions. onViewCreated passes false because nothing is
            // on screen yet to animate out.
            transaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        Fragment servicesFm;
        // Reuses a child already registered under this tag, so its state is kept.
        servicesFm = getChildFragmentManager().findFragmentByTag(TAG_CATEGORIES);
        if (servicesFm == null) {
            servicesFm = CategoriesServiceFragment.newInstance();
        }
        transaction.replace(R.id.root_view, servicesFm, TAG_CATEGORIES);
        // Every call adds a back-stack entry, so Back returns to the previous child screen.
        transaction.addToBackStack(TAG_CATEGORIES);
        transaction.commit();
        // Runs the commit now so the child is in place before mCurrentShowStyle is updated and the
        // method returns.
        getChildFragmentManager().executePendingTransactions();
        mCurrentShowStyle = TAG_CATEGORIES;
    }

    public void showServicesOfCategory(final int packageId, final String name, String applicationId) {
        // Does nothing if services are already the current screen or a request is in flight. For
        // example, two quick taps on a category start only one request.
        if (!mCurrentShowStyle.equalsIgnoreCase(TAG_SERVICES) && !isServicesLoading) {
            isServicesLoading = true;
            // Created now but committed only inside a callback, after the network result arrives.
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            ServicesSearchPagingFragment servicesFm;
            servicesFm = (ServicesSearchPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_SERVICES);
            if (servicesFm == null) {
                servicesFm = ServicesSearchPagingFragment.newInstance();
            }
            // Set before the fetch so that a new child and a reused child both switch to this
            // category and restart their search.
            servicesFm.mCurrentCategoryID = packageId;
            servicesFm.mCategoryName = name;
            servicesFm.isRestartSearch = true;
            servicesFm.mApplicationId = applicationId;


            // The request uses the id from APIs.getApplicationId. The applicationId parameter only
            // goes to the child.
            Call<ServicesResponse> getListProductByCategoryID = RetrofitAPI.getInstance(getActivity()).
                    getListProductByCategoryID(APIs.getApplicationId(getActivity()), packageId, 0, 15, ""); // Retrofit 2

            final ServicesSearchPagingFragment finalServicesFm = servicesFm;
            Callback<ServicesResponse> response = new Callback<ServicesResponse>() {
                @Override
                public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                    isServicesLoading = false;
                    // Both the HTTP status and the body's own success flag must be true.
                    if (response.isSuccessful() && response.body().success) {

                        List<Service> listAllServices = new ArrayList<>();
                        for (Service sv : response.body().data) {
                            listAllServices.add(sv);
                        }
                        // With isLazyLoad true the child receives the fetched first page and the
                        // total count. Otherwise the flag is false and the list is left unchanged.
                        finalServicesFm.isLazyLoad = true;
                        finalServicesFm.mServiceList = listAllServices;
                        finalServicesFm.mTotalItem = response.body().total_data;
                    } else {
                        finalServicesFm.isLazyLoad = false;
                    }
                    dismissProgressDialog();
                    transaction.replace(R.id.root_view, finalServicesFm, TAG_SERVICES);
                    transaction.addToBackStack(TAG_SERVICES);
                    // The response can arrive after the host has saved its state, which a plain
                    // commit would reject.
                    transaction.commitAllowingStateLoss();

                }

                @Override
                public void onFailure(Call<ServicesResponse> call, Throwable t) {
                    isServicesLoading = false;
                    dismissProgressDialog();
                    // A failed request still shows the services screen, with no fetched data and
                    // with isLazyLoad left as it was.
                    transaction.replace(R.id.root_view, finalServicesFm, TAG_SERVICES);
                    transaction.addToBackStack(TAG_SERVICES);
                    transaction.commitAllowingStateLoss();
                }
            };
            getListProductByCategoryID.enqueue(response);
            // Delays the dialog so fast responses never show it. If the response comes back in 300
            // ms, the flag is already false when this runs at 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isServicesLoading) {
                        showProgressDialog();
                    }
                }
            }, 500);
            // Set right away, before any response. Later calls are rejected until showCategories
            // resets the style.
            mCurrentShowStyle = TAG_SERVICES;
        }
    }

    public void showProgressDialog() {
        // Skips the dialog when the fragment has no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                // The user cannot dismiss it. It closes only when a callback calls
                // dismissProgressDialog.
                mACProgressFlower.setCancelable(false);
            }
            // Prevents showing the same dialog twice.
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // Dismisses only while the activity is still present and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower != null) {
                mACProgressFlower.dismiss();
            }
        }
    }
}
