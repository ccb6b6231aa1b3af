// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): a route, made of legs.
package com.akexorcist.googledirection.model;

import java.util.ArrayList;
import java.util.List;

public class Route {
    private final List<Leg> mLegList;

    public Route(List<Leg> legList) {
        mLegList = new ArrayList<>(legList);
    }

    public List<Leg> getLegList() {
        return mLegList;
    }
}
