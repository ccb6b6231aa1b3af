// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): the answer to a directions request, its status and routes.
package com.akexorcist.googledirection.model;

import java.util.ArrayList;
import java.util.List;

public class Direction {
    private final String mStatus;
    private final List<Route> mRouteList;

    public Direction(String status, List<Route> routeList) {
        mStatus = status;
        mRouteList = new ArrayList<>(routeList);
    }

    public boolean isOK() {
        return "OK".equals(mStatus);
    }

    public List<Route> getRouteList() {
        return mRouteList;
    }
}
