/*
 * Shows shops as markers on a map inside a fragment, together with service-area polygons from the
 * server, a circle around the user's last reported position, and info windows that lead to calling
 * a shop or opening its details. onViewCreated builds the location API client and starts the map;
 * onMapReady asks for fine location and then runs setUpMap either way, which builds the
 * info-window views, styles the map, requests polygons, adds shop markers, centres on the user and
 * starts GPS updates. Each marker's snippet holds its shop's index in mShops, and the info-window
 * adapter parses it back into mCurrentShop, which the call and detail actions then read. GPS
 * updates are removed in onPause and added again in onResume, and the API client is connected in
 * onStart and disconnected in onStop.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.AvoidType;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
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
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ListPolygon;
import com.welromex.content.object.Shop;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.map.MapWrapperLayout;
import com.welromex.content.ui.map.OnInfoWindowElemTouchListener;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own map-ready, API-client, click and location listener, so every callback
 * works directly on the fields below; the host activity must implement
 * OnFragmentInteractionListener or onAttach throws.
 */
public class NavigatorFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, LocationListener {
    private static final String TAG = "NavigatorFragment";
    /**
     * 5 * 1000 = 5000 ms, the shortest gap between GPS updates; it is passed with
     * MIN_DISTANCE_UPDATE (in meters) in both onResume and setUpMap.
     */
    private static final int MIN_TIME_UPDATE = 5 * 1000;
    private static final int MIN_DISTANCE_UPDATE = 5;
    private static final int DISTANCE_GET = 50;
    /**
     * Zoom used when a marker is tapped, closer in than ZOOM_NORMAL, which is used when centring
     * on the user's position.
     */
    private static final float ZOOM_DETAIL = 15.5f;
    /**
     * Request code handed to startResolutionForResult when location settings need changing, and
     * matched again in onActivityResult.
     */
    private static final int COD_REQUEST_GPS = 123;
    private static final float ZOOM_NORMAL = 13.5f;
    /**
     * Picasso holds its Target objects only weakly, so each pending marker target is kept here
     * until its bitmap arrives or fails; each target then removes itself.
     */
    private final List<Target> mTargets = new ArrayList<>();
    private ShopsListMapsFragment mShopsListMapsFragment = null;
    private GoogleMap mGoogleMap;
    private List<Shop> mShops;
    /**
     * Created lazily by addShopOnMap when the first marker is added; list positions need not match
     * shop indexes, since a marker's shop index lives in its snippet.
     */
    private List<Marker> mMarkers;
    /**
     * Set every time the info-window adapter builds contents, so the call and detail actions
     * always act on the shop whose window was built last.
     */
    private Shop mCurrentShop;
    private LocationManager mLocationManager;
    private ViewGroup mInfoWindow;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Written only by onLocationChanged, so it stays null until the first GPS update arrives.
     */
    private LatLng mCurrentLocation;
    private Circle mCircle;
    /**
     * Circle radius in meters, as CircleOptions takes it, so 5000 draws a 5 km circle.
     */
    private int radiusCircle = 5000;
    // ui
    private TextView mTitleTextView, mAddressTextView, mDescriptionTextView, mStatusTextView;
    private Button mCallButton, mViewButton;
    private ImageView mAvatarImageView, mStatusImageView;
    private View mDescriptionView;
    private MapViewInScrollView mapView;
    /**
     * Set by the host before the view shows. isStartup picks the small info window, the
     * application-wide shop list and opening details on an info-window tap; isFullScreen wins over
     * isStartup when onResume sizes the map.
     */
    public boolean isStartup = false;
    public boolean isFullScreen = false;
    /**
     * Duration in milliseconds of the camera animation after a marker tap.
     */
    private static final int ANIMATION_DURATION = 500;
    private OnFragmentInteractionListener mListener;

    public NavigatorFragment() {
        // Required empty public constructor
    }

    public static NavigatorFragment newInstance() {
        return new NavigatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_navigator, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client is built here so that onStart, which runs after this in the fragment
        // lifecycle, finds it and connects it.
        createGoogleApiClientIfNeeded();
        mapView = (MapViewInScrollView) view.findViewById(R.id.map);
        mapView.requestLayout();
        // A MapView must get the fragment's lifecycle calls forwarded; it is created with the
        // saved state and resumed here so it renders at once, and getMapAsync later calls
        // onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        // Nammu must be initialised before the permission requests made in onMapReady and
        // checkPermission.
        Nammu.init(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // In full-screen mode the height comes from DeviceUtil; in startup mode it is half the
        // screen width, for example 540 px on a 1080 px wide screen. With neither flag set the
        // layout's own height stays.
        if (isFullScreen) {
            mapView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), true);
        } else if (isStartup) {
            mapView.getLayoutParams().height = (DeviceUtil.getScreenWidth()/2);
        }
        mapView.onResume();
        // mLocationManager is set once setUpMap has run, so the first resume asks for nothing.
        if (mLocationManager != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }
    }

    /**
     * Forwards to the host listener, and does nothing after onDetach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so a host without the listener is found at once rather than
        // at the first interaction.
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
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results on to Nammu is what fires the PermissionCallback objects given to
        // askForPermission in onMapReady and checkPermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COD_REQUEST_GPS:
                // 0 is Activity.RESULT_CANCELED, so declining the location-settings dialog shows a
                // message, and any other result retries getCurrentLocation.
                if (resultCode == 0) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_location"), null);
                } else {
                    getCurrentLocation();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mGoogleApiClient) {
            // Connection is asynchronous; onConnected does nothing, so nothing here waits for it.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroyView() {
        // The map view is paused and destroyed before super.onDestroyView so it releases its
        // resources while the view still exists.
        mapView.onPause();
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (mGoogleApiClient != null) {
            // Updates are removed only when a location permission is held and setUpMap has created
            // mLocationManager, mirroring the guard in onResume that adds them back.
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && mLocationManager != null) {
                mLocationManager.removeUpdates(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting on stop pairs with the connect in onStart, so the client is only connected
        // while the fragment is visible.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        System.gc();
    }


    /**
     * Asks the server, asynchronously, for the polygons of this application id; Retrofit on
     * Android delivers the callback on the main thread, so the map can be drawn on directly. On a
     * failed call nothing is drawn.
     */
    private void getPolygonValues() {
        Call<ListPolygon> getListPolygon = RetrofitAPI.getInstance(getActivity()).getListPolygon(APIs.getApplicationId(getActivity()));
        Callback<ListPolygon> response = new Callback<ListPolygon>() {
            @Override
            public void onResponse(Call<ListPolygon> call, Response<ListPolygon> response) {
                // Both the HTTP status and the body's own success flag must hold before any
                // polygon is drawn.
                if (response.isSuccessful() && response.body().success) {
                    List<ListPolygon.Data> listPolygon = response.body().data;
                    for (ListPolygon.Data data : listPolygon) {
                        // A fresh list for each Data entry keeps every returned area as its own
                        // polygon, so two areas are never joined into one shape.
                        List<LatLng> mPolygonVal = new ArrayList<>();
                        for (ListPolygon.Coords coords : data.coords) {
                            mPolygonVal.add(coords.getLatlng());
                        }
                        showPolygonOnMap(mPolygonVal);
                    }
                }
            }

            @Override
            public void onFailure(Call<ListPolygon> call, Throwable t) {
            }
        };
        getListPolygon.enqueue(response);
    }

    private void showPolygonOnMap(List<LatLng> mPolygonVal) {
        // Each area is outlined in blue with a 7 px stroke and filled with the polygon_fill_color
        // resource.
        PolygonOptions options = new PolygonOptions();
        options.addAll(mPolygonVal);
        options.strokeColor(Color.BLUE);
        options.strokeWidth(7);
        options.fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_fill_color));
        mGoogleMap.addPolygon(options);
    }

    /**
     * Takes every shop marker off the map and empties the list, so markers added later do not sit
     * on top of old ones.
     */
    public void showLoadingMore() {
        for (Marker mMarker : mMarkers) {
            mMarker.remove();
        }
        mMarkers.clear();
    }

    /**
     * Drops pending image targets and adds markers again from the current shop source; existing
     * markers are not removed here, which is what showLoadingMore does.
     */
    public void notifyDataSetChanged() {
        mTargets.clear();
        getShops();
    }

    /**
     * In startup mode the shops come from the application; otherwise from the list fragment of the
     * host activity. With any other host and isStartup false, mShops keeps its previous value.
     */
    private void getShops() {
        if (isStartup) {
            mShops = NailSpaApplication.getInstance().getShops();
        } else {
            if (getActivity() instanceof Main2Activity) {
                mShops = ((Main2Activity) getActivity()).mShopsListMapsFragment.mShopList;
            } else if (getActivity() instanceof FindUsActivity) {
                mShops = ((FindUsActivity) getActivity()).mShopsListMapsFragment.mShopList;
            }
        }
        // With default markers every shop gets the same resource icon, added synchronously in list
        // order; otherwise each shop's image is loaded first, so markers appear in the order their
        // bitmaps arrive.
        if (NailSpaApplication.getInstance().getCompanyProfile().is_default_marker == 1) {
            for (int i = 0; i < mShops.size(); i++) {
                addShopOnMap(mShops.get(i).getLatLng(), mShops.get(i).getName(), i, R.drawable.ic_shop_marker);
            }
        } else {

            for (int i = 0; i < mShops.size(); i++) {
                // The index is captured for the callback, and mShops is read again when the bitmap
                // arrives, so the marker uses whatever list mShops holds at that moment.
                final int finalI = i;
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        LatLng mLatLng = mShops.get(finalI).getLatLng();
                        addShopOnMap(mLatLng, mShops.get(finalI).getName(), finalI, bitmap);
                        mTargets.remove(this);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        mTargets.remove(this);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Log.d(TAG, "Prepare load -->" + finalI);
                    }
                };
                mTargets.add(target);
                // A marker image prefers the logo, then the picture, and falls back to the
                // launcher icon, so a target is always started for every shop.
                String urlImage = "";
                if (mShops.get(i).logo != null && !mShops.get(i).logo.isEmpty())
                    urlImage = mShops.get(i).logo;
                else if (mShops.get(i).getPicture() != null && !mShops.get(i).getPicture().isEmpty()) {
                    urlImage = mShops.get(i).getPicture();
                }
                if (!urlImage.isEmpty()) {
                    Picasso.with(getActivity()).load(urlImage).into(target);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.ic_launcher).into(target);
                }
            }
        }
    }

    /**
     * The snippet carries the shop's index as text, for example "3" for the fourth shop, which
     * getInfoContents parses back to find the shop; shops without a position, or a call before the
     * map is ready, add nothing.
     */
    private void addShopOnMap(LatLng latlng, String name, int i, int markerId) {
        if (latlng != null && null != mGoogleMap) {
            if (mMarkers == null) {
                mMarkers = new ArrayList<>();
            }
            mMarkers.add(mGoogleMap.addMarker(new MarkerOptions().title(name).snippet(i + "")
                    .position(latlng).icon(BitmapDescriptorFactory.fromResource(markerId))));
        }
    }

    private void addShopOnMap(LatLng latlng, String name, int i, Bitmap bitmap) {
        // As with the resource markers, shops without a position or a map not ready are skipped.
        if (latlng == null || null == mGoogleMap) {
            return;
        }
        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        }
        // The bitmap is scaled without filtering to a square of marker_size on both sides, so a
        // 200 x 100 logo is stretched to a square.
        mMarkers.add(mGoogleMap.addMarker(new MarkerOptions().title(name).snippet(i + "")
                .position(latlng).icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap((bitmap), getResources().getDimensionPixelSize(R.dimen.marker_size), getResources().getDimensionPixelSize(R.dimen.marker_size), false)))));
    }

    /**
     * Builds the client only once, with this fragment as its connection listeners; connecting is
     * left to onStart.
     */
    private void createGoogleApiClientIfNeeded() {
        if (null == mGoogleApiClient) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * A tracker reading with zero latitude or longitude counts as no fix. With a fix the camera
     * jumps there without animation at ZOOM_NORMAL, and only shops whose distance is still the -1
     * sentinel get one, so distances already set are kept.
     */
    public void getCurrentLocation() {
        GPSTracker mGPSTracker = new GPSTracker(getActivity());
        if (mGPSTracker.canGetLocation() && mGPSTracker.getLatitude() != 0 && mGPSTracker.getLongitude() != 0) {
            moveToLocationOnMap(mGPSTracker.getPosition(), ZOOM_NORMAL, 0);
            // The circle is centred on mCurrentLocation from onLocationChanged, not on the
            // tracker's position, and showCircle draws nothing while that is still null.
            showCircle(mCurrentLocation);
            if (mShops != null) {
                for (Shop shop : mShops) {
                    if (shop.getDistance() == -1) {
                        shop.setDistance(Utils.calculateDistance(mGPSTracker.getPosition(), shop.getLatLng()));
                    }
                }
            }
        } else if (mGPSTracker.isGPSEnabled()) {
            // While GPS is on but no fix exists yet, this retries every 2000 ms with no limit. It
            // stops once a nonzero fix arrives, GPS is turned off or the fragment's view is gone;
            // a new view's map starts it again from setUpMap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getCurrentLocation();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Only one circle is kept: the previous one is removed before the new one is added, so
     * repeated location updates move it instead of stacking circles.
     */
    private void showCircle(LatLng location) {
        if (mGoogleMap != null && location != null) {
            if (mCircle != null) {
                mCircle.remove();
            }
            // Instantiating the class CircleOptions to draw a circle around the marker
            CircleOptions circleOptions = new CircleOptions();
            // Specifying the center of the circle
            circleOptions.center(location);
            // Radius of the circle
            circleOptions.radius(radiusCircle);
            // A zero stroke width draws only the translucent fill, with no outline.
            circleOptions.strokeWidth(0);
            circleOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.white_20));
            // Drawing the circle in Google Map
            mCircle = mGoogleMap.addCircle(circleOptions);
        }
    }


    /**
     * Called when a location provider is disabled; it asks the settings API whether a
     * high-accuracy request (30 s interval, 5 s fastest) can be met, and when a fix is possible
     * shows the system dialog to turn location on.
     */
    private void showConfirmTurnOnGPS() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient != null) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // always show the dialog asking to turn on location
            builder.setAlwaysShow(true);
            final PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // in onActivityResult().
                                status.startResolutionForResult(getActivity(), COD_REQUEST_GPS);
                            } catch (IntentSender.SendIntentException e) {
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

    @SuppressLint("InflateParams")
    private void initWidgets() {
        // The small layout has only title, image and address; the full layout adds description,
        // status and the two buttons, which is why those fields stay null in startup mode and are
        // only used when isStartup is false.
        if (isStartup) {
            mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_navigator_small, null);
        } else {
            mInfoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_navigator, null);
            mDescriptionTextView = (TextView) mInfoWindow.findViewById(R.id.description_textView);
            mCallButton = (Button) mInfoWindow.findViewById(R.id.call_button);
            mViewButton = (Button) mInfoWindow.findViewById(R.id.view_button);
            mStatusTextView = (TextView) mInfoWindow.findViewById(R.id.status_textView);
            mStatusImageView = (ImageView) mInfoWindow.findViewById(R.id.status_imageView);
            mDescriptionView = mInfoWindow.findViewById(R.id.description_view);

            // The map draws an info window as a static image, so ordinary click listeners on these
            // buttons would not fire; the touch listeners act on confirmed clicks, then call or
            // open the shop in mCurrentShop.
            OnInfoWindowElemTouchListener callListener = new OnInfoWindowElemTouchListener(mCallButton) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    checkPermission();
                }
            };
            mCallButton.setOnTouchListener(callListener);

            OnInfoWindowElemTouchListener viewListener = new OnInfoWindowElemTouchListener(mViewButton) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    viewShopDetail();
                }
            };
            mViewButton.setOnTouchListener(viewListener);
        }

        mTitleTextView = (TextView) mInfoWindow.findViewById(R.id.title_textView);
        mAvatarImageView = (ImageView) mInfoWindow.findViewById(R.id.imageView);
        mAddressTextView = (TextView) mInfoWindow.findViewById(R.id.address_textView);

        // The wrapper is looked up in the activity, not in this fragment's view, and is given the
        // map and a 59 dp offset; when the activity has no such layout, both this setup and
        // setMarkerWithInfoWindow are skipped.
        final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) getActivity().findViewById(R.id.map_relative_layout);
        if (mapWrapperLayout != null) {
            mapWrapperLayout.init(mGoogleMap, (int) DeviceUtil.convertDpToPixel(59, getActivity()));
        }

        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Markers made by addShopOnMap always carry a numeric snippet; the try only covers
                // an index that no longer fits mShops, for example after the list shrank.
                int index = Integer.parseInt(marker.getSnippet());
                try {
                    mCurrentShop = mShops.get(index);
                } catch (Exception e) {
                    Log.e(TAG, "Can't get shop with index: " + index);
                    mCurrentShop = null;
                }
                // When the lookup fails, mCurrentShop is cleared and the map falls back to its
                // default info window.
                if (mCurrentShop == null) {
                    return null;
                }
                mTitleTextView.setText(mCurrentShop.getName() == null ? NailSpaApplication.getInstance().getCompanyProfile().getName() : mCurrentShop.getName());
                // The window image prefers the picture, then the logo, then the launcher icon;
                // MarkerCallback shows the window again once the image has loaded, since the
                // window is a snapshot taken now.
                if (mCurrentShop.getPicture() != null && !mCurrentShop.getPicture().isEmpty()) {
                    Picasso.with(getActivity().getApplicationContext()).load(mCurrentShop.getPicture())
                            .into(mAvatarImageView, new MarkerCallback(marker));
                } else if (mCurrentShop.logo != null && !mCurrentShop.logo.isEmpty()) {
                    Picasso.with(getActivity().getApplicationContext()).load(mCurrentShop.logo)
                            .into(mAvatarImageView, new MarkerCallback(marker));
                } else {
                    Picasso.with(getActivity().getApplicationContext()).load(R.mipmap.ic_launcher)
                            .into(mAvatarImageView, new MarkerCallback(marker));
                }
                // The address and the distance text are joined by one space.
                mAddressTextView.setText(String.format(Locale.US, "%s %s", mCurrentShop.getAddress(), mCurrentShop.getDistanceString(false)));

                if (!isStartup) {
                    // An empty description hides the whole description block rather than leaving
                    // an empty row.
                    if (!mCurrentShop.getDescription().isEmpty()) {
                        mDescriptionTextView.setText(mCurrentShop.getDescription());
                        mDescriptionView.setVisibility(View.VISIBLE);
                    } else {
                        mDescriptionView.setVisibility(View.GONE);
                    }
                    // 2 = open, 3 = closed
                    switch (mCurrentShop.getStatus()) {
                        case 2:
                            mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("open"));
                            mStatusImageView.setImageResource(R.drawable.ic_status_open);
                            break;
                        case 3:
                            mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("closed"));
                            mStatusImageView.setImageResource(R.drawable.ic_status_closed);
                            break;
                        default:
                            mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                            mStatusImageView.setImageResource(R.drawable.ic_status_na);
                            break;
                    }
                    // The marker and its window are handed to the wrapper every time the contents
                    // are built, so button touches go to the window now shown.
                    if (mapWrapperLayout != null) {
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindow);
                    }
                }
                return mInfoWindow;
            }
        });
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true stops the map's own marker handling, so the window is shown and
                // the camera moved here instead.
                if (null == mGoogleMap) return false;
                marker.showInfoWindow();
                // The instant zoom comes first so the projection below uses detail-zoom pixels
                // when it shifts the point.
                mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_DETAIL));
                int heightOffSet = 0;
                if (isStartup) {
                    heightOffSet = getResources().getDimensionPixelSize(R.dimen.height_infowindow_small);

                } else {
                    heightOffSet = (int) DeviceUtil.convertDpToPixel(100, getActivity());
                }

                Point mappoint = mGoogleMap.getProjection().toScreenLocation(marker.getPosition());
                // The camera centre is moved up by heightOffSet, which puts the marker below the
                // centre and leaves room for the window above it; for example a marker at screen y
                // 800 with a 300 px offset gives a new centre at y 500.
                mappoint.set(mappoint.x, mappoint.y - heightOffSet);
                moveToLocationOnMap(mGoogleMap.getProjection().fromScreenLocation(mappoint), ZOOM_DETAIL, ANIMATION_DURATION);
                return true;
            }
        });
        // In startup mode a tap anywhere on the window opens the shop; in full mode the buttons
        // handle it instead.
        if (isStartup) {
            mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    viewShopDetail();
                }
            });
        }
    }

    /**
     * Asks for a transit route avoiding ferries and highways; either end being null ends the call.
     * On an OK answer only the first leg of the first route is drawn, as a 5 px polyline, and each
     * successful call adds another line without removing earlier ones.
     */
    public void directionToLocation(final LatLng from, final LatLng shopPosition) {
        if (from == null || shopPosition == null) {
            return;
        }
        GoogleDirection.withServerKey(getResources().getString(R.string.google_api))
                .from(from)
                .to(shopPosition)
                .avoid(AvoidType.FERRIES)
                .avoid(AvoidType.HIGHWAYS)
                .transportMode(TransportMode.TRANSIT)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            ArrayList<LatLng> directionPositionList = direction.getRouteList().get(0).getLegList().get(0).getDirectionPoint();
                            mGoogleMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, ContextCompat.getColor(getActivity(), R.color.RoyalBlue)));
                            // fix zoom
                            List<LatLng> points = new ArrayList<>();
                            points.add(shopPosition);
                            points.add(from);
                            // The camera is then fitted to both ends, not to the whole route line.
                            fixZoom(points);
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
     * Moves the camera instantly so every given point fits, with 50 dp of padding on each side.
     */
    private void fixZoom(List<LatLng> points) {
        LatLngBounds.Builder bc = new LatLngBounds.Builder();
        for (LatLng item : points) {
            bc.include(item);
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), (int) DeviceUtil.convertDpToPixel(50, getActivity())));
    }

    /**
     * Does nothing unless the current shop has a phone number. With CALL_PHONE and READ_CONTACTS
     * both granted it calls and saves the contact; with only CALL_PHONE it asks for both, and a
     * refusal still calls without saving. Without CALL_PHONE it asks for it first, and refusing
     * that ends with no call.
     */
    private void checkPermission() {
        if (mCurrentShop != null && mCurrentShop.getPhone() != null && !mCurrentShop.getPhone().isEmpty()) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    callToShop(true);
                } else {
                    Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            callToShop(true);
                        }

                        @Override
                        public void permissionRefused() {
                            callToShop(false);
                        }
                    });
                }
                return;
            } else {
                Nammu.askForPermission(getActivity(), Manifest.permission.CALL_PHONE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            callToShop(true);
                        } else {
                            Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
                                @Override
                                public void permissionGranted() {
                                    callToShop(true);
                                }

                                @Override
                                public void permissionRefused() {
                                    callToShop(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void permissionRefused() {

                    }
                });
            }
        }
    }

    /**
     * true calls and saves the shop as a contact, with a null email or name passed as an empty
     * string; false only places the call.
     */
    private void callToShop(boolean isInsert) {
        if (isInsert) {
            DeviceUtil.callAndInsertPhone(getActivity(), mCurrentShop.getPhone(), mCurrentShop.getEmail() == null ? "" : mCurrentShop.getEmail(),
                    mCurrentShop.getName() == null ? "" : mCurrentShop.getName(), "", true);
        } else {
            DeviceUtil.callPhone(getActivity(), mCurrentShop.getPhone());
        }
    }

    /**
     * The whole shop is sent as Gson JSON, with its id and name also passed as separate extras.
     */
    private void viewShopDetail() {
        if (mCurrentShop != null) {
            Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
            String shopJson = new Gson().toJson(mCurrentShop);
            intent.putExtra("shop", shopJson);
            intent.putExtra("id", mCurrentShop.getId());
            intent.putExtra("name", mCurrentShop.getName());
            startActivity(intent);
        }
    }

    /**
     * Tilt and bearing are kept from the current camera; an animation of 0 jumps at once, and any
     * other value is the animation time in milliseconds.
     */
    private void moveToLocationOnMap(LatLng latLng, float zoom, int animation) {
        if (mGoogleMap != null) {
            CameraPosition newCamPos = new CameraPosition(latLng, zoom, mGoogleMap.getCameraPosition().tilt,
                    mGoogleMap.getCameraPosition().bearing);
            if (animation == 0) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCamPos));
            } else
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), animation, null);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can arrive after the activity has gone or is finishing, in which case nothing is
        // set up.
        if (getActivity() == null || getActivity().isFinishing()) return;
        mGoogleMap = googleMap;
        // Whether the permission is granted or refused, the map is set up either way. Only the
        // my-location layer and GPS updates depend on the grant, and setUpMap checks it again.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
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
     * initWidgets runs first because it installs the info-window adapter and marker listeners on
     * mGoogleMap before any marker exists. getShops runs before getCurrentLocation so the shop
     * distances can be filled, and mLocationManager is only set after both.
     */
    public void setUpMap() {
        initWidgets();

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.style_json));

            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            } else {
                Log.d(TAG, "Style parsing success.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The my-location layer is only turned on with fine location granted, so a refused
            // request still leaves a working map without it.
            mGoogleMap.setMyLocationEnabled(true);
        }

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // Polygons arrive asynchronously, while markers and the location fix start straight away;
        // none of the three waits for the others.
        getPolygonValues();
        getShops();
        getCurrentLocation();

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The listener gets GPS updates at most every 5000 ms and only after a move of at least 5
        // m, only with fine location granted. It is removed in onPause and added again in onResume.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }


        // Only the full-size map moves its my-location button; the whole lookup is inside try, so
        // any failure leaves the button where the map put it.
        if (!isStartup) {
            try {
                // find the map's my-location button
                View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).
                        getParent()).findViewById(Integer.parseInt("2"));

                // and next place it on bottom right (as Google Maps app)
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // position on right bottom
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // Margins are in pixels: 30 from the right edge and 30 from the bottom.
                rlp.setMargins(0, 0, 30, 30);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is retried at once by connecting again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Any connection failure shows a translated error dialog and attempts no resolution.
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("error"), NailSpaApplication.getInstance().getStringTranslated("google_play_services_error"), null);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each GPS update moves the circle to the new position but leaves the camera where it is.
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        showCircle(mCurrentLocation);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Any provider being disabled triggers the location-settings check and dialog.
        showConfirmTurnOnGPS();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * A static class, so it keeps no reference to the fragment. Once an info-window image has
     * loaded it hides and shows the window again, which rebuilds the snapshot with the image;
     * windows already closed are left alone.
     */
    public static class MarkerCallback implements com.squareup.picasso.Callback {
        Marker marker = null;

        public MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onError() {
            Log.e(getClass().getSimpleName(), "Error loading thumbnail!");
        }

        @Override
        public void onSuccess() {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }
}
