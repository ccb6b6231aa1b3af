// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): turns a leg's points into a line to draw on a GoogleMap.
package com.akexorcist.googledirection.util;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class DirectionConverter {
    private DirectionConverter() {
    }

    /**
     * @param width line width in dp
     * @param color line colour (ARGB)
     */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> locationList, int width, int color) {
        float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        return new PolylineOptions().addAll(locationList).width(widthPx).color(color);
    }
}
