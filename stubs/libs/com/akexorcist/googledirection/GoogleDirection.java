// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served). The Google Directions service can't be reached, so a request is answered here with a
// single route of one leg going straight from the origin to the destination, its distance the
// great-circle (haversine) distance. Avoid and transport-mode choices are kept with the request
// but can't change a straight line. The callback runs on the main thread, as the library's does.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GoogleDirection {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    private final String mServerKey;
    private LatLng mOrigin;
    private LatLng mDestination;
    private final List<String> mAvoid = new ArrayList<>();
    private String mTransportMode;

    private GoogleDirection(String serverKey) {
        mServerKey = serverKey;
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection(serverKey);
    }

    public GoogleDirection from(LatLng origin) {
        mOrigin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        mDestination = destination;
        return this;
    }

    public GoogleDirection avoid(String avoidType) {
        mAvoid.add(avoidType);
        return this;
    }

    public GoogleDirection transportMode(String transportMode) {
        mTransportMode = transportMode;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        final LatLng origin = mOrigin;
        final LatLng destination = mDestination;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (origin == null || destination == null) {
                    callback.onDirectionFailure(new IllegalArgumentException("origin and destination are both required"));
                    return;
                }
                long meters = Math.round(distanceMeters(origin, destination));
                String text = meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0);
                Leg leg = new Leg(Arrays.asList(origin, destination), new Info(String.valueOf(meters), text));
                Direction direction = new Direction("OK", Collections.singletonList(new Route(Collections.singletonList(leg))));
                callback.onDirectionSuccess(direction, rawBody(origin, destination, meters, text));
            }
        });
    }

    /** Great-circle distance by the haversine formula. */
    private static double distanceMeters(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The answer as JSON in the shape of a directions response. */
    private static String rawBody(LatLng origin, LatLng destination, long meters, String text) {
        try {
            JSONObject leg = new JSONObject()
                    .put("distance", new JSONObject().put("value", meters).put("text", text))
                    .put("start_location", new JSONObject().put("lat", origin.latitude).put("lng", origin.longitude))
                    .put("end_location", new JSONObject().put("lat", destination.latitude).put("lng", destination.longitude));
            JSONObject route = new JSONObject().put("legs", new JSONArray().put(leg));
            return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route)).toString();
        } catch (JSONException e) {
            return "{\"status\":\"OK\"}";
        }
    }
}
