/*
 * Shows delivery orders from the server as markers on a Google map and lets a shipper take one.
 * The map arrives asynchronously in onMapReady, which asks for fine location and then runs
 * setUpMap. setUpMap fetches the orders, finds the current position and starts GPS updates that
 * redraw a 5 km circle. Tapping a marker looks up the order by the index stored in its snippet,
 * fills the bottom sheet and remembers the order in mCartData. The floating button then confirms
 * and accepts that order, or opens the order history while the sheet is collapsed. mOrderList and
 * mMarkers are filled together, so an index into one matches the other.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderMapsFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, LocationListener {
    /**
     * Tag for the map-style, directions and other debug logs below.
     */
    private static final String TAG = "NavigatorFragment";

    private OnFragmentInteractionListener mListener;
    private GoogleMap mGoogleMap;
    private MapViewInScrollView mapView;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startResolutionForResult in showConfirmTurnOnGPS and matched again in
     * onActivityResult.
     */
    private static final int COD_REQUEST_GPS = 11;
    /**
     * Zoom level used when the camera first jumps to the current position in getCurrentLocation.
     */
    private static final float ZOOM_NORMAL = 13.5f;
    private static final float ZOOM_DETAIL = 15.5f;
    /**
     * Last known position. getCurrentLocation sets it, getListOrder falls back to GPSTracker when
     * it is still null, and each GPS update replaces it. It is the origin for directions and order
     * distances.
     */
    private LatLng mCurrentLocation;
    private ACProgressFlower mACProgressFlower = null;
    private LocationManager mLocationManager;
    /**
     * Passed to requestLocationUpdates as metres (distance) and milliseconds (time).
     */
    private static final int MIN_DISTANCE_UPDATE = 1;
    private static final int MIN_TIME_UPDATE = 3000;
    /**
     * Created lazily by addOrderOnMap and appended in the same order that orders enter mOrderList,
     * so marker i belongs to order i.
     */
    private List<Marker> mMarkers;
    /**
     * Circle radius in metres, as CircleOptions.radius expects.
     */
    private int radiusCircle = 5000;
    private Circle mCircle;
    /**
     * Order currently shown in the bottom sheet. It is null when the sheet is closed, and the
     * accept, call and direction actions read it.
     */
    private CartData.Cart mCartData;
    /**
     * Records which look the fab has. It starts false even though onViewCreated already applies
     * the collapsed look, so the first collapse or low slide applies that look once more.
     */
    private boolean mIsFabHidden;
    /**
     * Orders from the last non-empty fetch that have a location. A marker's snippet holds the
     * index into this list.
     */
    private List<CartData.Cart> mOrderList;

    @BindView(R.id.code_textView)
    TextView mCodeTextView;
    @BindView(R.id.address_textView)
    TextView mAddressTextView;
    @BindView(R.id.phone_textView)
    TextView mPhoneTextView;
    @BindView(R.id.services_listView)
    ListView mServicesListView;
    @BindView(R.id.time_textView)
    TextView mTimeTextView;
    @BindView(R.id.status_textView)
    TextView mStatusTextView;
    @BindView(R.id.fee_ship_textView)
    TextView mFeeShipTextView;
    @BindView(R.id.money_textView)
    TextView mMoneyTextView;
    @BindView(R.id.order_label)
    TextView mOrderLabels;
    @BindView(R.id.receive_fab)
    FloatingActionButton mFab;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public OrderMapsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and puts nothing in the fragment's arguments bundle.
     */
    public static OrderMapsFragment newInstance() {
        return new OrderMapsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ButterKnife fields are bound here, before onViewCreated reads them.
        View view = inflater.inflate(R.layout.fragment_order_maps, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A peek height of 0 hides the sheet entirely when it is collapsed.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior.setPeekHeight(0);
        // A one-entry tint list holding the accent colour. The shipper icon with the accent tint
        // is the collapsed-sheet look.
        mFab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ContextCompat.getColor(getActivity(), R.color.colorAccent)}));
        mFab.setImageResource(R.drawable.ic_shipper_white);
        // The client is built once and connected in onStart, which runs after this.
        createGoogleApiClientIfNeeded();

        // The map view does not follow the fragment's lifecycle by itself, so onCreate, onResume,
        // onPause and onDestroy are forwarded to it by hand. getMapAsync later calls onMapReady.
        mapView = (MapViewInScrollView) view.findViewById(R.id.map);
        mapView.requestLayout();
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        // Nammu has to be initialised before the askForPermission calls in onMapReady and
        // callToOrder.
        Nammu.init(getActivity());

        // Keeps the fab in step with the sheet. A collapsed sheet gets the shipper icon on accent;
        // an expanded sheet gets the add icon on white.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Peek height is forced back to 0 on every collapse, so a collapsed sheet
                    // never leaves a strip visible.
                    mBottomSheetBehavior.setPeekHeight(0);
                    if (!mIsFabHidden) {
                        mIsFabHidden = true;
                        mFab.setImageResource(R.drawable.ic_shipper_white);
                        mFab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ContextCompat.getColor(getActivity(), R.color.colorAccent)}));
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mFab.setImageResource(R.drawable.ic_add_grey);
                    mFab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ContextCompat.getColor(getActivity(), R.color.White)}));
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Below half-open the fab shows the collapsed look, otherwise the expanded look.
                // For example, offset 0.3 gives the shipper icon and 0.7 gives the add icon. The
                // flag makes each switch happen once per crossing instead of on every slide frame.
                if (slideOffset < 0.5) {
                    if (!mIsFabHidden) {
                        mIsFabHidden = true;
                        mFab.setImageResource(R.drawable.ic_shipper_white);
                        mFab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ContextCompat.getColor(getActivity(), R.color.colorAccent)}));
                    }
                } else {
                    if (mIsFabHidden) {
                        mIsFabHidden = false;
                        mFab.setImageResource(R.drawable.ic_add_grey);
                        mFab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ContextCompat.getColor(getActivity(), R.color.White)}));
                    }
                }
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the sheet collapsed, the fab calls showOrderHistory on the host's
                // mOrderShipperFragment. The cast means the host must be a Main2Activity.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    ((Main2Activity) getActivity()).mOrderShipperFragment.showOrderHistory();
                } else {
                    // With the sheet open, the fab asks for a yes/no confirmation before accepting
                    // the shown order.
                    Utils.showDialogYesNo(getActivity(), "Nhận đơn hàng", "Bạn có chắc chắn nhận vận chuyển đơn hàng này không?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // mCartData is read when the user confirms, not when the dialog opens,
                            // so closing the sheet in between would pass null.
                            receiveOrder(mCartData);
                        }
                    });
                }
            }
        });

        // The label text comes from the application's translation lookup.
        mOrderLabels.setText(NailSpaApplication.getInstance().getStringTranslated("order"));
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the URI to the host only while the fragment is attached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attaching fail with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so onButtonPressed does nothing after detaching.
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to Nammu so the PermissionCallback objects given in onMapReady and
        // callToOrder get called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the GPS-settings request is handled. If the user cancels, a dialog titled with the
        // company profile name is shown. Any other result code tries getCurrentLocation again.
        switch (requestCode) {
            case COD_REQUEST_GPS:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_location"),
                                null);
                        break;
                    default:
                        getCurrentLocation();
                        break;

                }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the client built in onViewCreated. It is reconnected on every start after
        // onStop disconnected it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroyView() {
        // The map view lives with the fragment's view, so it is paused and destroyed here rather
        // than in onDestroy.
        mapView.onPause();
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // mLocationManager is set once setUpMap has run, so the first resume asks for nothing.
        if (mLocationManager != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are delivered to onLocationChanged on this fragment.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Unregisters the GPS listener that onResume or setUpMap registered, but only while the
        // client exists and a location permission is held.
        if (mGoogleApiClient != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (mLocationManager != null) {
                    mLocationManager.removeUpdates(this);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the connect in onStart.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        System.gc();
    }

    /**
     * Fetches the order list and places a marker for each order that has a location, counting
     * positions only for the orders kept. For example, data [A without location, B, C] gives
     * mOrderList [B, C] with snippets "0" and "1". An unsuccessful response, a false success flag
     * or an empty list leaves mOrderList and the map unchanged.
     */
    private void getListOrder() {
        Call<CartData> getListOrder = RetrofitAPI.getInstance(getActivity()).getListOrder();
        Callback<CartData> response = new Callback<CartData>() {
            @Override
            public void onResponse(Call<CartData> call, Response<CartData> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        if (!response.body().data.isEmpty()) {
                            mOrderList = new ArrayList<>();
                            int position = 0;
                            // The response may arrive before any location fix, so the GPSTracker
                            // position serves as the distance origin instead.
                            if (mCurrentLocation == null) {
                                mCurrentLocation = new GPSTracker(getActivity()).getPosition();
                            }
                            for (CartData.Cart item : response.body().data) {
                                LatLng latLng = item.getLocation();
                                if (latLng != null) {
                                    mOrderList.add(item);
                                    addOrderOnMap(latLng, item.getName(), position++, R.drawable.ic_order_marker);
                                    // -1.0f marks an unknown distance. Only those are computed
                                    // here, and showDetailOrder later formats the value as metres.
                                    if (item.distance == -1.0f) {
                                        item.distance = Utils.calculateDistance(mCurrentLocation, item.getLocation());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CartData> call, Throwable t) {
            }
        };

        getListOrder.enqueue(response);
    }

    /**
     * Accepts an order by calling checkOrderWaiting with the current user's id and the order id,
     * with a progress dialog shown meanwhile. Server success shows a confirmation and refreshes
     * the host's order history. A false success flag shows the server's message. An HTTP error or
     * a network failure shows the generic error. The progress dialog is dismissed on every path.
     */
    private void receiveOrder(final CartData.Cart cart) {
        showProgressDialog();
        Call<RetrofitAPI.Response> checkOrderWaiting = RetrofitAPI.getInstance(getActivity()).checkOrderWaiting(NailSpaApplication.getInstance().getUser_2().getId(), cart.id);
        Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"),
                                "Bạn đã nhận vận chuyển đơn hàng này thành công.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The order's index in mOrderList locates its marker,
                                        // because getListOrder adds both at the same position.
                                        int position = mOrderList.indexOf(cart);
                                        if (position < mMarkers.size()) {
                                            mMarkers.get(position).remove();
                                        }

                                        // Collapsing the sheet also clears mCartData and restores
                                        // the fab's collapsed look through the sheet callback.
                                        closeViewCurrentOrder();
                                    }
                                });

                        // The history refresh only happens when the host is a Main2Activity.
                        if (getActivity() instanceof Main2Activity) {
                            ((Main2Activity) getActivity()).mOrderHistoryFragment.getListOrderByUser();
                        }
                    } else {
                        Utils.showDialog(getActivity(), "", response.body().message, null);
                    }
                } else {
                    receiveOrderError();
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                receiveOrderError();
                dismissProgressDialog();
            }
        };

        checkOrderWaiting.enqueue(response);
    }

    /**
     * Shows the same fallback message for both an HTTP error and a network failure in
     * receiveOrder.
     */
    private void receiveOrderError() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                "Không thể nhận vận chuyển đơn hàng lúc này. Vui lòng thử lại!", null);
    }

    private void showDetailOrder() {

    }

    /**
     * Opens the sheet for one order and makes it the current selection. The sheet shows the item
     * list, code, delivery time, phone, fee and payment state, plus the distance when it is known.
     * The camera then animates so the order is not covered by the sheet.
     */
    private void showDetailOrder(CartData.Cart item) {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mCartData = item;
        mServicesListView.setAdapter(new ItemsAdapter(mCartData.items));
        // The order code is shown with a leading '#', for example 1024 becomes "#1024".
        mCodeTextView.setText(String.format(Locale.US, "#%s", String.valueOf(item.order_code)));
        mTimeTextView.setText(String.format(Locale.US, "Thời gian giao hàng: %s", Utils.formatDateString(item.getDeliveryTime(), "HH:mm dd/MM/yyyy")));
        mPhoneTextView.setText(item.delivery_phone);
        mFeeShipTextView.setText(String.format(Locale.US, "Phí giao hàng: %s %s", Utils.formatNumber(item.fee_ship), NailSpaApplication.getInstance().mCurrencyUnit));

        // order_paid equal to 1 means already paid, so the amount line is hidden. Otherwise the
        // amount to collect is amount plus fee_ship, for example 200000 + 15000 shows 215000.
        if (item.order_paid == 1) {
            mStatusTextView.setText(String.format(Locale.US, "Phương thức thanh toán: %s", "Đã thanh toán"));
            mMoneyTextView.setVisibility(View.GONE);
        } else {
            mStatusTextView.setText(String.format(Locale.US, "Phương thức thanh toán: %s", "Giao hàng và nhận tiền"));
            mMoneyTextView.setVisibility(View.VISIBLE);
            mMoneyTextView.setText(String.format(Locale.US, "Số tiền cần thu: %s %s", Utils.formatNumber(item.amount + item.fee_ship),
                    NailSpaApplication.getInstance().mCurrencyUnit));
        }

        // Distances under 1000 are shown as whole metres, for example 850.7 becomes "850 m".
        // Larger ones are shown in kilometres with one decimal, for example 2345 becomes "2.3 km".
        // An unknown distance (-1) shows only the address.
        if (mCartData.distance != -1.0f) {
            String distanceString;
            if (mCartData.distance < 1000) {
                distanceString = String.format(Locale.US, "%d %s", (int) mCartData.distance, NailSpaApplication.getInstance().getStringTranslated("m"));
            } else {
                double distance = mCartData.distance / 1000;
                distanceString = String.format(Locale.US, "%.1f %s", distance, NailSpaApplication.getInstance().getStringTranslated("km"));
            }
            mAddressTextView.setText(String.format(Locale.US, "%s (%s)", item.delivery_address, distanceString));
        } else {
            mAddressTextView.setText(item.delivery_address);
        }

        // Shift the target point so the order stays visible above the bottom sheet
        final Point mappoint = mGoogleMap.getProjection().toScreenLocation(item.getLocation());
        // Example: screen 1920, status bar 72, action bar 168 and sheet 600 give 1920 - (72 - 336)
        // - 600 = 1584, so y = 792. The order's screen point moves 792 px down, and centring the
        // camera there moves the order upward on screen.
        int mapHeight = DeviceUtil.getScreenHeight() - (DeviceUtil.getStatusBarHeight(getActivity()) - DeviceUtil.getActionBarHeight(getActivity()) * 2) - getResources().getDimensionPixelSize(R.dimen.bottomSheetHeightOrder);
        final int y = (mapHeight) / 2;
        mappoint.set(mappoint.x, mappoint.y + y);
        // Zoom 0 keeps the current zoom, and the camera animates over 250 ms.
        moveToLocationOnMap(mGoogleMap.getProjection().fromScreenLocation(mappoint), 0f, 250);
    }

    /**
     * The position is stored as the marker's snippet text, which the marker click listener parses
     * back into an index into mOrderList.
     */
    private void addOrderOnMap(LatLng latLng, String title, int position, int icon) {
        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        }
        mMarkers.add(mGoogleMap.addMarker(new MarkerOptions().title(title).snippet(position + "").position(latLng).icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    private void initWidgets() {
        // Tapping empty map closes the sheet and clears the selection.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                closeViewCurrentOrder();
            }
        });

        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The snippet becomes the index into mOrderList, and out-of-range indices are
                // ignored. Returning true consumes the click, so the map does not run its default
                // behaviour of centring on the marker and opening an info window.
                int position = Integer.parseInt(marker.getSnippet());
                if (position > -1 && position < mOrderList.size()) {
                    showDetailOrder(mOrderList.get(position));
                }

                return true;
            }
        });
    }

    /**
     * Collapsing triggers the sheet callback, which restores the fab's shipper look.
     */
    private void closeViewCurrentOrder() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mCartData = null;
    }

    @OnClick(R.id.direction_fab)
    public void directionToOrder() {
        // The route from the shipper's position to the order shown in the sheet.
        if (mCartData != null) {
            // No route is drawn if there is no current position yet, because directionToLocation
            // returns early on a null point.
            directionToLocation(mCurrentLocation, mCartData.getLocation());
        }
    }

    @OnClick(R.id.action_fab)
    public void callToOrder() {
        // The call is placed only when both CALL_PHONE and READ_CONTACTS are held. Otherwise both
        // are requested, and a grant places the call if an order with a non-empty phone is still
        // shown. A refusal does nothing.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (mCartData != null && mCartData.delivery_phone != null && !mCartData.delivery_phone.isEmpty()) {
                DeviceUtil.callPhone(getActivity(), mCartData.delivery_phone);
            }
        } else {
            Nammu.askForPermission(getActivity(), new String[]{
                            android.Manifest.permission.CALL_PHONE,
                            android.Manifest.permission.READ_CONTACTS},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            if (mCartData != null && mCartData.delivery_phone != null && !mCartData.delivery_phone.isEmpty()) {
                                DeviceUtil.callPhone(getActivity(), mCartData.delivery_phone);
                            }
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
        }
    }

    /**
     * Builds the location-services client only once. onStart connects it and onStop disconnects
     * it.
     */
    private void createGoogleApiClientIfNeeded() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Reads a position through GPSTracker, treating a latitude or longitude of exactly 0 as no
     * fix. With a fix, the camera jumps at ZOOM_NORMAL, the range circle is drawn around the
     * position, and any order distance still at -1 is filled in.
     */
    public void getCurrentLocation() {
        GPSTracker mGPSTracker = new GPSTracker(getActivity());
        if (mGPSTracker.canGetLocation() && mGPSTracker.getLatitude() != 0 && mGPSTracker.getLongitude() != 0) {
            mCurrentLocation = mGPSTracker.getPosition();
            moveToLocationOnMap(mCurrentLocation, ZOOM_NORMAL, 0);
            showCircle(mCurrentLocation);

            if (mOrderList != null) {
                for (CartData.Cart item : mOrderList) {
                    if (item.distance == -1.0f) {
                        item.distance = Utils.calculateDistance(mGPSTracker.getPosition(), item.getLocation());
                    }
                }
            }
        } else {
            // Retries every 2 seconds while GPS stays enabled and the fragment's view stands (a new
            // view's map starts it again from setUpMap). If GPS is off, nothing retries here, and
            // onProviderDisabled offers to turn it on.
            if (mGPSTracker.isGPSEnabled()) {
                // GPS is on but no fix yet, retry shortly
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getCurrentLocation();
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Removes the previous circle first, so at most one range circle is ever on the map. It has no
     * outline and a translucent fill.
     */
    private void showCircle(LatLng center) {
        if (mCircle != null) {
            mCircle.remove();
        }

        mCircle = mGoogleMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radiusCircle)
                .strokeWidth(0f)
                .fillColor(ContextCompat.getColor(getActivity(), R.color.white_20)));
    }

    /**
     * Checks the device location settings against a high-accuracy request. If the user can fix
     * them, the system dialog is shown and its answer returns to onActivityResult under
     * COD_REQUEST_GPS. A client is built and connected here only if none exists. The 30 s and 5 s
     * intervals only describe the request being checked; no updates are registered from it.
     */
    private void showConfirmTurnOnGPS() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }

        if (mGoogleApiClient != null) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. No problem
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // In onActivityResult()
                                status.startResolutionForResult(getActivity(), COD_REQUEST_GPS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }

    /**
     * Asks the directions service for a transit route that avoids ferries and highways, using the
     * API key from resources. On an OK reply, the first leg of the first route is drawn as a 5 px
     * RoyalBlue polyline and the camera is fitted to both endpoints. Other replies and failures
     * are only logged.
     */
    public void directionToLocation(final LatLng origin, final LatLng desPoint) {
        if (origin == null || desPoint == null) {
            return;
        }
        GoogleDirection.withServerKey(getResources().getString(R.string.google_api))
                .from(origin)
                .to(desPoint)
                .avoid("ferries")
                .avoid("highways")
                .transportMode("transit")
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            Route route = direction.getRouteList().get(0);
                            Leg leg = route.getLegList().get(0);
                            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                            mGoogleMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, ContextCompat.getColor(getActivity(), R.color.RoyalBlue)));

                            List<LatLng> mListLatLng = new ArrayList<LatLng>();
                            mListLatLng.add(desPoint);
                            mListLatLng.add(origin);
                            fixZoom(mListLatLng);
                        } else {
                            Log.d(TAG, rawBody);
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        Log.d(TAG, t.toString());
                    }
                });
    }

    /**
     * Fits the camera to the bounding box of the given points with 100 dp of padding, and moves it
     * without animation.
     */
    private void fixZoom(List<LatLng> latLngsList) {
        LatLngBounds.Builder bc = new LatLngBounds.Builder();
        for (LatLng item : latLngsList) {
            bc.include(item);
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                (int) DeviceUtil.convertDpToPixel(100, getActivity())));
    }

    /**
     * A zoom above 0 sets that zoom and keeps the current tilt and bearing; a zoom of 0 only
     * re-centres. A duration of 0 jumps, any other value animates for that many milliseconds.
     * Nothing happens before the map is ready.
     */
    private void moveToLocationOnMap(LatLng latLng, float zoom, int duration) {
        if (mGoogleMap != null) {
            CameraUpdate update;
            if (zoom > 0) {
                update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom,
                        mGoogleMap.getCameraPosition().tilt, mGoogleMap.getCameraPosition().bearing));
            } else {
                update = CameraUpdateFactory.newLatLng(latLng);
            }
            if (duration == 0) {
                mGoogleMap.moveCamera(update);
            } else {
                mGoogleMap.animateCamera(update, duration, null);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can arrive after the host has started finishing, in which case setup is skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mGoogleMap = googleMap;
        // The map is set up whether permission is granted or refused. Only the my-location layer
        // and GPS updates in setUpMap depend on the grant.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(), new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}
                    , new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            setUpMap();
                        }

                        @Override
                        public void permissionRefused() {
                            setUpMap();
                        }
                    });
        } else {
            setUpMap();
        }
    }

    /**
     * Sets up the ready map in this order: click listeners, custom style, my-location layer, order
     * fetch, first position fix, and GPS updates. Assigning mLocationManager here is what lets
     * onResume re-register updates later.
     */
    public void setUpMap() {
        initWidgets();
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.style_json));

            // setMapStyle returns false when the style JSON cannot be parsed; the map then keeps
            // its default style and the failure is only logged.
            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            } else {
                Log.d(TAG, "Style parsing success.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The my-location layer requires fine location, so it stays off after a refusal.
            mGoogleMap.setMyLocationEnabled(true);
        }

        // Zoom buttons are hidden, leaving gestures to control zoom.
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        getListOrder();

        getCurrentLocation();

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // GPS updates arrive every 3 seconds at most, and only after at least 1 metre of movement,
        // only with fine location granted. They are removed in onPause and asked again in onResume.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reconnected straight away.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection to Play services only shows an error dialog.
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("error"),
                NailSpaApplication.getInstance().getStringTranslated("google_play_services_error"), null);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each GPS update moves the range circle to the new position. The camera stays put, and
        // distances already computed are not updated.
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        showCircle(mCurrentLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Turning the GPS provider off offers the location-settings dialog. Turning it back on is
        // handled through onActivityResult, not onProviderEnabled.
        showConfirmTurnOnGPS();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The dialog is built once, cannot be cancelled by the user, and is reused for every request.
     * show is skipped if it is already visible.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();

            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Safe to call when the dialog was never built or is already hidden.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host receives this URI from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Lists the items of the selected order in the sheet, reusing row views through a Holder
     * stored in each row's tag.
     */
    class ItemsAdapter extends BaseAdapter {

        private List<CartData.Item> mItems;

        public ItemsAdapter(List<CartData.Item> item) {
            this.mItems = item;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CartData.Item getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            Holder holder;
            // A row is inflated and its child views looked up only when no recycled view is passed
            // in; recycled rows reuse the Holder from their tag.
            if (rowView == null) {
                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_item_products_item, null);
                holder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
                holder.price_textView = (TextView) rowView.findViewById(R.id.price_textView);
                holder.amount_textView = (TextView) rowView.findViewById(R.id.amount_textView);
                holder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
                rowView.setTag(holder);
            } else {
                holder = (Holder) rowView.getTag();
            }

            CartData.Item item = getItem(position);

            holder.name_textView.setText(String.valueOf(item.name));
            // The price is formatted and followed by the currency unit in parentheses, and the
            // amount is followed by its unit text.
            holder.price_textView.setText(String.format(Locale.US, "%s (%s)", Utils.formatNumber(item.price), NailSpaApplication.getInstance().mCurrencyUnit));
            holder.amount_textView.setText(String.format(Locale.US, "%s %s", String.valueOf(item.amount), String.valueOf(item.unit_text)));

            // Items without an image URL show the launcher icon instead. Both images are scaled to
            // fit inside the view.
            if (item.image != null && !item.image.isEmpty()) {
                Picasso.with(getActivity()).load(item.image).fit().centerInside().into(holder.icon_imageView);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.icon_imageView);
            }

            return rowView;
        }

        /**
         * Caches a row's child views so getView does not look them up again on reuse.
         */
        public class Holder {
            TextView price_textView;
            TextView amount_textView;
            TextView name_textView;
            ImageView icon_imageView;
        }
    }
}
