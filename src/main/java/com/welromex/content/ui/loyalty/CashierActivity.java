/*
 * Runs a cashier checkout screen for admin users. It reads a customer's loyalty or cart QR code,
 * fetches the customer's loyalty balance and coupons from the server, and passes the collected
 * order data to a processing fragment. The work runs as chained asynchronous Retrofit callbacks: a
 * scan result, or a chosen saved cart, leads to findUserByCustomerId, then
 * loadAllCouponsByCustomerId, then parseOrderData and showProcessFragment. The scan and process
 * fragments take turns in one container, and mCurrentFragment records which one was shown last. A
 * progress dialog opened by getBillOfCustomer or loadCartData is closed by whichever step ends the
 * chain, whether it succeeds or fails.
 */
package com.welromex.content.ui.loyalty;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.content.ui.popup.CartDataChooseFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.damode.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts both cashier fragments as their interaction listener and also works as their controller:
 * the fragments call the public methods such as scanQRCode, getBillOfCustomer, loadCartData and
 * showDetailBill.
 */
public class CashierActivity extends AppCompatActivity implements CashierScanFragment.OnFragmentInteractionListener,
        CashierProcessFragment.OnFragmentInteractionListener {
    /**
     * Each tag serves both as the fragment tag used to find an existing instance and as the
     * back-stack entry name; the cart tag is looked up in the platform fragment manager, not the
     * support one.
     */
    private static final String TAG_FRAGMENT_SCAN = "fm_scan";
    private static final String TAG_FRAGMENT_PROCESS = "fm_process";
    private static final String TAG_FRAGMENT_CART_DATA = "fm_cart";

    /**
     * The request codes let onActivityResult tell a QR scan result apart from a bill-detail
     * result; they must stay distinct.
     */
    private static final int REQUEST_SCAN_QR_CODE = 1;
    private static final int REQUEST_DETAIL_BILL = 2;

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable, so only a second
     * press inside that window closes the screen.
     */
    private boolean mDoubleBackToExitPressedOnce = false;
    private Toast mExitToast;
    /**
     * Holds the tag of the fragment last shown, or empty before any is shown; it drives the early
     * returns in the show methods and the back-press rule.
     */
    private String mCurrentFragment = "";

    /**
     * Set only when getBillOfCustomer gets a successful response, and later read by loadCartData,
     * so a saved cart must be chosen after that call.
     */
    private String mCurrentCustomerId = "";

    /**
     * Built lazily by showProgressDialog and reused for every later request.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (getIntent() != null) {
                // The screen title comes from the "title" extra of the launching intent; if the
                // extra is absent, getStringExtra returns null.
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        // Only an admin user reaches the scan flow; any other user, or no user at all, sees a
        // dialog, and confirming that dialog finishes the activity.
        if (NailSpaApplication.getInstance().getUser_2() != null && NailSpaApplication.getInstance().getUser_2().isAdmin()) {
            EasyImage.configuration(this)
                    .setImagesFolderName(getPackageName())
                    .saveInAppExternalFilesDir()
                    .setCopyExistingPicturesToPublicLocation(true);

            // With mCurrentFragment still empty at this point, this call always adds the scan
            // fragment as the first back-stack entry.
            showScanFragment();
        } else {
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("error"), NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows only the up arrow enabled
        // above.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar up arrow follows the same double-press exit rule as the hardware back
            // key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN_QR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A scan result with a missing or empty "code" extra is ignored, so the screen
                    // simply stays where it is.
                    if (!data.getExtras().getString("code", "").isEmpty()) {
                        scanQRCodeSuccess(data.getExtras().getString("code"));
                    }
                }
                break;

            case REQUEST_DETAIL_BILL:
                if (resultCode == Activity.RESULT_OK) {
                    // The bill screen returns its new total in the "totals" extra, with 0 as the
                    // default, and the total is pushed into the process fragment.
                    updateOriginBill(data.getFloatExtra("totals", 0));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nammu must receive the permission results so that the PermissionCallback registered in
        // scanQRCode fires.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // From the scan fragment, one press closes the screen; from any other fragment, a second
        // press within 2000 ms is needed.
        if (mDoubleBackToExitPressedOnce || mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SCAN)) {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every fragment entry
            // before finish, and cancelling the toast stops the reminder from lingering after
            // exit.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (mExitToast != null) {
                mExitToast.cancel();
            }
            finish();
            return;
        }

        this.mDoubleBackToExitPressedOnce = true;
        mExitToast = Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_click_again_close_cashier"), Toast.LENGTH_SHORT);
        mExitToast.show();
        // The Handler is created on the main thread, so the reset Runnable runs there 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDoubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Undoes the EasyImage configuration set in onCreate.
        EasyImage.clearConfiguration(this);
        // parseOrderData writes selection counts into the application's shared Service objects, so
        // the application's restartSelectedServices is called on teardown.
        NailSpaApplication.getInstance().restartSelectedServices();
        super.onDestroy();
    }

    /**
     * Opens the bill detail screen; its result comes back through onActivityResult under
     * REQUEST_DETAIL_BILL.
     */
    public void showDetailBill() {
        Intent intent = new Intent(this, DetailBillActivity.class);
        startActivityForResult(intent, REQUEST_DETAIL_BILL);
    }

    /**
     * Does nothing when no process fragment is attached under its tag.
     */
    private void updateOriginBill(float total) {
        CashierProcessFragment fragment = (CashierProcessFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROCESS);
        if (fragment != null) {
            fragment.updateOriginalValues(total);
        }
    }

    /*
    * Show scan fragment
    * */
    public void showScanFragment() {
        // Returns early if the scan fragment is already the last one shown, so repeated calls add
        // no duplicate back-stack entries.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SCAN)) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left
        );
        // Reuses a fragment still held by the manager under the same tag, and creates a new
        // instance only when none is found.
        Fragment fragment = fm.findFragmentByTag(TAG_FRAGMENT_SCAN);
        if (fragment == null) {
            fragment = CashierScanFragment.newInstance();
        }
        // The scan fragment enters from the left, mirroring the process fragment's entry from the
        // right, so moving forward and back look opposite.
        transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SCAN);
        transaction.addToBackStack(TAG_FRAGMENT_SCAN);
        transaction.commit();

        mCurrentFragment = TAG_FRAGMENT_SCAN;
    }

    /*
    * Show process fragment
    * */
    private void showProcessFragment(String customerId, float balance, List<Service> services,
                                     List<Coupon> coupons,
                                     float totals, float usingPoint) {
        // The dialog is dismissed before the early return, so even a repeated call ends the
        // loading state.
        dismissProgressDialog();
        // When the process fragment is already the last one shown, the method returns here and the
        // new data is not passed to it.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_PROCESS)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );

        CashierProcessFragment cashierProcessFragment = (CashierProcessFragment) fm.findFragmentByTag(TAG_FRAGMENT_PROCESS);
        if (cashierProcessFragment == null) {
            cashierProcessFragment = CashierProcessFragment.newInstance();
        }
        // The data is set on the instance before the transaction commits, so the fragment has its
        // values before it is attached.
        cashierProcessFragment.setCashierData(customerId, balance, services, coupons, totals, usingPoint);
        transaction.replace(R.id.root_layout, cashierProcessFragment, TAG_FRAGMENT_PROCESS);
        transaction.addToBackStack(TAG_FRAGMENT_PROCESS);
        transaction.commit();

        mCurrentFragment = TAG_FRAGMENT_PROCESS;
    }

    /**
     * Opens the scanner right away if the camera permission is held; otherwise Nammu asks for it
     * first.
     */
    public void scanQRCode() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    moveToQRScanActivity();
                }

                @Override
                public void permissionRefused() {
                    Utils.showDialogYesNo(CashierActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the refusal dialog calls scanQRCode again, which
                                    // asks for the camera permission once more.
                                    scanQRCode();
                                }
                            });
                }
            });
        } else {
            moveToQRScanActivity();
        }
    }

    /**
     * The title and description extras are translated strings shown by QRCodeActivity; its result
     * arrives under REQUEST_SCAN_QR_CODE.
     */
    private void moveToQRScanActivity() {
        Intent intent = new Intent(CashierActivity.this, QRCodeActivity.class);
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_loyalty_qr_code"));
        intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("fill_customer_loyalty_qr_code"));
        startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
    }

    private void scanQRCodeSuccess(String code) {
        if (code.isEmpty()) {
            // Invalid QR code
            showInvalidQRCode();
            return;
        }

        // A loyalty code has the form customerId;totals;couponId..., and a cart code has the form
        // Cart;customerId;totals;then coupon ids and id-count service pairs.
        String[] codes = code.split(";");

        /*
        * Scan success
        * */
        // case 1: loyalty qr code
        // case 2: my cart qr code
        boolean isMyCart = false;
        // The "Cart" prefix is matched ignoring case.
        if (codes[0].equalsIgnoreCase("Cart")) {
            isMyCart = true;
        }
        // At least two parts are needed, so that a customer id exists in either format; "Cart;42"
        // gives customer 42, and "42;99.0" also gives customer 42.
        if (codes.length >= 2) {
            // valid customer id
            // check this customer id in server
            if (isMyCart) {
                // The full code is passed on so that parseOrderData can later read the totals,
                // coupons and services from it.
                findUserByCustomerId(codes[1], code, null);
                return;
            }
            findUserByCustomerId(codes[0], code, null);
        } else {
            // invalid qr code
            showInvalidQRCode();
        }
    }

    private void showInvalidQRCode() {
        dismissProgressDialog();
        Utils.showDialogYesNo(CashierActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("qr_code_is_valid"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanQRCode();
                    }
                });
    }

    /*
    * Get bill of customer from server
    * */
    public void getBillOfCustomer(final String customerId, final String fullCode) {
        // Asks the server for saved carts of the customer. If none exist, or the request fails in
        // any way, the flow continues straight to findUserByCustomerId with the scanned code;
        // otherwise the cashier picks a cart in a dialog.
        showProgressDialog();
        Call<CartData> cartDataCall = RetrofitAPI
                .getInstance(this)
                .getCartDataByUser(APIs.getApplicationId(this), customerId);
        cartDataCall.enqueue(new Callback<CartData>() {
            @Override
            public void onResponse(Call<CartData> call, Response<CartData> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        // Stored before the branch, so that loadCartData can reuse this customer
                        // id once a cart is picked.
                        mCurrentCustomerId = customerId;
                        // success
                        if (response.body().data.isEmpty()) {
                            // not have bill
                            // next
                            findUserByCustomerId(customerId, fullCode, null);
                        } else {
                            // exists bill
                            // show dialog
                            showChooseCustomerBill(response.body().data);
                        }
                    } else {
                        // error
                        getBillOfCustomerError(customerId, fullCode);
                    }
                } else {
                    // error
                    getBillOfCustomerError(customerId, fullCode);
                }
            }

            @Override
            public void onFailure(Call<CartData> call, Throwable t) {
                // error
                // next
                getBillOfCustomerError(customerId, fullCode);
            }
        });
    }

    /**
     * Failures to load saved carts are not shown to the user; the flow continues as though the
     * customer had no cart.
     */
    private void getBillOfCustomerError(String customerId, String fullCode) {
        // next
        findUserByCustomerId(customerId, fullCode, null);
    }

    /**
     * Ends the chain with a "customer does not exist" dialog; it is used for the failures in
     * findUserByCustomerId, and for a false "success" when no scanned code is present.
     */
    private void getTotalLoyaltyCustomerError() {
        dismissProgressDialog();
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("customer_id_not_exists"), null);
    }

    private void showChooseCustomerBill(List<CartData.Cart> carts) {
        dismissProgressDialog();
        // check has dialog showed?
        CartDataChooseFragment cartDataChooseFragment = (CartDataChooseFragment) getFragmentManager().findFragmentByTag(TAG_FRAGMENT_CART_DATA);
        // Reuses a dialog fragment found under the cart tag in the platform fragment manager, and
        // creates one only if none exists; the carts are set before it is shown.
        if (cartDataChooseFragment == null) {
            cartDataChooseFragment = CartDataChooseFragment.newInstance();
        }
        cartDataChooseFragment.setMobileOrderBills(carts);
        cartDataChooseFragment.show(getFragmentManager(), TAG_FRAGMENT_CART_DATA);
    }

    /*
    * When chose cart in list, start calculation bill
    * */
    public void loadCartData(CartData.Cart cartdata) {
        // An empty full code makes parseOrderData take its values from the chosen cart, and makes
        // a failed lookup show the "customer does not exist" dialog rather than the invalid-QR
        // dialog.
        showProgressDialog();
        findUserByCustomerId(mCurrentCustomerId, "", cartdata);
    }

    /*
    * Find user by customer id
    * get total loyalty
    * */
    public void findUserByCustomerId(final String customerId, final String fullCode, final CartData.Cart cartData) {
        // Reads the customer's loyalty record. A successful response flows on to load coupons,
        // while a failure of any kind ends the chain with an error dialog that also closes the
        // progress dialog.
        Call<ResponseBody> call = RetrofitAPI.getInstance(this).getTotalLoyaltyByUser(APIs.getApplicationId(this), customerId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The raw body is parsed by hand; a malformed body or a read error falls
                        // to the catch below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            float credit = (float) data.getDouble("credit");
                            float debit = (float) data.getDouble("debit");
                            // The balance is credits minus debits; credit 120 and debit 45.5 give
                            // a balance of 74.5.
                            float total = credit - debit;

                            // next - load coupons
                            loadAllCouponsByCustomerId(customerId, total, fullCode, cartData);
                        } else { // false
                            // A non-empty full code means the lookup began from a scan, so the
                            // cashier is offered a rescan instead of a plain error.
                            if (fullCode.isEmpty()) {
                                getTotalLoyaltyCustomerError();
                            } else {
                                showInvalidQRCode();
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        getTotalLoyaltyCustomerError();
                    }
                } else {
                    getTotalLoyaltyCustomerError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getTotalLoyaltyCustomerError();
            }
        });
    }

    /*
    * Load coupons by customer id
    * */
    private void loadAllCouponsByCustomerId(final String customerId,
                                            final float balance,
                                            final String fullCode,
                                            final CartData.Cart cartData) {
        // A successful response with a non-null coupon list moves on to parseOrderData; every
        // other outcome ends with loadCouponsError.
        Call<CouponList> call = RetrofitAPI.getInstance(this).getCouponByCustomer(APIs.getApplicationId(this), customerId);
        call.enqueue(new Callback<CouponList>() {
            @Override
            public void onResponse(Call<CouponList> call, Response<CouponList> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        List<Coupon> coupons = response.body().coupons;
                        if (coupons != null) {
                            // next - parse data
                            parseOrderData(customerId, balance, fullCode, coupons, cartData);
                        } else {
                            loadCouponsError();
                        }
                    } else {
                        loadCouponsError();
                    }
                } else {
                    loadCouponsError();
                }
            }

            @Override
            public void onFailure(Call<CouponList> call, Throwable t) {
                loadCouponsError();
            }
        });
    }

    /**
     * Closes the progress dialog and shows a one-button error; the customer stays on the current
     * fragment.
     */
    private void loadCouponsError() {
        dismissProgressDialog();
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("can_not_get_coupons_customer"), null);
    }

    /**
     * Builds the selected services, total and used points, and marks the chosen coupons, from
     * either a saved cart or the scanned code; the Coupon and Service objects are changed in
     * place.
     */
    private void parseOrderData(final String customerId,
                                final float balance, final String fullCode,
                                List<Coupon> coupons, CartData.Cart cartData) {
        List<Service> services = new ArrayList<>();
        float totals = 0;
        float usingPoint = 0;

        // A saved cart takes priority; the scanned code is read only when no cart was chosen.
        if (cartData != null) {
            totals = cartData.amount;
            usingPoint = cartData.point_used;

            // Every coupon whose id appears in the cart's coupon id list is marked as chosen.
            for (String couponId : cartData.coupons) {
                for (Coupon coupon : coupons) {
                    if (coupon.getId() == Integer.parseInt(couponId)) {
                        coupon.setChoosed(true);
                    }
                }
            }

            // Each cart item is matched to the first application service with the same id; that
            // service takes the item's amount as its count, and items with no matching service are
            // dropped.
            for (CartData.Item item : cartData.items) {
                for (Service service : NailSpaApplication.getInstance().getServices()) {
                    if (service.getId() == item.id) {
                        service.setCountSelected(item.amount);
                        services.add(service);
                        break;
                    }
                }
            }
        } else {
            // Non-cart codes leave usingPoint at 0, since no part of the code carries points.
            String[] code = fullCode.split(";");

            // get choose coupons
            boolean isMyCart = false;
            if (code[0].equalsIgnoreCase("Cart")) {
                isMyCart = true;
            }
            if (!isMyCart) {
                if (code.length >= 3) {
                    // For a loyalty code, every part from index 2 on is read as a coupon id; empty
                    // or non-numeric parts are skipped. "42;99.0;3;5" marks coupons 3 and 5.
                    for (int i = 2; i < code.length; i++) {
                        if (code[i].isEmpty()) {
                            continue;
                        }

                        int id;
                        try {
                            id = Integer.parseInt(code[i]);
                        } catch (NumberFormatException e) {
                            continue;
                        }

                        for (Coupon coupon : coupons) {
                            if (coupon.getId() == id) {
                                coupon.setChoosed(true);
                                break;
                            }
                        }
                    }
                }
            } else {
                // get choose coupons from cart
                String itemJson = "";
                if (code.length >= 3) {
                    // Parts after the totals that parse as integers are coupon ids. Any other part
                    // is kept as an id-count service pair, and the pairs are joined with ";" in
                    // itemJson.
                    for (int i = 3; i < code.length; i++) {
                        if (code[i].isEmpty()) {
                            continue;
                        }

                        try {
                            int id = Integer.parseInt(code[i]);

                            for (Coupon coupon : coupons) {
                                if (coupon.getId() == id) {
                                    coupon.setChoosed(true);
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            // not a coupon id, keep it as the selected services part
                            itemJson = itemJson.isEmpty() ? code[i] : itemJson + ";" + code[i];
                        }
                    }
                }

                // get choose services
                if (!itemJson.isEmpty()) {
                    // For "Cart;42;150.5;7;12-2;15-1", coupon 7 is marked and itemJson becomes
                    // "12-2;15-1".
                    try {
                        String[] servicesStrs = itemJson.split(";");
                        int[] ids = new int[servicesStrs.length];
                        int[] counts = new int[servicesStrs.length];

                        for (int i = 0; i < servicesStrs.length; i++) {
                            // Each pair is split on "-" into a service id and a count; "12-2"
                            // gives id 12 with count 2. A malformed pair throws inside the parsing
                            // loop, before any service is added, so no services are selected.
                            ids[i] = Integer.parseInt(servicesStrs[i].split("-")[0]);
                            counts[i] = Integer.parseInt(servicesStrs[i].split("-")[1]);
                        }

                        // The application's service list is walked in its own order, so the
                        // services come out in that order and not in the order of the code.
                        for (Service service : NailSpaApplication.getInstance().getServices()) {
                            for (int i = 0; i < ids.length; i++) {
                                if (ids[i] == service.getId()) {
                                    service.setCountSelected(counts[i]);
                                    services.add(service);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // get totals
            if (code.length > (isMyCart ? 2 : 1)) {
                // The totals sit at index 1 of a loyalty code and index 2 of a cart code; if that
                // part is missing, totals stays 0.
                totals = Float.parseFloat(code[isMyCart ? 2 : 1]);
            }
        }

        // show process fragment
        showProcessFragment(customerId, balance, services, coupons, totals, usingPoint);
    }

    /*
    * Show progress dialog
    * */
    public void showProgressDialog() {
        // Built only once, with setCancelable(false), so the cashier cannot dismiss it while a
        // request is running.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }

        // Checking isShowing keeps a second call from showing the dialog twice.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    /*
    * Dismiss progress dialog
    * */
    public void dismissProgressDialog() {
        // Safe to call before the dialog was ever built, and safe to call when it is already
        // hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }

    /**
     * Required by both fragment listener interfaces; the URI is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
