/*
 * Runs the loyalty screen for the user that getUser_2() returns: avatar, customer id, points
 * balance, item count, a coupon list, and a QR code that encodes the customer id, the amount typed
 * to pay and the ids of chosen coupons. onCreate binds views, sets translated labels, configures
 * EasyImage and calls loadUserInfo. loadUserInfo raises a blocking progress dialog and goes
 * through loadMyPoints, which uses the cached balance or GetTotalLoyaltyAsyncTask (retried every 2
 * s when it returns -1), then loadCouponFromServer, then loadCodeString and showQRCode, where the
 * dialog is dismissed. Each async task lives in a field that stays non-null while it runs, so
 * repeated calls are ignored until its listener clears the field. Avatar editing runs picker or
 * camera, then crop, then EditAvatarAsyncTask. Scanning runs the camera permission,
 * QRCodeActivity, ValidateQRcodeToken, and adds the resulting coupon to the list.
 */
package com.welromex.content.ui.loyalty;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.asynctask.EditAvatarAsyncTask;
import com.welromex.content.asynctask.GetCouponByCustomerAsyncTask;
import com.welromex.content.asynctask.GetTotalItemsAsyncTask;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.asynctask.ValidateQRcodeToken;
import com.welromex.content.object.Coupon;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class ItemsActivity extends AppCompatActivity {

    /**
     * Fragment tag used by showAvatarCouponPicture to find an existing PictureCouponFragment and
     * show that one again rather than building a new instance each time.
     */
    private static final String TAG_DETAIL_COUPON = "fm_detail_coupon";
    /**
     * Request codes dispatched in onActivityResult; each must differ from the others and from
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, or results would go to the wrong branch.
     */
    private static final int REQUEST_SCAN_QR_CODE = 1;

    private static final int REQUEST_DETAIL_BILL = 2;

    /**
     * onActivityResult hands both of these codes to EasyImage.handleActivityResult, which turns
     * them into the picked-file or cancel callbacks.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;

    @BindView(R.id.avatar_imageView) ImageView mAvatarImageView;
    @BindView(R.id.total_sell_label) TextView mTotalSellLabel;
    @BindView(R.id.total_sell_item_textView) TextView mTotalSellItemsTextView;
    @BindView(R.id.i_want_to_sell_editText) EditText mWantToSellEditText;
    @BindView(R.id.loyalty_view) View mLoyaltyView;
    @BindView(R.id.qr_coder_imageView) ImageView mQrCodeImageView;
    @BindView(R.id.loading_qr_code_textView) TextView mLoadingQrCodeTextView;
    @BindView(R.id.loading_qr_code_avi) AVLoadingIndicatorView mLoadingQrCodeAVI;
    @BindView(R.id.customer_id_textView) TextView mCustomerIdTextView;
    @BindView(R.id.my_points_textView) TextView mMyPointsTextView;
    @BindView(R.id.my_items_textView) TextView mItemsTextView;

    @BindView(R.id.sell_button) Button mSellButton;
    @BindView(R.id.my_coupons_listView) ListView mCouponsListView;
    @BindView(R.id.items_dots_label) TextView mItemsDotsLabel;
    @BindView(R.id.points_label) TextView mPointsLabel;

    @BindView(R.id.items_label) TextView mItemsLabel;
    @BindView(R.id.upload_status_textView) TextView mUploadStatusTextView;

    @BindView(R.id.my_coupons_label) TextView mMyCounponsLabel;
    @BindView(R.id.value_label) TextView mValueLabel;
    @BindView(R.id.exp_date_label) TextView mExpDateLabel;
    @BindView(R.id.want_to_label) TextView mWantLabel;

    /**
     * Cropped avatar waiting to be uploaded; it is set when cropping succeeds and cleared only
     * after a successful upload, so tapping the upload label again re-sends it instead of opening
     * the picker.
     */
    private Uri mCurrentUri = null;

    private ACProgressFlower mACProgressFlower;

    /**
     * Holds the server's coupons, or a single new Coupon() when the server returns none, so the
     * list shows one row and addNewCoupon can read index 0.
     */
    private List<Coupon> mCouponList;
    private CouponAdapter mCouponAdapter;

    /**
     * Written by calculatorWantPay as the user's balance plus the values of all chosen coupons.
     */
    private float mSellPayable = 0;

    /**
     * Each task field below is non-null only while its task runs; the listener callbacks set it
     * back to null on finish or cancel, which is what lets the next request start.
     */
    private EditAvatarAsyncTask mEditAvatarAsyncTask = null;
    private GetTotalLoyaltyAsyncTask mGetTotalLoyaltyAsyncTask = null;
    /**
     * Holds the delayed balance retry posted by loadMyPoints; onDestroy removes it so no retry
     * runs after the activity is gone.
     */
    private final Handler mRetryHandler = new Handler();
    private GetTotalItemsAsyncTask mGetTotalItemsAsyncTask = null;
    private GetCouponByCustomerAsyncTask mGetCouponByCustomerAsyncTask = null;
    private ValidateQRcodeToken mValidateQRcodeToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (getIntent() != null) {
                // The title from the "title" extra may be replaced right after by setLanguage,
                // which sets the items word as title when the application reports isHasItems().
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        setLanguage();

        // EasyImage needs this configuration before openChooserWithGallery or openCamera is
        // called; onDestroy clears it again.
        EasyImage.configuration(this)
                .setImagesFolderName(getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);

        loadUserInfo();

        // NumberTextWatcher formats the typed amount with the company's digit format;
        // loadCodeString reads it back with Utils.parseNumber, so both must agree on that format.
        mWantToSellEditText.addTextChangedListener(new NumberTextWatcher(mWantToSellEditText,
                NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this screen as the application's current activity while visible; onStop clears
        // it, not onPause.
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_loyalty, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, the scan item starts the camera permission and scanner flow, and
        // any other item goes to the superclass, whose return value is passed on.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.settings_scan_qr_code:
                scanQRCode();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SCAN_QR_CODE:
                // Only an OK result with a non-empty "code" extra is sent for validation; an empty
                // or missing code is dropped.
                if (resultCode == RESULT_OK && !data.getExtras().getString("code", "").isEmpty()) {
                    scanQRCodeSuccess(data.getExtras().getString("code"));
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // Kept in the field before uploading so that, if the upload fails, tapping the
                    // upload label in editAvatar re-sends the same file.
                    mCurrentUri = result.getUri();

                    //set avatar and post to server
                    setAvatarAndPostToServer(mCurrentUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Utils.showDialog(this,
                            NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("error_crop_image"),
                            null
                    );
                } else {
                    //open camera again
                    EasyImage.openCamera(this, 0);
                }
                break;

            case REQUEST_DETAIL_BILL:
                // The balance and coupons reload only when the bill screen returns OK with a
                // "totals" extra of exactly 0; a missing extra reads as -1 and reloads nothing.
                if (resultCode == RESULT_OK && data.getFloatExtra("totals", -1) == 0) {
                    loadUserInfo();
                }
                break;

            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                // Camera and gallery results both come through EasyImage; only the first picked
                // file is cropped and the rest are ignored.
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                        if (imageFiles != null && !imageFiles.isEmpty()) {
                            //Handle images
                            cropImage(Uri.fromFile(imageFiles.get(0)));
                        }
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        if (source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ItemsActivity.this);
                            // A photo taken and then cancelled is deleted so the files folder set
                            // in onCreate does not keep unused shots.
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to Nammu so the PermissionCallback given in scanQRCode or
        // openChooserWithGallery gets called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);
        // Drops any pending 2-second balance retry so loadMyPoints cannot run against a destroyed
        // activity.
        mRetryHandler.removeCallbacksAndMessages(null);
        // A fetch still running would post a new retry when it ends.
        if (mGetTotalLoyaltyAsyncTask != null) {
            mGetTotalLoyaltyAsyncTask.cancel(true);
        }

        super.onDestroy();
    }

    private void setLanguage() {
        if (NailSpaApplication.getInstance().isHasItems() && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getItemsString());
        }

        // The "my_s" and "total_sellable_items" translations are used as format strings with one
        // %s, filled here with the application's points or items word.
        mPointsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"),
                NailSpaApplication.getInstance().getPointsString()));

        mTotalSellLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated(
                "total_sellable_items"), NailSpaApplication.getInstance().getItemsString()));
        mItemsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated(
                "my_s"), NailSpaApplication.getInstance().getItemsString()));

        mMyCounponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated(
                "my_coupon") + ":");
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated(
                "value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated(
                "exp_date"));
        mWantLabel.setText(NailSpaApplication.getInstance().getStringTranslated(
                "i_want_to_pay"));
        mSellButton.setText(NailSpaApplication.getInstance().getStringTranslated(
                "sell"));
        mLoadingQrCodeTextView.setText(NailSpaApplication.getInstance().getStringTranslated(
                "getting_qr_code"));
    }

    @OnClick(R.id.items_dots_label)
    public void showDetailItems() {
        Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.sell_button)
    public void showDetailBillActivity() {
        // "is_sell" true opens the bill screen in sell mode; its result returns under
        // REQUEST_DETAIL_BILL and may trigger loadUserInfo.
        Intent intentMain = new Intent(this, DetailBillActivity.class);
        intentMain.putExtra("is_sell", true);
        startActivityForResult(intentMain, REQUEST_DETAIL_BILL);
    }

    private void loadCouponFromServer() {
        // A second call while the coupon task runs does nothing; the field is cleared in both the
        // cancel and finish callbacks.
        if (mGetCouponByCustomerAsyncTask == null) {
            mGetCouponByCustomerAsyncTask = new GetCouponByCustomerAsyncTask(this, "" +
                    NailSpaApplication.getInstance().getUser_2().getId());
            mGetCouponByCustomerAsyncTask.setListener(new GetCouponByCustomerAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    mGetCouponByCustomerAsyncTask = null;
                    // Cancelling also takes down the progress dialog, since the finish path that
                    // normally dismisses it will not run.
                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(List<Coupon> list) {
                    if (list == null || list.isEmpty()) {
                        // With a null or empty result the list gets one new Coupon() as its only
                        // row; addNewCoupon later removes that row when its id is -1.
                        mCouponList = new ArrayList<>();
                        mCouponList.add(new Coupon());
                    } else {
                        mCouponList = list;
                    }

                    // A new adapter is built on every load, so mCouponAdapter always points at the
                    // adapter that owns the current mCouponList.
                    mCouponAdapter = new CouponAdapter(ItemsActivity.this, mCouponList);
                    mCouponsListView.setAdapter(mCouponAdapter);

                    // The QR code is first drawn here because loadCodeString walks mCouponList,
                    // which is only filled at this point.
                    loadCodeString();
                    dismissProgressDialog();

                    mGetCouponByCustomerAsyncTask = null;
                }
            });
            mGetCouponByCustomerAsyncTask.execute(new Void[0]);
        }
    }

    /**
     * Needs mCouponList non-empty and mCouponAdapter set, which holds only after the coupon load
     * has finished. For example, [placeholder with id -1] plus a scanned coupon becomes [scanned
     * coupon], while [coupon 7] plus coupon 9 becomes [7, 9].
     */
    private void addNewCoupon(Coupon coupon) {
        if (mCouponList.get(0).getId() == -1) {
            mCouponList.remove(0);
        }
        mCouponList.add(coupon);
        mCouponAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the values of chosen coupons and adds the user's balance. For example, a balance of 120
     * with chosen coupons worth 10 and 5 gives 135, which is formatted into the amount field
     * (firing its NumberTextWatcher) and then drawn into a fresh QR code.
     */
    public void calculatorWantPay() {
        float valueOfCoupon = 0;
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                valueOfCoupon += coupon.getValue();
            }
        }

        mSellPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + valueOfCoupon;
        String payValue = Utils.formatNumber(mSellPayable);
        mWantToSellEditText.setText(payValue);

        loadCodeString();
    }

    private void scanQRCode() {
        // When camera permission is missing it is requested through Nammu; if it is refused, the
        // yes/no dialog's positive button calls scanQRCode again, which asks once more.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    Intent intent = new Intent(ItemsActivity.this, QRCodeActivity.class);
                    startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
                }

                @Override
                public void permissionRefused() {
                    Utils.showDialogYesNo(ItemsActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scanQRCode();
                        }
                    });
                }
            });
        } else {
            Intent intent = new Intent(this, QRCodeActivity.class);
            startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
        }
    }

    private void scanQRCodeSuccess(String text) {
        // Ignored while a validation is already running; the field is cleared in both callbacks.
        if (mValidateQRcodeToken == null) {
            mValidateQRcodeToken = new ValidateQRcodeToken(this, text);
            mValidateQRcodeToken.setListener(new ValidateQRcodeToken.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mValidateQRcodeToken = null;

                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(Coupon coupon) {
                    // A non-empty error message marks a failed validation; the coupon is then not
                    // added, and closing the error dialog offers a rescan through scanQRCode.
                    if (coupon.getErrorMessage() != null && !coupon.getErrorMessage().isEmpty()) {
                        Utils.showDialog(ItemsActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                coupon.getErrorMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Utils.showDialogYesNo(ItemsActivity.this,
                                                NailSpaApplication.getInstance().getStringTranslated("retry"),
                                                NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_rescan_now"),
                                                new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                scanQRCode();
                                            }
                                        });
                                    }
                                });
                    } else {
                        addNewCoupon(coupon);
                    }

                    mValidateQRcodeToken = null;

                    dismissProgressDialog();
                }
            });
            mValidateQRcodeToken.execute(new Void[0]);
        }
    }

    public void loadUserInfo() {
        // The dialog is dismissed by the coupon task, by token validation, or at once when the
        // network is down. If the balance task is cancelled, it stays up and cannot be cancelled
        // by the user.
        showProgressDialog();

        // set image avatar
        if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
            Picasso.with(this).load(NailSpaApplication.getInstance().getUser_2().getAvatarUrl())
                    .error(R.drawable.ic_avatar).into(mAvatarImageView);

            mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
        } else {
            mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
        }

        // The QR spinner and text are shown again on every reload; showQRCode hides them once a
        // code has been drawn.
        mLoadingQrCodeAVI.setVisibility(View.VISIBLE);
        mLoadingQrCodeTextView.setVisibility(View.VISIBLE);

        mLoyaltyView.setVisibility(View.VISIBLE);

        if (!NailSpaApplication.getInstance().getUser_2().getCustomerId().isEmpty()) {
            mCustomerIdTextView.setText(NailSpaApplication.getInstance().getUser_2().getCustomerId());
        } else {
            // With no customer id on the user, the label shows "customer_id" from the
            // "NS_PREFERENCES" preferences, defaulting to "00000000".
            SharedPreferences sharedPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
            mCustomerIdTextView.setText(sharedPreferences.getString("customer_id", "00000000"));
        }

        loadMyPoints();

        // The item count is fetched only when the application reports isHasItems(); otherwise
        // mItemsTextView is left unchanged.
        if (NailSpaApplication.getInstance().isHasItems()) {
            getMyItems();
        }
    }

    public void loadMyPoints() {
        // Same as loadMyPoints(false), so a cached credit short-cuts the server fetch.
        loadMyPoints(false);
    }
    public void loadMyPoints(final boolean isReload) {
        if (Utils.isNetworkAvailable(this)) {
            // When getCredit() is not -1 and this is not a reload, the cached formatted balance is
            // shown and coupons load at once without asking the server for the balance.
            if (NailSpaApplication.getInstance().getUser_2().getCredit() != -1 && !isReload) {
                updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated());
                loadCouponFromServer();
            } else {
                // If a balance fetch is already running, this call does nothing; the running
                // task's result drives what follows.
                if (mGetTotalLoyaltyAsyncTask == null) {
                    mGetTotalLoyaltyAsyncTask = new GetTotalLoyaltyAsyncTask(this,
                            "" + NailSpaApplication.getInstance().getUser_2().getId());
                    mGetTotalLoyaltyAsyncTask.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                            // While fetching, the last known balance stays on screen unless it is
                            // -1 or a reload was asked for, in which case "..." is shown.
                            if (NailSpaApplication.getInstance().getUser_2().getBalance() != -1 && !isReload) {
                                String balanceStr = Utils.formatNumber(
                                        NailSpaApplication.getInstance().getUser_2().getBalance());
                                updateMyPoints(balanceStr);
                            } else {
                                updateMyPoints("...");
                            }
                        }

                        @Override
                        public void onCancelledConcluded() {
                            mGetTotalLoyaltyAsyncTask = null;

                            // On cancel the stored balance is shown, but no coupon load follows.
                            updateMyPoints(Utils.formatNumber(
                                    NailSpaApplication.getInstance().getUser_2().getBalance()));
                        }

                        @Override
                        public void onPostExecuteConcluded(Float balance) {
                            // -1 marks a failed fetch. On success the text comes from
                            // getUser_2().getBalance(), not from the returned value, and the
                            // coupon load then continues the chain.
                            if (balance != -1) {
                                    updateMyPoints(Utils.formatNumber(
                                            NailSpaApplication.getInstance().getUser_2().getBalance()));
                                    loadCouponFromServer();
                            } else {
                                updateMyPoints("...");
                                //reload after 2s
                                mRetryHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMyPoints();
                                    }
                                }, 2000);
                            }

                            // Cleared after the retry is posted; since the retry runs 2 s later,
                            // the field is already null then and the guard lets the new fetch
                            // start.
                            mGetTotalLoyaltyAsyncTask = null;
                        }
                    });
                    mGetTotalLoyaltyAsyncTask.execute(new Void[0]);
                }
            }
        } else {
            // Offline, the points label shows the translated connection message instead of a
            // number.
            updateMyPoints(NailSpaApplication.getInstance().getStringTranslated(
                    "please_connect_internet"));
            // No coupon load follows offline, so nothing else would take the dialog down.
            dismissProgressDialog();
        }
    }

    private void updateMyPoints(final String points) {
        // Posts the update to the UI thread, so task callbacks can call it from any thread; when
        // already on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMyPointsTextView.setText(points);
            }
        });
    }

    private void getMyItems() {
        if (mGetTotalItemsAsyncTask == null) {
            mGetTotalItemsAsyncTask = new GetTotalItemsAsyncTask(this,
                    "" + NailSpaApplication.getInstance().getUser_2().getId());
            mGetTotalItemsAsyncTask.setListener(new GetTotalItemsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    mItemsTextView.setText("...");
                }

                @Override
                public void onCancelledConcluded() {
                    mGetTotalItemsAsyncTask = null;

                    mItemsTextView.setText("...");
                }

                @Override
                public void onPostExecuteConcluded(Integer totalItems) {
                    mGetTotalItemsAsyncTask = null;

                    // -1 marks a failed count and shows "N/A"; only a real count updates both item
                    // labels and is stored on the user via setTotalItems.
                    if (totalItems == -1) {
                        mItemsTextView.setText("N/A");
                    } else {
                        mItemsTextView.setText(totalItems + "");
                        mTotalSellItemsTextView.setText(totalItems + "");

                        NailSpaApplication.getInstance().getUser_2().setTotalItems(totalItems);
                    }
                }
            });
            mGetTotalItemsAsyncTask.execute(new Void[0]);
        }
    }

    private void loadCodeString() {
        // Builds "customerId;amount;" followed by "id;" for each chosen coupon. For example,
        // customer id "A1", typed amount 135 and chosen coupons 7 and 9 give "A1;135.0;7;9;",
        // because the float is appended in Java's default float form.
        float wantToSell = Utils.parseNumber(mWantToSellEditText.getText().toString());
        String codeString = NailSpaApplication.getInstance().getUser_2().getCustomerId()
                + ";" + wantToSell + ";";

        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                codeString += coupon.getId() + ";";
            }
        }

        showQRCode(codeString);
    }

    private void showQRCode(String codeString) {
        // Encodes the text as a ZXing QR_CODE bitmap whose width and height are both the
        // qr_code_size dimension in pixels.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(codeString, null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),
                getResources().getDimensionPixelSize(R.dimen.qr_code_size),
                getResources().getDimensionPixelSize(R.dimen.qr_code_size));
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            mQrCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // When encoding fails the previous QR image stays in place and only the stack trace is
            // printed; the spinner below is still hidden.
            e.printStackTrace();
        }

        if (mLoadingQrCodeAVI.getVisibility() == View.VISIBLE) {
            mLoadingQrCodeAVI.setVisibility(View.GONE);
            mLoadingQrCodeTextView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.upload_status_textView)
    public void editAvatar() {
        // Ignored while an upload is running. A cropped image still waiting in mCurrentUri is
        // re-sent without picking; otherwise, if an avatar already exists, the user confirms
        // before the chooser opens.
        if (mEditAvatarAsyncTask == null) {
            if (mCurrentUri != null) {
                setAvatarAndPostToServer(mCurrentUri);
            } else {
                if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
                    Utils.showDialogYesNo(this,
                            NailSpaApplication.getInstance().getStringTranslated("edit_avatar"),
                            NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openChooserWithGallery();
                                }
                            });
                } else {
                    openChooserWithGallery();
                }
            }
        }
    }

    private void openChooserWithGallery() {
        //open from gallery
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(ItemsActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
                }

                @Override
                public void permissionRefused() {
                }
            });
        } else {
            EasyImage.openChooserWithGallery(ItemsActivity.this,
                    NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
        }
    }

    private void cropImage(Uri uri) {
        // Crops square (1:1) at a requested 500 by 500 and writes the output back over the source
        // URI; the result returns to onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(500, 500)
                .setOutputUri(uri)
                .start(this);
    }

    private void setAvatarAndPostToServer(Uri uri) {
        if (uri != null) {
            // The chosen image is shown before the upload starts; if an upload is already running,
            // the view still changes but no second upload is started.
            mAvatarImageView.setImageURI(uri);

            if (mEditAvatarAsyncTask == null) {
                // uri.getPath() is sent as a file path, which fits the file URIs built with
                // Uri.fromFile in onActivityResult and reused as the crop output.
                mEditAvatarAsyncTask = new EditAvatarAsyncTask(this,
                        NailSpaApplication.getInstance().getUser_2().getId(), uri.getPath());
                mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated(
                                "uploading_"));
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated(
                                "upload_avatar"));
                        mEditAvatarAsyncTask = null;
                    }

                    @Override
                    public void onPostExecuteConcluded(String avatar_url) {
                        // An empty URL means the upload failed; mCurrentUri is then kept so that
                        // tapping the label again retries the same file.
                        if (!avatar_url.isEmpty()) {
                            mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated(
                                    "edit"));

                            Toast.makeText(ItemsActivity.this, NailSpaApplication.getInstance().getStringTranslated(
                                    "upload_avatar_success"), Toast.LENGTH_SHORT).show();

                            // Cleared on success so the next tap on the label asks whether to
                            // change the avatar instead of re-sending this file.
                            mCurrentUri = null;
                            NailSpaApplication.getInstance().getUser_2().setAvatarUrl(avatar_url);
                        } else {
                            Toast.makeText(ItemsActivity.this, NailSpaApplication.getInstance().getStringTranslated(
                                    "upload_avatar_error"), Toast.LENGTH_SHORT).show();
                        }

                        mEditAvatarAsyncTask = null;
                    }
                });
                mEditAvatarAsyncTask.execute(new Void[0]);
            }
        } else {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated(
                    "can_not_get_your_photo"), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.points_label)
    public void showDetailPoints() {
        Intent intent = new Intent(this, DetailPointsActivity.class);
        startActivity(intent);
    }

    public void showAvatarCouponPicture(String url, String name) {
        // Reuses a fragment already registered under TAG_DETAIL_COUPON, otherwise creates one; the
        // URL and name are set each time before it is shown.
        PictureCouponFragment pictureCouponFragment = (PictureCouponFragment) getFragmentManager().findFragmentByTag(TAG_DETAIL_COUPON);
        if (pictureCouponFragment == null) {
            pictureCouponFragment = PictureCouponFragment.newInstance();
        }

        pictureCouponFragment.setUrl(url);
        pictureCouponFragment.setName(name);
        pictureCouponFragment.show(getFragmentManager(), TAG_DETAIL_COUPON);
    }

    private void showProgressDialog() {
        // Built once on first use and made non-cancelable, so the user cannot dismiss it and only
        // dismissProgressDialog takes it down.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) (getResources().getDimension(R.dimen.progress_dialog_text_size)))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }

        // Shown only when hidden, so overlapping loads that each call this method keep a single
        // dialog on screen.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden, so several callbacks
        // may call it in any order.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
