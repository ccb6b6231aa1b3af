/*
 * Runs one CRM conversation screen: it either composes a new CRM request with a message and up to
 * ten photos, or shows an existing thread and lets the user post replies. loadBundle reads the
 * launch extras and decides between the two modes through isNew, and it starts
 * loadDetailsReservation for an existing thread. That fetch rebuilds mMessagesList, newest entry
 * first, and for admins schedules itself again every 15 seconds. Sending goes through sendCRM as
 * one multipart upload, and showSendCRMResponse turns the outcome into the next UI state. A reply
 * is shown in the list before its upload finishes and is removed again if the send fails.
 */
package com.welromex.content.ui.reservation;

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
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.asynctask.CancelReservationAsyncTask;
import com.welromex.content.asynctask.GetReservationDetailsAsyncTask;
import com.welromex.content.db.DBHelper;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.Message;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.popup.ServicesShortFragment;
import com.welromex.damode.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for creating a CRM request or following an existing CRM thread. The mode is fixed in
 * loadBundle, and most UI and network methods branch on isNew or on the reservation loaded from
 * the server. The slider and page-change callbacks required by the implemented interfaces have
 * empty bodies here.
 */
public class CRMActivity extends AppCompatActivity
        implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private static final String TAG = "ReservationActivity";

    /**
     * Intent extra keys. A value of 0, or no value, under EXTRA_ID_RESERVATION means no server id
     * was passed in. EXTRA_CUSTOMER_EMAIL, when it is non-empty, is shown above the conversation.
     */
    public static final String EXTRA_ID_RESERVATION = "id";
    public static final String EXTRA_CUSTOMER_EMAIL = "email";

    private static final String TAG_ATTACH_VIEW = "attach_view";
    private static final String TAG_SELECT_SERVICES = "select_services";

    /**
     * Request code for the login screen that a guest is sent to before replying. Its result only
     * refreshes mCurrentUserId.
     */
    private static final int REQUEST_LOGIN = 2;
    /**
     * Request codes for camera and gallery results. Both are routed to EasyImage in
     * onActivityResult.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;

    @BindView(R.id.reservation_message_view)
    View mMessageView;
    @BindView(R.id.your_message_label)
    TextInputLayout mMessageLabel;
    @BindView(R.id.reservation_message_editText)
    EditText mMessageEditText;
    @BindView(R.id.send_message_imageView)
    ImageView mSendMessageImg;
    @BindView(R.id.photos_recyclerView)
    RecyclerView mPhotosView;
    @BindView(R.id.services_interested_textView)
    TextView mServicesInterestedTextView;
    @BindView(R.id.reservation_send_button)
    ActionProcessButton mSendButton;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.loading_textView)
    TextView mLoadingTextView;
    @BindView(R.id.email_textView)
    TextView mEmailTextView;
    @BindView(R.id.public_conversation_label)
    TextView mPublicConversationLabel;
    @BindView(R.id.message_recyclerView)
    RecyclerView mMessageRecyclerView;
    @BindView(R.id.text_message_editText)
    EditText mNewMessageEditText;

    private ACProgressFlower mACProgressFlower;
    private boolean isNew = true; //true is create (view); false is response (new message)
    private int mCurrentId;
    private int mCurrentUserId; //current USER_ID or 0 if guest;

    /**
     * Thread shown by MessagesAdapter, newest first. A fetch appends to this list, so any reload
     * must clear it before fetching again, or every entry would appear twice.
     */
    private List<Message> mMessagesList = new ArrayList<>();
    private MessagesAdapter mMessagesAdapter;
    private Reservation mReservation;
    /**
     * Photos picked for the next send. The last entry is always the PhotoPicker placeholder that
     * the adapter shows as the "add photo" tile. New photos are therefore inserted before it, and
     * a size of 1 means no photos are attached.
     */
    private ArrayList<PhotoPicker> mPhotoList;
    /**
     * Last toast shown. It is kept so that showToast can cancel it before a new one appears.
     */
    private Toast mToast = null;
    private String mNameString;
    private CancelReservationAsyncTask mCancelReservationAsyncTask = null;
    private GetReservationDetailsAsyncTask mGetReservationDetailsAsyncTask = null;
    /**
     * Drives the 15-second admin auto-reload. onDestroy removes all of its callbacks so that no
     * reload runs after the screen is gone.
     */
    private final Handler mReloadHandler = new Handler();
    /**
     * Set in onDestroy. A fetch that finishes after that point then does not schedule another
     * auto-reload.
     */
    private boolean mDestroyed = false;
    /**
     * Reply added to the list while its upload is in flight. A failed send looks it up by
     * reference, not by text, so an identical earlier message is never removed by mistake.
     */
    private Message mPendingMessage = null;

    /**
     * Sets up the toolbar, EasyImage and the current user before loadBundle. That order is needed
     * because loadBundle can start a fetch whose callback compares message owners with
     * mCurrentUserId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);

        // The "title" extra names this screen. If the extra is missing, getStringExtra returns
        // null and the toolbar title is set from that null.
        if (getIntent() != null) {
            mNameString = getIntent().getStringExtra("title");
        } else {
            mNameString = "CRM";
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setTitle(mNameString);
        }

        // Configure EasyImage for the photos picked in this screen.
        EasyImage.configuration(this)
                .setImagesFolderName(getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);

        // A guest is stored as user id 0. Ownership checks and the login prompt before a reply
        // both depend on this 0.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            mCurrentUserId = 0;
        } else {
            mCurrentUserId = NailSpaApplication.getInstance().getUser_2().getId();
        }

        // Chooses between new-request mode and thread mode. It can also start the first fetch.
        loadBundle();

        // Installs the photo strip with only the placeholder tile. It runs after loadBundle, but
        // before any send can read mPhotoList.
        setupRecyclerViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity registered here is the current one for the application. onPause
        // clears it.
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * The reload and cancel actions are offered only in thread mode and only to a logged-in user.
     * With no menu, a guest never reaches cancelReservation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isNew && NailSpaApplication.getInstance().getUser_2() != null) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_crm, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean retVal = true;
        switch (id) {
            case android.R.id.home: // Press on UP button at toolbar.
                finish();
                break;
            // Manual reload. The list is cleared first because the fetch appends the whole thread
            // again. If a fetch is still pending, loadDetailsReservation starts nothing new.
            case R.id.action_reload:
                mMessagesList.clear();
                loadDetailsReservation(true);

                break;
            // Cancel asks for confirmation first. The reservation is checked for null again inside
            // the dialog because it may still be unloaded when the user confirms.
            case R.id.cancel_reservation_settings:
                Utils.showDialogYesNo(this,
                        getCRMNameLabel("cancel_x"),
                        getCRMNameLabel("cancel_x_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mReservation != null) {
                                    cancelReservation(mReservation);
                                }
                            }
                        });
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While paused the activity is no longer current, so pushed messages for its reservation
        // become notifications instead (MyFirebaseMessagingService).
        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    protected void onDestroy() {
        // The flag is set and the handler is emptied before super.onDestroy, so a reload already
        // queued cannot start a fetch for a finished activity.
        mDestroyed = true;
        mReloadHandler.removeCallbacksAndMessages(null);

        // Clear the EasyImage configuration
        EasyImage.clearConfiguration(this);

        // Calls the application's restartSelectedServices while this screen is being destroyed.
        NailSpaApplication.getInstance().restartSelectedServices();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Nammu must receive the permission result, or the callback given in
        // openChooserWithGallery never fires.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After the login screen closes, the user id is read again. A guest who logged in
            // becomes able to send replies, and one who did not stays at 0.
            case REQUEST_LOGIN:
                if (NailSpaApplication.getInstance().getUser_2() == null) {
                    mCurrentUserId = 0;
                } else {
                    mCurrentUserId = NailSpaApplication.getInstance().getUser_2().getId();
                }
                break;
            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:// Choose image
                // EasyImage decodes the camera or gallery result. Only the first returned file is
                // added, so one photo is added per pick.
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                        if (imageFiles != null && !imageFiles.isEmpty()) {
                            addToListPhoto(imageFiles.get(0));
                        }
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        //Cancel handling, remove taken photo if it was canceled
                        if (source == EasyImage.ImageSource.CAMERA) {
                            // A camera shot the user cancelled has already been written to disk,
                            // so it is deleted here to avoid leaving unused files.
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CRMActivity.this);
                            if (photoFile != null) {
                                photoFile.delete();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds a horizontal strip for the picked photos. Clearing instead of replacing an existing
     * list keeps the same list instance that the adapter holds.
     */
    private void setupRecyclerViews() {
        mPhotosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        } else {
            mPhotoList.clear();
        }

        // Placeholder entry, created without a Uri, that represents the "add photo" tile. sendCRM
        // skips it through isAdd().
        mPhotoList.add(new PhotoPicker());//add view add photo

        PhotosPickerAdapter photoAdapter = new PhotosPickerAdapter(this, mPhotoList);
        mPhotosView.swapAdapter(photoAdapter, true);
    }

    /**
     * Adds one picked photo before the placeholder, refreshes the strip and scrolls to its end.
     * For a null file it shows a "cannot get your photo" dialog instead.
     */
    public void addToListPhoto(File image) {
        if (image != null) {
            PhotoPicker photoPicker = new PhotoPicker(Uri.fromFile(image));
            // Inserting at size() - 1 keeps the placeholder last. With [photo1, add], the new
            // photo goes to index 1 and gives [photo1, photo2, add].
            mPhotoList.add(mPhotoList.size() - 1, photoPicker);
            mPhotosView.getAdapter().notifyDataSetChanged();

            // The scroll is posted so it runs after the adapter refresh has been laid out.
            mPhotosView.post(new Runnable() {
                @Override
                public void run() {
                    mPhotosView.smoothScrollToPosition(mPhotoList.size());
                }
            });
        } else {
            Utils.showDialog(this,
                    R.string.sorry,
                    R.string.can_not_get_your_photo,
                    null);
        }
    }

    /**
     * Opens the EasyImage camera/gallery chooser. It first asks for storage and camera permission
     * if either one is missing; if the user refuses, nothing opens.
     */
    public void openChooserWithGallery() {
        // The size includes the placeholder, so a size below 11 allows up to 10 real photos.
        // Example: 10 photos plus the placeholder gives a size of 11, and the "Maximum 10 images"
        // toast is shown instead.
        if (mPhotoList.size() < 11) {
            System.gc();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        EasyImage.openChooserWithGallery(CRMActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"),
                                0);
                    }

                    @Override
                    public void permissionRefused() {
                    }
                });
            } else {
                EasyImage.openChooserWithGallery(this,
                        NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"),
                        0);
            }
        } else {
            showToast("Maximum 10 images");
        }
    }

    /**
     * Fills the translated template for key txt with "CRM". For example, a template "Cancel %s"
     * becomes "Cancel CRM". If the template is missing or formatting throws, the raw key is
     * returned so that dialogs still show some text.
     */
    private String getCRMNameLabel(String txt) {
        try {
            return String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated(txt), "CRM");
        } catch (Exception e) {
            return txt;
        }
    }

    /**
     * Sets the translated texts for the new-request form. It runs only in new-request mode, from
     * loadBundle.
     */
    private void translatedLanguage() {
        mServicesInterestedTextView.setText(String.format(Locale.US,
                NailSpaApplication.getInstance().getStringTranslated("x_interested"),
                NailSpaApplication.getInstance().getServicesName()));
        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("send"));
        mMessageLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_message"));
        mLoadingTextView.setText(String.format(Locale.US, "%s...", NailSpaApplication.getInstance().getStringTranslated("loading")));
        mPublicConversationLabel.setText(NailSpaApplication.getInstance().getStringTranslated("public_conversation"));
    }

    /**
     * Shows the services dialog under a fixed tag. An existing instance found by that tag is
     * reused, and it is shown only when not already added, so repeated taps never stack dialogs.
     */
    @OnClick(R.id.services_interested_textView)
    public void showServicesList() {
        ServicesShortFragment fragment = (ServicesShortFragment) getFragmentManager().findFragmentByTag(TAG_SELECT_SERVICES);

        if (fragment == null) {
            fragment = ServicesShortFragment.newInstance();
            fragment.setTitle(String.format(Locale.US,
                    NailSpaApplication.getInstance().getStringTranslated("x_interested"),
                    NailSpaApplication.getInstance().getServicesName()));
        }

        // Show the services list.
        if (!fragment.isAdded())
            fragment.show(getFragmentManager(), TAG_SELECT_SERVICES);
    }

    /**
     * Decides the mode from the intent. A numeric "reservation_id" string goes straight to thread
     * mode. Otherwise the bundle's "is_open" flag, the id extra and "reservation_json" decide.
     * Without an intent the screen closes.
     */
    private void loadBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            String idString = intent.getStringExtra("reservation_id");
            int id = -1;
            // Integer.parseInt runs only on a non-empty string. Any id other than -1, including 0,
            // counts as an existing thread here.
            if (idString != null && !idString.isEmpty()) {
                id = Integer.parseInt(idString);
            }

            if (id != -1) {
                isNew = false;

                setListenerMessageWidgets();

                mCurrentId = id;
                loadDetailsReservation(true);
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The screen is new only when "is_open" is false and no id was passed.
                    // Example: is_open=false with id 0 gives new mode; is_open=true with id 0
                    // gives thread mode for the reservation read from the JSON.
                    isNew = !bundle.getBoolean("is_open") && bundle.getInt(EXTRA_ID_RESERVATION, 0) == 0;

                    if (!isNew) {
                        setListenerMessageWidgets();
                    } else {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(String.format(Locale.US,
                                    NailSpaApplication.getInstance().getStringTranslated("create_x"), mNameString));
                        }
                        translatedLanguage();
                    }

                    // With no id extra, the reservation comes from the "reservation_json" extra.
                    // setEditWidgets then switches the visible widgets, and in new mode it also
                    // replaces that reservation with an empty one.
                    if (bundle.getInt(EXTRA_ID_RESERVATION, 0) == 0) {
                        mReservation = new Gson().fromJson(bundle.getString("reservation_json"), Reservation.class);

                        String email = bundle.getString(EXTRA_CUSTOMER_EMAIL);
                        if (email != null && !email.isEmpty()) {
                            mEmailTextView.setVisibility(View.VISIBLE);
                            mEmailTextView.setText(email);

                            mPublicConversationLabel.setVisibility(View.VISIBLE);
                        } else {
                            mEmailTextView.setVisibility(View.GONE);
                            mPublicConversationLabel.setVisibility(View.GONE);

                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("public_conversation"));

                            }
                        }

                        setEditWidgets();

                        // A reservation parsed from the JSON with a non-zero id is fetched from
                        // the server. In new mode the replacement object from setEditWidgets is
                        // read here, and its id is 0.
                        if (mReservation.getId() != 0) {
                            mCurrentId = mReservation.getId();
                            loadDetailsReservation(true);
                        }
                    } else {
                        //existing CRM, load its details
                        mCurrentId = bundle.getInt(EXTRA_ID_RESERVATION);
                        loadDetailsReservation(true);
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Shows the compose form (send button, message field, services line) in new mode, or the reply
     * bar in thread mode.
     */
    private void setEditWidgets() {
        if (isNew) {
            mSendButton.setVisibility(View.VISIBLE);
            mMessageLabel.setVisibility(View.VISIBLE);
            mServicesInterestedTextView.setVisibility(View.VISIBLE);
            mMessageView.setVisibility(View.GONE);
        } else {
            mSendButton.setVisibility(View.GONE);
            mMessageLabel.setVisibility(View.GONE);
            mServicesInterestedTextView.setVisibility(View.GONE);
            mMessageView.setVisibility(View.VISIBLE);
        }

        // New mode always starts from an empty Reservation. In thread mode an already loaded
        // reservation is kept, and a null one is replaced so that later reads of it do not hit
        // null.
        if (isNew || mReservation == null) {
            mReservation = new Reservation();
        }
    }

    /**
     * Wires the reply bar and the thread list. It is called only in thread mode, before the first
     * fetch, so mMessagesAdapter exists by the time fetch results arrive.
     */
    private void setListenerMessageWidgets() {
        mSendMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a yes/no dialog. "Yes" opens login for REQUEST_LOGIN, and "No" leaves
                // the text untouched.
                if (mCurrentUserId == 0) {
                    Utils.showDialogYesNo(CRMActivity.this,
                            NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("request_login"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(CRMActivity.this, LogInActivity.class);
                                    startActivityForResult(intent, REQUEST_LOGIN);
                                }
                            }, null);
                } else {
                    // An empty reply only moves focus back to the field. A non-empty one hides the
                    // keyboard and goes to sendCRM in reply mode, which reads the text from the
                    // field itself.
                    String message = mNewMessageEditText.getText().toString();

                    if (!message.isEmpty()) {
                        Utils.hideKeyboard(CRMActivity.this);
                        mNewMessageEditText.clearFocus();
                        sendCRM(false);
                    } else {
                        mNewMessageEditText.requestFocus();
                    }
                }
            }
        });

        mNewMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon is tinted only while the text has non-blank content. This is only
                // visual, because the click handler checks for empty text itself.
                if (s.toString().trim().length() == 0) {
                    mSendMessageImg.setColorFilter(null);
                } else {
                    mSendMessageImg.setColorFilter(ContextCompat.
                            getColor(CRMActivity.this, R.color.colorPrimaryDarkTwo));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNewMessageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // The keyboard's send action reuses the send icon's click path, so the guest and
                // empty-text checks apply to it too.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mSendMessageImg.performClick();
                    handled = true;
                }

                return handled;
            }
        });

        // A one-column vertical staggered grid shows the thread as a simple list. The adapter is
        // bound to mMessagesList, so later changes to that list only need a notify.
        mMessageRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager recyclerLayout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mMessageRecyclerView.setLayoutManager(recyclerLayout);

        mMessagesAdapter = new MessagesAdapter(this, mMessagesList);
        mMessageRecyclerView.setAdapter(mMessagesAdapter);
    }

    /**
     * Wraps each attachment link in an ImageModel with empty other fields and opens the photo
     * viewer at the tapped position.
     */
    public void showAttachInSlider(final List<String> attachments, int position) {
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        for (String link : attachments) {
            ImageModel imageModel = new ImageModel("", link, "");
            imageModels.add(imageModel);
        }

        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putParcelableArrayListExtra("data", imageModels);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Adds an incoming message to the top of the thread, timestamped now and marked as received.
     * It needs mReservation to be loaded, because the message takes its id from it.
     */
    public void receiveNewMessage(String text) {
        Message message = new Message();
        message.setId(mReservation.getId());
        message.setMessage(text);
        message.setCreated(Utils.getDateTimeNowWithFormat());
        message.setSend(false);

        showNewMessageUI(message);
    }

    /**
     * Fetches the reservation and its replies and rebuilds the thread from them. The reservation's
     * own message becomes the oldest entry, at the bottom. A null result closes the screen. For an
     * admin, each completed fetch schedules the next one.
     */
    private void loadDetailsReservation(final boolean showLoading) {
        // A fetch starts only when no fetch is pending, so two fetches never append the thread
        // at the same time.
        if (mGetReservationDetailsAsyncTask == null) {

            mGetReservationDetailsAsyncTask = new GetReservationDetailsAsyncTask(this, mCurrentId);
            mGetReservationDetailsAsyncTask.setListener(new GetReservationDetailsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    if (showLoading) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mMessageRecyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelledConcluded() {
                    // The task field is cleared in both end callbacks, so the next
                    // loadDetailsReservation call can start a new fetch.
                    mGetReservationDetailsAsyncTask = null;

                    if (showLoading) {
                        mLoadingView.setVisibility(View.GONE);
                        mMessageRecyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPostExecuteConcluded(Reservation reservation) {
                    mGetReservationDetailsAsyncTask = null;

                    if (showLoading) {
                        mLoadingView.setVisibility(View.GONE);
                        mMessageRecyclerView.setVisibility(View.VISIBLE);
                    }

                    if (reservation != null) {
                        // Only the first successful fetch sets mReservation and the widgets. Later
                        // reloads rebuild the list but keep the same reservation object.
                        if (mReservation == null) {
                            mReservation = reservation;
                            setEditWidgets();
                        }

                        //add first message to list
                        Message first = new Message();
                        first.setId(reservation.getId());
                        first.setCreated(reservation.getCreated());
                        first.setOwner(mCurrentUserId);
                        first.setMessage(reservation.getMessage());
                        // The first entry counts as "sent" when the reservation's owner is the
                        // current user. For a guest with id 0, it counts as sent only if the owner
                        // id is also 0.
                        first.setSend(reservation.getOwnerId() == mCurrentUserId);//Send or received?
                        first.attachments = reservation.attachments;
                        mMessagesList.add(first);

                        // Each non-blank reply is inserted at index 0, so the order reverses. With
                        // replies [r1, r2], the list becomes [r2, r1, first]. Replies with null or
                        // blank text are left out.
                        if (reservation.getMessagesList() != null) {
                            for (Message message : reservation.getMessagesList()) {
                                if (message.getMessage() != null && !message.getMessage().trim().isEmpty()) {
                                    message.setSend(message.getOwner() == mCurrentUserId);//Send or received?
                                    mMessagesList.add(0, message);
                                }
                            }
                        }
                        mMessagesAdapter.notifyDataSetChanged();

                        //auto reload (update) this CRM when we are admin
                        if (!mDestroyed && NailSpaApplication.getInstance().getUser_2() != null &&
                                NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                            // Reload after 15 seconds
                            mReloadHandler.removeCallbacksAndMessages(null);
                            // Pending reloads are removed before posting, so only one reload is
                            // ever queued. A run clears the list and fetches again without the
                            // loading overlay.
                            mReloadHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMessagesList.clear();
                                    loadDetailsReservation(false);
                                }
                            }, 15 * 1000);
                        }
                    } else {
                        // A failed or empty fetch closes the screen instead of showing a blank
                        // thread.
                        finish();
                    }
                }
            });
            mGetReservationDetailsAsyncTask.execute();
        }
    }

    /**
     * Inserts at the top, matching the newest-first order. The adapter refresh is posted to the UI
     * thread, while the list change happens on the calling thread.
     */
    private void showNewMessageUI(final Message message) {
        mMessagesList.add(0, message);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMessagesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes one entry by position and refreshes the whole list.
     */
    private void removeMessage(int index) {
        mMessagesList.remove(index);
        mMessagesAdapter.notifyDataSetChanged();
    }

    /**
     * Submits a new request. The check counts characters, not words: a 9-character text is
     * rejected with an error on the field, while 10 or more characters are stored on the
     * reservation before sending.
     */
    @OnClick(R.id.reservation_send_button)
    public void onClick(View view) {
        String message = mMessageEditText.getText().toString();
        if (message.length() < 10) {
            mMessageEditText.setError(NailSpaApplication.getInstance().
                    getStringTranslated("message_required_10_words"));
        } else {
            mReservation.setMessage(message);
            sendCRM(true);
        }
    }

    /**
     * Cancels the reservation on the server, unless a cancel is already running. On success it
     * deletes the local copy and closes with RESULT_OK. On failure it shows an error and
     * re-enables the button as "retry" 2 seconds after the dialog is confirmed.
     */
    private void cancelReservation(final Reservation reservation) {
        if (mCancelReservationAsyncTask == null) {
            mCancelReservationAsyncTask = new CancelReservationAsyncTask(this, reservation.getId());
            mCancelReservationAsyncTask.setListener(
                    new CancelReservationAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                            mSendButton.setProgress(1);
                            mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("canceling"));
                            mSendButton.setEnabled(false);
                        }

                        @Override
                        public void onCancelledConcluded() {
                            mCancelReservationAsyncTask = null;

                            mSendButton.setProgress(0);
                            mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                            mSendButton.setEnabled(true);
                        }

                        @Override
                        public void onPostExecuteConcluded(Boolean success) {
                            mCancelReservationAsyncTask = null;

                            if (!success) {
                                mSendButton.setProgress(0);

                                Utils.showDialog(CRMActivity.this,
                                        NailSpaApplication.getInstance().getStringTranslated("error"),
                                        getCRMNameLabel("cancel_your_x_error"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                                                        mSendButton.setEnabled(true);
                                                    }
                                                }, 2000);
                                            }
                                        });
                            } else {
                                // The stored reservation is removed for this reservation id and
                                // user id, so local lists no longer show it.
                                DBHelper dbHelper = new DBHelper(CRMActivity.this);
                                dbHelper.deleteReservation(reservation.getId(), mCurrentUserId);

                                getIntent().putExtra("success", true);
                                // Copies "cancel_index" from the intent back into the result,
                                // using -1 when it is absent, so the caller can tell which row was
                                // cancelled.
                                getIntent().putExtra("cancel_index", getIntent().getIntExtra("cancel_index", -1));
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                            }
                        }
                    });
            mCancelReservationAsyncTask.execute();
        }
    }

    /**
     * Uploads a new request or a reply as one multipart form. smg holds the text that was sent;
     * the response handler passes it on for a failure and an empty string for success, and
     * showSendCRMResponse branches on that.
     */
    private void sendCRM(final boolean isNew) {
        // For a new request the reservation message serves as the failure marker, because the
        // reply input is not sent and may be empty.
        final String smg = isNew ? mReservation.getMessage() : mNewMessageEditText.getText().toString();

        // A reply is shown at once and the field is cleared. The send icon is disabled until the
        // call ends, so a second reply cannot be sent while this one is in flight.
        if (!isNew) {
            Message message = new Message();
            message.setId(mReservation.getId());
            message.setMessage(smg);
            message.setCreated(Utils.getDateTimeNowWithFormat());
            message.setSend(true);

            mPendingMessage = message;
            showNewMessageUI(message);

            mNewMessageEditText.setText("");
            mSendMessageImg.setEnabled(false);
        }

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // A guest is sent as "0". The reply path is reached only with a non-zero id, because
        // guests are prompted to log in first.
        builder.addFormDataPart("user_id", "" + mCurrentUserId);
        builder.addFormDataPart("subject", mReservation.getSubject());
        // The CRM type marks this request.
        builder.addFormDataPart("type", String.valueOf(Reservation.TYPE_CRM));
        if (!isNew) {
            // A reply names its thread through parent_id, while a new request carries the
            // reservation's own message.
            builder.addFormDataPart("parent_id", String.valueOf(mReservation.getId()));
            builder.addFormDataPart("message", smg);
        } else {
            builder.addFormDataPart("message", mReservation.getMessage());
        }

        boolean isIsReloadL = false;
        // Photos exist only when the list holds more than the placeholder. Only then is the
        // blocking progress dialog shown and, for a reply, a reload requested after success so the
        // uploaded attachments appear in the thread.
        if (mPhotoList != null && mPhotoList.size() > 1) {
            showProgressDialog();
            isIsReloadL = true;

            for (PhotoPicker image : mPhotoList) {
                // The placeholder is skipped. Each real photo is read from its file Uri path and
                // sent under the same "image[]" field with type image/jpeg.
                if (!image.isAdd()) {
                    // Change to File object.
                    File file = new File(image.getUri().getPath());
                    builder.addFormDataPart("image[]", file.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
            }
        }

        final MultipartBody requestBody = builder.build();
        Call<ResponseBody> call = RetrofitAPI.getInstance(this).addReservation(requestBody);

        // Copied into a final local so the anonymous callback can read it.
        final boolean finalIsReload = isIsReloadL;
        retrofit2.Callback<ResponseBody> response = new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Success requires both a 2xx response and a body whose "success" field is
                        // true. An unreadable body or a missing field is handled by the catch and
                        // counts as a failure.
                        if (jsonObject.getBoolean("success")) {
                            showSendCRMResponse("", isNew, finalIsReload);
                        } else {
                            showSendCRMResponse(smg, isNew, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        showSendCRMResponse(smg, isNew, false);
                    }
                } else {
                    showSendCRMResponse(smg, isNew, false);
                }

                // Both callbacks re-enable the send icon and close the progress dialog, whatever
                // the outcome.
                mSendMessageImg.setEnabled(true);

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showSendCRMResponse(smg, isNew, false);

                mSendMessageImg.setEnabled(true);

                dismissProgressDialog();
            }
        };
        call.enqueue(response);
    }

    /**
     * Turns a send outcome into the next UI state: an empty smg means success. A new request shows
     * a success dialog and returns RESULT_OK. A reply resets the photo strip and reloads the
     * thread only if photos were sent.
     */
    private void showSendCRMResponse(String smg, final boolean isNew, boolean isReload) {
        // Success is signalled by an empty string. This works because a new request needs at least
        // 10 characters and an empty reply is never sent, so every failure carries a non-empty
        // smg.
        if (smg.isEmpty()) {
            if (isNew) {
                mSendButton.setProgress(100);
                mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("success"));

                Utils.showDialog(this,
                        NailSpaApplication.getInstance().getStringTranslated("success"),
                        getCRMNameLabel("create_x_success_reservation"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getIntent().putExtra("success", true);
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                            }
                        });
            } else {
                // Without photos, the locally inserted reply already matches what was sent, so no
                // fetch is made. With photos, the list is cleared and refetched quietly.
                if (isReload) {
                    mMessagesList.clear();
                    loadDetailsReservation(false);
                }
                // After a successful reply the strip goes back to just the placeholder, so the
                // same photos are not attached again.
                mPhotoList.clear();
                mPhotoList.add(new PhotoPicker());
                mPhotosView.getAdapter().notifyDataSetChanged();
            }
        } else {
            // A failed new request keeps the form as it is. Two seconds after the dialog is
            // confirmed, the button is reset to "retry".
            if (isNew) {
                Utils.showDialog(this,
                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        getCRMNameLabel("create_x_error_reservation"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSendButton.setProgress(0);
                                        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                                        mSendButton.setEnabled(true);
                                    }
                                }, 2000);
                            }
                        });
            } else {
                // The reply was shown in the list before sending, so a failed send removes that
                // entry again if it is still there.
                for (int i = 0; i < mMessagesList.size(); i++) {
                    if (mMessagesList.get(i) == mPendingMessage) {
                        removeMessage(i);
                        break;
                    }
                }

                Utils.showDialog(this,
                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("can_not_send_message"),
                        null);
                // The failed reply text is put back in the input so the user can resend it without
                // typing again.
                mNewMessageEditText.setText(smg);
            }
        }
    }

    /**
     * Gives the adapter and other callers the currently loaded reservation. This may be a new
     * empty one in new mode.
     */
    public Reservation getReservation() {
        return mReservation;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds the progress dialog once and reuses it. It cannot be cancelled by the user and is
     * shown only if it is not already visible.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Non-cancelable, so the user cannot leave the upload dialog. Only
            // dismissProgressDialog closes it, which runs when the call ends.
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Safe to call when the dialog was never built or is already hidden. The send callbacks call
     * it even for uploads without photos.
     */
    public void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * Cancelling the previous toast lets repeated taps replace the message instead of queueing
     * several toasts.
     */
    private void showToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
