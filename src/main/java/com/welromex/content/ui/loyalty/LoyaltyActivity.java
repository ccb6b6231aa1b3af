/*
 * Shows the signed-in customer's loyalty balance and coupons, and renders a QR code that carries
 * the customer ID, the amount they want to pay and the IDs of the coupons they have chosen. On
 * create, a progress dialog is shown and loadMyPoints fetches or reuses the balance, then
 * loadCouponFromServer fills the coupon list, and loadCodeString builds the QR text from the
 * balance, the amount field and the list. Scanning a QR code sends the token for server validation
 * and adds the returned coupon to the list. The avatar is picked with EasyImage, cropped to a
 * square, shown at once and uploaded. Each async-task field is non-null only while its request
 * runs, and the null checks on them keep a second request of the same kind from starting.
 */
package com.welromex.content.ui.loyalty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.asynctask.EditAvatarAsyncTask;
import com.welromex.content.asynctask.GetCouponByCustomerAsyncTask;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.asynctask.ValidateQRcodeToken;
import com.welromex.content.object.Coupon;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.damode.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class LoyaltyActivity extends AppCompatActivity implements LoyaltyFragment.OnFragmentInteractionListener {

    /**
     * Request code for QRCodeActivity; its result is read in onActivityResult from the "code"
     * extra.
     */
    private final static int REQUEST_SCAN_QR_CODE = 1;
    /**
     * onActivityResult passes this code and REQUEST_PICKER_IMAGE on to
     * EasyImage.handleActivityResult.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;
    /**
     * Tag under which the coupon picture dialog is shown, so showAvatarCouponPicture can find and
     * reuse an instance that already exists.
     */
    private static final String TAG_DETAIL_COUPON = "fm_detail_coupon";


    @BindView(R.id.user_info_view)
    UserInfoView mUserInfoView;

    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;

    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;

    @BindView(R.id.want_to_label)
    TextView mWantToLabel;

    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;

    @BindView(R.id.my_coupons_label)
    TextView mMyCounponsLabel;

    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;

    @BindView(R.id.value_label)
    TextView mValueLabel;

    @BindView(R.id.exp_date_label)
    TextView mExpDateLabel;

    // instance of cropper Uri
    private Uri mCurrentUri = null;

    /**
     * Shared by the adapter, calculatorWantPay and loadCodeString. It is empty until the coupon
     * request finishes. If the server returns no coupons it holds one default Coupon, which
     * addNewCoupon drops when its id is -1.
     */
    private List<Coupon> mCouponList = new ArrayList<>();
    private CouponAdapter mCouponAdapter;
    /**
     * Balance plus the values of the chosen coupons. It is the upper limit for the typed amount
     * and the fallback amount when the typed amount is zero.
     */
    private float mTotalPayable = 0f;

    /**
     * The avatar, balance, coupon and QR-validation task fields are set when a request starts and
     * reset to null in both its cancel and finish callbacks.
     */
    private EditAvatarAsyncTask mEditAvatarAsyncTask = null;
    private GetTotalLoyaltyAsyncTask mGetTotalLoyaltyAsyncTask = null;
    private GetCouponByCustomerAsyncTask mGetCouponByCustomerAsyncTask = null;
    private ValidateQRcodeToken mValidateQRcodeToken = null;

    private ACProgressFlower mACProgressFlower;

    /**
     * Runs the delayed balance retry; onDestroy clears it so no retry fires after the activity is
     * gone.
     */
    private final Handler mRetryHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        // Must run before setLanguage, initUserInfoView and the listener setup below, because they
        // all use the bound views.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // setLanguage below may replace this title with the points string.
            if (getIntent() != null)
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        // Runs after the action bar is set up, so its title override takes effect.
        setLanguage();

        // init easy image
        EasyImage.configuration(this)
                .setImagesFolderName(getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);

        // Shown here and dismissed by the coupon request, by QR validation ending, or when the
        // balance cannot be loaded. It is not cancelable.
        showProgressDialog();

        initUserInfoView();

        // The watcher is given the company's digit format string to apply to the amount field as
        // the user types.
        mWantToPayEditText.addTextChangedListener(new NumberTextWatcher(mWantToPayEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        mWantToPayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // On Done, an empty field becomes "0" and an amount above mTotalPayable is set to
                // the displayed total, then the QR is rebuilt. For example, with a total of 120
                // and 150 typed, the field becomes "120". A "0" later falls back to the full total
                // in loadCodeString.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mWantToPayEditText.clearFocus();
                    Utils.hideKeyboard(LoyaltyActivity.this);
                    if (mWantToPayEditText.getText().toString().isEmpty()) {
                        mWantToPayEditText.setText("0");
                    } else if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
                        mWantToPayEditText.setText(mTotalPayTextView.getText());
                    }
                    loadCodeString();

                    handle = true;
                }
                // Returns true only for Done, so other IME actions keep their default handling.
                return handle;
            }
        });

        loadMyPoints();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the application while it is in front; onStop clears it.
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loyalty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home and scan report handled; any other item returns the superclass result.
        boolean isHandleFurther = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.settings_scan_qr_code:
                scanQRCode();
                break;
            default:
                isHandleFurther = super.onOptionsItemSelected(item);
                break;
        }

        return isHandleFurther;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ((requestCode)) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before resultCode is checked; only the OK branch uses
                // it.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    mCurrentUri = result.getUri();
                    setAvatarAndPostToServer(mCurrentUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
                } else {
                    // Any result that is neither OK nor a crop error, such as a cancel, opens the
                    // camera again.
                    EasyImage.openCamera(this, 0);
                }
                break;
            case REQUEST_SCAN_QR_CODE:
                if (resultCode == RESULT_OK) {
                    // A result with a missing or empty "code" extra is ignored.
                    if (!data.getExtras().getString("code", "").isEmpty())
                        scanQRCodeSuccess(data.getExtras().getString("code"));
                }
                break;
            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                // EasyImage turns the camera or gallery result into files. Only the first file is
                // cropped, and the crop result comes back through CROP_IMAGE_ACTIVITY_REQUEST_CODE
                // above.
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imagesFile, EasyImage.ImageSource source, int type) {
                        if (imagesFile != null && !imagesFile.isEmpty()) {
                            cropImage(Uri.fromFile(imagesFile.get(0)));
                        }
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        // remove the photo taken by the camera if it was canceled
                        if (source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(LoyaltyActivity.this);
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
        // Forwarded to Nammu so the PermissionCallback given to askForPermission gets called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);
        // Drops any pending balance retry so loadMyPoints does not run after destruction.
        mRetryHandler.removeCallbacksAndMessages(null);
        // A fetch still running would post a new retry when it ends.
        if (mGetTotalLoyaltyAsyncTask != null) {
            mGetTotalLoyaltyAsyncTask.cancel(true);
        }
        // Dismissed before super.onDestroy while the dialog's window still exists.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void setLanguage() {
        // The action bar title becomes the app's points string unless that string is "Points",
        // compared without regard to case.
        if (!(NailSpaApplication.getInstance().getPointsString().equalsIgnoreCase("Points")) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getPointsString());
        }
        // The translated template is filled with the points string as its format argument.
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mWantToLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_want_to_pay"));
        mMyCounponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("my_coupon") + ":");
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date"));
    }

    private void initUserInfoView() {
        mUserInfoView.setItemsClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LoyaltyActivity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });

        mUserInfoView.setPointsClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoyaltyActivity.this, DetailPointsActivity.class);
                startActivity(intent);
            }
        });

        mUserInfoView.setAvatarClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAvatar();
            }
        });
    }

    private void editAvatar() {
        // Taps are ignored while an upload runs. mCurrentUri is non-null only after a crop whose
        // upload has not yet succeeded, so a later tap retries that upload with the same image.
        // Otherwise a user who already has an avatar is asked to confirm before the chooser opens.
        if (mEditAvatarAsyncTask == null) {
            if (mCurrentUri != null) {
                setAvatarAndPostToServer(mCurrentUri);
            } else {
                if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
                    Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("edit_avatar"),
                            NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openChooserWithGallery();
                                }
                            }, null);
                } else {
                    openChooserWithGallery();
                }
            }
        }
    }

    private void loadCouponFromServer() {
        if (mGetCouponByCustomerAsyncTask == null) {
            // The numeric user ID is passed to the task as a string.
            mGetCouponByCustomerAsyncTask = new GetCouponByCustomerAsyncTask(LoyaltyActivity.this, NailSpaApplication.getInstance().getUser_2().getId() + "");
            mGetCouponByCustomerAsyncTask.setListener(new GetCouponByCustomerAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onCancelledConcluded() {
                    mGetCouponByCustomerAsyncTask = null;
                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(List<Coupon> couponList) {
                    // A null or empty result is replaced by a list with a single default Coupon,
                    // so the list view always has a row.
                    if (couponList != null && !couponList.isEmpty()) {
                        mCouponList = couponList;
                    } else {
                        mCouponList = new ArrayList<>();
                        mCouponList.add(new Coupon());
                    }
                    // A new adapter is built over the new list, so later in-place changes must go
                    // through mCouponAdapter.notifyDataSetChanged.
                    mCouponAdapter = new CouponAdapter(LoyaltyActivity.this, mCouponList);
                    mCouponsListView.setAdapter(mCouponAdapter);
                    // The QR code is first drawn here with coupon data, before the progress dialog
                    // shown in onCreate is dismissed.
                    loadCodeString();
                    dismissProgressDialog();
                    mGetCouponByCustomerAsyncTask = null;
                }
            });
            mGetCouponByCustomerAsyncTask.execute();
        }
    }

    private void addNewCoupon(Coupon coupon) {
        // Relies on the coupon load having finished, with at least one entry in the list and
        // mCouponAdapter set. A first entry with id -1 is replaced rather than kept beside the new
        // coupon.
        if (mCouponList.get(0).getId() == -1) {
            mCouponList.remove(0);
        }
        mCouponList.add(coupon);
        mCouponAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the total from the cached balance plus every chosen coupon, and overwrites the
     * typed amount with it. For example, a balance of 50 with chosen coupons worth 10 and 15 gives
     * 75 in both views, then the QR is rebuilt.
     */
    public void calculatorWantPay() {
        float chooseValue = 0;
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed())
                chooseValue += coupon.getValue();
        }
        mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + chooseValue;
        String payValue = Utils.formatNumber(mTotalPayable);

        mTotalPayTextView.setText(payValue);
        mWantToPayEditText.setText(payValue);

        loadCodeString();
    }

    private void scanQRCode() {
        // The camera permission is needed before QRCodeActivity opens; without it, Nammu asks
        // first.
        if (ContextCompat.checkSelfPermission(LoyaltyActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(LoyaltyActivity.this, Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    Intent intent = new Intent(LoyaltyActivity.this, QRCodeActivity.class);
                    startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
                }

                @Override
                public void permissionRefused() {
                    // After a refusal, the yes button calls scanQRCode again, which asks for the
                    // permission once more.
                    Utils.showDialogYesNo(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    scanQRCode();
                                }
                            });
                }
            });
        } else {
            Intent intent = new Intent(LoyaltyActivity.this, QRCodeActivity.class);
            startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
        }
    }

    private void scanQRCodeSuccess(String stringQRCode) {
        // send string QR code to server
        if (mValidateQRcodeToken == null) {
            // The scanned string goes to the server. A returned coupon with a null or empty error
            // message counts as valid.
            mValidateQRcodeToken = new ValidateQRcodeToken(this, stringQRCode);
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
                    if (coupon.getErrorMessage() == null || coupon.getErrorMessage().isEmpty()) {
                        addNewCoupon(coupon);
                    } else {
                        // The server's error text is shown. Dismissing it offers a rescan, which
                        // restarts scanQRCode.
                        Utils.showDialog(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), coupon.getErrorMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.showDialogYesNo(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("retry"),
                                                NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_rescan_now"),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        scanQRCode();
                                                    }
                                                });
                                    }
                                });
                    }
                    // Cleared in both branches, so another scan can be validated even while the
                    // error dialogs are still open.
                    mValidateQRcodeToken = null;
                    dismissProgressDialog();
                }
            });
            mValidateQRcodeToken.execute();
        }

    }

    public void loadMyPoints() {
        loadMyPoints(false);
    }

    /**
     * A fetch runs when isReload is true or the cached credit is -1; otherwise the cached balance
     * is shown at once. In both cases coupons load next. When offline, neither balance nor coupons
     * load and only a toast appears.
     */
    public void loadMyPoints(boolean isReload) {
        if (Utils.isNetworkAvailable(this)) {
            if (NailSpaApplication.getInstance().getUser_2().getCredit() == -1 || isReload) {
                if (mGetTotalLoyaltyAsyncTask == null) {
                    mGetTotalLoyaltyAsyncTask = new GetTotalLoyaltyAsyncTask(LoyaltyActivity.this, NailSpaApplication.getInstance().getUser_2().getId() + "");
                    mGetTotalLoyaltyAsyncTask.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {

                        }

                        @Override
                        public void onCancelledConcluded() {
                            mGetTotalLoyaltyAsyncTask = null;
                            // On cancel the balance already held is shown, but coupons are not
                            // loaded, and the progress dialog is dismissed.
                            dismissProgressDialog();
                            // On cancel, the balance already held is shown.
                            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                            String balanceStr = Utils.formatNumber(mTotalPayable);
                            mUserInfoView.setPointsValue(LoyaltyActivity.this, balanceStr, false);
                            mTotalPayTextView.setText(balanceStr);
                            mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));
                        }

                        @Override
                        public void onPostExecuteConcluded(Float creditBalanceResult) {
                            // A result of -1 counts as a failed fetch. The retry after 2000 ms
                            // calls loadMyPoints without reload, so it fetches again only while
                            // the cached credit is still -1; otherwise it takes the cached branch.
                            // The progress dialog stays up during retries.
                            if (creditBalanceResult != -1) {
                                // The shown value comes from the user object's balance, not from
                                // creditBalanceResult itself.
                                mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                                String balanceStr = Utils.formatNumber(mTotalPayable);
                                mUserInfoView.setPointsValue(LoyaltyActivity.this, balanceStr, false);
                                mTotalPayTextView.setText(balanceStr);
                                mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));

                                loadCouponFromServer();

                            } else {
                                mRetryHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMyPoints();
                                    }
                                }, 2000);
                            }

                            // Reset after any retry has been posted, and before it fires, so the
                            // retry passes the null check.
                            mGetTotalLoyaltyAsyncTask = null;
                        }
                    });
                    mGetTotalLoyaltyAsyncTask.execute();
                }

            } else {
                // Cached path: uses the balance already held without a network call.
                mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                String balanceStr = Utils.formatNumber(mTotalPayable);
                mUserInfoView.setPointsValue(LoyaltyActivity.this, balanceStr, false);
                mTotalPayTextView.setText(balanceStr);
                mWantToPayEditText.setText(balanceStr);

                loadCouponFromServer();

            }
        } else {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    private void loadCodeString() {
        // string format: <customerID>;<totalPayable>;<couponID>;<couponID>;
        float wantToPay = Utils.parseNumber(mWantToPayEditText.getText().toString());
        if (wantToPay == 0)
            wantToPay = mTotalPayable;
        String codeString = NailSpaApplication.getInstance().getUser_2().getCustomerId() + ";" + wantToPay + ";";
        // Until the coupon request finishes, mCouponList is empty and no coupon is added, as when
        // Done is pressed on the amount before then.
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                codeString += coupon.getId() + ";";
            }
        }
        // The QR image is redrawn from this text each time any amount or coupon change calls this
        // method.
        mUserInfoView.showQRCode(codeString);
    }

    private void openChooserWithGallery() {
        // Both storage and camera access are needed. If either is missing, both are requested
        // together, and a refusal does nothing.
        if (!(ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)) {
            Nammu.askForPermission(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openChooserWithGallery(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
        } else {
            EasyImage.openChooserWithGallery(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
        }
    }

    /**
     * start crop activity for picture was chosen
     *
     * @param pictureUri the chosen picture, also used as the crop output
     */
    private void cropImage(Uri pictureUri) {
        // Crops to a square with a 500 by 500 requested size. The result returns to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(pictureUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(500, 500)
                .setOutputUri(pictureUri)
                .start(this);
    }

    private void setAvatarAndPostToServer(Uri resultUri) {
        // A null Uri means no usable photo; the user gets a toast and nothing is uploaded.
        if (resultUri != null) {
            // The new avatar is shown before the upload starts, so the preview appears even if the
            // upload later fails.
            mUserInfoView.showAvatarUri(resultUri);
            // start upload avatar to server
            if (mEditAvatarAsyncTask == null) {
                // The path of the file Uri is what the upload task receives.
                String avatarPath = resultUri.getPath();
                mEditAvatarAsyncTask = new EditAvatarAsyncTask(this, NailSpaApplication.getInstance().getUser_2().getId(), avatarPath);
                mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        mUserInfoView.setStatusAvatarString(NailSpaApplication.getInstance().getStringTranslated("uploading_"));
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mUserInfoView.setStatusAvatarString(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
                        mEditAvatarAsyncTask = null;
                    }

                    @Override
                    public void onPostExecuteConcluded(String url) {
                        // An empty URL counts as failure. mCurrentUri is then kept, so the next
                        // avatar tap retries the same image.
                        if (!url.isEmpty()) {
                            // display text complete
                            mUserInfoView.setStatusAvatarString(NailSpaApplication.getInstance().getStringTranslated("edit"));
                            Toast.makeText(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"), Toast.LENGTH_SHORT).show();
                            // Clearing this makes the next avatar tap open the chooser instead of
                            // re-uploading.
                            mCurrentUri = null;
                            // update user info
                            NailSpaApplication.getInstance().getUser_2().setAvatarUrl(url);
                        } else {
                            Toast.makeText(LoyaltyActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                        }
                        mEditAvatarAsyncTask = null;
                    }
                });
                mEditAvatarAsyncTask.execute();
            }

        } else {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"), Toast.LENGTH_SHORT).show();
        }
    }

    public void showAvatarCouponPicture(String url, String name) {
        // Reuses the dialog already shown under TAG_DETAIL_COUPON, if any, instead of creating a
        // second one.
        PictureCouponFragment pictureCouponFragment = (PictureCouponFragment) getFragmentManager().findFragmentByTag(TAG_DETAIL_COUPON);
        if (pictureCouponFragment == null)
            pictureCouponFragment = PictureCouponFragment.newInstance();
        pictureCouponFragment.setUrl(url);
        pictureCouponFragment.setName(name);
        pictureCouponFragment.show(getFragmentManager(), TAG_DETAIL_COUPON);
    }

    private void showProgressDialog() {
        // Built once and reused for every later show and dismiss.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Skipped when already visible, so overlapping loads share one dialog.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

}
