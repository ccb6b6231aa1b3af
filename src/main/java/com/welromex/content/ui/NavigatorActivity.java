/*
 * Shows a Google Map screen with the app's shops as markers, service-area polygons fetched from
 * the server, and a custom info window whose Call and View buttons dial the shop or open its
 * details. onCreate builds the Google API client and requests the map asynchronously. onMapReady
 * asks for fine location permission through Nammu and then always runs setUpMap, which wires the
 * info window, styles the map, draws polygons and shops, positions the camera and subscribes to
 * GPS updates. The map, the shop whose info window is showing and the pending Picasso targets are
 * state shared across these callbacks, so mGoogleMap must be assigned before any drawing method
 * runs.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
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
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.map.MapWrapperLayout;
import com.welromex.content.ui.map.OnInfoWindowElemTouchListener;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own map-ready callback, Play Services connection listener and
 * LocationManager listener, so every callback below runs on this instance and can reach the fields
 * directly; the View.OnClickListener and most LocationListener methods have empty bodies.
 */
public class NavigatorActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, LocationListener {
    private static final String TAG = "NavigatorActivity";

    /**
     * Request code that ties the settings resolution started in showConfirmTurnOnGPS to the
     * matching branch in onActivityResult; both places must use this same value.
     */
    private static final int COD_REQUEST_GPS = 123;

    /**
     * Zoom used for the company position and the user's own location, while ZOOM_DETAIL is applied
     * when a marker is tapped so the selected shop is shown closer.
     */
    private static final float ZOOM_NORMAL = 14.5f;
    private static final float ZOOM_DETAIL = 16.5f;
    /**
     * Passed to GoogleMap.animateCamera as the animation length in milliseconds.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Together with MIN_DISTANCE_UPDATE this is handed to requestLocationUpdates, so a GPS update
     * is delivered at most every 5000 ms and only after a move of at least 5 meters.
     */
    private static final int MIN_TIME_UPDATE = 5000; // mills
    private static final int MIN_DISTANCE_UPDATE = 5; // meters

    /**
     * Threshold in meters for calDistance; Location.distanceTo returns meters and the comparison
     * is strict, so a shop 49.9 m away is marked good while one exactly 50 m away is not.
     */
    private static final int DISTANCE_GET = 50;

    private GoogleMap mGoogleMap;
    /**
     * Set to the tapped marker in the marker click listener.
     */
    private Marker mCurrentMarker;

    private ACProgressFlower mACProgressFlower;

    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager;

    /**
     * Counts getCurrentLocation attempts; it is only ever incremented, so the limit of three
     * applies to all attempts made during the activity's life, including ones started from
     * onActivityResult.
     */
    private int mTryGetLocation = 0;

    // Views
    private ViewGroup mInfoWindow;
    /**
     * The info window views are inflated once in initWidgets and refilled for every marker in
     * getInfoContents, so the same view objects are reused for every shop.
     */
    private TextView mTitleTextView;
    private TextView mStatusTextView;
    private TextView mAddressTextView;
    private TextView mDescriptionTextView;
    private ImageView mAvatarImageView;
    private ImageView mStatusImageView;
    private Button mCallButton;
    private Button mViewButton;
    private View mDescriptionView;

    /**
     * Shop whose info window was last built; the Call and View buttons act on this value, so it
     * must be set in getInfoContents before either button can fire.
     */
    private Shop mCurrentShop;

    /**
     * Picasso keeps only weak references to Target objects, so each pending target is held here
     * until its bitmap loads or fails; without this list a target could be collected before the
     * marker is added.
     */
    private final List<Target> mTargets = new ArrayList<>();

    /**
     * Activity Override
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before the toolbar and the map fragment are looked up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                // The screen title comes from the "title" extra of the launching intent; a missing
                // extra gives a null title.
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        // Init Google API Client
        createGoogleApiClientIfNeeded();

        // Get the MapFragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Loads the map asynchronously; onMapReady is called later and starts the rest of the
        // setup, so no map work may happen in onCreate.
        mapFragment.getMapAsync(this);

        // initial Nammu library
        Nammu.init(this);
    }

    /**
     * The toolbar's home arrow closes this screen; every other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Nammu only runs its PermissionCallback objects when the system result is forwarded here, so
     * removing this forwarding would leave every permission request in this class without an
     * answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Get result permission from Nammu library
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles the answer to the location settings dialog started with COD_REQUEST_GPS; other
     * request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case COD_REQUEST_GPS:
                // A result code of 0 (RESULT_CANCELED) means the user declined to turn location
                // on, so a dialog is shown and the screen closes when it is dismissed; any other
                // result starts a new location attempt.
                if (resultCode == 0) {
                    Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_location"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NavigatorActivity.this.finish();
                                }
                            });
                } else {
                    getCurrentLocation();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Connecting in onStart pairs with the disconnect in onStop, so the Play Services connection
     * is only held while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * GPS updates removed in onPause are registered again, once setUpMap has set mLocationManager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLocationManager != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }
    }

    /**
     * GPS updates registered in setUpMap are removed here, so the activity receives no provider
     * events while paused; onResume registers them again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mGoogleApiClient != null && mLocationManager != null) {
            //remove listener if user quit the app
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                mLocationManager.removeUpdates(this);
            }
        }
    }

    /**
     * Disconnects the Play Services client only when it is connected, matching the connect in
     * onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Disconnect Google Play Services
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        System.gc();
    }

    /**
     * END Activity Override
     **/

    /**
     * Load the polygons of the application from the server and draw them on Google Map
     */
    private void getPolygonValues() {
        Call<ListPolygon> getListPolygon = RetrofitAPI.getInstance(this).getListPolygon(APIs.getApplicationId(this));
        Callback<ListPolygon> response = new Callback<ListPolygon>() {
            @Override
            public void onResponse(Call<ListPolygon> call, Response<ListPolygon> response) {
                // Both the HTTP status and the body's own success flag must pass; otherwise
                // nothing is drawn.
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        List<ListPolygon.Data> listPolygon = response.body().data;
                        // Each entry's coordinate list becomes one polygon, so three entries with
                        // five coords each give three separate five-point polygons.
                        for (ListPolygon.Data data : listPolygon) {
                            List<LatLng> polygonVal = new ArrayList<>();
                            for (ListPolygon.Coords coords : data.coords) {
                                polygonVal.add(coords.getLatlng());
                            }
                            showPolygonOnMap(polygonVal);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ListPolygon> call, Throwable t) {

            }
        };
        getListPolygon.enqueue(response);
    }

    /**
     * @param polygonVal the points of the polygon to draw
     */
    private void showPolygonOnMap(List<LatLng> polygonVal) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(polygonVal);
        polygonOptions.strokeColor(Color.BLUE);
        polygonOptions.strokeWidth(7);
        polygonOptions.fillColor(ContextCompat.getColor(this, R.color.polygon_fill_color));
        mGoogleMap.addPolygon(polygonOptions);
    }

    /**
     * show all shops on Google Map with marker avatar or company logo
     */
    private void getShops() {
        final List<Shop> shops = NailSpaApplication.getInstance().getShops();

        // if marker of the shops is not default marker, we will get all logo or avatar using Picasso and setup for marker on Google Map
        if (NailSpaApplication.getInstance().getCompanyProfile().is_default_marker == 1) {
            // show all shop on Google Map with default marker
            for (int i = 0; i < shops.size(); i++) {
                LatLng shopLatlng = shops.get(i).getLatLng();
                // Shops without coordinates get no marker, but the index i still counts them, so
                // snippet indexes always match positions in the shop list.
                if (shopLatlng != null) {
                    addShopOnMap(shopLatlng, shops.get(i).getName(), i, R.drawable.ic_shop_marker);
                }
            }
        } else {

            for (int i = 0; i < shops.size(); i++) {
                // finalI captures the loop index for the asynchronous callback, since the Target
                // may run long after the loop has ended.
                final int finalI = i;
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        LatLng shopLatlng = shops.get(finalI).getLatLng();
                        if (shopLatlng != null) {
                            addShopOnMap(shopLatlng, shops.get(finalI).getName(), finalI, bitmap);
                        }

                        // remove target object from list target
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
                // add target to list target to store all target in memories;
                mTargets.add(target);

                // Image choice order for markers is logo first, then picture, then the launcher
                // icon; the info window uses the opposite order, picture before logo.
                String urlImage = "";
                if (shops.get(i).logo != null && !shops.get(i).logo.isEmpty()) {
                    urlImage = shops.get(i).logo;
                } else if (shops.get(i).getPicture() != null && !shops.get(i).getPicture().isEmpty()) {
                    urlImage = shops.get(i).getPicture();
                }

                if (!urlImage.isEmpty()) {
                    Picasso.with(this).load(urlImage).into(target);
                } else {
                    Picasso.with(this).load(R.mipmap.ic_launcher).into(target);
                }
            }
        }
    }

    /**
     * add a shop on Google Map with Marker is a drawable resource
     *
     * @param latLng       the position of Shop in map
     * @param shopName     name of a shop
     * @param shopIndex    the index of the shop in list shop
     * @param iconDrawable drawable resource of the Marker
     */
    private void addShopOnMap(LatLng latLng, String shopName, int shopIndex, int iconDrawable) {
        mGoogleMap.addMarker(new MarkerOptions()
                .title(shopName)
                .snippet(shopIndex + "")
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconDrawable)));
    }

    /**
     * add a shop on Google Map with Marker is a Bitmap of avatar or company logo. We use Bitmap when we use Picasso for loading avatar or company logo
     *
     * @param latLng    the position of Shop in map
     * @param shopName  name of a shop
     * @param shopIndex the index of the shop in list shop
     * @param bitmap    Marker
     */
    private void addShopOnMap(LatLng latLng, String shopName, int shopIndex, Bitmap bitmap) {
        mGoogleMap.addMarker(new MarkerOptions()
                .title(shopName)
                .snippet(shopIndex + "")
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,
                        getResources().getDimensionPixelSize(R.dimen.marker_size),
                        getResources().getDimensionPixelSize(R.dimen.marker_size), false))));
    }

    /**
     * Building the GoogleApi client if it does not exist yet.
     */
    private void createGoogleApiClientIfNeeded() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * get the current location of user if user allow GPS location. After 3 tries a dialog is shown and the screen is closed
     */
    public void getCurrentLocation() {
        GPSTracker mGPSTracker = new GPSTracker(NavigatorActivity.this);
        // Trace: calls 1, 2 and 3 raise the counter to 1, 2 and 3; a fourth call sees 3, shows the
        // dialog and closes the screen when it is dismissed.
        if (mTryGetLocation >= 3) {
            Utils.showDialog(NavigatorActivity.this,
                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslatedParse("can_not_get_your_location"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NavigatorActivity.this.finish();
                        }
                    });
        } else {
            mTryGetLocation++;
            // check if a location is available
            if (mGPSTracker.canGetLocation() && mGPSTracker.getLatitude() != 0 && mGPSTracker.getLongitude() != 0) {
                // zoom camera and move to current location of user
                moveToLocationOnMap(mGPSTracker.getPosition(), ZOOM_NORMAL, ANIMATION_DURATION);
            } else {
                // A retry is scheduled one second later only when GPS is enabled; with GPS off the
                // attempts stop here without a dialog, and the provider-disabled callback is what
                // asks the user to turn it on.
                if (mGPSTracker.isGPSEnabled()) {
                    // The Handler is bound to the calling thread's looper, so the retry runs on
                    // the main thread when this is called from the UI.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentLocation();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Check the location settings and ask the user to turn on GPS if needed
     */
    private void showConfirmTurnOnGPS() {
        // When no client exists yet this builds one and starts connecting, otherwise the existing
        // client from onCreate is used.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }

        if (mGoogleApiClient != null) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The interval of 30 seconds and fastest interval of 5 seconds only describe the
            // request being checked; no location updates are started here.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            //**************************
            builder.setAlwaysShow(true); //this is the key ingredient
            //**************************

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            // On SUCCESS nothing more happens; on RESOLUTION_REQUIRED the dialog is started with
            // COD_REQUEST_GPS. Other status codes fall through the switch with no action, and a
            // failure to start the dialog is ignored.
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(NavigatorActivity.this, COD_REQUEST_GPS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * END Location
     **/

    /**
     * Initial all view in the info window of a shop such as Logo, Address, Name,....
     */
    private void initWidgets() {
        mInfoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_info_window_navigator, null);
        mTitleTextView = (TextView) mInfoWindow.findViewById(R.id.title_textView);
        mDescriptionTextView = (TextView) mInfoWindow.findViewById(R.id.description_textView);
        mAvatarImageView = (ImageView) mInfoWindow.findViewById(R.id.imageView);
        mCallButton = (Button) mInfoWindow.findViewById(R.id.call_button);
        mViewButton = (Button) mInfoWindow.findViewById(R.id.view_button);
        mStatusTextView = (TextView) mInfoWindow.findViewById(R.id.status_textView);
        mStatusImageView = (ImageView) mInfoWindow.findViewById(R.id.status_imageView);
        mAddressTextView = (TextView) mInfoWindow.findViewById(R.id.address_textView);
        mDescriptionView = mInfoWindow.findViewById(R.id.description_view);

        //
        // Capture button clicks on the Info Window object
        //
        final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
        // Map info windows are drawn as a static image, so buttons inside them get no touches on
        // their own; the wrapper layout is given the map so the touch listeners below can receive
        // events for the shown window.
        if (mapWrapperLayout != null) {
            mapWrapperLayout.init(mGoogleMap, (int) DeviceUtil.convertDpToPixel(59, this));
        }

        // Setup to listener for the event happen on Call button
        OnInfoWindowElemTouchListener callListener = new OnInfoWindowElemTouchListener(mCallButton) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                checkPermission();
            }
        };
        mCallButton.setOnTouchListener(callListener);

        // Setup to listener for the event happen on View Button
        OnInfoWindowElemTouchListener viewListener = new OnInfoWindowElemTouchListener(mViewButton) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                viewShopDetail();
            }
        };
        mViewButton.setOnTouchListener(viewListener);

        // Returning null from getInfoWindow keeps the default frame, so the map calls
        // getInfoContents for the body.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(final Marker marker) {
                // The snippet of the marker holds the index of the shop
                int shopIndex = Integer.parseInt(marker.getSnippet());

                // The shop is looked up by the index stored in the snippet, for example snippet
                // "2" gives the third shop; an index outside the list is caught and logged.
                try {
                    mCurrentShop = NailSpaApplication.getInstance().getShops().get(shopIndex);
                } catch (Exception e) {
                    Log.e(TAG, "Can't get shop with index: " + shopIndex);
                    mCurrentShop = null;
                }

                if (mCurrentShop == null) {
                    return null;
                }

                // A shop without a name shows the company name instead.
                mTitleTextView.setText(mCurrentShop.getName() == null ? NailSpaApplication.getInstance().getCompanyProfile().getName()
                        : mCurrentShop.getName());
                // Each image load gets a NavigatorFragment.MarkerCallback built with this marker.
                if (mCurrentShop.getPicture() != null && !mCurrentShop.getPicture().isEmpty()) {
                    // Getting the shop avatar url to load image with Picasso
                    Picasso.with(getApplicationContext()).load(mCurrentShop.getPicture()).into(mAvatarImageView,
                            new NavigatorFragment.MarkerCallback(marker));
                } else if (mCurrentShop.logo != null && !mCurrentShop.logo.isEmpty()) {
                    // Getting the shop logo url to load image with Picasso
                    Picasso.with(getApplicationContext()).load(mCurrentShop.logo).into(mAvatarImageView,
                            new NavigatorFragment.MarkerCallback(marker));
                } else {
                    // default image launcher
                    Picasso.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(mAvatarImageView,
                            new NavigatorFragment.MarkerCallback(marker));
                }

                mAddressTextView.setText(mCurrentShop.getAddress());
                // The description row is hidden when the description is empty, so the window
                // shrinks for shops that have none.
                if (!mCurrentShop.getDescription().isEmpty()) {
                    mDescriptionTextView.setText(mCurrentShop.getDescription());
                    mDescriptionView.setVisibility(View.VISIBLE);
                } else {
                    mDescriptionView.setVisibility(View.GONE);
                }
                // Status 2 shows the open label and icon, 3 shows the closed ones, and every other
                // value, for example 0 or 1, shows the not-available label and icon.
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

                // Setting up the infoWindow with current LatLng
                if (mapWrapperLayout != null) {
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindow);
                }

                // Returning the view containing InfoWindow contents
                return mInfoWindow;
            }
        });

        // Returning true consumes the tap, so the map's own default handling does not run; the
        // listener shows the info window itself and animates to ZOOM_DETAIL around the marker.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (mGoogleMap == null) {
                    return false;
                }

                // The tapped marker is remembered here before its info window is built.
                mCurrentMarker = marker;
                marker.showInfoWindow();

                // zoom camera and move to current LatLng of marker
                moveToLocationOnMap(marker.getPosition(), ZOOM_DETAIL, ANIMATION_DURATION);

                return true;
            }
        });
    }

    /**
     * check permissions READ_CONTACTS and CALL_PHONE to call and insert phone number to contact
     */
    private void checkPermission() {
        if (mCurrentShop != null && mCurrentShop.getPhone() != null && !mCurrentShop.getPhone().isEmpty()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    callToShop(true);
                } else {
                    Nammu.askForPermission(this, new String[]{Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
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
            } else {
                // Without CALL_PHONE that permission is asked first; if granted, the same contacts
                // check runs again, and if refused nothing happens.
                Nammu.askForPermission(this, Manifest.permission.CALL_PHONE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        if (ActivityCompat.checkSelfPermission(NavigatorActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(NavigatorActivity.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            callToShop(true);
                        } else {
                            Nammu.askForPermission(NavigatorActivity.this, new String[]{Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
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
     * If user allow all permission, we will insert phone number of the shop to contacts and call it. If user just allow to call we just call the phone number of this shop
     *
     * @param isInsert insert the phone number to contacts before calling
     */
    private void callToShop(boolean isInsert) {
        if (isInsert) {
            DeviceUtil.callAndInsertPhone(this, mCurrentShop.getPhone(), mCurrentShop.getEmail() == null ? "" : mCurrentShop.getEmail(),
                    mCurrentShop.getName() == null ? "" : mCurrentShop.getName(), "", true);
        } else {
            DeviceUtil.callPhone(this, mCurrentShop.getPhone());
        }
    }

    /**
     * View the detail of current shop
     */
    private void viewShopDetail() {
        // Without a selected shop the View button does nothing; otherwise the shop is sent as a
        // Gson JSON string together with its id and name as separate extras.
        if (mCurrentShop != null) {
            Intent shopDetailIntent = new Intent(this, ShopDetailsActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(mCurrentShop);
            shopDetailIntent.putExtra("shop", json);
            shopDetailIntent.putExtra("id", mCurrentShop.getId());
            shopDetailIntent.putExtra("name", mCurrentShop.getName());
            startActivity(shopDetailIntent);
        }
    }

    /**
     * Move the camera of Google Map to a new position.
     *
     * @param latLng          latitude, longitude of the new position
     * @param zoom            new zoom level
     * @param animationTiming timing for animating new position of Google Map
     */
    private void moveToLocationOnMap(LatLng latLng, float zoom, int animationTiming) {
        if (mGoogleMap != null) {
            // zoom camera and move to the given location
            CameraPosition newCamPos = new CameraPosition(latLng, zoom,
                    mGoogleMap.getCameraPosition().tilt,
                    mGoogleMap.getCameraPosition().bearing);
            // The duration is in milliseconds and no completion callback is used.
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), animationTiming, null);
        }
    }

    /**
     * Callback Map object after load asynchronous successful
     *
     * @param googleMap the loaded map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before anything else, because setUpMap and every drawing method read
        // this field.
        mGoogleMap = googleMap;

        // Request GPS location permission
        if (ActivityCompat.checkSelfPermission(NavigatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // setUpMap runs whether permission is granted or refused, so the map still works
            // without location; only the my-location layer and GPS updates depend on the answer.
            Nammu.askForPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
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
     * start setup Google Map after the location permission request
     */
    public void setUpMap() {
        // init and custom view of info window
        initWidgets();

        // style Google Map
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

            // A style that fails to parse leaves the default map look; the failure is only logged.
            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            } else {
                Log.d(TAG, "Style parsing success.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }

        // enable his location for Google Map
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        // disable zoom control
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        // Get polygon values to Draw on Google Map
        getPolygonValues();
        // Get Shops to draw on Google Map
        getShops();

        // The camera goes to the company location when one is set; only without it is the user's
        // own position looked up.
        LatLng shopLatLng = NailSpaApplication.getInstance().getCompanyProfile().getLatLng();
        if (shopLatLng != null) {
            // zoom camera and move to the location of the company
            moveToLocationOnMap(shopLatLng, ZOOM_NORMAL, ANIMATION_DURATION);
        } else {
            // get current location of user
            getCurrentLocation();
        }

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The activity is registered with the GPS provider only, so onProviderDisabled fires
            // when GPS is switched off and then asks the user to turn it on again.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }
    }

    /**
     * mark the shops having coupons which are nearer than DISTANCE_GET meters to the given location
     *
     * @param location the location of user
     */
    private void calDistance(Location location) {
        // A single Location object is reused for all shops; only its latitude and longitude are
        // overwritten on each pass.
        Location shopLoc = new Location("Shop Location");
        for (Shop shop : NailSpaApplication.getInstance().getShops()) {
            if (!shop.getCoupons().isEmpty() && shop.getLatLng() != null) {
                // The latitude and longitude strings are parsed here, so a non-numeric value would
                // throw NumberFormatException.
                shopLoc.setLatitude(Double.parseDouble(shop.getLatitude()));
                shopLoc.setLongitude(Double.parseDouble(shop.getLongitude()));
                if (location.distanceTo(shopLoc) < DISTANCE_GET) {
                    shop.setGoodDistance(true);
                } else {
                    shop.setGoodDistance(false);
                }
            } else {
                shop.setGoodDistance(false);
            }
        }
    }

    // START Google Play services maps callback

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * If Google Play Service suspend connect to the service. We call connect again to get location of user
     *
     * @param cause prob define cause of this suspend
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    /**
     * If Google Play Service fails to connect to the service. We show a dialog to warning to user
     * and then close this screen
     *
     * @param connectionResult the result of the failed connection
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("error"),
                NailSpaApplication.getInstance().getStringTranslated("google_play_services_error"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NavigatorActivity.this.finish();
                    }
                });
    }

    // END Google services maps callback

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * while user turn off GPS and back to this screen, we have to use this method to check and show a dialog
     * to re-acknowledge user to turn on GPS
     *
     * @param provider the disabled provider
     */
    @Override
    public void onProviderDisabled(String provider) {
        showConfirmTurnOnGPS();
    }

    /**
     * SHOW Progress dialog
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgressDialog() {
        // Safe to call before showProgressDialog, because a dialog that was never built is simply
        // skipped.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
