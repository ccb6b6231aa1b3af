/*
 * Supplies the inner content of a Google Maps info window for a shop marker, and reuses one
 * inflated popup view for every marker. getInfoContents reads the marker's snippet as an index
 * into the application's shop list. It then fills the title, picture, address, description and
 * open status from that shop. Views are refreshed only when the marker differs from the last one
 * shown, so a repeat call for the same marker returns the popup as it was already filled.
 * MarkerCallback asks the map to show the window again once a picture finishes loading, which
 * re-enters getInfoContents and takes the cached path.
 */
package com.welromex.content.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Shop;
import com.welromex.damode.R;

import java.util.List;

public class NavigatorInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * One popup view, inflated lazily on first use and returned for every marker after that.
     */
    private View popup = null;
    private LayoutInflater inflater = null;
    private Context ctxt = null;
    /**
     * Marker whose data currently fills the popup. It is compared by id to skip rebuilding, and
     * reset to null when no shop is found so the next call tries again.
     */
    private Marker lastMarker = null;
    
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private ImageView mAvatarImageView;
    private Button mCallButton;
    private Button mViewButton;
    private TextView mStatusTextView;
    private ImageView mStatusImageView;
    private TextView mAddressTextView;
    private View mDescriptionView;

    private List<Shop> shops;

    public NavigatorInfoWindowAdapter(Context ctxt, LayoutInflater inflater, List<Shop> shops) {
        this.ctxt = ctxt;
        this.inflater = inflater;
        this.shops = shops;
    }

    /**
     * Returning null keeps the map's default window frame and makes the map ask getInfoContents
     * for the content inside it.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoContents(Marker marker) {
        // Inflated without a parent because the map itself hosts and draws the returned view.
        if (popup == null) {
            popup = inflater.inflate(R.layout.layout_info_window_navigator, null);
        }

        // Example: tapping marker A builds the views once; the image callback's showInfoWindow
        // then calls back in for A, skips this block and keeps the loaded image.
        if (lastMarker == null || !lastMarker.getId().equals(marker.getId())) {
            lastMarker = marker;

            mTitleTextView = (TextView) popup.findViewById(R.id.title_textView);
            mDescriptionTextView = (TextView) popup.findViewById(R.id.description_textView);
            mAvatarImageView = (ImageView) popup.findViewById(R.id.imageView);
            mCallButton = (Button) popup.findViewById(R.id.call_button);
            mViewButton = (Button) popup.findViewById(R.id.view_button);
            mStatusTextView = (TextView) popup.findViewById(R.id.status_textView);
            mStatusImageView = (ImageView) popup.findViewById(R.id.status_imageView);
            mAddressTextView = (TextView) popup.findViewById(R.id.address_textView);
            mDescriptionView = popup.findViewById(R.id.description_view);

            // The snippet must hold a position in the application's shop list; for example, "3"
            // selects the fourth shop.
            int indx = Integer.parseInt(marker.getSnippet());

            Shop currentShop = null;

            try {
                // An index outside the list is caught and logged, which leaves currentShop null
                // for the check below.
                currentShop = NailSpaApplication.getInstance().getShops().get(indx);
            } catch (Exception e) {
                Log.e("NavigatorInfo", "Can't get shop with index: " + indx);
            }

            // Clearing lastMarker makes the next call for this marker repeat the lookup, and
            // returning null lets the map use its default contents.
            if (currentShop == null) {
                lastMarker = null;
                return null;
            }

            // When the shop has no name, the company profile name is shown instead.
            mTitleTextView.setText(currentShop.getName() == null ? NailSpaApplication.getInstance().getCompanyProfile().getName() : currentShop.getName());

            // Images are chosen in this order: the shop picture URL, then the logo, then the
            // launcher icon; each load gets a callback bound to this marker.
            if (currentShop.getPicture() != null && !currentShop.getPicture().isEmpty()) {
                Picasso.with(ctxt).load(currentShop.getPicture()).fit().centerInside().into(mAvatarImageView, new MarkerCallback(marker));
            } else if (currentShop.logo != null && !currentShop.logo.isEmpty()) {
                Picasso.with(ctxt).load(currentShop.logo).fit().centerInside().into(mAvatarImageView, new MarkerCallback(marker));
            } else {
                Picasso.with(ctxt).load(R.mipmap.ic_launcher).fit().centerInside().into(mAvatarImageView, new MarkerCallback(marker));
            }

            mAddressTextView.setText(currentShop.getAddress());

            // An empty description hides the whole description block, not just its text.
            if (!currentShop.getDescription().isEmpty()) {
                mDescriptionTextView.setText(currentShop.getDescription());
                mDescriptionView.setVisibility(View.VISIBLE);
            } else {
                mDescriptionView.setVisibility(View.GONE);
            }

            // Status 2 shows the open label and icon, status 3 shows closed, and any other value
            // shows the not-available pair.
            switch (currentShop.getStatus()) {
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
        }

        return popup;
    }

    /**
     * The map draws the info window as a snapshot, so an image that arrives later only appears
     * after the window is shown again.
     */
    static class MarkerCallback implements Callback {
        Marker marker = null;

        MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onError() {
            Log.e(getClass().getSimpleName(), "Error loading thumbnail!");
        }

        @Override
        public void onSuccess() {
            // The window is re-shown only while it is still open, so a late image load does not
            // reopen a window the user has closed.
            if (marker != null && marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        }
    }
}
