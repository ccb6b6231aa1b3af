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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.SupplierAdapter;
import com.welromex.content.object.Suppliers;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.damode.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store tab: the company's suppliers (getListSuppliers), kept in NailSpaApplication.mSuppliers.
 * Choosing one opens its detail screen, where its packages and services are sold.
 */
public class SupplierFragment extends Fragment {

    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    @BindView(R.id.supplier_listView)
    ListView mSupplierListView;

    /**
     * App id of the supplier opened last. The supplier caches in the application are not keyed by
     * supplier, so they are emptied when another supplier is chosen.
     */
    private static String sLastSupplierAppId;

    private OnFragmentInteractionListener mListener;

    public static SupplierFragment newInstance() {
        return new SupplierFragment();
    }

    public SupplierFragment() {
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
        View view = inflater.inflate(R.layout.fragment_supplier, container, false);
        ButterKnife.bind(this, view);

        mSupplierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Suppliers suppliers = NailSpaApplication.getInstance().mSuppliers;
                if (suppliers != null && suppliers.data != null && position < suppliers.data.size()) {
                    showSupplierDetail(suppliers.data.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (NailSpaApplication.getInstance().mSuppliers != null && NailSpaApplication.getInstance().mSuppliers.data != null) {
            showSuppliers();
        } else {
            loadSuppliers();
        }
    }

    private void loadSuppliers() {
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);
        mSupplierListView.setVisibility(View.GONE);
        Call<Suppliers> call = RetrofitAPI.getInstance(getActivity()).getListSuppliers(APIs.getApplicationId(getActivity()));
        call.enqueue(new Callback<Suppliers>() {
            @Override
            public void onResponse(Call<Suppliers> call, Response<Suppliers> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    NailSpaApplication.getInstance().mSuppliers = response.body();
                    showSuppliers();
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<Suppliers> call, Throwable t) {
                if (isAdded()) {
                    showLoadError();
                }
            }
        });
    }

    private void showSuppliers() {
        mAVLoadingIndicatorView.setVisibility(View.GONE);
        mSupplierListView.setVisibility(View.VISIBLE);
        mSupplierListView.setAdapter(new SupplierAdapter(getActivity(), NailSpaApplication.getInstance().mSuppliers));
    }

    private void showLoadError() {
        mAVLoadingIndicatorView.setVisibility(View.GONE);
        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                null);
    }

    private void showSupplierDetail(Suppliers.Data supplier) {
        if (sLastSupplierAppId != null && !sLastSupplierAppId.equals(supplier.app_id)) {
            // Another supplier's packages and cart must not show under this one.
            NailSpaApplication.getInstance().mSupplierPackages = null;
            NailSpaApplication.getInstance().mSupplierServices.clear();
        }
        sLastSupplierAppId = supplier.app_id;

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSupplierDetailFragment(supplier.app_id, supplier.name);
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
