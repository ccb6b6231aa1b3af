/*
 * Lists shops in a ListView and opens a details screen for the tapped shop. onAttach takes the
 * shops held by the application, falls back to the local database when that is null or empty, and
 * computes a distance from the current GPS position for each shop whose distance is still -1.
 * onCreateView binds the view with ButterKnife, attaches FindUsAdapter over that same list and
 * sets a click handler that sends the shop to ShopDetailsActivity. The host context must implement
 * the listener interface.
 */
package com.welromex.content.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.FindUsAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class ShopsFragment extends Fragment {
    /**
     * Intent extra keys for ShopDetailsActivity, which must read the same keys.
     */
    public static final String EXTRA_SHOP_JSON = "shop";
    public static final String EXTRA_SHOP_ID = "id";
    public static final String EXTRA_SHOP_NAME = "name";

    @BindView(R.id.findus_listView) ListView mFindUsListView;

    private List<Shop> mShops;
    private OnFragmentInteractionListener mListener;
    
    public static ShopsFragment newInstance() {
        return new ShopsFragment();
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

        // Loaded in onAttach, which runs before onCreateView, so the list is ready when the
        // adapter and click handler are created.
        mShops = NailSpaApplication.getInstance().getShops();
        if (mShops == null || mShops.isEmpty()) {
            mShops = new DBHelper(getActivity()).getAllShops();
        }
        if (mShops != null && (!mShops.isEmpty())) {
            GPSTracker gpsTracker = new GPSTracker(getActivity());
            LatLng currentLatLng = gpsTracker.getPosition();
            for (Shop shop : mShops) {
                // A distance of -1 means not yet computed; shops that already carry a distance
                // keep it.
                if (shop.getDistance() == -1f) {
                    shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shops, container, false);
        ButterKnife.bind(this, view);
        
        mFindUsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent shopDetailsIntent = new Intent(getActivity(), ShopDetailsActivity.class);
                // The whole shop is sent as Gson JSON so the details screen can rebuild it, and
                // its id and name are also sent as separate extras.
                shopDetailsIntent.putExtra(EXTRA_SHOP_JSON, (new Gson()).toJson(mShops.get(position)));
                shopDetailsIntent.putExtra(EXTRA_SHOP_ID, mShops.get(position).getId());
                shopDetailsIntent.putExtra(EXTRA_SHOP_NAME, mShops.get(position).getName());
                startActivity(shopDetailsIntent);
            }
        });

        // The adapter gets the same list reference that the click handler indexes, so a row
        // position maps straight to its shop.
        FindUsAdapter findUsAdapter = new FindUsAdapter(getActivity(), mShops);
        mFindUsListView.setAdapter(findUsAdapter);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @SuppressLint("DefaultLocale")
    private String calculateDistance(LatLng fromLatLng, LatLng toLatLng) {
        String value;
        // A latitude or longitude of exactly 0 counts as having no location, and the result is the
        // translated "distance" text followed by "na".
        if (toLatLng == null || toLatLng.latitude == 0 || toLatLng.longitude == 0) {
            value = NailSpaApplication.getInstance().getStringTranslated("distance")
                    + " "
                    + NailSpaApplication.getInstance().getStringTranslated("na");
            return value;
        }
        // Becomes the result when the current position is null or the calculation throws.
        value = NailSpaApplication.getInstance().getStringTranslated("distance_disable");
        if (fromLatLng == null || toLatLng == null) {
            return value;
        }

        try {
            Location currentLocation = new Location("Current Location");
            currentLocation.setLatitude(fromLatLng.latitude);
            currentLocation.setLongitude(fromLatLng.longitude);

            Location shopLocation = new Location("Distance Location");
            shopLocation.setLatitude(toLatLng.latitude);
            shopLocation.setLongitude(toLatLng.longitude);

            // distanceTo returns metres, and dividing by 1000 gives kilometres; with Locale.US the
            // decimal point is always a dot, so 2340 m gives the translated label, ": 2.3" and the
            // translated km unit.
            double distance = currentLocation.distanceTo(shopLocation) / 1000f;
            value = String.format(Locale.US, "%s: %.1f%s", NailSpaApplication.getInstance().getStringTranslated("distance"), distance, NailSpaApplication.getInstance().getStringTranslated("km"));
            return value;
        } catch (Exception e) {
        }
        return value;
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
