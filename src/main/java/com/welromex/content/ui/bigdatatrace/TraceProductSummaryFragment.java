/*
 * Shows a verified trace record taken from the hosting TraceVerifiedActivity: product details and
 * price, farmer and cooperative contact blocks, a map outlining the land polygon, and a horizontal
 * list of shops selling the product. onCreateView inflates and binds the views and, when the
 * activity implements ObservableScrollViewCallbacks, hands scrolling to it. onViewCreated drives
 * the MapView and requests the map asynchronously. onActivityCreated fills the views through
 * showProductInfo, which also sets the traceVerified field that the map setup, click handlers and
 * shop list read later. When a GPS position is available, shops get distances and are re-sorted;
 * tapping a shop opens the matching shop from the application's shop list.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.shared.observablescrollview.BaseFragment;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.reservation.MessagePicturesAdapter;
import com.welromex.damode.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TraceProductSummaryFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Set in showProductInfo from the activity's record; setUpMap, the click handlers and the shop
     * list all read it afterwards, so they depend on showProductInfo having run first.
     */
    public TraceVerified traceVerified;
    /**
     * Bundle key for an initial vertical scroll offset, read in onCreateView; when it is absent no
     * scroll is applied.
     */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";
    /**
     * Lifecycle calls are forwarded by hand in onViewCreated, onResume, onPause and onDestroyView,
     * as a MapView requires.
     */
    private MapViewInScrollView mapView;
    /**
     * Stays null until onMapReady accepts the map, and stays null if the activity was already
     * finishing.
     */
    private GoogleMap mGoogleMap;
    @BindView(R.id.num_trace_textView)
    TextView mNumTraceTextView;
    @BindView(R.id.picture_imageView)
    ImageView mMainImageView;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.product_type_imageView)
    RoundedImageView mProductTypeImageView;
    @BindView(R.id.product_type_textView)
    TextView mProductTypeTextView;
    @BindView(R.id.verify_code_textView)
    TextView mVerifyCodeTextView;
    @BindView(R.id.trace_code_textView)
    TextView mTraceCodeTextView;
    @BindView(R.id.packing_date_textView)
    TextView mPackingDateTextView;
    @BindView(R.id.exp_date_textView)
    TextView mExpDateTextView;
    @BindView(R.id.weight_textView)
    TextView mWeightTextView;
    @BindView(R.id.price_origin_textView)
    TextView mPriceOriginTextView;
    @BindView(R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(R.id.description_textView)
    TextView mDescriptionTextView;

    @BindView(R.id.farmer_imageView)
    ImageView mFarmerImageView;
    @BindView(R.id.farmer_name_textView)
    TextView mFarmerNameTextView;
    @BindView(R.id.farmer_description_textView)
    TextView mFarmerDescriptionTextView;
    @BindView(R.id.farmer_address_textView)
    TextView mFarmerAddressTextView;
    @BindView(R.id.call_farmer_button)
    Button mCallFarmerButton;
    @BindView(R.id.web_farmer_button)
    Button mWebFarmerButton;
    @BindView(R.id.email_farmer_button)
    Button mEmailFarmerButton;
    @BindView(R.id.farmer_certificate_recyclerView)
    RecyclerView mFarmerCerRecyclerView;

    @BindView(R.id.shop_imageView)
    ImageView mShopImageView;
    @BindView(R.id.shop_name_textView)
    TextView mShopNameTextView;
    @BindView(R.id.shop_description_textView)
    TextView mShopDescriptionTextView;
    @BindView(R.id.shop_address_textView)
    TextView mShopAddressTextView;
    @BindView(R.id.call_htx_button)
    Button mCallHTXButton;
    @BindView(R.id.web_htx_button)
    Button mWebHTXButton;
    @BindView(R.id.email_htx_button)
    Button mEmailHTXButton;
    @BindView(R.id.shop_certificate_recyclerView)
    RecyclerView mHTXCerRecyclerView;
    @BindView(R.id.shops_recyclerView)
    RecyclerView mShopsRecyclerView;
    @BindView(R.id.shops_label)
    TextView mShopsLabel;
    @BindView(R.id.no_shop_textView)
    TextView mNoShopTextView;

    /**
     * Sets no arguments, so ARG_SCROLL_Y is absent and no initial scroll happens unless a caller
     * adds arguments later.
     */
    public static TraceProductSummaryFragment newInstance() {
        return new TraceProductSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_trace_product_summary, container, false);
        ButterKnife.bind(this, view);

        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);

        Activity parentActivity = getActivity();
        // Touch interception and scroll callbacks are wired only for a host implementing the
        // callbacks interface; with any other host the scroll view scrolls on its own.
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            // Scroll to the specified offset after layout
            Bundle args = getArguments();
            if (args != null && args.containsKey(ARG_SCROLL_Y)) {
                final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
                // Scrolling before layout has no effect because the content height is not yet
                // known, so the scroll is deferred until layout. For example, ARG_SCROLL_Y = 240
                // scrolls to y 240 once the view is laid out.
                ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollY);
                    }
                });
            }
            // The activity's R.id.root view receives touches that the scroll view hands off.
            scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreate must reach the MapView before getMapAsync; the map arrives later through
        // onMapReady.
        mapView = (MapViewInScrollView) view.findViewById(R.id.map);
        mapView.requestLayout();
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, the reverse of the order used in
        // onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is paused and destroyed with the view that holds it; mapView must not be used
        // again until onViewCreated runs for a new view.
        mapView.onPause();
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map can become ready after the activity has gone; returning here leaves mGoogleMap
        // null and skips all setup.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mGoogleMap = googleMap;
        setUpMap();
    }

    /**
     * Reads traceVerified, so it relies on showProductInfo having run. A missing style resource is
     * only logged and the map keeps its default look. The my-location layer is enabled only when
     * fine location permission is already granted, because no permission is requested here.
     */
    public void setUpMap() {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        // The polygon's coordinates come from BtLandPolygonData, and the camera is centred on
        // them. A land registered before it was measured has none: the map shows no outline.
        if (!traceVerified.data.BtLandPolygonData.getCoodrs().isEmpty()) {
            showPolygonOnMap(traceVerified.data.BtLandPolygonData.getCoodrs());
        }
    }

    /**
     * Draws the polygon with a blue stroke and a fill colour from resources. The camera then moves
     * without animation to the point from Utils.getPolygonCenterPoint at zoom 16.5.
     */
    private void showPolygonOnMap(List<LatLng> polygonVal) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // Adds polygon coordinates
        polygonOptions.addAll(polygonVal);
        // Customize the outline color and width
        polygonOptions.strokeColor(Color.BLUE);
        // Stroke width is in screen pixels.
        polygonOptions.strokeWidth(7);

        polygonOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_fill_color));
        // Draw the polygon and center the camera on it
        mGoogleMap.addPolygon(polygonOptions);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Utils.getPolygonCenterPoint(polygonVal), 16.5f));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProductInfo();
    }

    private void showProductInfo() {
        // The cast requires the host to be TraceVerifiedActivity; the record is read once, here,
        // and then reused by every other method.
        traceVerified = ((TraceVerifiedActivity) getActivity()).mTraceVerified;
        mNumTraceTextView.setText(String.valueOf(traceVerified.data.BtProductRegistration.num_trace));

        mNameTextView.setText(traceVerified.data.BtMstProducts.name);

        mProductTypeTextView.setText(traceVerified.productType.name);
        // Falls back to a bundled icon when the product type has no picture URL, null or empty.
        if (traceVerified.productType.picture == null || traceVerified.productType.picture.isEmpty()) {
            Picasso.with(getActivity()).load(R.drawable.ic_selected).fit().centerInside().into(mProductTypeImageView);
        } else {
            Picasso.with(getActivity()).load(traceVerified.productType.picture).fit().centerInside().into(mProductTypeImageView);
        }
        // With no product image the main image view keeps whatever the layout shows.
        if (traceVerified.data.BtMstProducts.image != null && !traceVerified.data.BtMstProducts.image.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.data.BtMstProducts.image).fit().centerCrop().into(mMainImageView);
        }
        mTraceCodeTextView.setText(traceVerified.data.BtProductRegistration.code_trace);
        mVerifyCodeTextView.setText(traceVerified.data.BtProductRegistration.code_verify);
        // An empty date is shown as "N/A"; isEmpty is called directly, so both dates must be
        // non-null.
        mPackingDateTextView.setText(traceVerified.data.BtMstProducts.packing_date.isEmpty() ? "N/A" : traceVerified.data.BtMstProducts.packing_date);
        mExpDateTextView.setText(traceVerified.data.BtMstProducts.exp_date.isEmpty() ? "N/A" : traceVerified.data.BtMstProducts.exp_date);
        mWeightTextView.setText(traceVerified.data.BtMstProducts.packing_weight);
        // With no price object a fixed contact text replaces the price, and the original-price and
        // discount views keep their layout text.
        if (traceVerified.data.btMstPrice == null) {
            mPriceTextView.setText("Liên hệ");
        } else {
            // The main price shows price. When there is a discount, price_org goes in the
            // struck-through view. Both values are followed by the application's currency unit.
            mPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(traceVerified.data.btMstPrice.price), NailSpaApplication.getInstance().mCurrencyUnit));
            // A non-zero discount shows the original price struck through and the percentage; for
            // example, discount 10 gives "10%". OR-ing the strike-through flag into the existing
            // paint flags keeps the other flags.
            if (traceVerified.data.btMstPrice.discount != 0) {
                mPriceOriginTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(traceVerified.data.btMstPrice.price_org), NailSpaApplication.getInstance().mCurrencyUnit));
                mPriceOriginTextView.setPaintFlags(mPriceOriginTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mDiscountPercentTextView.setText(String.format(Locale.US, "%d%s", traceVerified.data.btMstPrice.discount, "%"));
            } else {
                // Both views are cleared so that no stale original price or percentage is left for
                // a zero discount.
                mPriceOriginTextView.setText("");
                mDiscountPercentTextView.setText("");
            }
        }

        // The description is rendered as HTML and hidden entirely when it is null or empty.
        if (traceVerified.data.BtMstProducts.description != null && !traceVerified.data.BtMstProducts.description.isEmpty()) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(Html.fromHtml(traceVerified.data.BtMstProducts.description));
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
        }

        mFarmerNameTextView.setText(traceVerified.data.BtFarmer.name);
        // Built as "label: value", with the label translated through the key "description".
        mFarmerDescriptionTextView.setText(String.format(Locale.US, "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("description"), traceVerified.data.BtFarmer.description));
        if (traceVerified.data.BtFarmer.logo != null && !traceVerified.data.BtFarmer.logo.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.data.BtFarmer.logo).fit().centerInside().into(mFarmerImageView);
        }
        mFarmerAddressTextView.setText(String.format(Locale.US, "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("address"), traceVerified.data.BtFarmer.address));
        // Each contact button is shown only for a non-null, non-empty field, so its click handler
        // always receives a value.
        if (traceVerified.data.BtFarmer.phone != null && !traceVerified.data.BtFarmer.phone.isEmpty()) {
            mCallFarmerButton.setVisibility(View.VISIBLE);
        } else {
            mCallFarmerButton.setVisibility(View.GONE);
        }
        if (traceVerified.data.BtFarmer.website != null && !traceVerified.data.BtFarmer.website.isEmpty()) {
            mWebFarmerButton.setVisibility(View.VISIBLE);
        } else {
            mWebFarmerButton.setVisibility(View.GONE);
        }
        if (traceVerified.data.BtFarmer.email != null && !traceVerified.data.BtFarmer.email.isEmpty()) {
            mEmailFarmerButton.setVisibility(View.VISIBLE);
        } else {
            mEmailFarmerButton.setVisibility(View.GONE);
        }
        // Certificates appear in one horizontal row without overscroll glow, and the list is
        // hidden when the gallery is null or empty.
        if (traceVerified.data.BtFarmer.certificate_gallery != null && !traceVerified.data.BtFarmer.certificate_gallery.isEmpty()) {
            mFarmerCerRecyclerView.setVisibility(View.VISIBLE);
            mFarmerCerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mFarmerCerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mFarmerCerRecyclerView.setAdapter(new MessagePicturesAdapter(getActivity(), traceVerified.data.BtFarmer.certificate_gallery));
        } else {
            mFarmerCerRecyclerView.setVisibility(View.GONE);
        }

        // The cooperative block follows the same rules as the farmer block, using BtCooperatives
        // fields.
        mShopNameTextView.setText(traceVerified.data.BtCooperatives.name);
        mShopDescriptionTextView.setText(String.format(Locale.US, "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("description"), traceVerified.data.BtCooperatives.description));
        if (traceVerified.data.BtCooperatives.logo != null && !traceVerified.data.BtCooperatives.logo.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.data.BtCooperatives.logo).fit().centerInside().into(mShopImageView);
        }
        mShopAddressTextView.setText(String.format(Locale.US, "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("address"), traceVerified.data.BtCooperatives.address));
        if (traceVerified.data.BtCooperatives.phone != null && !traceVerified.data.BtCooperatives.phone.isEmpty()) {
            mCallHTXButton.setVisibility(View.VISIBLE);
        } else {
            mCallHTXButton.setVisibility(View.GONE);
        }
        if (traceVerified.data.BtCooperatives.website != null && !traceVerified.data.BtCooperatives.website.isEmpty()) {
            mWebHTXButton.setVisibility(View.VISIBLE);
        } else {
            mWebHTXButton.setVisibility(View.GONE);
        }
        if (traceVerified.data.BtCooperatives.email != null && !traceVerified.data.BtCooperatives.email.isEmpty()) {
            mEmailHTXButton.setVisibility(View.VISIBLE);
        } else {
            mEmailHTXButton.setVisibility(View.GONE);
        }
        if (traceVerified.data.BtCooperatives.certificate_gallery != null && !traceVerified.data.BtCooperatives.certificate_gallery.isEmpty()) {
            mHTXCerRecyclerView.setVisibility(View.VISIBLE);
            mHTXCerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mHTXCerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mHTXCerRecyclerView.setAdapter(new MessagePicturesAdapter(getActivity(), traceVerified.data.BtCooperatives.certificate_gallery));
        } else {
            mHTXCerRecyclerView.setVisibility(View.GONE);
        }

        // With shops present, a count text is shown and the list is built. Otherwise only a fixed
        // message is set, and the shops list never gets an adapter.
        if (traceVerified.data.MobileAppShop != null && !traceVerified.data.MobileAppShop.isEmpty()) {
            mNoShopTextView.setText(String.format(Locale.US, "Hiện có %d cửa hàng bán sản phầm này", traceVerified.data.MobileAppShop.size()));
            showShops();
        } else {
            mNoShopTextView.setText("Không tìm thấy cửa hàng nào bán sản phẩm này");
        }

    }

    /**
     * ButterKnife routes all three farmer buttons here, and the view id selects the action.
     */
    @OnClick({R.id.call_farmer_button, R.id.web_farmer_button, R.id.email_farmer_button})
    public void contactFarmerClick(View view) {
        switch (view.getId()) {
            case R.id.call_farmer_button:
                DeviceUtil.callPhone(getActivity(), traceVerified.data.BtFarmer.phone);
                break;
            case R.id.web_farmer_button:
                // WebViewActivity receives the page title and address under the extras "title" and
                // "url".
                Intent in = new Intent(getActivity(), WebViewActivity.class);
                in.putExtra("title", traceVerified.data.BtFarmer.name);
                in.putExtra("url", traceVerified.data.BtFarmer.website);
                startActivity(in);
                break;
            case R.id.email_farmer_button:
                ConnectUtils.sendEmailUseApp(getActivity(), traceVerified.data.BtFarmer.email, traceVerified.data.BtFarmer.name);
                break;
        }
    }

    @OnClick({R.id.call_htx_button, R.id.web_htx_button, R.id.email_htx_button})
    public void contactHTXClick(View view) {
        switch (view.getId()) {
            case R.id.call_htx_button:
                DeviceUtil.callPhone(getActivity(), traceVerified.data.BtCooperatives.phone);
                break;
            case R.id.web_htx_button:
                // Same extras as the farmer web button, filled from the cooperative.
                Intent in = new Intent(getActivity(), WebViewActivity.class);
                in.putExtra("title", traceVerified.data.BtCooperatives.name);
                in.putExtra("url", traceVerified.data.BtCooperatives.website);
                startActivity(in);
                break;
            case R.id.email_htx_button:
                ConnectUtils.sendEmailUseApp(getActivity(), traceVerified.data.BtCooperatives.email, traceVerified.data.BtCooperatives.name);
                break;
        }
    }

    /**
     * The toast repeats num_trace, the same count shown in mNumTraceTextView.
     */
    @OnClick(R.id.no_trace_imageView)
    public void showNumTrace() {
        Toast.makeText(getActivity(), String.format(Locale.US, "Sản phẩm này đã được truy xuất %d lần",
                traceVerified.data.BtProductRegistration.num_trace), Toast.LENGTH_LONG).show();
    }

    /**
     * A staggered grid with span count 1 in HORIZONTAL orientation lays the shops out in a single
     * scrolling row.
     */
    private void showShops() {
        // Fixed size lets the list skip re-measuring itself when its items change.
        mShopsRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager
                = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mShopsRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mShopsRecyclerView.setAdapter(new TraceShopsAdapter(traceVerified.data.MobileAppShop));


        // getPosition may return null when no location is known yet.
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        LatLng current = gpsTracker.getPosition();
        // Must run after setAdapter, because getDistance tells the adapter the data changed. With
        // no GPS fix yet the shops keep the server's order, without distances.
        if (current != null) {
            getDistance(current);
        }
    }

    /**
     * Adapter positions index traceVerified.data.MobileAppShop, the same list the adapter holds,
     * so positions stay aligned after sorting. The loop looks up the shop with the same id in the
     * application's shop list and opens the first match with its JSON, id and name. With no match,
     * the tap does nothing.
     */
    private void showShopDetail(int adapterPosition) {
        TraceVerified.MobileAppShop viewShop = traceVerified.data.MobileAppShop.get(adapterPosition);
        for (Shop shop : NailSpaApplication.getInstance().getShops()) {
            if (shop.getId() == viewShop.id) {
                Intent in = new Intent(getActivity(), ShopDetailsActivity.class);
                in.putExtra("shop", new Gson().toJson(shop));
                in.putExtra("id", shop.getId());
                in.putExtra("name", shop.getName());
                startActivity(in);
                return;
            }
        }
    }

    /**
     * Measures the straight-line distance in metres from the current position to each shop with
     * coordinates, using Location.distanceTo. The two Location objects are reused on each pass of
     * the loop. Shops without a LatLng get "N/A".
     */
    private void getDistance(LatLng ll) {
        Location selected_location = new Location("Shop Location");
        Location near_locations = new Location("Current Location");
        near_locations.setLatitude(ll.latitude);
        near_locations.setLongitude(ll.longitude);
        for (TraceVerified.MobileAppShop shop : traceVerified.data.MobileAppShop) {
            if (shop.getLatLng() != null) {
                // Latitude and longitude are parsed from the shop's string fields, which the
                // getLatLng check gates.
                selected_location.setLatitude(Double.parseDouble(shop.latitude));
                selected_location.setLongitude(Double.parseDouble(shop.longitude));
                shop.setDistanceString(near_locations.distanceTo(selected_location));
            } else {
                shop.mDistance = "N/A";
            }
        }
        // Sorts in place in the order defined by MobileAppShop's compareTo. The adapter holds this
        // same list, so notifyDataSetChanged redraws it in the new order.
        Collections.sort(traceVerified.data.MobileAppShop);
        mShopsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so onClick can call the fragment's showShopDetail directly.
     */
    class TraceShopsHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mThumbnailImageView;
        TextView mNameTextView;
        TextView mDistanceTextView;

        TraceShopsHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mThumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
            mNameTextView       = (TextView) itemView.findViewById(R.id.name_textView);
            mDistanceTextView   = (TextView) itemView.findViewById(R.id.distance_textView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing; the tap is
            // ignored then.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            showShopDetail(getAdapterPosition());
        }
    }

    /**
     * Holds the list reference it is given, so sorting done in getDistance is seen here.
     */
    private class TraceShopsAdapter extends RecyclerView.Adapter<TraceShopsHolders> {
        private List<TraceVerified.MobileAppShop> mobileAppShops;

        TraceShopsAdapter(List<TraceVerified.MobileAppShop> mobileAppShops) {
            this.mobileAppShops = mobileAppShops;
        }

        @Override
        public TraceShopsHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trace_shops, null);
            return new TraceShopsHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(TraceShopsHolders holder, int position) {
            TraceVerified.MobileAppShop mobileAppShop = mobileAppShops.get(position);
            // The thumbnail prefers the logo, then the picture, and otherwise uses the launcher
            // icon.
            if (mobileAppShop.logo != null && !mobileAppShop.logo.isEmpty()) {
                Picasso.with(getActivity()).load(mobileAppShop.logo).fit().centerInside().into(holder.mThumbnailImageView);
            } else if (mobileAppShop.picture != null && !mobileAppShop.picture.isEmpty()) {
                Picasso.with(getActivity()).load(mobileAppShop.picture).fit().centerInside().into(holder.mThumbnailImageView);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
            }
            holder.mNameTextView.setText(mobileAppShop.name);
            holder.mDistanceTextView.setText(mobileAppShop.mDistance);
        }

        @Override
        public int getItemCount() {
            return mobileAppShops.size();
        }
    }
}
