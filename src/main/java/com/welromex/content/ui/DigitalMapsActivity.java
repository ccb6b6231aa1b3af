package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

/**
 * Lets the user fix the delivery point of an address on a map. It opens on the point geocoded from
 * the "address" extra ("lat", "lng"); a tap on the map moves the marker there, and the done
 * button returns RESULT_OK with the marker's position as "new_lat" and "new_lng".
 */
public class DigitalMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";
    public static final String EXTRA_NEW_LAT = "new_lat";
    public static final String EXTRA_NEW_LNG = "new_lng";

    private static final float ZOOM_LEVEL = 16f;

    private GoogleMap mGoogleMap;
    private Marker mMarker;
    private String mAddress;
    /**
     * The point chosen so far; it starts at the geocoded point and follows every tap.
     */
    private LatLng mLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_maps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        mAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
        mLatLng = new LatLng(getIntent().getDoubleExtra(EXTRA_LAT, 0), getIntent().getDoubleExtra(EXTRA_LNG, 0));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mAddress);
        }

        Button doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnLocation();
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving without done keeps the caller's point: no result is set.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                moveMarker(latLng);
            }
        });
        moveMarker(mLatLng);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, ZOOM_LEVEL));
    }

    /**
     * Puts the single marker at the point, titled with the address, and keeps the point.
     */
    private void moveMarker(LatLng latLng) {
        mLatLng = latLng;
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(mAddress));
    }

    private void returnLocation() {
        Intent data = new Intent();
        data.putExtra(EXTRA_NEW_LAT, mLatLng.latitude);
        data.putExtra(EXTRA_NEW_LNG, mLatLng.longitude);
        setResult(RESULT_OK, data);
        finish();
    }
}
