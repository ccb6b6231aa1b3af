/*
 * Runs a reservation screen in one of two modes. In create mode the user picks a date, a shop, an
 * optional staff member and a start time, writes a message and submits a new reservation. In
 * existing mode the screen loads a reservation by id, shows its message thread, lets the user post
 * replies and offers a cancel action. loadBundle sets isNew from the launch intent, and
 * setEditWidgets then shows either the chooser widgets or the message list. mReservation is the
 * shared model that the pickers, the validators and the background tasks all read and write. Each
 * async task field is non-null only while its task runs, so a second start is ignored until the
 * first one reports back.
 */
package com.welromex.content.ui.reservation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.MessageListAdapter;
import com.welromex.content.asynctask.CancelReservationAsyncTask;
import com.welromex.content.asynctask.CreateReservationAsyncTask;
import com.welromex.content.asynctask.GetReservationDetailsAsyncTask;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Message;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Staff;
import com.welromex.content.object.TimePicker;
import com.welromex.content.object.ValidTimeByStaff;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.popup.ChooseTimeReservationFragment;
import com.welromex.content.ui.popup.SelectShopDialogFragment;
import com.welromex.content.ui.popup.ServicesShortFragment;
import com.welromex.content.ui.popup.StaffDialogFragment;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DatePickerDialog.OnDateSetListener so the date picker it opens reports its choice
 * back through onDateSet.
 */
public class ReservationActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "ReservationActivity";

    /**
     * This key is the same "id" extra that loadBundle reads with getInt to load a reservation by
     * numeric id.
     */
    public static final String EXTRA_ID_RESERVATION = "id";
    /**
     * The dialog tags let the fragment manager hand back a dialog that already exists, for example
     * after recreation, so it is reused and not stacked twice.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_FROM_TIME_PICKER = "FromTimePickerDialog";
    private static final String TAG_SELECT_SHOP = "select_shop";
    private static final String TAG_SELECT_SERVICES = "select_services";
    private static final String TAG_SELECT_STAFF = "select_staff";

    /**
     * Hidden while details are loading, and shown again only for reservations of TYPE_RESERVATION.
     */
    @BindView(R.id.reservation_view)
    View mReservationView;

    @BindView(R.id.description_view)
    View mCreateDescriptionView;

    @BindView(R.id.title_reservation_textView)
    TextView mCreateDescriptionTextView;

    @BindView(R.id.reservation_message_view)
    View mMessageView;

    @BindView(R.id.reservation_create_view)
    View mCreateView;

    @BindView(R.id.services_interested_textView)
    TextView mServicesInterestedTextView;

    @BindView(R.id.reservation_staff_view)
    LinearLayout mStaffView;

    @BindView(R.id.reservation_shop_view)
    LinearLayout mShopView;

    @BindView(R.id.reservation_date_button)
    Button mDateButton;

    @BindView(R.id.reservation_staff_button)
    Button mStaffButton;

    @BindView(R.id.reservation_from_time_button)
    Button mFromTimeButton;

    @BindView(R.id.reservation_shop_button)
    Button mSelectShopButton;

    @BindView(R.id.reservation_send_button)
    ActionProcessButton mSendButton;

    @BindView(R.id.reservation_message_editText)
    EditText mMessageEditText;

    @BindView(R.id.reservation_message_listView)
    ListView mMessageListView;

    @BindView(R.id.text_message_editText)
    EditText mNewMessageEditText;

    @BindView(R.id.send_message_imageView)
    ImageView mSendMessageImg;

    @BindView(R.id.avatar_staff_imageView)
    ImageView mAvatarStaffImageView;

    @BindView(R.id.avatar_shop_imageView)
    ImageView mAvatarShopImageView;

    @BindView(R.id.staff_name_textView)
    TextView mNameStaffTextView;

    @BindView(R.id.shop_name_textView)
    TextView mNameShopTextView;

    @BindView(R.id.staff_description_textView)
    TextView mDescriptionStaffTextView;

    @BindView(R.id.shop_description_textView)
    TextView mDescriptionShopTextView;

    @BindView(R.id.your_message_label)
    TextInputLayout mMessageLabel;

    /**
     * True means create mode. loadBundle sets it before setEditWidgets and before the options menu
     * is built, and both of them branch on it.
     */
    private boolean isNew = true;
    /**
     * Built lazily on the first showProgressDialog call and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Null until loadBundle or the details callback fills it. setEditWidgets replaces it with a
     * new Reservation in create mode, or when it is still null.
     */
    private Reservation mReservation;

    private MessageListAdapter mMessageListAdapter;
    /**
     * Newest message sits at index 0. The adapter shares this list, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<Message> mMessagesList = new ArrayList<>();
    private String mNameString = "";
    /**
     * -1 stands for no user id from either the application instance or the preferences.
     */
    private int mUserId = -1;

    /**
     * Set while a create or send runs. The new-reservation flow and the message-send flow share
     * this field, so only one of them can run at a time.
     */
    private CreateReservationAsyncTask mCreateReservationAsyncTask = null;
    /**
     * Remembers the message that was shown before the server answered, so a failed send can find
     * it and take it out of the list again.
     */
    private Message mPendingMessage = null;
    private CancelReservationAsyncTask mCancelReservationAsyncTask = null;
    private GetReservationDetailsAsyncTask mGetReservationDetailsAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView and before translatedLanguage, because
        // that method writes into the bound views.
        setContentView(R.layout.activity_reservation);

        ButterKnife.bind(this);

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // The "title" extra becomes mNameString, which fills the %s slot of every label built by
        // getReservationNameLabel.
        if (getIntent() != null)
            mNameString = getIntent().getStringExtra("title");
        if (mNameString == null)
            mNameString = "";

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mNameString);
        }

        // Language translated
        translatedLanguage();

        // The user id from the application instance takes priority. The "lg_user_id" preference is
        // read only when that is null.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            mUserId = NailSpaApplication.getInstance().getUser_2().getId();
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
            mUserId = sharedPreferences.getInt("lg_user_id", -1);
        }

        // No user id from either source, so the screen is closed.
        if (mUserId == -1) {
            finish();
        }

        loadBundle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The application treats this Activity as current only between onResume and onPause, where
        // it is cleared again.
        NailSpaApplication.getInstance().setCurrentActivity(this);

        // A DatePickerDialog restored by the fragment manager after recreation still points at the
        // previous Activity instance, so the listener is attached to this one again.
        DatePickerDialog dpdDate = (DatePickerDialog) getFragmentManager().findFragmentByTag(TAG_DATE_PICKER);
        if (dpdDate != null)
            dpdDate.setOnDateSetListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu holds the cancel entry, which makes sense only for a reservation that already
        // exists. Returning true in create mode simply gives an empty menu.
        if (!isNew) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_reservation, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.cancel_reservation_settings:
                // Cancelling needs a yes/no confirmation. The labels are formatted with
                // mNameString.
                Utils.showDialogYesNo(this,
                        getReservationNameLabel("cancel_x"),
                        getReservationNameLabel("cancel_x_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // mReservation can still be null while the details are loading,
                                // and in that case the confirmation does nothing.
                                if (mReservation != null)
                                    cancelReservation(mReservation);
                            }
                        });

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // restartSelectedServices on the application instance is called every time this Activity
        // is destroyed.
        NailSpaApplication.getInstance().restartSelectedServices();
    }

    /**
     * Looks up the translation for the key and fills its %s with mNameString. A translation
     * "Cancel %s" with name "Booking" gives "Cancel Booking". Any exception from the lookup or the
     * formatting leaves the key itself as the result.
     */
    private String getReservationNameLabel(String id) {
        String stringResult = id;
        try {
            stringResult = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated(id), mNameString);
        } catch (Exception e) {
            // Keep the untranslated key when formatting fails
        }

        return stringResult;
    }

    private void translatedLanguage() {
        // The "x_interested" pattern is filled with the application's services name, which is the
        // same text the services dialog uses as its title.
        mServicesInterestedTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("x_interested"), NailSpaApplication.getInstance().getServicesName()));
        mDateButton.setText(NailSpaApplication.getInstance().getStringTranslated("choose_a_date"));
        mFromTimeButton.setText(NailSpaApplication.getInstance().getStringTranslated("from_time"));
        mSelectShopButton.setText(NailSpaApplication.getInstance().getStringTranslated("choose_shop"));
        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("send"));
        mStaffButton.setText(getReservationNameLabel("choose_staff_optional"));
        mMessageLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_message"));
    }

    /**
     * Reuses a tagged services dialog if one exists. The isAdded check stops the same fragment
     * instance from being shown twice.
     */
    @OnClick(R.id.services_interested_textView)
    public void showServicesList() {
        ServicesShortFragment selectServicesDialogFragment = (ServicesShortFragment) getFragmentManager().findFragmentByTag(TAG_SELECT_SERVICES);
        if (selectServicesDialogFragment == null) {
            selectServicesDialogFragment = ServicesShortFragment.newInstance();
            // The title is set only on a newly created instance. A reused fragment keeps the title
            // it already has.
            selectServicesDialogFragment.setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("x_interested"), NailSpaApplication.getInstance().getServicesName()));
        }
        if (!selectServicesDialogFragment.isAdded()) {
            selectServicesDialogFragment.show(getFragmentManager(), TAG_SELECT_SERVICES);
        }
    }

    /**
     * Chooses the mode from the intent. A non-empty "reservation_id" string is parsed to an int
     * and opens existing mode, for example "42" loads reservation 42. A value that is not numeric
     * makes parseInt throw. Without that extra, the int "id" and the boolean "is_open" extras
     * decide the mode.
     */
    private void loadBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            int idReservation = -1;
            String id = intent.getStringExtra("reservation_id");
            if (id != null && !id.isEmpty())
                idReservation = Integer.parseInt(id);
            if (idReservation != -1) {
                isNew = false;
                mReservationView.setVisibility(View.GONE);
                // The spinner stays up until the details callback dismisses it.
                showProgressDialog();
                // The message adapter is created here. It has to exist before
                // loadDetailsReservation's callback calls notifyDataSetChanged on it.
                setListenerMessageWidgets();
                loadDetailsReservation(idReservation);
            } else {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {

                    // id 0 with is_open false gives create mode. id 0 with is_open true gives
                    // existing mode built from the JSON extra. A non-zero id gives existing mode
                    // loaded from the server.
                    isNew = bundle.getInt("id", 0) == 0 && !bundle.getBoolean("is_open");

                    // Message widgets are wired only when the thread will be shown. Create mode
                    // only changes the toolbar title.
                    if (!isNew)
                        setListenerMessageWidgets();
                    else
                        setTitleOfActivity();

                    if (bundle.getInt("id", 0) == 0) {
                        // Gson builds the reservation from the "reservation_json" extra. In create
                        // mode, setEditWidgets on the next line replaces it with a fresh
                        // Reservation.
                        mReservation = new Gson().fromJson(bundle.getString("reservation_json"), Reservation.class);
                        setEditWidgets();
                        // A non-zero id means the server holds more details, such as the messages,
                        // so they are fetched to fill the thread.
                        if (mReservation.getId() != 0)
                            loadDetailsReservation(mReservation.getId());
                    } else {
                        // mReservation stays null on this path, so the details callback adopts the
                        // loaded reservation and calls setEditWidgets itself.
                        showProgressDialog();
                        mReservationView.setVisibility(View.GONE);
                        loadDetailsReservation(bundle.getInt("id"));
                    }
                }
            }
        } else
            finish();
    }

    private void setTitleOfActivity() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("create_x"), mNameString));
    }

    private void setEditWidgets() {

        // Enable or disable choosing Date, From Time, Shop, Staff (is optional)
        mDateButton.setEnabled(isNew);
        // The pickers can be used only in create mode. An existing reservation shows its values
        // read-only.
        mFromTimeButton.setEnabled(isNew);
        mStaffButton.setEnabled(isNew);
        mSelectShopButton.setEnabled(isNew);

        // Visible Choose view to create reservation or Visible list of messages
        if (isNew) {
            mCreateView.setVisibility(View.VISIBLE);
            mMessageView.setVisibility(View.GONE);
            mCreateDescriptionView.setVisibility(View.VISIBLE);
            mCreateDescriptionTextView.setText(getReservationNameLabel("description_create_x_send"));
        } else {
            mCreateDescriptionView.setVisibility(View.GONE);
            mCreateView.setVisibility(View.GONE);
            mMessageView.setVisibility(View.VISIBLE);
        }

        // Visible Staff and shop view
        if (!isNew && mReservation != null) {
            // Only TYPE_RESERVATION shows the date, time, staff and shop block. Any other type
            // hides the whole block.
            if (mReservation.mType == Reservation.TYPE_RESERVATION) {
                mReservationView.setVisibility(View.VISIBLE);
                mDateButton.setText(mReservation.getDateFormated());
                mFromTimeButton.setText(mReservation.getFromTimeHM());

                // Staff and shop are resolved from the local database by the ids stored on the
                // reservation. No staff row means the "staff_random" label is shown.
                Staff staff = new DBHelper(this).getStaff(mReservation.getStaffId());
                if (staff != null)
                    setCurrentStaff(staff, false);
                else
                    mStaffButton.setText(NailSpaApplication.getInstance().getStringTranslated("staff_random"));

                Shop shop = new DBHelper(this).getShop(mReservation.getShopId());
                if (shop != null)
                    setCurrentShop(shop);
            } else
                mReservationView.setVisibility(View.GONE);
        } else
            mReservation = new Reservation();
    }

    private void setListenerMessageWidgets() {

        // Send message when onclick button Send
        mSendMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mNewMessageEditText.getText().toString();
                // Empty input sends nothing and puts the focus back on the box instead.
                if (!message.isEmpty()) {
                    Utils.hideKeyboard(ReservationActivity.this);
                    mNewMessageEditText.clearFocus();
                    // If a send is already running, sendNewMessage does nothing and the typed text
                    // stays in the box.
                    sendNewMessage(mNewMessageEditText.getText().toString());
                } else {
                    mNewMessageEditText.requestFocus();
                }
            }
        });

        // Change state of button Send when new message texted
        mNewMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed length decides the tint: a tinted icon means there is text to send, and
                // whitespace alone leaves it untinted.
                if (s.toString().trim().length() == 0) {
                    mSendMessageImg.setColorFilter(null);
                } else {
                    mSendMessageImg.setColorFilter(ContextCompat.getColor(ReservationActivity.this, R.color.colorPrimaryDarkTwo));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keyboard enter and send message
        mNewMessageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action goes through the same click handler, so both paths
                // run the same empty check.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mSendMessageImg.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // Set on touch listView
        mMessageListView.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    // While a finger is down, the parent may not take over the gesture, so the
                    // message list can scroll inside the outer scrolling layout.
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event is first passed to the list's own onTouchEvent so it still scrolls,
                // and returning true marks the touch as handled here.
                return true;
            }
        });

        // The adapter gets the mMessagesList reference itself, so later changes to the list show
        // up after a notify.
        mMessageListAdapter = new MessageListAdapter(ReservationActivity.this, mMessagesList);
        mMessageListView.setAdapter(mMessageListAdapter);
    }

    /**
     * Posts a reply by reusing CreateReservationAsyncTask with false as its third argument. The
     * reply text is written into mReservation's message first, and the task is given that same
     * object.
     */
    private void sendNewMessage(final String messageStr) {

        // Start Async Task to send the new message
        if (mCreateReservationAsyncTask == null) {
            mReservation.setMessage(messageStr);
            mCreateReservationAsyncTask = new CreateReservationAsyncTask(ReservationActivity.this, mReservation, false, mUserId);
            mCreateReservationAsyncTask.setListener(new CreateReservationAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    // The message is shown right away before the server answers. On failure that
                    // same message is removed again and its text is put back in the input box.
                    Message message = new Message();
                    // The optimistic message carries the reservation id and is marked as sent by
                    // this user.
                    message.setId(mReservation.getId());
                    message.setMessage(messageStr);
                    message.setCreated(Utils.getDateTimeNowWithFormat());
                    message.setSend(true);
                    mPendingMessage = message;
                    showNewMessageUI(message);
                    mNewMessageEditText.setText("");
                    // The send icon stays disabled until the task finishes or is cancelled, which
                    // blocks a second send.
                    mSendMessageImg.setEnabled(false);
                }

                @Override
                public void onCancelledConcluded() {
                    mCreateReservationAsyncTask = null;
                    mSendMessageImg.setEnabled(true);
                }

                @Override
                public void onPostExecuteConcluded(String errors) {
                    mCreateReservationAsyncTask = null;

                    // An empty errors string means success. Any other value means failure.
                    if (!errors.isEmpty()) {

                        // The message is looked up again with indexOf, because its position may
                        // have moved since it was added. If it is not found, nothing is removed.
                        if (mMessagesList.indexOf(mPendingMessage) >= 0) {
                            removeMessage(mMessagesList.indexOf(mPendingMessage));
                        }
                        Utils.showDialog(ReservationActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("can_not_send_message"),
                                null);
                        mNewMessageEditText.setText(messageStr);
                    }

                    // Re-enabled after both success and failure so the user can send again.
                    mSendMessageImg.setEnabled(true);
                }
            });

            mCreateReservationAsyncTask.execute();
        }
    }

    /**
     * Public entry for an incoming message. It is added with the send flag false, so the adapter
     * can tell it apart from the user's own messages.
     */
    public void receiveNewMessage(String messageStr) {
        Message message = new Message();
        message.setId(mReservation.getId());
        message.setMessage(messageStr);
        message.setCreated(Utils.getDateTimeNowWithFormat());
        message.setSend(false);
        showNewMessageUI(message);
    }

    /**
     * Fetches a reservation by id, unless a fetch is already running. A null result closes the
     * screen. Otherwise the loaded data fills the model, if it is still empty, and then the
     * thread.
     */
    private void loadDetailsReservation(int reservationId) {

        if (mGetReservationDetailsAsyncTask == null) {
            mGetReservationDetailsAsyncTask = new GetReservationDetailsAsyncTask(ReservationActivity.this, reservationId);
            mGetReservationDetailsAsyncTask.setListener(new GetReservationDetailsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onCancelledConcluded() {
                    mGetReservationDetailsAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(Reservation reservation) {

                    mGetReservationDetailsAsyncTask = null;
                    dismissProgressDialog();

                    if (reservation != null) {

                        // An existing mReservation, for example one parsed from the JSON extra, is
                        // kept, and only the thread is filled from the server data.
                        if (mReservation == null) {
                            mReservation = reservation;
                            setEditWidgets();
                        }

                        // The reservation's own message becomes the oldest entry at the end of the
                        // list. Its send flag is true when the reservation's owner is the current
                        // user.
                        Message messageMain = new Message();
                        messageMain.setId(reservation.getId());
                        messageMain.setCreated(reservation.getCreated());
                        messageMain.setOwner(mUserId);
                        messageMain.setMessage(reservation.getMessage());
                        messageMain.setSend(reservation.getOwnerId() == mUserId);
                        mMessagesList.add(messageMain);

                        if (reservation.getMessagesList() != null)
                            for (Message message : reservation.getMessagesList()) {
                                message.setSend(message.getOwner() == mUserId);
                                // Each thread message is put at index 0, so server order [m1, m2,
                                // m3] ends up as [m3, m2, m1, main], newest first.
                                mMessagesList.add(0, message);
                            }

                        mMessageListAdapter.notifyDataSetChanged();
                    } else
                        finish();
                }
            });

            mGetReservationDetailsAsyncTask.execute();
        }
    }

    /**
     * Inserts at index 0 on the calling thread. Only the adapter refresh is posted to the UI
     * thread.
     */
    private void showNewMessageUI(Message message) {
        mMessagesList.add(0, message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMessageListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void removeMessage(int position) {
        mMessagesList.remove(position);
        mMessageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based: month index 2 with day 5 becomes "05-03-" plus the
        // year on the button, and the year first, then "-03-05", on the model.
        monthOfYear += 1;
        mDateButton.setText(String.format(Locale.US, "%02d-%02d-%d", dayOfMonth, monthOfYear, year));
        // The model keeps year-month-day, while the button shows day-month-year.
        mReservation.setReserveDate(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear, dayOfMonth));
    }

    /**
     * One handler for the create form's buttons and the chosen staff and shop cards. The cards
     * reopen their pickers only in create mode.
     */
    @OnClick({R.id.reservation_send_button, R.id.reservation_from_time_button, R.id.reservation_date_button,
            R.id.reservation_shop_button, R.id.reservation_shop_view, R.id.reservation_staff_button, R.id.reservation_staff_view})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.reservation_send_button:
                checkInputAndCreate();
                break;

            case R.id.reservation_date_button:
                showDatePicker();
                break;

            case R.id.reservation_staff_button:
                showFragmentSelectStaff();
                break;

            case R.id.reservation_staff_view:
                if (isNew)
                    showFragmentSelectStaff();
                break;

            case R.id.reservation_shop_button:
                showFragmentSelectShop();
                break;

            case R.id.reservation_shop_view:
                if (isNew)
                    showFragmentSelectShop();
                break;

            case R.id.reservation_from_time_button:
                // A start time can be picked only after the date and the shop are set. The
                // available times query needs the date, and the slot grid needs the shop's hours
                // for that date.
                if (mReservation.getReserveDate() == null)
                    showToast(NailSpaApplication.getInstance().getStringTranslated("please_choose_date"));
                else if (mReservation.getShopId() == 0)
                    showToast(NailSpaApplication.getInstance().getStringTranslated("please_choose_shop"));
                else {
                    validShowFromTime();
                }

                break;

        }
    }

    /**
     * Asks the server which times the reservation's staff id has free on the reserve date. The
     * spinner is dismissed on every path: after the picker opens on success, or inside
     * showErrorValidTimeByStaff.
     */
    private void validShowFromTime() {

        showProgressDialog();
        Call<ValidTimeByStaff> getValidTimeByStaff = RetrofitAPI.getInstance(this)
                .getValidTimeByStaff(APIs.getApplicationId(this), mReservation.getStaffId(), mReservation.getReserveDate());

        Callback<ValidTimeByStaff> callback = new Callback<ValidTimeByStaff>() {

            @Override
            public void onResponse(Call<ValidTimeByStaff> call, Response<ValidTimeByStaff> response) {
                if (response.isSuccessful()) {
                    ValidTimeByStaff validTimeByStaff = response.body();
                    // A reply that arrives but has its success flag false is reported without a
                    // code, the same way as a network failure.
                    if (validTimeByStaff.success) {
                        showTimePicker(validTimeByStaff);
                        dismissProgressDialog();
                    } else
                        showErrorValidTimeByStaff(-1);
                } else
                    showErrorValidTimeByStaff(response.code());
            }

            @Override
            public void onFailure(Call<ValidTimeByStaff> call, Throwable t) {
                showErrorValidTimeByStaff(-1);
            }
        };

        getValidTimeByStaff.enqueue(callback);
    }

    /**
     * -1 means no code to show, so only the "please_try_again" text appears.
     */
    private void showErrorValidTimeByStaff(int errorCode) {
        dismissProgressDialog();
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again") +
                        (errorCode == -1 ? "" :
                                "\nError code: " + errorCode),
                null);
    }

    private void showFragmentSelectStaff() {
        // Reuses the tagged staff dialog when the fragment manager still holds one.
        StaffDialogFragment fragmentEditStaff = (StaffDialogFragment) getFragmentManager().findFragmentByTag(TAG_SELECT_STAFF);
        if (fragmentEditStaff == null)
            fragmentEditStaff = StaffDialogFragment.newInstance();
        fragmentEditStaff.show(getFragmentManager(), TAG_SELECT_STAFF);
    }

    /**
     * Public setter for the chosen staff. isEdit true means the user changed the staff, so a start
     * time picked for the old staff is cleared and its button label reset. A null staff brings
     * back the plain choose button.
     */
    public void setCurrentStaff(Staff staff, boolean isEdit) {
        if (staff != null) {

            if (isEdit && mReservation.getFromTime() != null) {
                mReservation.setFromTime(null);
                mFromTimeButton.setText(NailSpaApplication.getInstance().getStringTranslated("from_time"));
            }

            mStaffButton.setVisibility(View.GONE);
            mStaffView.setVisibility(View.VISIBLE);

            String urlImage = staff.getPicture();
            // No picture URL means the launcher icon is shown. Otherwise Picasso loads the
            // picture, fitted and centered inside the avatar.
            if (urlImage == null || urlImage.isEmpty())
                mAvatarStaffImageView.setImageResource(R.mipmap.ic_launcher);
            else
                Picasso.with(this)
                        .load(urlImage)
                        .fit()
                        .centerInside()
                        .into(mAvatarStaffImageView);

            mNameStaffTextView.setText(staff.getName());

            // An empty working hour string hides the description line completely.
            if (staff.getWorkingHour().isEmpty())
                mDescriptionStaffTextView.setVisibility(View.GONE);
            else {
                mDescriptionStaffTextView.setVisibility(View.VISIBLE);
                mDescriptionStaffTextView.setText(staff.getWorkingHour());
            }

            // Stores the staff id that validShowFromTime later sends to the server.
            mReservation.setStaffId(staff.getId());
        } else {
            mStaffButton.setVisibility(View.VISIBLE);
            mStaffView.setVisibility(View.GONE);
        }
    }

    private void showFragmentSelectShop() {
        SelectShopDialogFragment selectShopDialogFragment = (SelectShopDialogFragment) getFragmentManager().findFragmentByTag(TAG_SELECT_SHOP);
        if (selectShopDialogFragment == null)
            selectShopDialogFragment = SelectShopDialogFragment.newInstance();
        selectShopDialogFragment.show(getFragmentManager(), TAG_SELECT_SHOP);
    }

    /**
     * Public setter for the chosen shop. The logo is preferred, then the picture, then the
     * launcher icon. A null shop brings back the plain choose button.
     */
    @SuppressLint("SetTextI18n")
    public void setCurrentShop(Shop shop) {
        if (shop != null) {
            mSelectShopButton.setVisibility(View.GONE);
            mShopView.setVisibility(View.VISIBLE);

            String urlImage = "";
            if (shop.logo != null && !shop.logo.isEmpty())
                urlImage = shop.logo;
            else if (shop.getPicture() != null && !shop.getPicture().isEmpty())
                urlImage = shop.getPicture();
            if (urlImage.isEmpty())
                mAvatarShopImageView.setImageResource(R.mipmap.ic_launcher);
            else
                Picasso.with(this).load(urlImage).into(mAvatarShopImageView);

            mNameShopTextView.setText(shop.getName());

            // The shop id is turned into a string by concatenation before it is stored on the
            // model.
            mReservation.setShopId(shop.getId() + "");
        } else {
            mSelectShopButton.setVisibility(View.VISIBLE);
            mShopView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the reservation on the server, unless a cancel is already running. mSendButton
     * serves as the progress indicator during the call.
     */
    private void cancelReservation(final Reservation reservation) {

        if (mCancelReservationAsyncTask == null) {
            mCancelReservationAsyncTask = new CancelReservationAsyncTask(this, reservation.getId());
            mCancelReservationAsyncTask.setListener(new CancelReservationAsyncTask.MyAsyncTaskListener() {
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
                        Utils.showDialog(ReservationActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("error"),
                                getReservationNameLabel("cancel_your_x_error"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After the error dialog is confirmed, the retry button
                                        // comes back two seconds later (2000 ms).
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
                        // On success the local row is deleted, then the Activity's own intent,
                        // marked with "success", is returned as the RESULT_OK data before the
                        // screen closes.
                        new DBHelper(ReservationActivity.this).deleteReservation(reservation.getId(), mUserId);
                        getIntent().putExtra("success", true);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }
                }
            });

            mCancelReservationAsyncTask.execute();
        }
    }

    /**
     * Checks the fields in a fixed order and shows only the first one missing: date, start time,
     * end time, shop, then message.
     */
    private void checkInputAndCreate() {
        if (mReservation.getReserveDate() == null)
            showToast(NailSpaApplication.getInstance().getStringTranslated("please_choose_date"));
        else if (mReservation.getFromTime() == null)
            showToast(NailSpaApplication.getInstance().getStringTranslated("please_choose_from_time"));
        else if (mReservation.getToTime() == null)
            showToast(NailSpaApplication.getInstance().getStringTranslated("please_choose_to_time"));
        else if (mReservation.getShopId() == 0)
            showToast(NailSpaApplication.getInstance().getStringTranslated("please_choose_shop"));
        else {
            String message = mMessageEditText.getText().toString();
            // The check counts characters, not words, so "Hi there" with its 8 characters is
            // rejected.
            if (message.length() < 10)
                mMessageEditText.setError(NailSpaApplication.getInstance().getStringTranslated("message_required_10_words"));
            else {
                mReservation.setMessage(message);
                createReservation();
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Submits a new reservation by passing true as the task's third argument. Nothing happens
     * while another create or send is running.
     */
    private void createReservation() {
        if (mCreateReservationAsyncTask == null && mReservation != null) {

            mCreateReservationAsyncTask = new CreateReservationAsyncTask(ReservationActivity.this, mReservation, true, mUserId);
            mCreateReservationAsyncTask.setListener(new CreateReservationAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    mSendButton.setProgress(1);
                    mSendButton.setEnabled(false);
                }

                @Override
                public void onCancelledConcluded() {
                    mCreateReservationAsyncTask = null;
                    mSendButton.setProgress(0);
                    mSendButton.setEnabled(true);
                }

                @Override
                public void onPostExecuteConcluded(String errors) {
                    mCreateReservationAsyncTask = null;

                    // Three outcomes: an empty string is success, "errors" in any case is a
                    // general failure, and any other string is read as a time conflict.
                    if (errors.isEmpty()) {
                        mSendButton.setProgress(100);
                        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("success"));

                        Utils.showDialog(ReservationActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("success"),
                                getReservationNameLabel("create_x_success_reservation")
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The result is sent and the screen closed only once the
                                        // user confirms the success dialog.
                                        getIntent().putExtra("success", true);
                                        setResult(Activity.RESULT_OK, getIntent());
                                        finish();
                                    }
                                });
                    } else if (errors.equalsIgnoreCase("errors")) {
                        Utils.showDialog(ReservationActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                getReservationNameLabel("create_x_error_reservation"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The retry button is restored two seconds after the error
                                        // dialog is confirmed.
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
                        // Have reservation in datetime
                        mSendButton.setProgress(0);
                        // On a conflict the button comes back at once, so the user can pick
                        // another time and resend.
                        mSendButton.setEnabled(true);
                        Utils.showDialog(ReservationActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("time_was_conflict")
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                }
            });

            mCreateReservationAsyncTask.execute();
        }
    }


    /**
     * Public setter for the chosen start time in "HH:mm" form. The end time is always 30 minutes
     * later: "09:45" gives "10:15", and "23:45" wraps to "00:15". Input without a colon or with
     * non-numeric parts throws.
     */
    public void setFromTimeSelected(String fromTime) {
        mReservation.setFromTime(fromTime);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fromTime.split(":")[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(fromTime.split(":")[1]));
        calendar.add(Calendar.MINUTE, 30);
        mReservation.setToTime(String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        mFromTimeButton.setText(fromTime);
    }

    private void showTimePicker(ValidTimeByStaff validTimeByStaff) {

        List<TimePicker> timePickers = new ArrayList<>();
        String shopWorkingHour = "";
        // Finds the chosen shop's working hours for the reservation date. If more than one shop
        // has the same id, the last one wins.
        for (Shop shop : NailSpaApplication.getInstance().getShops()) {
            if (shop.getId() == mReservation.getShopId())
                shopWorkingHour = shop.getWorkingHourByDate(mReservation.getDate());
        }

        // An empty working hour string means the shop is closed that day, so no time picker opens.
        if (shopWorkingHour.isEmpty()) {
            // Empty: Shop is holiday
            Utils.showDialog(this,
                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("shop_holiday_on_this_day"),
                    null);
        } else {
            // Working hours are parsed as "HH:mm-HH:mm". "09:00-18:00" gives fromMinute 540 and
            // toMinute 1080.
            String shopFromTime = shopWorkingHour.split("-")[0];
            int fromMinute = Integer.parseInt(shopFromTime.split(":")[0]) * 60 + Integer.parseInt(shopFromTime.split(":")[1]);
            String shopToTime = shopWorkingHour.split("-")[1];
            int toMinute = Integer.parseInt(shopToTime.split(":")[0]) * 60 + Integer.parseInt(shopToTime.split(":")[1]);
            // Builds 48 half-hour slots from 00:00 to 23:30. Both ends of the shop's hours are
            // included, so with 540 to 1080 the slots 09:00 through 18:00 count as inside.
            for (int i = 0; i < 1440; i += 30) {
                String time = String.format(Locale.US, "%02d:%02d", Math.round(i / 60), i % 60);
                // Slots outside the hours get both flags false. Inside slots listed by the server
                // get true, false. Inside slots not listed get false, true.
                if (i < fromMinute || i > toMinute)
                    timePickers.add(new TimePicker(time, false, false));
                else {
                    boolean isSelected = false;
                    for (String validTime : validTimeByStaff.data)
                        if (time.equalsIgnoreCase(validTime)) {
                            timePickers.add(new TimePicker(time, true, false));
                            isSelected = true;
                            break;
                        }

                    if (!isSelected)
                        timePickers.add(new TimePicker(time, false, true));
                }
            }

            ChooseTimeReservationFragment fromTimePickerDialog = (ChooseTimeReservationFragment) getFragmentManager().findFragmentByTag(TAG_FROM_TIME_PICKER);
            if (fromTimePickerDialog == null) {
                fromTimePickerDialog = ChooseTimeReservationFragment.newInstance();
            }
            // The slot list is set and the dialog shown only when it is not already added, so a
            // dialog already on screen keeps its own list.
            if (!fromTimePickerDialog.isAdded()) {
                fromTimePickerDialog.setTimePickers(timePickers);
                fromTimePickerDialog.show(getFragmentManager(), TAG_FROM_TIME_PICKER);
            }
        }
    }

    /**
     * A new picker opens on today's date, but its minimum date is tomorrow, so a same-day date
     * cannot be chosen.
     */
    private void showDatePicker() {

        final DatePickerDialog dpd;
        Calendar now = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(ReservationActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_date"));

        // Set min date
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        dpd.setMinDate(cal);

        dpd.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    /**
     * The spinner cannot be cancelled, so the user cannot dismiss it while a load is running. The
     * isShowing check stops it from being shown twice.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    /**
     * Safe to call before the spinner was ever built, or when it is already hidden.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }

    /**
     * Returns the live model object itself, so any change a caller makes also changes this
     * screen's state.
     */
    public Reservation getReservation() {
        return mReservation;
    }

}
