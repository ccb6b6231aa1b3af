/*
 * Shows the service categories in a RecyclerView whose adapter reads the list held on the
 * application object, so the list is shared with anything else that uses it. The list is fetched
 * from the server only when it is empty; a good reply replaces its contents and refreshes the
 * adapter, while a bad reply or a network failure shows an error view whose retry button tries
 * again. The layout has one column, or two when the company profile's showing type is 3, and that
 * same check picks the row layout. Tapping a row passes that category's id and name, with the
 * application id, to the parent fragment, which is cast to PackageServicesFragment.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesServiceFragment extends Fragment {
    /**
     * Hidden when retry is pressed and shown by showErrorGetPackages.
     */
    private View mErrorView;
    private Button mRetryButton;
    private TextView mCanNotGetTextView;

    /**
     * Built on first use by showProgressDialog and reused for later loads.
     */
    private ACProgressFlower mACProgressFlower;
    private OnFragmentInteractionListener mListener;

    private RecyclerView mPackageRecyclerView;

    public static CategoriesServiceFragment newInstance() {
        return new CategoriesServiceFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_categories_service, container, false);

        //*************************************************************************
        //***************************  Init View      *****************************
        //*************************************************************************
        mErrorView = view.findViewById(R.id.error_view);
        mRetryButton = (Button) view.findViewById(R.id.retry_button);
        mCanNotGetTextView = (TextView) view.findViewById(R.id.can_not_get_textView);

        // The error view is hidden before the reload; loadPackageServicesList only calls the
        // server when the shared list is still empty.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                loadPackageServicesList();
            }
        });

        mPackageRecyclerView = (RecyclerView)view.findViewById(R.id.package_recyclerView);
        mPackageRecyclerView.setHasFixedSize(true);
        final StaggeredGridLayoutManager mLayoutManager;
        // Showing type 3 lays the services out as a two-column grid
        if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        mPackageRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads the shared list directly, so a list already cached by an earlier load
        // shows at once with no request.
        mPackageRecyclerView.setAdapter(new PackageProductAdapter());

        loadPackageServicesList();

        return view;
    }

//***********************************************************************************************
//************************************ API GET PACKAGE SERVICES *********************************
//***********************************************************************************************
    private void loadPackageServicesList() {
        // The shared list acts as a cache: when it holds any item, nothing is fetched, no dialog
        // appears and the error view stays as it is.
        if (NailSpaApplication.getInstance().mPackageServices.isEmpty()) {
            showProgressDialog();

            Call<PackageServicesResponse> call = RetrofitAPI.getInstance(getActivity()).getListCategories(APIs.getApplicationId(getActivity()));
            Callback<PackageServicesResponse> response = new Callback<PackageServicesResponse>() {
                @Override
                public void onResponse(Call<PackageServicesResponse> call, Response<PackageServicesResponse> response) {
                    // isSuccessful is checked first, so the body is only read for a 2xx reply; a
                    // reply whose success flag is false is treated as an error.
                    if (response.isSuccessful() && response.body().success) {
                        // Clearing first means the list holds exactly the items of this reply,
                        // even if it was filled while the request ran.
                        NailSpaApplication.getInstance().mPackageServices.clear();

                        for (PackageServices  packageServices: response.body().data) {
                            NailSpaApplication.getInstance().mPackageServices.add(packageServices);
                        }

                        // The whole data set is refreshed because the list was rebuilt rather than
                        // changed item by item.
                        mPackageRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        showErrorGetPackages();
                    }

                    // Dismissed on both branches, so the dialog closes whether or not the error
                    // view is shown.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<PackageServicesResponse> call, Throwable t) {
                    dismissProgressDialog();
                    showErrorGetPackages();
                }
            };
            call.enqueue(response);
        }
    }

    /**
     * Fills the translated "can_not_get_x_from_server" template with the services name, using
     * Locale.US, and shows the error view with its retry button.
     */
    private void showErrorGetPackages() {
        mCanNotGetTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server"),
                NailSpaApplication.getInstance().getServicesName()));
        mErrorView.setVisibility(View.VISIBLE);
    }

//***********************************************************************************************
//************************************ RECYCLER ************************************************
//***********************************************************************************************
    // ViewHolder
    class PackageProductHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView background_imageView;
        public TextView name_textView;

        public PackageProductHolders(View itemView) {
            super(itemView);
            // The whole row is the click target, not only the image or the name.
            itemView.setOnClickListener(this);

            background_imageView = (ImageView)itemView.findViewById(R.id.background_imageView);
            name_textView = (TextView)itemView.findViewById(R.id.name_textView);
        }

        @Override
        public void onClick(View v) {
            // A holder can have no adapter position while the adapter is being updated; the click
            // is dropped then, because the position indexes the shared list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ((PackageServicesFragment) getParentFragment()).showServicesOfCategory(
                                            NailSpaApplication.getInstance().mPackageServices.get(getAdapterPosition()).id,
                                            NailSpaApplication.getInstance().mPackageServices.get(getAdapterPosition()).name,
                                            APIs.getApplicationId(getActivity()));
        }
    }
    // Adapter
    private class PackageProductAdapter extends RecyclerView.Adapter<PackageProductHolders> {

        @Override
        public PackageProductHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView;
            // Same showing-type check as the layout manager, so the two-column grid gets the grid
            // row layout and one column gets the one-line row.
            if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product, null);
            } else {
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product_one_line, null);
            }

            PackageProductHolders rcv = new PackageProductHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(PackageProductHolders holder, int position) {
            // The position indexes the shared application list, the same list getItemCount
            // measures.
            PackageServices item = NailSpaApplication.getInstance().mPackageServices.get(position);
            // Load Background Image
            if (item.picture != null && !item.picture.isEmpty()) {
                Picasso.with(getActivity())
                        .load(item.picture)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_gray)
                        .error(R.drawable.placeholder_gray)
                        .into(holder.background_imageView);
            } else {
                // A recycled holder may still have a request pending from its last binding;
                // cancelling it stops an old picture landing on this row, then the image is
                // cleared.
                holder.background_imageView.setBackground(null);
                Picasso.with(getActivity()).cancelRequest(holder.background_imageView);
                holder.background_imageView.setImageDrawable(null);
            }

            holder.name_textView.setText(item.name);
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it is zero until the first successful load.
            return NailSpaApplication.getInstance().mPackageServices.size();
        }
    }

//***********************************************************************************************
//************************************ Utilities ************************************************
//***********************************************************************************************
    public void onButtonPressed(Uri uri) {
        // The call is forwarded only while the fragment is attached, since onDetach clears the
        // listener.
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

    public void showProgressDialog() {
        // Shows the non-cancelable dialog once; a second call while it is showing does nothing.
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
            if (!mACProgressFlower.isShowing())
                mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Dismisses only while the activity is alive and a dialog has been built; a call before
        // any load is a no-op.
        if (getActivity() != null && !getActivity().isFinishing() && mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }
}
