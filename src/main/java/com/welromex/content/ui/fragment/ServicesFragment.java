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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.ServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.damode.R;

import java.util.List;

/**
 * The plain services list of a company with services type 1: packages as headers and their
 * services with price, time and picture (ServicesAdapter). Tapping a service opens its details.
 */
public class ServicesFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private ListView mServicesListView;
    private TextView mEmptyTextView;
    private List<Service> mServiceList;

    public static ServicesFragment newInstance() {
        return new ServicesFragment();
    }

    public ServicesFragment() {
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
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        mServicesListView = (ListView) view.findViewById(R.id.services_listView);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A list given through setServiceList is kept; otherwise the application's catalogue is
        // shown.
        if (mServiceList == null || mServiceList.isEmpty()) {
            mServiceList = NailSpaApplication.getInstance().getServices();
        }

        mServicesListView.setAdapter(new ServicesAdapter(getActivity(), mServiceList));
        mServicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Package rows (parent id 0) are headers and open nothing.
                if (mServiceList != null && position < mServiceList.size()
                        && mServiceList.get(position).getParentID() != 0) {
                    showServiceDetail(mServiceList.get(position));
                }
            }
        });

        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
        mEmptyTextView.setVisibility(mServiceList == null || mServiceList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setServiceList(List<Service> serviceList) {
        mServiceList = serviceList;
    }

    private void showServiceDetail(Service service) {
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        intent.putExtra("service_json", new Gson().toJson(service));
        startActivity(intent);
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
