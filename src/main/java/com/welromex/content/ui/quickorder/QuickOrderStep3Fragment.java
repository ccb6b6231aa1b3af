/*
 * Runs the third and last step of a quick order. It lists the chosen items with their total,
 * collects the delivery address, phone and time, asks the server for the shipping fee and shows
 * the amount left to pay. The hosting CreateQuickOrderActivity owns the order: this fragment reads
 * items, fee_ship, usingPoints and delivery from it, writes fee_ship and delivery back, and hands
 * off through saveCartData or the step navigation methods. Setup runs in onCreateView (saved
 * address, fee request, map) and then in onActivityCreated (bargain list, listeners, labels, order
 * data), so later steps can overwrite fields that earlier ones filled. Retrofit and directions
 * callbacks update shared fields such as mCurrentShop and the fee views, and refreshAmountToPay
 * recomputes the payable amount after each change.
 */
package com.welromex.content.ui.quickorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailsBillServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.ui.DigitalMapsActivity;
import com.welromex.content.ui.bigdatatrace.object.FeeShip;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.View.GONE;

/**
 * Implements the date, time and map callbacks itself, so the pickers and getMapAsync are handed
 * this fragment as their listener. The host must implement OnFragmentInteractionListener, and most
 * actions also cast getActivity() to CreateQuickOrderActivity.
 */
public class QuickOrderStep3Fragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, OnMapReadyCallback {
    /**
     * Request code for the map-picking activity started in mapClick; onActivityResult matches on
     * it to read the picked coordinates.
     */
    public static final int REQUEST_LOCATION = 3;
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";
    private static final String TAG = "QuickOrderStep3Fragment";
    @BindView(R.id.focus_editText)
    EditText mFocusEditText;
    @BindView(R.id.online_payment_button)
    Button mOnlinePaymentButton;
    @BindView(R.id.update_button)
    Button mUpdateButton;
    @BindView(R.id.payments_radioGroup)
    RadioGroup mPaymentsRadioGroup;
    @BindView(R.id.payments_label)
    TextView mPaymentsLabel;
    @BindView(R.id.cod_radioButton)
    RadioButton mCODRadioGroup;
    @BindView(R.id.credit_radioButton)
    RadioButton mCreditRadioGroup;
    @BindView(R.id.other_radioButton)
    RadioButton mOtherRadioGroup;
    @BindView(R.id.bargain_label)
    TextView mShipBargainLabel;
    @BindView(R.id.discount_editText)
    EditText mDiscountEditText;
    @BindView(R.id.detail_ship_label)
    TextView mFeeShipDetailLabel;
    @BindView(R.id.products_label)
    TextView mProductsLabel;
    @BindView(R.id.detail_bill_listView)
    ListView mDetailBillListView;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.quote_me_button)
    Button mQuoteMeButton;
    @BindView(R.id.address_label)
    TextInputLayout mAddressLabel;
    @BindView(R.id.address_textView)
    AppCompatEditText mAddressEditText;
    @BindView(R.id.receive_address_textView)
    InstantAutoComplete mReceiveEditText;
    @BindView(R.id.phone_label)
    TextInputLayout mPhoneLabel;
    @BindView(R.id.phone_textView)
    AppCompatEditText mPhoneEditText;
    @BindView(R.id.time_label)
    TextInputLayout mTimeLabel;
    @BindView(R.id.time_textView)
    AppCompatEditText mTimeEditText;

    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;
    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.total_label)
    TextView mTotalLabel;
    @BindView(R.id.fee_ship_label)
    TextView mFeeShipLabel;
    @BindView(R.id.delivery_label)
    TextView mDeliveryLabel;

    @BindView(R.id.fee_ship_textView)
    TextView mFeeShipTextView;
    @BindView(R.id.discount_code_textView)
    TextView mDiscountTextView;

    @BindView(R.id.fee_ship_progressBar)
    ProgressBar mFeedShipProgressBar;

    /**
     * Delivery point saved with the order. It is set from the map screen's result or by geocoding
     * in mapClick or setDelivery, and cleared while the user types a new address;
     * showDetailFeeShip prefers it over mToLatLng.
     */
    private LatLng mCurrentLatLng = null;
    /**
     * Geocoded position of the address, stored when the address field loses focus and resolves.
     * The route uses it as its end only when mCurrentLatLng is null.
     */
    private LatLng mToLatLng =null;

    @BindView(R.id.distance_textView)
    TextView mDistanceTextView;
    @BindView(R.id.apply_label)
    TextView mApplyLabel;
    @BindView(R.id.fee_ship_detail_textView)
    TextView mFeeShipDetailTextView;
    @BindView(R.id.apply_button)
    Button mApplyButton;
    @BindView(R.id.to_address_label)
    TextView mToAddressLabel;
    @BindView(R.id.shop_name_textView)
    TextView mFromShopTextView;
    @BindView(R.id.shop_address_textView)
    TextView mFromAddressTextView;
    @BindView(R.id.from_address_label)
    TextView mFromAddressLabel;
    @BindView(R.id.to_address_textView)
    TextView mToAddressTextView;

    @BindView(R.id.discount_view)
    ViewGroup mDiscountView;
    @BindView(R.id.discount_input_view)
    ViewGroup mDiscountInputView;
    @BindView(R.id.fee_ship_detail_view)
    ViewGroup mFeeShipDetailView;
    @BindView(R.id.bargain_view)
    ViewGroup mBargainView;
    @BindView(R.id.discount_code_label)
    TextView mDiscountLabel;
    @BindView(R.id.apply_bargain_button)
    Button mApplyBargainButton;

    @BindView(R.id.bargain_spinner)
    Spinner mBargainSpinner;

    @BindView(R.id.map)
    MapViewInScrollView mapView;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    /**
     * Behavior of the sheet that holds the map. showDetailFeeShip expands it, and a peek height of
     * 0 keeps it out of view the rest of the time.
     */
    public BottomSheetBehavior mBottomSheetBehavior;
    private GoogleMap mGoogleMap;

    /**
     * Private store named NS_PREFERENCES that keeps the last used address and phone under the keys
     * "address" and "phone". setDelivery writes them and loadDeliveryOfflineData reads them back.
     */
    private SharedPreferences preferences;
    /**
     * Date parsed from the time field when it gains focus, or null when the field is empty. Both
     * pickers start from it and switch to the edit title when it is set.
     */
    private Date mDateSelected = null;
    private QuickOrderStep3Fragment.OnFragmentInteractionListener mListener;

    /**
     * Bargain percentages from the server. Spinner position 0 is the no-bargain entry, so position
     * p maps to index p - 1 here. Stays null until a request returns a non-empty list.
     */
    private List<Integer> mBargainList;

    /**
     * Shop used as the route origin. It is picked from the receive suggestions, replaced by the
     * shop the fee response names, and reset to null when the receive field is emptied.
     */
    private Shop mCurrentShop = null;
    /**
     * Sum of count times unit value over the selected child services, set by showOderData; reset
     * to 0 when any selected item has no price.
     */
    private float mTotalAmount = 0;
    private float mTotalAmountPay = 0;
    private float mDiscount = 0;
    /**
     * Amount taken off the fee for the chosen bargain, fee_ship * mBargainFeeShipPerent / 100;
     * refreshAmountToPay subtracts it.
     */
    private float mBargainFeeShip = 0;
    /**
     * Selected bargain percentage, 0 for none, passed to saveCartData with the order.
     */
    private int mBargainFeeShipPerent = 0;
    /**
     * True when some selected item has a value of 0; the total and the amount to pay then show
     * N/A.
     */
    private boolean mIsNAAmountPay = false;
    public QuickOrderStep3Fragment() {
        // Required empty public constructor
    }

    public static QuickOrderStep3Fragment newInstance() {
        QuickOrderStep3Fragment fragment = new QuickOrderStep3Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_oder_step3, container, false);
        // Binding must come before loadDeliveryOfflineData and initBottomSheet, since both touch
        // bound views.
        ButterKnife.bind(this, view);
        // Must be assigned before loadDeliveryOfflineData below, which reads the saved address and
        // phone from it.
        preferences = getActivity().getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);

        //load data offline
        loadDeliveryOfflineData();

        //init bottom sheet
        initBottomSheet(savedInstanceState);

        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carries coordinates; a cancelled map screen leaves
        // mCurrentLatLng as mapClick set it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATION:
                    if (data != null) {
                        // A missing extra falls back to 0 for that coordinate.
                        mCurrentLatLng = new LatLng(data.getDoubleExtra("new_lat", 0), data.getDoubleExtra("new_lng", 0));
                    }
                    break;
            }
        }
    }

    /**
     * Forwards a URI to the host listener; does nothing once onDetach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at attach time when the host lacks the listener, so mListener
        // is set from here until onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (QuickOrderStep3Fragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map view is paused before the fragment and destroyed in onDestroyView, pairing with
        // the manual onCreate and onResume calls in initBottomSheet.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Skips setup when the map arrives after the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mGoogleMap = googleMap;
        // A missing style resource is caught and the map keeps its default style.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json));

        } catch (Resources.NotFoundException e) {
        }
        // setMyLocationEnabled needs the fine location permission, so it is turned on only when
        // that permission is already granted; no permission is requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order of setup: the bargain request starts first, then listeners are attached, labels
        // and buttons are set, and finally the order data fills the totals and any stored delivery
        // fields.
        getListBargain();
        initWidgets();
        setLanguage();
        showOderData();
    }

    @OnClick(R.id.back_button)
    public void backStep() {
        // A supplier cart goes back to step 1 and skips step 2; any other cart goes back to step
        // 2.
        if (((CreateQuickOrderActivity)getActivity()).getQuickOder().isSupplierCart) {
            ((CreateQuickOrderActivity) getActivity()).showStep1Fragment();
        } else {
            ((CreateQuickOrderActivity) getActivity()).showStep2Fragment();
        }
    }

    /**
     * Each of the three save actions first validates and stores the delivery through setDelivery,
     * then calls saveCartData with the item total, the receive text and the bargain percent.
     * Online payment passes false as the first argument; quote and update pass true.
     */
    @OnClick(R.id.online_payment_button)
    public void onlinePaymentAction() {
        //check data delivery fill

        if (setDelivery()) {
            ((CreateQuickOrderActivity)getActivity()).saveCartData(false, 0, mTotalAmount, mReceiveEditText.getText().toString(), mBargainFeeShipPerent);
        }
    }

    @OnClick(R.id.quote_me_button)
    public void quoteMeAction() {
        if (setDelivery()) {
            ((CreateQuickOrderActivity)getActivity()).saveCartData(true, 0, mTotalAmount, mReceiveEditText.getText().toString(), mBargainFeeShipPerent);
        }
    }

    @OnClick(R.id.update_button)
    public void updateOrder() {
        if (setDelivery()) {
            ((CreateQuickOrderActivity)getActivity()).saveCartData(true, 0, mTotalAmount, mReceiveEditText.getText().toString(), mBargainFeeShipPerent);
        }
    }

    @OnClick(R.id.map_button)
    public void mapClick() {
        //map view to supply geo code

        if (!mAddressEditText.getText().toString().trim().isEmpty()) {
            //open map activity to find geo code
            LatLng latLng = Utils.getLocationFromAddress(mAddressEditText.getText().toString().trim(), getActivity());
            // Stores the geocoded point even when it is null, so a failed lookup also clears a
            // point picked earlier.
            mCurrentLatLng = latLng;
            if (latLng != null) {
                Intent intent = new Intent(getActivity(), DigitalMapsActivity.class);
                intent.putExtra("address", mAddressEditText.getText().toString().trim());
                intent.putExtra("lat", latLng.latitude);
                intent.putExtra("lng", latLng.longitude);
                // DigitalMapsActivity opens on the geocoded point; its new_lat and new_lng result
                // replaces mCurrentLatLng in onActivityResult.
                startActivityForResult(intent, REQUEST_LOCATION);
            } else {
                //show message that the address could not be located
                Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("can_not_get_location_form_your_address"),
                        null);
            }
        } else {
            mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            mAddressEditText.requestFocus();
        }
    }

    @OnClick(R.id.discount_button)
    public void showDiscountInput() {
        // Swaps the discount summary row for the code input row; applyDiscount below swaps them
        // back.
        mDiscountView.setVisibility(GONE);
        mDiscountInputView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.apply_button)
    public void applyDiscount() {
        mDiscountInputView.setVisibility(GONE);
        mDiscountView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bargain_button)
    public void showBargainInput() {
        // Swaps the fee detail row for the bargain spinner row; applyBargain brings the detail row
        // back.
        mFeeShipDetailView.setVisibility(GONE);
        mBargainView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.apply_bargain_button)
    public void applyBargain() {
        // Shows the plain fee and returns before hiding the bargain view when no bargain list was
        // loaded, so an empty or failed list leaves the bargain amount untouched.
        if (mBargainList == null || mBargainList.isEmpty()) {
            mFeeShipTextView.setText(
                    Utils.formatNumber(((CreateQuickOrderActivity)getActivity()).getQuickOder().fee_ship) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
            return;
        }
        mBargainView.setVisibility(GONE);
        mFeeShipDetailView.setVisibility(View.VISIBLE);
        // Position 0 is the no-bargain entry added in getListBargain, so both bargain fields reset
        // and the full fee is shown.
        if (mBargainSpinner.getSelectedItemPosition() == 0) {
            mShipBargainLabel.setText(NailSpaApplication.getInstance().getStringTranslated("bargain") + " " + NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase());
            mBargainFeeShip = 0;
            mBargainFeeShipPerent = 0;
            mFeeShipTextView.setText(
                    Utils.formatNumber(((CreateQuickOrderActivity)getActivity()).getQuickOder().fee_ship) + " " + NailSpaApplication.getInstance().mCurrencyUnit);

        } else {
            // Spinner entries are offset by one against mBargainList. With list [10, 20] and
            // position 2 the percent is 20; with fee_ship 30000 the bargain is 30000 * 20 / 100 =
            // 6000 and the fee shown is 24000.
            mBargainFeeShipPerent = mBargainList.get(mBargainSpinner.getSelectedItemPosition() - 1);
            mBargainFeeShip = (((CreateQuickOrderActivity)getActivity()).getQuickOder().fee_ship * (float) mBargainFeeShipPerent) / 100f;
            mShipBargainLabel.setText(String.format(Locale.US, "%s %d%% (%s %s) %s",
                    NailSpaApplication.getInstance().getStringTranslated("bargained"),
                    mBargainFeeShipPerent,
                    Utils.formatNumber(mBargainFeeShip),
                    NailSpaApplication.getInstance().mCurrencyUnit,
                    NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase()));
            mFeeShipTextView.setText(
                    Utils.formatNumber(((CreateQuickOrderActivity)getActivity()).getQuickOder().fee_ship - mBargainFeeShip) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        }
        // Recomputed after every change to mBargainFeeShip, because the amount to pay subtracts
        // it.
        refreshAmountToPay();
    }

    /**
     * Origin is the chosen shop or, with none, the typed receive text. Destination is the delivery
     * point the order is saved with (mCurrentLatLng, e.g. a pin picked on the map), else mToLatLng,
     * else the geocoded address. The map shows a route when both exist, centers on one point when
     * only one exists, and otherwise uses the GPS position.
     */
    @OnClick(R.id.fee_ship_detail_button)
    public void showDetailFeeShip() {
        //show direction between shop and receiver

        //binding data
        mToAddressTextView.setText(mAddressEditText.getText());

        // Title and subtitle label the origin marker and the from-address row. Without a shop both
        // hold the receive text, which is also geocoded as the origin.
        String markerFromTitle;
        String markerFromSubtitle;
        LatLng markerFromLatLng = null;

        //check if shop selected or not.
        if(mCurrentShop != null) {
            markerFromTitle = mCurrentShop.getName();
            markerFromSubtitle = mCurrentShop.getAddress();

            mFromAddressTextView.setText(markerFromSubtitle);
            mFromAddressTextView.setVisibility(View.VISIBLE);

            //direction from the selected shop
            markerFromLatLng = mCurrentShop.getLatLng();
        } else {
            markerFromTitle = mReceiveEditText.getText().toString();
            markerFromSubtitle = markerFromTitle;

            mFromAddressTextView.setVisibility(View.GONE);
        }
        mFromShopTextView.setText(markerFromTitle);

        // A shop without stored coordinates, or no shop at all, is resolved by geocoding its
        // address or the receive text; a failed lookup leaves the origin null.
        if (markerFromLatLng == null) {
            if(mCurrentShop != null) {
                markerFromLatLng = Utils.getLocationFromAddress(mCurrentShop.getAddress(), getActivity());
            } else {
                markerFromLatLng = Utils.getLocationFromAddress(markerFromSubtitle, getActivity());
            }
        }

        //read latlng from shipping
        LatLng markerToLatLng;
        if (mCurrentLatLng != null) {
            markerToLatLng = mCurrentLatLng;
        } else if (mToLatLng != null) {
            markerToLatLng = mToLatLng;
        } else {
            markerToLatLng = Utils.getLocationFromAddress(mAddressEditText.getText().toString(), getActivity());
        }

        //=== calculate distance two point
        String distanceString = Utils.calculateDistanceString(markerFromLatLng, markerToLatLng);
        // Shows N/A when no distance string comes back for the two points.
        if (distanceString != null) {
            mDistanceTextView.setText(distanceString);
        } else {
            mDistanceTextView.setText("N/A");
        }

        // The detail line shows the full fee_ship from the order, not the amount after a bargain.
        mFeeShipDetailTextView.setText(String.format(Locale.US, " - %s: %s %s",
                NailSpaApplication.getInstance().getStringTranslated("fee_ship"),
                String.valueOf(Utils.formatNumber(((CreateQuickOrderActivity)getActivity()).getQuickOder().fee_ship)),
                NailSpaApplication.getInstance().mCurrencyUnit));

        //clear markers
        mGoogleMap.clear();

        //mark path
        if(markerFromLatLng != null) {
            // A marker is added only for a point that resolved. The clear() call above removes
            // markers and route lines from earlier openings so they do not pile up.
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(markerFromLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_marker))
                    .title(markerFromTitle));
        }

        if(markerToLatLng != null) {
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(markerToLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target_marker))
                    .title(mAddressEditText.getText().toString()));
        }

        // A route is requested only when both ends exist; its callback adds the polyline and zooms
        // to fit both points later.
        if(markerFromLatLng != null && markerToLatLng != null) {
            directionToLocation(markerFromLatLng, markerToLatLng);
        }  else if (markerFromLatLng != null) {
            moveToMap(markerFromLatLng);
        }  else if (markerToLatLng != null) {
            moveToMap(markerToLatLng);
        } else {
            //default move to current position
            GPSTracker gpsTracker = new GPSTracker(getActivity());
            // With neither point resolved, the camera moves to the device position when GPSTracker
            // can provide one, and otherwise stays where it is.
            if (gpsTracker.canGetLocation() && gpsTracker.getPosition() != null) {
                moveToMap(gpsTracker.getPosition());
            }
        }

        // Expanding is needed because the sheet's peek height is 0 and it would stay out of view.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    private void moveToMap(LatLng latLng) {
        // Centers on the point at zoom 15.5 while keeping the current tilt and bearing, animated
        // over 500 ms.
        CameraPosition newCamPos = new CameraPosition(latLng,
                15.5f, //Zoom
                mGoogleMap.getCameraPosition().tilt, //Tilt
                mGoogleMap.getCameraPosition().bearing); //Bearing
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), 500, null);
    }

    public void directionToLocation(LatLng currentLocation, LatLng destination) {
        if (currentLocation != null && destination != null) {
            // Route request signed with the google_api key from resources, in transit mode and
            // avoiding ferries and highways. The result arrives asynchronously in the callback
            // below.
            GoogleDirection.withServerKey(getResources().getString(R.string.google_api))
                    .from(currentLocation)
                    .to(destination)
                    .avoid("ferries")
                    .avoid("highways")
                    .transportMode("transit")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {
                            // The reply can arrive after the fragment has left its activity;
                            // returning avoids touching views and resources then.
                            if (getActivity() == null) {
                                return;
                            }
                            if (direction.isOK()) {
                                // Only the first leg of the first route is drawn, as a polyline of
                                // width 5 in the colorPrimaryDarkTwo color.
                                Route route = direction.getRouteList().get(0);
                                Leg leg = route.getLegList().get(0);
                                ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                                PolylineOptions polylineOptions = DirectionConverter.createPolyline(getActivity(),
                                        directionPositionList, 5, ContextCompat.getColor(getActivity(), R.color.colorPrimaryDarkTwo));

                                mGoogleMap.addPolyline(polylineOptions);

                                List<LatLng> list = new ArrayList<>();
                                list.add(destination);
                                list.add(currentLocation);
                                // The camera fits the two end points, not every point of the drawn
                                // polyline.
                                fixZoom(list);
                            } else {
                                Log.d(TAG, rawBody);
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            Log.d(TAG, t.toString());
                        }
                    });
        }
    }

    private void fixZoom(List<LatLng> points) {

        // Builds the smallest bounds holding every point; build() throws on an empty builder, so
        // at least one point is needed.
        LatLngBounds.Builder bc = new LatLngBounds.Builder();

        for (LatLng item : points) {
            bc.include(item);
        }

        // moveCamera jumps with no animation; the padding is 50 dp converted to pixels for this
        // screen.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), (int) DeviceUtil.convertDpToPixel(50, getActivity())));

    }

    private void setLanguage() {
        // total_payable_point is a format string whose placeholder is filled with the points
        // wording.
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));
        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        // A cartId other than -1 marks an order already saved, so only the update button is shown.
        if (((CreateQuickOrderActivity)getActivity()).getQuickOder().cartId != -1) {
            mQuoteMeButton.setVisibility(GONE);
            mOnlinePaymentButton.setVisibility(GONE);
            mUpdateButton.setVisibility(View.VISIBLE);
        } else {
            mUpdateButton.setVisibility(GONE);
            mQuoteMeButton.setVisibility(View.VISIBLE);
            // The online payment button appears when the company profile has is_online_payment
            // equal to 1. Otherwise the back and quote buttons each get weight 0.5 and share the
            // row.
            if (NailSpaApplication.getInstance().getCompanyProfile().is_online_payment == 1) {
                mOnlinePaymentButton.setText(NailSpaApplication.getInstance().getStringTranslated("online_payment"));
                mOnlinePaymentButton.setVisibility(View.VISIBLE);
            } else {
                mOnlinePaymentButton.setVisibility(GONE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mBackButton.getLayoutParams();
                params1.weight = 0.5f;
                mBackButton.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mQuoteMeButton.getLayoutParams();
                params2.weight = 0.5f;
                mQuoteMeButton.setLayoutParams(params2);
            }
            mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("quote_me"));
        }

        mDeliveryLabel.setText(NailSpaApplication.getInstance().getStringTranslated("delivery"));
        mAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address"));
        mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("phone_number"));
        mTimeLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("time"));

        mTotalLabel.setText(NailSpaApplication.getInstance().getStringTranslated("total"));
        mProductsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("products"));
        mFeeShipDetailLabel.setText(NailSpaApplication.getInstance().getStringTranslated("details"));
        mShipBargainLabel.setText(NailSpaApplication.getInstance().getStringTranslated("bargain") + " " + NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase());

        mDiscountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("discount_code"));
        mApplyLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        mApplyBargainButton.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));

        mPaymentsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("payments"));
        mFeeShipLabel.setText(NailSpaApplication.getInstance().getStringTranslated("fee_ship"));
        mApplyButton.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        mDiscountEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("enter_the_discount_code_here"));

        mCODRadioGroup.setText(NailSpaApplication.getInstance().getStringTranslated("payment_on_delivery"));
        mCreditRadioGroup.setText(NailSpaApplication.getInstance().getStringTranslated("credit_debit_card"));
        // payment_by_x_account is a format string whose placeholder takes the company name from
        // the profile.
        mOtherRadioGroup.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("payment_by_x_account"), NailSpaApplication.getInstance().getCompanyProfile().getCompanyName()));

        mFromAddressLabel.setText(NailSpaApplication.getInstance().getStringTranslated("address_from"));
        mToAddressLabel.setText(NailSpaApplication.getInstance().getStringTranslated("address_to"));
    }

    private void initBottomSheet(Bundle savedInstanceState) {

        // from() throws unless the sheet's layout parameters carry a BottomSheetBehavior from the
        // layout.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        //Provide "table" height
        mBottomSheetBehavior.setPeekHeight(0);

        //Keep the sheet fully hidden once it is collapsed
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == 4)
                    mBottomSheetBehavior.setPeekHeight(0);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The map view lives in the fragment's view, so its lifecycle methods are called by hand
        // from this fragment, and getMapAsync comes last so onMapReady can run.
        mapView.requestLayout();
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(QuickOrderStep3Fragment.this);
    }

    private void initWidgets() {

        mTimeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the time field opens the date picker, seeded from the field's text when
                // there is any; onDateSet then opens the time picker.
                if (hasFocus) {
                    if (!mTimeEditText.getText().toString().trim().isEmpty()) {
                        mDateSelected = Utils.getDate(mTimeEditText.getText().toString());

                        showDatePicker();
                    } else {
                        mDateSelected = null;
                        showDatePicker();
                    }
                }
            }
        });

        //update geo code and fee ship when the address changes
        mAddressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Geocoding runs only when the field loses focus. An unresolvable address shows a
                // dialog whose button puts focus back in the field.
                if(!hasFocus) {
                    LatLng latLng = Utils.getLocationFromAddress(mAddressEditText.getText().toString(), getActivity());
                    if (latLng == null) {
                        Utils.showDialog(getActivity(),
                                NailSpaApplication.getInstance().getStringTranslated("address_invalid"),
                                NailSpaApplication.getInstance().getStringTranslated("your_address_invalid"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mAddressEditText.requestFocus();
                                    }
                                });
                    } else {
                        // A resolved address becomes the route end and triggers a fee request
                        // without a receive address.
                        mToLatLng = latLng;
                        getFeeShip();
                    }
                }
            }
        });

        // A typed address replaces a point picked on the map for the earlier address.
        mAddressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only typing (the field has focus) drops the point; text restored on return to
                // this step keeps it.
                if (mAddressEditText.hasFocus()) {
                    mCurrentLatLng = null;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Payment on delivery is preselected.
        mPaymentsRadioGroup.check(mCODRadioGroup.getId());

        mReceiveEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the receive field recomputes the fee with both the address and the
                // receive text; entering it shows the suggestion list at once.
                if (!hasFocus) {
                    //calculate fee ship here
                    getFeeShip(mAddressEditText.getText().toString().trim(), mReceiveEditText.getText().toString().trim());
                } else {
                    mReceiveEditText.showDropDown();
                }
            }
        });
        mReceiveEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // On Done the keyboard is hidden and focus moves to mFocusEditText. The receive
                // field then loses focus, which starts the fee request above.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(getActivity());
                    mFocusEditText.requestFocus();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        mReceiveEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the receive text drops the chosen shop, so the route origin falls back
                // to geocoding the typed text.
                if (mReceiveEditText.getText().toString().isEmpty()) {
                    mCurrentShop = null;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mReceiveEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds Shop objects from getListShopNearest, so the picked item is
                // kept directly as the route origin.
                mCurrentShop = (Shop) mReceiveEditText.getAdapter().getItem(i);
            }
        });
    }

    /**
     * Asynchronous. The spinner and the bargain label are filled only when the server returns a
     * non-empty list; otherwise the label is hidden.
     */
    private void getListBargain() {

        Call<RetrofitAPI.ResponseIntList> getListBargain = RetrofitAPI.getInstance(getActivity()).getListBargain();
        Callback<RetrofitAPI.ResponseIntList> response = new Callback<RetrofitAPI.ResponseIntList>() {
            @Override
            public void onResponse(Call<RetrofitAPI.ResponseIntList> call, Response<RetrofitAPI.ResponseIntList> response) {
                if (getActivity() == null) {
                    return;
                }
                // The first spinner entry is the no-bargain text, followed by one entry per
                // percent in server order, e.g. data [10, 20] gives three entries that line up
                // with mBargainList shifted by one.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    List<String> bargain = new ArrayList<>();
                    bargain.add(NailSpaApplication.getInstance().getStringTranslated("no") + " " + NailSpaApplication.getInstance().getStringTranslated("bargain"));
                   // %d%% yields the number followed by a percent sign, formatted with Locale.US
                   // so the digits stay ASCII.
                   String parten = NailSpaApplication.getInstance().getStringTranslated("bargain") + " %d%% " + NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase();

                    mBargainList = response.body().data;
                    for (Integer bInt : response.body().data) {
                        bargain.add(String.format(Locale.US, parten, bInt));
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.default_spinner_item, bargain);
                    arrayAdapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
                    mBargainSpinner.setAdapter(arrayAdapter);
                    mShipBargainLabel.setVisibility(View.VISIBLE);
                } else {
                    mShipBargainLabel.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.ResponseIntList> call, Throwable t) {
                mShipBargainLabel.setVisibility(GONE);
            }
        };

        getListBargain.enqueue(response);
    }

    private void getFeeShip() {
        // Fee request using only the address field, with no receive address.
        getFeeShip(mAddressEditText.getText().toString().trim(), "");
    }

    private void getFeeShip(String address, String receiveAddress) {
        // An empty address field shows N/A and sends no request.
        if (mAddressEditText.getText().toString().trim().isEmpty()) {
            mFeeShipTextView.setText(String.format(Locale.US, "%s", "N/A"));
            return;
        }
        // The progress bar is hidden again in both callbacks. Nearby-shop suggestions are
        // requested at the same time, by address only.
        mFeedShipProgressBar.setVisibility(View.VISIBLE);
        //load shops near the receiver for suggestions
        getListShopNearest(address, null);
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        requestBodyBuilder.addFormDataPart("user_address", address);
        // items is the order's item list as JSON from getItemsJson; receive_address is added only
        // when it is non-empty.
        requestBodyBuilder.addFormDataPart("items", ((CreateQuickOrderActivity)getActivity()).getQuickOder().getItemsJson());
        if (!receiveAddress.isEmpty())
            requestBodyBuilder.addFormDataPart("receive_address", receiveAddress);

        Call<FeeShip.Response> getFeeShip = RetrofitAPI.getInstance(getActivity()).getFeeShip(APIs.getApplicationId(getActivity()), requestBodyBuilder.build());
        Callback<FeeShip.Response> response = new Callback<FeeShip.Response>() {
            @Override
            public void onResponse(Call<FeeShip.Response> call, Response<FeeShip.Response> response) {
                if (getActivity() == null) {
                    return;
                }
                // A successful response stores the new fee on the order, and applyBargain then
                // reapplies the chosen percent to it and refreshes the fee text.
                if (response.isSuccessful() && response.body().success) {
                    //=== save fee shipping to refresh
                    ((CreateQuickOrderActivity) getActivity()).getQuickOder().fee_ship = response.body().feeShip.totalFeeShip;
                    applyBargain();
                } else {
                    mFeeShipTextView.setText(String.format(Locale.US, "%s", "N/A"));
                }
                //update current shop
                if(response.body() != null && response.body().feeShip != null && response.body().feeShip.shop != null) {
                    // Any response that names a shop replaces mCurrentShop, even one the user
                    // typed or picked before.
                    mCurrentShop = response.body().feeShip.shop;
                }
                // Runs on both outcomes; when the request fails the order keeps its earlier
                // fee_ship, which still counts in the amount.
                refreshAmountToPay();
                mFeedShipProgressBar.setVisibility(GONE);
            }

            @Override
            public void onFailure(Call<FeeShip.Response> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                mFeedShipProgressBar.setVisibility(GONE);
                mFeeShipTextView.setText(String.format(Locale.US, "%s", "N/A"));
                refreshAmountToPay();
            }
        };
        getFeeShip.enqueue(response);
    }

    //get list of shops near the receiver
    private void getListShopNearest(String user_address, LatLng user_latLng) {
        // Coordinates go out as "lat,lng" with Locale.US so the decimal separator is a dot; a null
        // position sends an empty string, as the one call here does.
        String latLng = user_latLng == null ? "" : String.format(Locale.US, "%f,%f", user_latLng.latitude, user_latLng.longitude);
        Call<ShopResponse> getListShopNearest = RetrofitAPI.getInstance(getActivity()).getListShopNearest(APIs.getApplicationId(getActivity()), user_address, latLng);
        Callback<ShopResponse> response = new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                // A successful reply with a shop list replaces the receive field's suggestions;
                // failures leave the previous list in place.
                if (response.isSuccessful() && response.body().success && response.body().shops != null) {
                    ArrayAdapter<Shop> arrayAdapter = new ArrayAdapter<Shop>(getActivity(), android.R.layout.simple_list_item_1, response.body().shops);
                    mReceiveEditText.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
            }
        };
        getListShopNearest.enqueue(response);
    }

    private void loadDeliveryOfflineData() {
        // Empty defaults leave the fields blank, in which case the fee request right after shows
        // N/A.
        mAddressEditText.setText(preferences.getString("address", ""));
        getFeeShip();
        mPhoneEditText.setText(preferences.getString("phone", ""));
    }

    private void showOderData() {
        List<Service> services = new ArrayList<>();
        boolean isNAAmountPay = false;
        mTotalAmount = 0;
        // Only child services with a count above 0 are listed and summed. Counts 2 and 1 at values
        // 50 and 30 give 2 * 50 + 1 * 30 = 130.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().services != null) {
            for (Service service : ((CreateQuickOrderActivity) getActivity()).getQuickOder().services) {

                for (Service childService : service.getChilds()) {
                    if (childService.getCountSelected() > 0) {
                        // A value of 0 marks an unpriced item; a single such item turns the whole
                        // bill into N/A.
                        if (childService.getValue(true) == 0) {
                            isNAAmountPay = true;
                        }
                        services.add(childService);
                        mTotalAmount = mTotalAmount + (childService.getCountSelected() * childService.getValue(true));
                    }
                }
            }
        }

        DetailsBillServicesAdapter detailsBillServicesAdapter = new DetailsBillServicesAdapter(getActivity(), services);
        mDetailBillListView.setAdapter(detailsBillServicesAdapter);

        mIsNAAmountPay = isNAAmountPay;
        if (!isNAAmountPay) {
            mOnlinePaymentButton.setEnabled(true);
            mTotalTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(mTotalAmount), NailSpaApplication.getInstance().mCurrencyUnit));
            refreshAmountToPay();
        } else {
            mAmountPayTextView.setText("N/A");
            mOnlinePaymentButton.setEnabled(false);
            // The total is zeroed so saveCartData receives 0 for an unpriced bill, and online
            // payment is disabled.
            mTotalAmount = 0;
            mTotalTextView.setText("N/A");
        }

        // Points used on the order are shown as a formatted number.
        mTotalPayTextView.setText(Utils.formatNumber(((CreateQuickOrderActivity) getActivity()).getQuickOder().usingPoints));

        //show offline delivery info

        QuickOrder.Delivery delivery = ((CreateQuickOrderActivity) getActivity()).getQuickOder().delivery;
        // A delivery already stored on the order, e.g. from an earlier pass through setDelivery,
        // overwrites the values restored from preferences in onCreateView.
        if (delivery != null) {
            mAddressEditText.setText(delivery.address);
            mPhoneEditText.setText(delivery.phone);
            mTimeEditText.setText(delivery.time);
        }
    }

    private void refreshAmountToPay() {
        if (mIsNAAmountPay) {
            mAmountPayTextView.setText("N/A");
            return;
        }

        // Amount = items + fee - points - discount - bargain. With items 130, fee 30, points 20,
        // discount 0 and bargain 6 the result is 134.
        mTotalAmountPay = ((mTotalAmount + ((CreateQuickOrderActivity)getActivity()).getQuickOder().fee_ship) - ((CreateQuickOrderActivity)getActivity()).getQuickOder().usingPoints) - mDiscount - mBargainFeeShip;

        // Clamped so points or bargains larger than the bill show 0.
        if (mTotalAmountPay <= 0) {
            mTotalAmountPay = 0;
        }

        mAmountPayTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(mTotalAmountPay), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, hence the +1; month index 4 and day 7 are written as 05 and 07.
        // The field holds only the date until onTimeSet appends the time.
        String selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        mTimeEditText.setText(selectedDate);
        showTimePicker();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Appends the time in 24-hour form after a space, e.g. hour 9 and minute 5 give " 09:05";
        // showDatePicker later splits on that space to read the date part.
        mTimeEditText.append(String.format(Locale.US, " %02d:%02d", hourOfDay, minute));
    }

    private boolean setDelivery() {
        boolean isGood = true;
        // Each empty field gets its own error, so every missing field is flagged in one pass
        // rather than stopping at the first.
        if (mAddressEditText.getText().toString().trim().isEmpty()) {
            mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            isGood = false;
        }
        if (mPhoneEditText.getText().toString().trim().isEmpty()) {
            mPhoneEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            isGood = false;
        }
        if (mTimeEditText.getText().toString().trim().isEmpty()) {
            mTimeEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_time"));
            isGood = false;
        }

        // Only a fully filled form builds the Delivery, stores it on the order and saves address
        // and phone for next time; the time is not saved.
        if (isGood) {
            QuickOrder.Delivery delivery = new QuickOrder.Delivery();

            delivery.address = mAddressEditText.getText().toString().trim();
            delivery.phone = mPhoneEditText.getText().toString().trim();
            delivery.time = mTimeEditText.getText().toString().trim();

            //resolve the geo code from the address when none was picked on the map
            if (mCurrentLatLng == null) {
                // Geocodes only when no point was picked or set yet; the result stays null if the
                // lookup fails.
                mCurrentLatLng = Utils.getLocationFromAddress(mAddressEditText.getText().toString().trim(), getActivity());
            }
            delivery.latLng = mCurrentLatLng;

            ((CreateQuickOrderActivity)getActivity()).getQuickOder().delivery = delivery;

            //save offline delivery
            preferences.edit().putString("address", delivery.address).apply();
            // Address and phone are written in two separate edits, each committed asynchronously
            // by apply().
            preferences.edit().putString("phone", delivery.phone).apply();
        }

        return isGood;
    }

    private void showDatePicker() {

        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_date");
        Calendar now = Calendar.getInstance();
        // With a date parsed from the field, the picker opens on that date and uses the edit
        // title.
        if (mDateSelected != null) {
            now.setTime(mDateSelected);
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), NailSpaApplication.getInstance().getStringTranslated("date"));
        }

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                QuickOrderStep3Fragment.this,
                year,
                month,
                day
        );
        dpd.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        dpd.setTitle(title);
        dpd.setCancelable(true);
        Calendar cal = Calendar.getInstance();
        // The earliest selectable date is today, or the date part of the existing text when the
        // field is filled.
        if (!mTimeEditText.getText().toString().trim().isEmpty())
            cal.setTime(Utils.getDate(mTimeEditText.getText().toString().trim().split(" ")[0], "yyyy-MM-dd"));
        dpd.setMinDate(cal);
        // Shown through the activity's framework FragmentManager rather than this fragment's
        // support manager.
        dpd.show(getActivity().getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showTimePicker() {
        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_time");
        Calendar now = Calendar.getInstance();
        // Hour and minute come from mDateSelected when it is set, otherwise from the current time;
        // the last argument selects 24-hour mode.
        if (mDateSelected != null) {
            now.setTime(mDateSelected);
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), NailSpaApplication.getInstance().getStringTranslated("time"));
        }

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                QuickOrderStep3Fragment.this,
                hour,
                minute,
                true
        );
        timePickerDialog.setTimeInterval(1, 15);
        timePickerDialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        timePickerDialog.setTitle(title);
        timePickerDialog.setCancelable(true);
        timePickerDialog.show(getActivity().getFragmentManager(), TAG_TIME_PICKER);
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI that onButtonPressed passes to the host.
         */
        void onFragmentInteraction(Uri uri);
    }
}
