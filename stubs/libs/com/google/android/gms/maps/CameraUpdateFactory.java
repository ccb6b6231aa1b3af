// Stand-in for the Google Maps Android API (not usable from this support-library app): makes the
// CameraUpdates the app moves the camera with.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return cameraPosition;
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
            }
        });
    }

    /**
     * The greatest zoom at which the bounds fit in the map view less the padding on each side,
     * centred on the bounds, with tilt and bearing 0. The map view must have been laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                            + " Most likely, layout has not yet occured for the map view.");
                }
                double west = Projection.worldX(bounds.southwest.longitude);
                double east = Projection.worldX(bounds.northeast.longitude);
                double spanX = east - west;
                if (spanX < 0) {
                    spanX += 1.0;
                }
                double top = Projection.worldY(bounds.northeast.latitude);
                double bottom = Projection.worldY(bounds.southwest.latitude);
                double spanY = bottom - top;
                double availableWidth = Math.max(1, width - 2 * padding);
                double availableHeight = Math.max(1, height - 2 * padding);
                double scale = Math.min(availableWidth / Math.max(spanX, 1e-12), availableHeight / Math.max(spanY, 1e-12));
                float zoom = (float) (Math.log(scale / Projection.worldSize(0f, density)) / Math.log(2.0));
                double centerX = west + spanX / 2.0;
                if (centerX >= 1.0) {
                    centerX -= 1.0;
                }
                LatLng target = new LatLng(Projection.latitudeOf((top + bottom) / 2.0), Projection.longitudeOf(centerX));
                return new CameraPosition(target, zoom, 0f, 0f);
            }
        });
    }
}
