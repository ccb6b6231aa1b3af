/*
 * Shows the signed-in user's loyalty card: avatar, customer ID, QR code, point balance and an
 * optional item count, all read from the user held by NailSpaApplication. The attribute
 * constructor reads the XML flags first, then inflates the layout, binds the child views, applies
 * labels and, when a user exists, calls loadUserInfo. That fills the static fields, then fetches
 * points and items through background tasks whose listeners write back into the views, caching the
 * item total on the user. Clicks on the avatar, points or item counts are routed to whichever
 * listener the host has registered.
 */
package com.welromex.content.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetTotalItemsAsyncTask;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.damode.R;

public class UserInfoView extends LinearLayout implements View.OnClickListener {

    private View mLoyaltyView;
    private Context mContext;
    private TextView mCustomerIdTextView;
    private TextView mMyPointsTextView;
    private TextView mMyItemsTextView, mMyItemsLabel, mMyItemsDotsLabel;
    private TextView mMyItems1TextView, mMyItems1Label, mMyItemsDots1Label;
    private ImageView mQrCodeImageView;
    private TextView mUploadStatusTextView;
    private ImageView mAvatarImageView;
    private TextView mPointsLabel;
    /**
     * Chooses which of the two items rows (plain or "1" views) is shown and updated; the other row
     * is never touched here.
     */
    private boolean isFirstPoint;
    private boolean isShowQRCode;
    private boolean isEditAvatar;
    private int backgroundColor;

    /**
     * Only stores the context; no layout is inflated and no attributes are read, so the flags stay
     * false and backgroundColor stays 0.
     */
    public UserInfoView(Context context) {
        super(context);
        mContext = context;
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Attributes are read by index into the styleable array, and all three flags default to
        // true when absent. They must be set before initWidgets, which uses backgroundColor,
        // isShowQRCode and isEditAvatar to hide views and paint the background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView, 0, 0);
        isShowQRCode = a.getBoolean(0, true);
        isFirstPoint = a.getBoolean(2, true);
        isEditAvatar = a.getBoolean(3, true);
        backgroundColor = a.getColor(4, getResources().getColor(R.color.White));
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_info, this);

        initWidgets();
        setLanguage();
        // loadUserInfo dereferences the user without checking, so it runs only when one is
        // present.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            loadUserInfo(context);
        }
    }

    private void setLanguage() {
        // The translated "my_s" template is filled with the app's points word to build the points
        // label.
        mPointsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getPointsString()));

        // Shows or hides only the row picked by isFirstPoint, so when the app has no items that
        // row is hidden and the other row keeps its layout visibility.
        if (NailSpaApplication.getInstance().isHasItems()) {
            if (isFirstPoint) {
                mMyItemsLabel.setVisibility(VISIBLE);
                mMyItemsDotsLabel.setVisibility(VISIBLE);
                mMyItemsTextView.setVisibility(VISIBLE);

                mMyItemsLabel.setText(String.format(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getItemsString())));
            } else {
                mMyItems1Label.setVisibility(VISIBLE);
                mMyItemsDots1Label.setVisibility(VISIBLE);
                mMyItems1TextView.setVisibility(VISIBLE);

                mMyItems1Label.setText(String.format(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"), NailSpaApplication.getInstance().getItemsString())));
            }
        } else {
            if (isFirstPoint) {
                mMyItemsLabel.setVisibility(GONE);
                mMyItemsDotsLabel.setVisibility(GONE);
                mMyItemsTextView.setVisibility(GONE);
            } else {
                mMyItems1Label.setVisibility(GONE);
                mMyItemsDots1Label.setVisibility(GONE);
                mMyItems1TextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Requires getUser_2() to be non-null. Loads the avatar, reveals the loyalty block, shows the
     * customer ID, then starts the points lookup, draws the QR code and, if the app has items,
     * starts the items lookup.
     */
    public void loadUserInfo(Context context) {
        if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
            // fit plus centerInside scales the image to the view bounds without cropping; a failed
            // load shows the ic_avatar drawable instead.
            Picasso.with(context)
                    .load(NailSpaApplication.getInstance().getUser_2().getAvatarUrl())
                    .fit()
                    .centerInside()
                    .error(R.drawable.ic_avatar)
                    .into(mAvatarImageView);
            // The status text offers "edit" when an avatar exists and "upload_avatar" otherwise,
            // but only when editing is enabled.
            if (isEditAvatar) {
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
            }
        } else {
            if (isEditAvatar) {
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
            }
        }
        mLoyaltyView.setVisibility(VISIBLE);

        // show customer id
        if (!NailSpaApplication.getInstance().getUser_2().getCustomerId().isEmpty()) {
            mCustomerIdTextView.setText(NailSpaApplication.getInstance().getUser_2().getCustomerId());
        } else {
            // With no customer ID on the user, the value saved under "customer_id" in the
            // NS_PREFERENCES file is shown, or "00000000" if none was saved.
            SharedPreferences settings = context.getSharedPreferences("NS_PREFERENCES", Activity.MODE_PRIVATE);
            mCustomerIdTextView.setText(settings.getString("customer_id", "00000000"));
        }
        loadMyPoints(false);

        // The QR code is always built from the user's own customer ID, even when the text above
        // fell back to preferences.
        showQRCode(NailSpaApplication.getInstance().getUser_2().getCustomerId());
        if (NailSpaApplication.getInstance().isHasItems()) {
            getMyItems();
        }
    }

    public void setStatusAvatarString(String status) {
        mUploadStatusTextView.setText(status);
    }

    public void setItemsValue(String value) {
        setItemsValue(value, false);
    }

    /**
     * Writes only when mMyItemsTextView is visible; isFirstPoint then decides which items view
     * gets the animation and text.
     */
    public void setItemsValue(String value, boolean isAnimation) {
        if (mMyItemsTextView.getVisibility() == VISIBLE) {
            if (isFirstPoint) {
                if (isAnimation) {
                    YoYo.with(Techniques.Linear)
                            .duration(1000)
                            .playOn(mMyItemsTextView);
                }
                mMyItemsTextView.setText(value);
            } else {
                if (isAnimation) {
                    YoYo.with(Techniques.Linear)
                            .duration(1000)
                            .playOn(mMyItems1TextView);
                }
                mMyItems1TextView.setText(value);
            }
        }
    }

    /**
     * The float and String overloads all funnel into the three-argument version with no activity,
     * so the text is set on the calling thread.
     */
    public void setPointsValue(float points) {
        setPointsValue(Utils.formatNumber(points), false);
    }

    public void setPointsValue(float points, boolean isAnimation) {
        setPointsValue(Utils.formatNumber(points), isAnimation);
    }

    public void setPointsValue(String value) {
        setPointsValue(value, false);
    }

    public void setPointsValue(String value, boolean isAnimation) {
        setPointsValue(null, value, isAnimation);
    }

    /**
     * With an activity the text change is posted to its UI thread, so background callers can pass
     * one; the animation itself always starts on the caller's thread.
     */
    public void setPointsValue(Activity activity, final String value, boolean isAnimation) {
        if (isAnimation) {
            YoYo.with(Techniques.Linear)
                    .duration(1000)
                    .playOn(mMyPointsTextView);
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyPointsTextView.setText(value);
                }
            }) ;
        } else {
            mMyPointsTextView.setText(value);
        }
    }

    /**
     * Encodes the ID as a square QR bitmap whose sides are both qr_code_size pixels. On a
     * WriterException the trace is printed and the image view keeps what it had.
     */
    public void showQRCode(String customerID) {
        if (isShowQRCode) {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(customerID,
                    null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(),
                    getResources().getDimensionPixelSize(R.dimen.qr_code_size),
                    getResources().getDimensionPixelSize(R.dimen.qr_code_size));
            try {
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                mQrCodeImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    public void showAvatarUri(Uri result) {
        mAvatarImageView.setImageURI(result);
    }

    /**
     * Null or empty URLs are ignored, leaving the current avatar in place.
     */
    public void showAvatarUrl(String url, Context context) {
        if (url != null && !url.isEmpty()) {
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .centerInside()
                    .error(R.drawable.ic_avatar)
                    .into(mAvatarImageView);
        }
    }

    /**
     * Host-supplied click handlers; each stays null until set, and onClick skips null ones.
     */
    private View.OnClickListener avatarListener;
    public void setAvatarClick(View.OnClickListener listener) {
        avatarListener = listener;
    }

    private View.OnClickListener pointsListener;
    public void setPointsClick(View.OnClickListener listener) {
        pointsListener = listener;
    }

    private View.OnClickListener itemsListener;
    public void setItemsClick(View.OnClickListener listener) {
        itemsListener = listener;
    }

    /**
     * Reapplies the stored attribute colour through getRootView, so once this view is attached it
     * paints the topmost ancestor rather than this layout.
     */
    public void setBackgroundColor() {
        getRootView().setBackgroundColor(backgroundColor);
    }

    /**
     * Binds child views from view_user_info, seeds the values with "..." until data arrives, hides
     * the QR and upload status views when their flags are off, and routes clicks on the avatar,
     * points and both item views to onClick.
     */
    private void initWidgets() {
        mAvatarImageView = (ImageView) findViewById(R.id.avatar_imageView);
        mUploadStatusTextView = (TextView) findViewById(R.id.upload_status_textView);
        mLoyaltyView = findViewById(R.id.loyalty_view);
        mCustomerIdTextView = (TextView) findViewById(R.id.customer_id_textView);
        mMyPointsTextView = (TextView) findViewById(R.id.my_points_textView);
        mQrCodeImageView = (ImageView) findViewById(R.id.qr_coder_imageView);
        mPointsLabel = (TextView) findViewById(R.id.points_label);
        mMyItemsLabel = (TextView) findViewById(R.id.my_items_label);
        mMyItemsDotsLabel = (TextView) findViewById(R.id.my_items_dots_label);
        mMyItemsTextView = (TextView) findViewById(R.id.my_items_textView);
        mMyItems1Label = (TextView) findViewById(R.id.my_items_1_label);
        mMyItemsDots1Label = (TextView) findViewById(R.id.my_items_dots_1_label);
        mMyItems1TextView = (TextView) findViewById(R.id.my_items_1_textView);

        // During construction the view has no parent yet, so getRootView returns this view itself.
        getRootView().setBackgroundColor(backgroundColor);
        mMyPointsTextView.setText("...");
        mMyItemsTextView.setText("...");
        mMyItems1TextView.setText("...");

        if (!isShowQRCode) {
            mQrCodeImageView.setVisibility(GONE);
        }
        if (!isEditAvatar) {
            mUploadStatusTextView.setVisibility(GONE);
        }
        mMyItemsTextView.setOnClickListener(this);
        mMyItems1TextView.setOnClickListener(this);
        mMyPointsTextView.setOnClickListener(this);
        mAvatarImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; both item views share itemsListener, and unknown IDs do nothing.
        switch (v.getId()) {
            case R.id.avatar_imageView:
                if (avatarListener != null)
                    avatarListener.onClick(v);
                break;
            case R.id.my_points_textView:
                if (pointsListener != null)
                    pointsListener.onClick(v);
                break;
            case R.id.my_items_1_textView:
            case R.id.my_items_textView:
                if (itemsListener != null)
                    itemsListener.onClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Non-null only while an items fetch is in flight, which keeps repeated calls from starting a
     * second task.
     */
    private GetTotalItemsAsyncTask mGetTotalItemsAsyncTask;
    private void getMyItems() {
        final TextView itemsView = isFirstPoint ? mMyItemsTextView : mMyItems1TextView;
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            // A non-zero cached total is shown directly; zero is treated as not yet loaded and
            // triggers a fetch.
            if (NailSpaApplication.getInstance().getUser_2().getTotalItems() != 0) {
                itemsView.setText("" + NailSpaApplication.getInstance().getUser_2().getTotalItems());
            } else {
                if (mGetTotalItemsAsyncTask == null) {
                    mGetTotalItemsAsyncTask = new GetTotalItemsAsyncTask(mContext, "" + NailSpaApplication.getInstance().getUser_2().getId());
                    mGetTotalItemsAsyncTask.setListener(new GetTotalItemsAsyncTask.MyAsyncTaskListener() {

                        @Override
                        public void onPreExecuteConcluded() {
                            itemsView.setText("...");
                        }

                        @Override
                        public void onCancelledConcluded() {
                            // Clearing the field on cancel or completion lets a later call start a
                            // new fetch.
                            mGetTotalItemsAsyncTask = null;
                            itemsView.setText("...");
                        }

                        @Override
                        public void onPostExecuteConcluded(Integer totalItem) {
                            mGetTotalItemsAsyncTask = null;
                            // A result of -1 shows "N/A" and is not cached, so the next call
                            // fetches again; any other value, say 12, is shown as "12" and stored
                            // on the user.
                            if(totalItem == -1) {
                                itemsView.setText("N/A");
                            } else {
                                itemsView.setText("" + totalItem);
                                NailSpaApplication.getInstance().getUser_2().setTotalItems(totalItem);
                            }
                        }
                    });
                    mGetTotalItemsAsyncTask.execute();
                }
            }
        }
    }

    private GetTotalLoyaltyAsyncTask mGetTotalLoyaltyAsyncTask;

    public void loadMyPoints(boolean isFroce) {
        loadMyPoints(null, isFroce);
    }

    /**
     * Uses the cached balance unless credit is -1 or a refresh is forced. Otherwise it shows "N/A"
     * when offline, or starts one loyalty task if none is running, writing through setPointsValue
     * so the optional activity moves the updates onto its UI thread.
     */
    public void loadMyPoints(final Activity context, boolean isFroce) {
        if (NailSpaApplication.getInstance().getUser_2().getCredit() != -1 && isFroce == false) {
            setPointsValue(NailSpaApplication.getInstance().getUser_2().getBalanceFormated());
        } else {
            if(!Utils.isNetworkAvailable(mContext)) {
                setPointsValue(context, "N/A", false);
            } else {
                if (mGetTotalLoyaltyAsyncTask == null) {
                    mGetTotalLoyaltyAsyncTask = new GetTotalLoyaltyAsyncTask(mContext, "" + NailSpaApplication.getInstance().getUser_2().getId());
                    mGetTotalLoyaltyAsyncTask.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                            setPointsValue(context, "...", false);
                        }

                        @Override
                        public void onCancelledConcluded() {

                        }

                        @Override
                        public void onPostExecuteConcluded(Float balance) {
                            // On success the text comes from the user's formatted balance, not
                            // from the returned number.
                            if (balance != -1) {
                                setPointsValue(context, NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), false);
                            } else {
                                // A -1 balance schedules another loadMyPoints(false) after 2000 ms
                                // on the Handler's thread. That call has no activity, so its
                                // updates go straight to the view, and if credit is still -1 it
                                // starts a fresh task.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMyPoints(false);
                                    }
                                }, 2000);
                            }
                            // Cleared only after the retry is scheduled, so the retry finds no
                            // task in flight and can start one.
                            mGetTotalLoyaltyAsyncTask = null;
                        }
                    });
                    mGetTotalLoyaltyAsyncTask.execute();
                }
            }
        }
    }
}
