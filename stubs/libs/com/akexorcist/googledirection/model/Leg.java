// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): one leg of a route, with the points it passes through and its distance.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    private final ArrayList<LatLng> mDirectionPoints;
    private final Info mDistance;

    public Leg(List<LatLng> directionPoints, Info distance) {
        mDirectionPoints = new ArrayList<>(directionPoints);
        mDistance = distance;
    }

    /** The points of the leg, from its start to its end. */
    public ArrayList<LatLng> getDirectionPoint() {
        return new ArrayList<>(mDirectionPoints);
    }

    public Info getDistance() {
        return mDistance;
    }
}
