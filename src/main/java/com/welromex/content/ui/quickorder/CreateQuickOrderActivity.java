/*
 * Runs a multi-step order flow by swapping three step fragments and a payment fragment into
 * root_view. mCurrentStep records which one is showing; it drives back navigation and guards each
 * step against being added twice in a row. onCreate builds the shared QuickOrder from the intent
 * and the application-wide service lists, then shows step 1, and the fragments reach that
 * QuickOrder through getQuickOder. saveCartData posts the order as a multipart form. Its callback
 * either reports the result in a dialog or, for orders that are not quotes, opens the payment page
 * with the returned order id. A progress dialog covers the request and is dismissed by whichever
 * path handles the reply.
 */
package com.welromex.content.ui.quickorder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateQuickOrderActivity extends AppCompatActivity implements QuickOrderStep1Fragment.OnFragmentInteractionListener,
        QuickOrderStep2Fragment.OnFragmentInteractionListener,
        QuickOrderStep3Fragment.OnFragmentInteractionListener, PaymentFragment.OnFragmentInteractionListener{
    public static final String TAG = "CreateOrderActivity";

    /**
     * These tags serve at once as fragment tags, back-stack names and values of mCurrentStep.
     */
    public static final String TAG_STEP1 = "step_1";
    public static final String TAG_STEP2 = "step_2";
    public static final String TAG_STEP3 = "step_3";
    public static final String TAG_ONLINE_PAYMENT = "payment";
    /**
     * Intent extra keys read in loadBundle; a non-null applicationId extra selects the
     * supplier-cart mode and also supplies app_id for the request and the payment URL.
     */
    public static final String TAG_CART = "cart";
    public static final String TAG_MAIN_CART = "main_cart";
    public static final String TAG_APPLICATION_ID = "applicationId";
    public static final String TAG_PACKAGE_NAME = "package_name";
    public static final String TAG_PACKAGE_ID = "package_id";

    /**
     * Created in loadBundle and shared with the fragments through getQuickOder.
     */
    private QuickOrder mQuickOrder;
    /**
     * Starts empty so that the first showStep1Fragment call passes its guard; all comparisons
     * against it ignore case.
     */
    private String mCurrentStep = "";
    /**
     * Read only by checkBackStep, where it decides whether leaving a regular order needs a
     * confirmation.
     */
    public boolean isEdited = false;

    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_oder);

        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar ,null);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before showStep1Fragment, which reads mQuickOrder.isMainCart to pick the title.
        loadBundle();

        showStep1Fragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;

        switch (id) {
            // The toolbar home arrow goes through the same step logic as the back key.
            case android.R.id.home:
                checkBackStep();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never pops the fragment back stack; checkBackStep
        // moves between steps by replacing fragments instead.
        checkBackStep();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Picks one of three modes from the intent: main cart, an existing or new regular cart, or
     * supplier cart. Only top-level services (parent id 0) go into mQuickOrder.services, and each
     * mode's selections are then applied to their children.
     */
    private void loadBundle() {
        mQuickOrder = new QuickOrder();

        if(getIntent() != null) {
            mQuickOrder.services = new ArrayList<>();

            // No applicationId extra: services come from both the general and the shop lists.
            if(getIntent().getStringExtra(TAG_APPLICATION_ID) == null) {
                for (Service service : NailSpaApplication.getInstance().getServices()) {
                    // These service objects live in the application, so counts left from an
                    // earlier use are reset before any cart counts are applied.
                    service.setCountSelected(0);

                    if(service.getParentID() == 0) {
                        mQuickOrder.services.add(service);
                    }
                }

                for (Service service : NailSpaApplication.getInstance().mShopServices) {
                    service.setCountSelected(0);

                    if(service.getParentID() == 0) {
                        mQuickOrder.services.add(service);
                    }
                }

                // Main cart: counts come from the stored main cart items, then services with
                // nothing selected are pruned.
                if(getIntent().getBooleanExtra(TAG_MAIN_CART, false)) {
                    getAmountServerFromItems(NailSpaApplication.getInstance().mMainCartItems);
                    mQuickOrder.isMainCart = true;

                    clearNotSelectedServices();
                }else {
                    CartData.Cart cart = null;

                    // Without the cart flag, cart stays null and the order starts empty with the
                    // QuickOrder defaults.
                    if(getIntent().getBooleanExtra(TAG_CART, false)){
                        cart = NailSpaApplication.getInstance().mCurrentCart;
                    }

                    if(cart != null) {
                        mQuickOrder.usingPoints = cart.point_used;
                        mQuickOrder.cartId = cart.id;
                        mQuickOrder.delivery = cart.getDelivery();

                        getAmountServerFromItems(cart.items);

                        // Coupon ids are appended in server order; a null coupons list throws
                        // NullPointerException here.
                        for (String couponId : cart.coupons) {
                            mQuickOrder.couponIds.add(couponId);
                        }
                    }
                }
            }else {
                // Supplier mode: counts are not reset here, so the counts already held in the
                // supplier services decide what survives pruning.
                mQuickOrder.isSupplierCart = true;
                for (Service service : NailSpaApplication.getInstance().mSupplierServices) {
                    if(service.getParentID() == 0) {
                        mQuickOrder.services.add(service);
                    }
                }

                clearNotSelectedServices();
            }
        }
    }

    /**
     * Removes every top-level service that has no children or no child with a count above 0. With
     * children counted [0, 2] the service stays; with [0, 0] it is removed. Removal goes through
     * the iterator to avoid ConcurrentModificationException.
     */
    private void clearNotSelectedServices() {
        //clear all service list if not contain any item from cart items
        for(Iterator<Service> iter = mQuickOrder.services.listIterator(); iter.hasNext(); ) {
            Service service = iter.next();

            if(service.getChilds().isEmpty()) {
                iter.remove();
            }else {
                boolean isExist = false;
                for(Service itemService : service.getChilds()) {
                    if(itemService.getCountSelected() > 0) {
                        isExist = true;
                        break;
                    }
                }

                if(!isExist) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * For each cart item, the labeled continue stops at the first child service, in list order,
     * whose id matches, and that child's count is set to the item's amount: item id 7 with amount
     * 3 sets that child's count to 3. Items with no match are ignored. Because the count is set,
     * not added, a later item with the same id overwrites an earlier one.
     */
    private void getAmountServerFromItems(List<CartData.Item> items) {
        // only the first matching service gets the amount of each item
        nextItem:
        for(CartData.Item item : items) {
            for(Service service : mQuickOrder.services) {
                for(Service itemService : service.getChilds()) {
                    if(itemService.getId() == item.id) {
                        itemService.setCountSelected(item.amount);
                        continue nextItem;
                    }
                }
            }
        }
    }

    /**
     * Requires mQuickOrder.delivery to be non-null, since its address, time and phone are read
     * without a check. The request runs asynchronously; the progress dialog shown first is
     * dismissed inside showSaveResult or openPaymentWebView.
     */
    public void saveCartData(final boolean isQuote, final int paymentType, final float amount,
                             String receive_address, int bargain){
        showProgressDialog();

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        //global parameters
        if(mQuickOrder.isSupplierCart) {
            // Supplier orders are filed under the application id taken from the intent, not under
            // this app's own id.
            builder.addFormDataPart("app_id", getIntent().getStringExtra(TAG_APPLICATION_ID));
        }else {
            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        }
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("itemJson", mQuickOrder.getItemsJson());
        builder.addFormDataPart("point_used", String.valueOf(mQuickOrder.usingPoints));
        builder.addFormDataPart("couponIds", mQuickOrder.getCouponIds());
        builder.addFormDataPart("description", "Send from Android");
        builder.addFormDataPart("quotation_only", (isQuote ? "1" : "0"));
        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", String.valueOf(paymentType));

        // loadBundle sets cartId from an existing cart, and cart_id is sent only when cartId
        // differs from -1.
        if(mQuickOrder.cartId != -1) {
            builder.addFormDataPart("cart_id", String.valueOf(mQuickOrder.cartId));
        }

        builder.addFormDataPart("amount", String.valueOf(amount));
        builder.addFormDataPart("delivery_address", mQuickOrder.delivery.address);
        builder.addFormDataPart("delivery_time", mQuickOrder.delivery.time);
        builder.addFormDataPart("delivery_phone", mQuickOrder.delivery.phone);

        // A shipping fee of exactly 0 leaves the fee_ship field out of the form entirely.
        if(mQuickOrder.fee_ship != 0) {
            builder.addFormDataPart("fee_ship", String.valueOf(mQuickOrder.fee_ship));
        }

        // Coordinates are sent only when the delivery has a point; otherwise both fields are left
        // out.
        if(mQuickOrder.delivery.latLng != null) {
            builder.addFormDataPart("delivery_map_latitude", String.valueOf(mQuickOrder.delivery.latLng.latitude));
            builder.addFormDataPart("delivery_map_longitude", String.valueOf(mQuickOrder.delivery.latLng.longitude));
        }

        if(receive_address != null && !receive_address.isEmpty()) {
            builder.addFormDataPart("receive_address", receive_address);
        }

        builder.addFormDataPart("bargain", String.valueOf(bargain));

        final MultipartBody requestBody = builder.build();

        final Call<CartDataResponse> saveCartData = RetrofitAPI.getInstance(this).saveCartData(requestBody);

        Callback<CartDataResponse> response = new Callback<CartDataResponse>() {
            @Override
            public void onResponse(Call<CartDataResponse> call, final Response<CartDataResponse> response) {
                // Success needs both an HTTP success code and success true in the body. Quotes end
                // with the result dialog, while payable orders continue to the payment page with
                // the new order id.
                if (response.isSuccessful() && response.body().success) {
                    if(isQuote) {
                        showSaveResult(true);
                    }else {
                        openPaymentWebView(response.body().data.MobileOrderBillApplication.id);
                    }
                } else {
                    showSaveResult(false);
                }
            }

            @Override
            public void onFailure(Call<CartDataResponse> call, Throwable t) {
                // A network or parsing failure is shown with the same retry message as a rejected
                // save.
                showSaveResult(false);
            }
        };
        // Retrofit on Android delivers these callbacks on the main thread, so they may touch views
        // and dialogs directly.
        saveCartData.enqueue(response);
    }

    private void openPaymentWebView(int orderId) {
        dismissProgressDialog();

        String url;
        // Joins host, app id, order id and user id with no separator before paymentGateway, so the
        // host string must end in a slash. Host H, app abc, order 12 and user 5 give
        // HpaymentGateway/index/abc/12/5.
        url = String.format(Locale.US, "%spaymentGateway/index/%s/%d/%d",
                APIs.getHostName(this),
                mQuickOrder.isSupplierCart
                        ? getIntent().getStringExtra(TAG_APPLICATION_ID)
                        : APIs.getApplicationId(this),
                orderId,
                NailSpaApplication.getInstance().getUser_2().getId());

        Log.d(TAG, "Url payment -> " + url);
        // An existing payment fragment is reused and only its URL is updated; the guard stops a
        // second push while payment is showing.
        if (!mCurrentStep.equalsIgnoreCase(TAG_ONLINE_PAYMENT)) {
            setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("online_payment"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);

            PaymentFragment fragment = (PaymentFragment)getSupportFragmentManager()
                    .findFragmentByTag(TAG_ONLINE_PAYMENT);
            if(fragment == null) {
                fragment = PaymentFragment.newInstance(url);
            }else {
                fragment.setUrlPayment(url);
            }

            transaction.replace(R.id.root_view, fragment, TAG_ONLINE_PAYMENT);
            transaction.addToBackStack(TAG_ONLINE_PAYMENT);
            transaction.commit();

            mCurrentStep = TAG_ONLINE_PAYMENT;
        }
    }

    /**
     * Confirms a finished payment; only pressing the dialog button sets RESULT_OK and closes the
     * activity.
     */
    public void finishOnlinePayment() {
        Utils.showDialog(
                this,
                NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                NailSpaApplication.getInstance().getStringTranslated("your_order_payment_successfully"),
                (dialog1, which) -> {
                    setResult(RESULT_OK);
                    finish();
                });
    }

    /**
     * On success, a main cart is emptied both in memory and in the saved main_cart_ids preference,
     * and a supplier cart resets the supplier services. Regular carts clear nothing here. On
     * failure the dialog has no listener, so the activity stays open and the user can try again.
     */
    private void showSaveResult(boolean isSuccess) {
        dismissProgressDialog();

        if(isSuccess) {
            if(mQuickOrder.isMainCart) {
                //clear main cart
                NailSpaApplication.getInstance().mMainCartItems.clear();
                getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE)
                        .edit()
                        .putString("main_cart_ids", "")
                        .apply();
            }else if(mQuickOrder.isSupplierCart){
                NailSpaApplication.getInstance().restartSupplierServices();
            }

            Utils.showDialog(
                    this,
                    NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                    NailSpaApplication.getInstance().getStringTranslated("order_your_saved"),
                    (dialog1, which) -> {
                        setResult(RESULT_OK);
                        finish();
                    });
        }else{
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                    null);
        }
    }

    /**
     * Acts on mCurrentStep; when it is empty or unknown, back does nothing.
     */
    private void checkBackStep() {
        if(mCurrentStep.equalsIgnoreCase(TAG_STEP1)) {
            // Main cart: the current counts of every child of the remaining services are written
            // back, zero counts included, and persisted as " id-count " pairs. Ids 3 with count 2
            // and 4 with count 0 give " 3-2  4-0 ". Services pruned in loadBundle are not written
            // back, so their items leave the main cart.
            if(mQuickOrder.isMainCart) {
                NailSpaApplication.getInstance().mMainCartItems.clear();
                StringBuilder ids = new StringBuilder();
                for(Service service : mQuickOrder.services) {
                    for(Service itemService : service.getChilds()) {
                        NailSpaApplication.getInstance().mMainCartItems.add(
                                new CartData.Item(
                                        itemService.getId(),
                                        itemService.getCountSelected(),
                                        itemService.getUnitCount()));

                        ids.append(String.format(Locale.US, " %d-%d ",
                                itemService.getId(), itemService.getCountSelected()));
                    }
                }

                getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE)
                        .edit()
                        .putString("main_cart_ids", ids.toString())
                        .apply();

                finish();
            }else if(mQuickOrder.isSupplierCart) {
                finish();
            }else {
                // Regular order: the confirmation text depends on whether cartId is -1. Confirming
                // also clears the application's current cart before finishing.
                if(isEdited) {
                    String description;
                    if(mQuickOrder.cartId == -1) {
                        description = NailSpaApplication.getInstance().getStringTranslated("order_discard_confirm");
                    }else {
                        description = NailSpaApplication.getInstance().getStringTranslated("order_not_update");
                    }
                    Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            description,
                            (dialog, which) -> {
                                NailSpaApplication.getInstance().mCurrentCart = null;
                                finish();
                            });
                }else {
                    finish();
                }
            }
        }else if(mCurrentStep.equalsIgnoreCase(TAG_STEP2)) {
            showStep1Fragment();
        }else if(mCurrentStep.equalsIgnoreCase(TAG_STEP3)) {
            QuickOrderStep3Fragment fragment = (QuickOrderStep3Fragment)getSupportFragmentManager()
                    .findFragmentByTag(TAG_STEP3);

            // An expanded bottom sheet in step 3 is collapsed first, so back closes the sheet
            // before leaving the step.
            if(fragment != null && fragment.mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                fragment.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }else {
                // Supplier orders skip step 2 when going back from step 3.
                if(mQuickOrder.isSupplierCart) {
                    showStep1Fragment();
                }else {
                    showStep2Fragment();
                }
            }
        }else if(mCurrentStep.equalsIgnoreCase(TAG_ONLINE_PAYMENT)) {
            Utils.showDialogYesNo(
                    this,
                    NailSpaApplication.getInstance().getStringTranslated("cancel_online_payment"),
                    NailSpaApplication.getInstance().getStringTranslated("cancel_online_payment_confirm"),
                    (dialogInterface, i) -> {
                        setResult(RESULT_OK);
                        finish();
                    });
        }
    }

    /**
     * Never returns null: when called before loadBundle it creates an empty QuickOrder, which
     * loadBundle later replaces.
     */
    public QuickOrder getQuickOder() {
        if(mQuickOrder == null) {
            mQuickOrder = new QuickOrder();
        }
        return mQuickOrder;
    }

    private void setTitleActionBar(String title) {
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(title);
        }
    }

    public void showStep1Fragment() {
        // The guard stops step 1 being added on top of itself. Each call adds a back-stack entry,
        // and these accumulate because the back key never pops them.
        if(!mCurrentStep.equalsIgnoreCase(TAG_STEP1)) {
            if(mQuickOrder.isMainCart) {
                setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("my_cart"));
            }else if(mQuickOrder.isSupplierCart) {
                setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("supplier_cart"));
            }else{
                setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("select")
                        + " " + NailSpaApplication.getInstance().getServicesName());
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Step 1 is only ever reached by going back, so it slides in from the left.
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);

            // A fragment already held under the tag is reused, so it keeps its state.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP1);
            if(fragment == null) {
                fragment = QuickOrderStep1Fragment.newInstance();
            }

            transaction.replace(R.id.root_view, fragment, TAG_STEP1);
            transaction.addToBackStack(TAG_STEP1);
            transaction.commit();

            mCurrentStep = TAG_STEP1;
        }
    }

    public void showStep2Fragment() {
        if(!mCurrentStep.equalsIgnoreCase(TAG_STEP2)) {
            setTitleActionBar(NailSpaApplication.getInstance().getPointsString()
                    + " & " + NailSpaApplication.getInstance().getStringTranslated("coupons"));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Coming from step 1 is a forward move and slides in from the right; from anywhere
            // else, which is back from step 3, it slides in from the left.
            if(mCurrentStep.equalsIgnoreCase(TAG_STEP1)) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
            }else {
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                        R.anim.enter_from_right, R.anim.exit_to_left);
            }

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP2);
            if(fragment == null) {
                fragment = QuickOrderStep2Fragment.newInstance();
            }

            transaction.replace(R.id.root_view, fragment, TAG_STEP2);
            transaction.addToBackStack(TAG_STEP2);
            transaction.commit();

            mCurrentStep = TAG_STEP2;
        }
    }

    public void showStep3Fragment() {
        if(!mCurrentStep.equalsIgnoreCase(TAG_STEP3)) {
            setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("summary"));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Coming from step 2 slides in from the right as a forward move; from step 1, as in
            // the supplier flow, it slides in from the left.
            if(mCurrentStep.equalsIgnoreCase(TAG_STEP2)) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
            }else {
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                        R.anim.enter_from_right, R.anim.exit_to_left);
            }

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP3);
            if(fragment == null) {
                fragment = QuickOrderStep3Fragment.newInstance();
            }

            transaction.replace(R.id.root_view, fragment, TAG_STEP3);
            transaction.addToBackStack(TAG_STEP3);
            transaction.commit();

            mCurrentStep = TAG_STEP3;
        }
    }

    /**
     * Built once on first use and reused. It cannot be cancelled, so the user cannot dismiss it
     * while a save is running. Nothing is shown once the activity is finishing.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing() && !isFinishing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, or when the activity
        // is finishing.
        if (!isFinishing() && mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
