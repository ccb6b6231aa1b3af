/*
 * Lets the user redraw a land field's outline on a satellite map by recording the device's GPS
 * position at each corner as a vertex, then sends the new outline to the server. The field being
 * edited is shared through the application singleton's mCurrentEditField, or fetched by the
 * "land_id" intent extra when that is empty. Everything starts in the map-ready callback:
 * permission is asked, the map is configured, GPS updates begin filling mCurrentLocation, and the
 * field's polygons and numbered markers are drawn. The add, restart and update buttons then change
 * mCurrentPoints, mCurrentMarkers and mCurrentPolygon, which must stay in step.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Field;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateFieldActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, LocationListener {
    /**
     * Request code for the location-settings resolution dialog started in showConfirmTurnOnGPS;
     * onActivityResult matches on it.
     */
    private static final int COD_REQUEST_GPS = 123;
    /**
     * Minimum time between GPS updates, in milliseconds, passed to
     * LocationManager.requestLocationUpdates.
     */
    private static final int MIN_TIME_UPDATE = 2000;
    /**
     * Minimum movement in metres before LocationManager delivers another update.
     */
    private static final int MIN_DISTANCE_UPDATE = 1;
    private static final float ZOOM_NORMAL = 14.5f;
    private static final float ZOOM_POINT = 16.0f;
    /**
     * Zoom used both when centring on the user's position and when framing the edited location's
     * polygon.
     */
    public static final float ZOOM_DETAIL = 16.5f;
    /**
     * Camera animation length in milliseconds for moveToLocationOnMap.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Position in mCurrentEditField.locations being edited. It is only set here, so every edit,
     * marker and upload targets the first location.
     */
    private int mCurrentIndex = 0;
    @BindView(R.id.add_point_button)
    Button mAddButton;
    @BindView(R.id.update_button)
    Button mUpdateButton;
    @BindView(R.id.restart_button)
    Button mRestart;
    /**
     * Built lazily by showProgressDialog and reused, so repeated calls never stack dialogs.
     */
    private ACProgressFlower mACProgressFlower;
    private GoogleMap mGoogleMap;
    /**
     * One polygon per location drawn by showFieldDetails, plus the polygon redrawn by addPoint.
     * Created in showFieldDetails, so the button handlers depend on that having run.
     */
    private List<Polygon> mPolygons;
    /**
     * Numbered markers for the vertices of the edited location only. Each marker's snippet holds
     * its 1-based position in mCurrentPoints.
     */
    private List<Marker> mCurrentMarkers;
    /**
     * Vertices of the location being edited, in drawing order. They are the exact list written
     * back to the field by updatePoints.
     */
    private List<LatLng> mCurrentPoints;
    private Polygon mCurrentPolygon;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest GPS fix from onLocationChanged. addPoint clears it after use, so each fix becomes at
     * most one vertex.
     */
    private LatLng mCurrentLocation;
    private LocationManager mLocationManager;
    private SupportMapFragment mSupportMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_field);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Utils helper is given this toolbar and null as its third argument.
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        // The client is built before onStart so that onStart has something to connect.
        createGoogleApiClientIfNeeded();
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Most of the setup waits for onMapReady, since mGoogleMap stays null until the map
        // arrives.
        mSupportMapFragment.getMapAsync(this);

        // A polygon needs at least three vertices, so updating stays off until addPoint or a point
        // deletion reaches three.
        mUpdateButton.setEnabled(false);

        translateLanguage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COD_REQUEST_GPS:
                // A zero result code is Activity.RESULT_CANCELED, so any other result counts as
                // the user accepting the GPS prompt and starts polling for a fix.
                if (resultCode != 0) {
                    getCurrentLocation();
                } else {
                    // Declining the prompt ends the screen, because vertices can only come from
                    // the device position.
                    Utils.showDialog(this,
                            NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_location"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mLocationManager is set once setUpMap has run, so the first resume asks for nothing.
        if (mLocationManager != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mLocationManager != null) {
            // removeUpdates is only called when a location permission is held, matching the
            // permission check the platform expects around LocationManager calls.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.removeUpdates(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        System.gc();
    }

    @OnClick(R.id.restart_button)
    public void restartPoints() {
        // With no vertices, or before the field is drawn, there is nothing to clear, so the
        // confirmation dialog is skipped.
        if (mCurrentPoints == null || mCurrentPoints.isEmpty()) {
            return;
        }

        Utils.showDialogYesNo(this, "", NailSpaApplication.getInstance().getStringTranslated("delete_all_selected_point"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // remove old land
                // remove polygon
                mPolygons.remove(mCurrentPolygon);

                // remove points
                mCurrentPoints.clear();
                mRestart.setEnabled(false);

                // remove current markers and polygon
                for (Marker marker : mCurrentMarkers) {
                    marker.remove();
                }
                mCurrentPolygon.remove();
                mCurrentMarkers.clear();

                // disable update button
                mUpdateButton.setEnabled(false);

                // try to get new current point
                if (mCurrentLocation == null) {
                    // No fix has arrived since the last addPoint, so GPSTracker is asked for a
                    // position just to recentre the camera.
                    mCurrentLocation = new GPSTracker(UpdateFieldActivity.this).getPosition();
                }

                if (mCurrentLocation != null) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrentLocation), 300, null);
                }
            }
        });
    }

    @OnClick(R.id.update_button)
    public void updatePoints() {
        // update for get coord for updating
        NailSpaApplication.getInstance().mCurrentEditField.locations.get(mCurrentIndex).coords = new ArrayList<>();
        for (LatLng latLng : mCurrentPoints) {
            NailSpaApplication.getInstance().mCurrentEditField.locations.get(mCurrentIndex).coords.add(new Field.Point(
                    String.valueOf(latLng.latitude), String.valueOf(latLng.longitude)
            ));
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // An empty or null id leaves the "id" part out of the form, and the request then carries
        // only parent_id and coords.
        if (NailSpaApplication.getInstance().mCurrentEditField.locations.get(mCurrentIndex).id != null &&
                !NailSpaApplication.getInstance().mCurrentEditField.locations.get(mCurrentIndex).id.isEmpty()) {
            builder.addFormDataPart("id", NailSpaApplication.getInstance().mCurrentEditField.locations.get(mCurrentIndex).id);
        }
        builder.addFormDataPart("parent_id", String.valueOf(NailSpaApplication.getInstance().mCurrentEditField.id));
        // getCoordsCode is called after the rebuild above, so it encodes the points just
        // collected.
        builder.addFormDataPart("coords", NailSpaApplication.getInstance().mCurrentEditField.getCoordsCode(mCurrentIndex));
        MultipartBody requestBody = builder.build();
        showProgressDialog();
        Call<RetrofitAPI.Response> editDrawingLocation = RetrofitAPI.getInstance(this).editDrawingLocation(requestBody);
        Callback<RetrofitAPI.Response> callback = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                // Success needs both an HTTP 2xx and a true success flag in the body. Either
                // failing shows the retry dialog.
                if (response.isSuccessful() && response.body().success) {
                    Utils.showDialog(UpdateFieldActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                            NailSpaApplication.getInstance().getStringTranslated("update_successfully"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // RESULT_OK tells the calling screen that the outline changed.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                } else {
                    errorUpdate();
                }
                // The progress dialog is dismissed on every response path, including failures.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                errorUpdate();
                dismissProgressDialog();
            }
        };
        editDrawingLocation.enqueue(callback);
    }

    @OnClick(R.id.add_point_button)
    public void addPoint() {
        // Prefers the fix from onLocationChanged and falls back to GPSTracker only when none is
        // pending.
        if (mCurrentLocation == null) {
            mCurrentLocation = new GPSTracker(this).getPosition();
        }

        // Points are added only once the field is drawn, which needs the map.
        if (mCurrentLocation != null && mCurrentPoints != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrentLocation), 300, null);
            mCurrentPoints.add(mCurrentLocation);
            // The marker number is the new list size, so the third vertex is labelled "3" and its
            // snippet is "3".
            mCurrentMarkers.add(addMarkerOnGoogleMap(mCurrentLocation, mCurrentPoints.size()));
            // The previous polygon is taken off both the map and mPolygons before a new one is
            // drawn from the full point list. Without this, every tap would leave another
            // overlapping polygon.
            if (mCurrentPolygon != null) {
                mCurrentPolygon.remove();
                if (mPolygons.contains(mCurrentPolygon)) {
                    mPolygons.remove(mCurrentPolygon);
                }
            }
            mCurrentPolygon = addPolygon(mCurrentPoints);
            mPolygons.add(mCurrentPolygon);

            // Example: after the third tap the size is 3 and updating is enabled; after one or two
            // it stays disabled.
            if (mCurrentPoints.size() > 2) {
                mUpdateButton.setEnabled(true);
            } else {
                mUpdateButton.setEnabled(false);
            }

            mRestart.setEnabled(true);
            // Clearing the fix means a second tap needs a new GPS update or GPSTracker position,
            // so one reading is not recorded twice as a vertex.
            mCurrentLocation = null;    // for not update
        }
    }

    private void translateLanguage() {
        mAddButton.setText(NailSpaApplication.getInstance().getStringTranslated("add_point"));
        mUpdateButton.setText(NailSpaApplication.getInstance().getStringTranslated("update"));
        mRestart.setText(NailSpaApplication.getInstance().getStringTranslated("restart"));
    }

    private void createGoogleApiClientIfNeeded() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    private void errorUpdate() {
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    /**
     * Centres the map on the device once GPSTracker reports a usable position; a latitude or
     * longitude of exactly 0 counts as no fix.
     */
    public void getCurrentLocation() {
        GPSTracker mGPSTracker = new GPSTracker(this);
        if (mGPSTracker.canGetLocation() && mGPSTracker.getLatitude() != 0 && mGPSTracker.getLongitude() != 0) {
            moveToLocationOnMap(mGPSTracker.getPosition(), ZOOM_DETAIL, ANIMATION_DURATION);
        } else { // can't get location
            // While GPS is on but has no fix, the method calls itself again every 3000 ms until
            // one arrives or the screen is closed. If GPS is off, it stops without retrying.
            if (mGPSTracker.isGPSEnabled()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            getCurrentLocation();
                        }
                    }
                }, 3000);
            }
        }
    }

    private void moveToLocationOnMap(LatLng position, float zoom, int animationDuration) {
        if (mGoogleMap != null) {
            // Only the target and zoom change; tilt and bearing are copied from the current camera
            // so a user-rotated map keeps its orientation.
            CameraPosition camPos = new CameraPosition(position,
                    zoom,
                    mGoogleMap.getCameraPosition().tilt, // use old tilt
                    mGoogleMap.getCameraPosition().bearing);// use old bearing
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos), animationDuration, null);
        }
    }

    private void showConfirmTurnOnGPS() {
        // Builds and connects a client only if onCreate did not create one. Otherwise the existing
        // client from createGoogleApiClientIfNeeded is used.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }

        if (mGoogleApiClient != null) {
            // High-accuracy request, 30 s normal and 5 s fastest interval, is used only to ask the
            // settings API whether the device can meet it.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks the settings API to always show the enable-location dialog when the settings
            // can be resolved.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can
                            // initialize location requests here.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be
                            // fixed by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                // Ask to turn on GPS automatically
                                status.startResolutionForResult(UpdateFieldActivity.this, COD_REQUEST_GPS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        // Initialises the maps library before the map is used, for example before
        // BitmapDescriptorFactory builds marker icons.
        MapsInitializer.initialize(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            setUpMap();
                        }

                        @Override
                        public void permissionRefused() {
                            // The map is set up even when permission is refused; setUpMap only
                            // turns on the my-location layer and GPS updates when fine location
                            // is granted.
                            setUpMap();
                        }
                    });
        } else {
            setUpMap();
        }
    }

    public void setUpMap() {
        // touch to marker to delete point
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Turns the marker's 1-based snippet into a list index, for example "3" becomes 2,
                // and a snippet of 0 stays 0.
                final int finalIndex = Integer.parseInt(marker.getSnippet()) > 0 ? (Integer.parseInt(marker.getSnippet()) - 1) : Integer.parseInt(marker.getSnippet());
                Utils.showDialogYesNo(UpdateFieldActivity.this, "", NailSpaApplication.getInstance().getStringTranslated("delete_point_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // remove point
                        mCurrentPoints.remove(finalIndex);

                        // remove current polygon
                        mCurrentPolygon.remove();

                        // draw new polygon
                        mCurrentPolygon = addPolygon(mCurrentPoints);

                        // remove current markers
                        for (Marker marker : mCurrentMarkers) {
                            marker.remove();
                        }
                        mCurrentMarkers.clear();

                        // draw new markers
                        for (int j = 0; j < mCurrentPoints.size(); j++) {
                            mCurrentMarkers.add(addMarkerOnGoogleMap(mCurrentPoints.get(j), j + 1));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the marker count, which now equals the number of points
                                // left, so updating needs at least three remaining vertices.
                                if (mCurrentMarkers.size() > 2) {
                                    mUpdateButton.setEnabled(true);
                                } else {
                                    mUpdateButton.setEnabled(false);
                                }
                            }
                        });
                    }
                });
            }
        });

        // touch mark to enable title
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, replacing the map's default tap handling with
                // just showing the info window. Tapping the window, whose title reads as "remove",
                // triggers the delete confirmation above.
                marker.showInfoWindow();
                return true;
            }
        });

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // Starts centring on the device straight away; showFieldDetails later moves the camera to
        // the field's polygon if the edited location has coordinates.
        getCurrentLocation(); // zoom to current location ASAP

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS fixes from here update mCurrentLocation through onLocationChanged; onPause
        // unregisters them and onResume registers them again. They need fine location, so none
        // are asked for when the user refused it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, this);
        }

        // Runs last because drawing the field needs the configured mGoogleMap.
        loadPointsField();
    }

    private void loadPointsField() {
        // already field -> do not load
        if (NailSpaApplication.getInstance().mCurrentEditField == null) {
            // -1 means no land was passed. With no cached field either, nothing is drawn and the
            // lists in showFieldDetails are never created.
            int landId = getIntent().getIntExtra("land_id", -1);
            if (landId != -1) {
                showProgressDialog();
                Call<Field.Response> drawingMapById = RetrofitAPI.getInstance(this).drawingMapById(landId);
                Callback<Field.Response> callback = new Callback<Field.Response>() {
                    @Override
                    public void onResponse(Call<Field.Response> call, Response<Field.Response> response) {
                        if (response.isSuccessful() && response.body().success && response.body().field != null) {
                            // Caches the fetched field in the application singleton, so
                            // updatePoints and later screens work on the same object.
                            NailSpaApplication.getInstance().mCurrentEditField = response.body().field;
                            showFieldDetails();
                        } else {
                            loadLandError();
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<Field.Response> call, Throwable t) {
                        // Any load failure shows a dialog that closes the screen, since there is
                        // no field to edit.
                        loadLandError();
                        dismissProgressDialog();
                    }
                };
                drawingMapById.enqueue(callback);
            }
        } else {
            showFieldDetails();
        }
    }

    private void loadLandError() {
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    private void showFieldDetails() {
        mPolygons = new ArrayList<>();
        mCurrentMarkers = new ArrayList<>();
        // Draws an outline for every location that has coordinates, but numbered markers and the
        // camera move only for the location at mCurrentIndex.
        for (int i = 0; i < NailSpaApplication.getInstance().mCurrentEditField.locations.size(); i++) {
            Field.Location location = NailSpaApplication.getInstance().mCurrentEditField.locations.get(i);
            if (location.coords != null) {
                for (int j = 0; j < location.coords.size(); j++) {
                    Field.Point point = location.coords.get(j);
                    if (i == mCurrentIndex) {
                        mCurrentMarkers.add(addMarkerOnGoogleMap(point.getLatLng(), j + 1));
                    }
                }

                List<LatLng> latLngs = location.getLatLngs();
                mPolygons.add(addPolygon(latLngs,
                        ContextCompat.getColor(this, R.color.LimeGreen),
                        ContextCompat.getColor(this, R.color.polygon_fill_color)));

                if (i == mCurrentIndex) {
                    // move to center to this index
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Utils.getPolygonCenterPoint(latLngs), ZOOM_DETAIL));
                    // The edited location's vertices become the working list that addPoint extends
                    // and the delete handler shrinks.
                    mCurrentPoints = latLngs;
                }
            }
        }

        // When the edited location has no coordinates, editing starts from an empty point list and
        // restart is disabled until the first addPoint.
        if (mCurrentPoints == null || mPolygons.isEmpty()) { //  prevent null pointer if land has not any point
            mCurrentPoints = new ArrayList<>();
            mRestart.setEnabled(false); // prevent restart
        } else {
            // Picks the outline at mCurrentIndex as the one addPoint replaces and restart or
            // delete removes.
            mCurrentPolygon = mPolygons.get(mCurrentIndex);
        }
    }

    private Polygon addPolygon(List<LatLng> vals) {
        // Default colours: lime green border with the shared polygon fill colour.
        return addPolygon(vals,
                ContextCompat.getColor(this, R.color.LimeGreen),
                ContextCompat.getColor(this, R.color.polygon_fill_color));
    }

    private Polygon addPolygon(List<LatLng> vals, @ColorInt int borderColor, @ColorInt int fillColor) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // An empty or one-point list still returns a Polygon object, so callers can always call
        // remove() on it.
        polygonOptions.addAll(vals);
        polygonOptions.strokeColor(borderColor);
        polygonOptions.strokeWidth(7); // pixels
        polygonOptions.fillColor(fillColor);
        Polygon polygon = mGoogleMap.addPolygon(polygonOptions);
        return polygon;
    }

    private Marker addMarkerOnGoogleMap(LatLng latlng, int index) {
        return mGoogleMap.addMarker(
                new MarkerOptions()
                        .title(NailSpaApplication.getInstance().getStringTranslated("remove"))
                        .snippet(index + "")
                        .position(latlng)
                        .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(getMarkerBitmapFromView(index)))));
    }

    private Bitmap getMarkerBitmapFromView(int index) {
        // Inflated with no parent because the view is only rendered to a bitmap and never attached
        // to a window.
        View customMarkerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.point_index_custom_marker, null);
        TextView pointTextView = (TextView) customMarkerView.findViewById(R.id.point_index_textView);
        pointTextView.setText(String.valueOf(index));
        // An unattached view has no size, so it is measured unconstrained and laid out at its
        // measured size before drawing. Without this the bitmap would have zero width and height.
        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        // ARGB_8888 keeps the transparent parts of the marker layout around the number.
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        // The background is drawn first, then the view itself, so the number text ends up on top.
        if (drawable != null)
            drawable.draw(canvas);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once after a suspension, so the settings check in showConfirmTurnOnGPS
        // still has a connected client.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Without Google Play services the location-settings check cannot run, so the dialog
        // closes the screen.
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("error"),
                NailSpaApplication.getInstance().getStringTranslated("google_play_services_error"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the user cannot dismiss it while a request is running; each
            // network callback dismisses it.
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites any fix addPoint has not yet used, so the next tap records the newest
        // reading.
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Turning GPS off while editing starts the settings check, which may show the
        // enable-location dialog.
        showConfirmTurnOnGPS();
    }
}
