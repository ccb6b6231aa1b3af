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

import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;

/**
 * The shipper's "ORDERS" tab: it shows either the map of orders waiting for delivery
 * (OrderMapsFragment) or the shipper's order history (OrderHistoryFragment) in root_view. Both
 * children switch through Main2Activity.mOrderShipperFragment, which this fragment sets.
 */
public class OrderShipperFragment extends Fragment {
    public static final String TAG_MAPS = "fm_order_maps";
    public static final String TAG_HISTORY = "fm_order_history";

    private OnFragmentInteractionListener mListener;

    /**
     * Tag of the child shown; null until the first child is shown.
     */
    public String mCurrentShowStyle;

    public OrderShipperFragment() {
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
        return inflater.inflate(R.layout.fragment_order_shipper, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before any child exists, because both children reach this fragment through
        // the activity field.
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).mOrderShipperFragment = this;
        }
        if (mCurrentShowStyle == null) {
            showMaps();
        }
    }

    /**
     * Shows the map of the orders waiting for a shipper.
     */
    public void showMaps() {
        showChild(TAG_MAPS);
    }

    /**
     * Shows the orders this shipper has taken.
     */
    public void showOrderHistory() {
        showChild(TAG_HISTORY);
    }

    private void showChild(String tag) {
        if (tag.equals(mCurrentShowStyle) || !isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The history slides in from the right and the map comes back from the left.
        if (TAG_HISTORY.equals(tag)) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        } else if (mCurrentShowStyle != null) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }

        // Both children stay added and are only shown or hidden.
        Fragment maps = getChildFragmentManager().findFragmentByTag(TAG_MAPS);
        Fragment history = getChildFragmentManager().findFragmentByTag(TAG_HISTORY);
        if (maps == null) {
            maps = OrderMapsFragment.newInstance();
            transaction.add(R.id.root_view, maps, TAG_MAPS);
        }
        if (history == null) {
            history = OrderHistoryFragment.newInstance();
            transaction.add(R.id.root_view, history, TAG_HISTORY);
        } else if (TAG_HISTORY.equals(tag)) {
            // The map refreshes Main2Activity.mOrderHistoryFragment, which a HISTORYORDERS tab may
            // hold instead of this child, so the history is reloaded as it is shown.
            ((OrderHistoryFragment) history).getListOrderByUser();
        }
        if (TAG_HISTORY.equals(tag)) {
            transaction.hide(maps);
            transaction.show(history);
        } else {
            transaction.hide(history);
            transaction.show(maps);
        }
        transaction.commitAllowingStateLoss();
        mCurrentShowStyle = tag;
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
