// Stand-in for the Google Maps Android API (not usable from this support-library app): converts
// between map positions and pixels on the map view for the camera at the time it was obtained,
// with the Web Mercator projection of 256 dp tiles (tilt is not modelled; bearing rotates).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private static final double MAX_SIN_LATITUDE = Math.sin(Math.toRadians(85.05112878));

    private final double mCenterX;
    private final double mCenterY;
    private final double mScale;
    private final double mBearingRadians;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height, float density) {
        mCenterX = worldX(camera.target.longitude);
        mCenterY = worldY(camera.target.latitude);
        mScale = worldSize(camera.zoom, density);
        mBearingRadians = Math.toRadians(camera.bearing);
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - mCenterX;
        // the shorter way round the world
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = worldY(location.latitude) - mCenterY;
        double cos = Math.cos(-mBearingRadians);
        double sin = Math.sin(-mBearingRadians);
        double sx = (dx * cos - dy * sin) * mScale;
        double sy = (dx * sin + dy * cos) * mScale;
        return new Point((int) Math.round(mWidth / 2.0 + sx), (int) Math.round(mHeight / 2.0 + sy));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = (point.x - mWidth / 2.0) / mScale;
        double sy = (point.y - mHeight / 2.0) / mScale;
        double cos = Math.cos(mBearingRadians);
        double sin = Math.sin(mBearingRadians);
        double x = mCenterX + sx * cos - sy * sin;
        double y = mCenterY + sx * sin + sy * cos;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    /** Pixels across the whole world at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** Longitude to a world x in [0, 1). */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to a world y in [0, 1], north at 0. */
    static double worldY(double latitude) {
        double sin = Math.max(-MAX_SIN_LATITUDE, Math.min(MAX_SIN_LATITUDE, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        return 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)) / Math.PI;
    }
}
