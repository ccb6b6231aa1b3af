/*
 * Shows the signed-in user's reservations in a swipe-menu list, loaded from the server in pages
 * that grow as the user scrolls to the end. onCreate builds the list, starts a staff download, and
 * then either asks the user to log in or fetches the first 30 items. The paging state (offset,
 * total, end flag and loading flag) is shared by the Retrofit callback, the scroll listener and
 * onActivityResult, which resets it after the detail screen returns. Swiping a row offers cancel,
 * which runs an async task and drops the item locally, or view, which opens the detail screen. One
 * progress dialog is shared across all these steps.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.BaseSwipListAdapter;
import com.welromex.content.asynctask.CancelReservationAsyncTask;
import com.welromex.content.asynctask.GetStaffAsyncTask;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Staff;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ListReservationActivity extends AppCompatActivity {

    private static final String TAG = ListReservationActivity.class.getSimpleName();

    /**
     * An OK login result starts loading; any other login result closes this screen (see
     * onActivityResult).
     */
    private static final int REQUEST_LOGIN = 2;
    /**
     * Used for both creating and opening, since moveToReservationActivity always starts with this
     * code; an OK result with success reloads from the start.
     */
    private static final int REQUEST_CREATE_OK = 1;

    /**
     * Page size for scroll loads and for the load after login; the first load from onCreate asks
     * for 30 instead.
     */
    private static final int LENGTH_LOAD_MORE = 15;

    /**
     * Keys read by the detail screen: whether an existing item is opened, and that item as Gson
     * JSON.
     */
    public static final String EXTRA_IS_OPEN = "is_open";
    public static final String EXTRA_OBJECT = "reservation_json";

    @BindView(R.id.reservation_listView)
    SwipeMenuListView mReservationListView;

    @BindView(R.id.empty_reservation_textView)
    TextView mEmptyReserationLabel;

    @BindView(R.id.empty_reservation_view)
    LinearLayout mEmptyReservationView;

    @BindView(R.id.loading_view)
    AVLoadingIndicatorView mLoadingView;

    @BindView(R.id.content_view)
    View mContentView;


    private List<Reservation> mReservationList;
    private ReservationsAdapter mReservationsAdapter;

    private User mUser;

    /**
     * Starts true so the scroll listener cannot ask for a page before the first request finishes;
     * without a user it stays true until the login result starts a load.
     */
    private boolean isLoading = true;
    /**
     * Set once the loaded count reaches the server total, or on an error or empty page while that
     * holds; it stops scroll loads until a create result resets it.
     */
    private boolean isEndList = false;
    /**
     * Offset sent with the next request; counts every reservation received since the last reset,
     * not the current list size.
     */
    private int mItemLoaded = 0;
    /**
     * -1 means no total read yet; it is filled from total_data on the first non-empty page after a
     * reset.
     */
    private int mTotalItem = -1;

    /**
     * Title from the intent, formatted into the translated messages shown on this screen.
     */
    private String mNameString;

    private ACProgressFlower mACProgressFlower;
    /**
     * Non-null while a staff task runs; the null check allows at most one at a time.
     */
    private GetStaffAsyncTask mGetStaffAsyncTask = null;

    /**
     * Same single-task guard for cancellations: a second cancel while one is running is ignored.
     */
    private CancelReservationAsyncTask mCancelReservationAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_reservation);

        // Must follow setContentView, because the bound ids live in that layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The title extra becomes both the toolbar title and the name used in the messages.
            if (getIntent() != null) {
                mNameString = getIntent().getStringExtra("title");
                getSupportActionBar().setTitle(mNameString);
            } else {
                mNameString = getString(R.string.reservation);
            }
        }

        // The list must exist before setupListView, because the adapter reads it for its count.
        mReservationList = new ArrayList<>();
        setupListView();
        mUser = NailSpaApplication.getInstance().getUser_2();

        // load staff list
        loadStaffList();

        // The list request needs the user id, so without a user the screen asks for a login first;
        // declining closes it.
        if(mUser == null) {
            Utils.showDialogYesNo(this,
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("login_to_create_x"), mNameString),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // move to login screen
                            Intent intent = new Intent(ListReservationActivity.this, LogInActivity.class);
                            startActivityForResult(intent, REQUEST_LOGIN);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish current activity
                            finish();
                        }
                    });
        } else {
            // The first page asks for 30 rows; later pages use LENGTH_LOAD_MORE.
            showProgressDialog();
            loadReservationList(30);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        // The fab may be absent from the layout, hence the null check; it opens the detail screen
        // in create mode.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToReservationActivity(false, null);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //save context to global "Application" object
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_OK:
                    // The success extra defaults to true, so an OK result without it still
                    // reloads; a null intent skips the reload.
                    if(data != null && data.getBooleanExtra("success", true)) {
                        // Resetting the offset, total and end flag and clearing the list makes the
                        // next request start at item 0 and read total_data again.
                        mItemLoaded = 0;
                        mTotalItem = -1;
                        isEndList = false;
                        mReservationList.clear();
                        mReservationsAdapter.notifyDataSetChanged();

                        loadReservationList();
                    }
                    break;
                case REQUEST_LOGIN:
                    // After a login the first page uses LENGTH_LOAD_MORE (15), not the 30 used
                    // from onCreate.
                    mUser = NailSpaApplication.getInstance().getUser_2();
                    loadReservationList();
                    break;
            }
        } else {
            // Backing out of login closes this screen, since nothing can be listed without a user;
            // other results that are not OK only hide the progress dialog.
            if(requestCode == REQUEST_LOGIN) {
                finish();
            } else {
                dismissProgressDialog();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the application points at this screen only while it is in the
        // foreground.
        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    private void loadReservationList() {
        loadReservationList(LENGTH_LOAD_MORE);
    }

    /**
     * Requests length reservations starting at mItemLoaded and appends them. It reads the user id
     * directly, so it must be called only while a user is signed in.
     */
    private void loadReservationList(int length){
        isLoading = true;
        // Shows the inline loading indicator; the success path and errorGetReservationList hide it
        // again.
        mLoadingView.setVisibility(View.VISIBLE);
        Call<ResponseBody> getListReservation = RetrofitAPI.getInstance(this)
                .getListReservation(APIs.getApplicationId(this),
                        NailSpaApplication.getInstance().getUser_2().getId(),
                        String.format(Locale.US, "%d", Reservation.TYPE_RESERVATION),
                        mItemLoaded,
                        length);
        Callback<ResponseBody> response = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try{
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A false success flag is handled the same way as a network error.
                        if(jsonObject.getBoolean("success")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            if(jsonarray.length() > 0) {
                                // Dates in the payload are parsed with this pattern; a mismatch
                                // throws and lands in the catch below.
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                                Type listType = new TypeToken<List<Reservation>>() {}.getType();
                                List<Reservation> reservations = gson.fromJson(jsonarray.toString(), listType);

                                // Each item advances the offset: for example, a first page of 30
                                // and then a page of 10 gives mItemLoaded 40.
                                for(Reservation reservation : reservations){
                                    mItemLoaded++;
                                    mReservationList.add(reservation);
                                }

                                // total_data is read only once per reset, so the end point stays
                                // fixed until the next reset.
                                if(mTotalItem == -1){
                                    mTotalItem = jsonObject.getInt("total_data");
                                }
                                // Example: with total_data 40, pages of 30 and then 10 give 40 >=
                                // 40 and end paging; after only 30 it stays open.
                                if(mItemLoaded >= mTotalItem){
                                    isEndList = true;
                                }

                                mReservationsAdapter.notifyDataSetChanged();
                                if(mReservationList.isEmpty()){
                                    checkAndShowReservationRequest();
                                }

                                mLoadingView.setVisibility(View.GONE);
                            } else {
                                // An empty page counts as an error: with no total read yet, 0 >=
                                // -1 marks the end, and an empty list brings up the fab hint.
                                errorGetReservationList();
                                if(mReservationList.isEmpty()){
                                    checkAndShowReservationRequest();
                                }
                            }
                        } else {
                            errorGetReservationList();
                        }
                        // Runs for every response that parses, successful or not, to switch
                        // between the list and the empty view; the catch, HTTP-error and failure
                        // paths skip it.
                        reloadUI();

                    } catch (Exception e1){
                        // Any parse failure, such as a missing field or a bad date, ends in the
                        // error path.
                        e1.printStackTrace();
                        errorGetReservationList();
                    }

                } else {
                    errorGetReservationList();
                }

                // Cleared on every path so the scroll listener can request again; the progress
                // dialog is closed here too, including one opened by the staff task.
                isLoading = false;
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure: the same end-of-list check applies, so a failure before any
                // total is known stops scroll paging.
                errorGetReservationList();
                isLoading = false;
                dismissProgressDialog();
            }
        };

        getListReservation.enqueue(response);
    }

    private void errorGetReservationList(){
        // While mTotalItem is still -1 this always holds, since mItemLoaded is never negative;
        // otherwise paging ends only when everything was already loaded.
        if(mItemLoaded >= mTotalItem){
            isEndList = true;
        }

        mLoadingView.setVisibility(View.GONE);
    }

    private void checkAndShowReservationRequest() {
        // show_reservation defaults to true and is set to false when the prompt hides, so the hint
        // pointing at the fab keeps appearing until the user dismisses it once.
        SharedPreferences sharedPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("show_reservation", true)) {
            new MaterialTapTargetPrompt.Builder(ListReservationActivity.this)
                    .setTarget(findViewById(R.id.fab))
                    .setPrimaryText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("send_first_x"), mNameString))
                    .setSecondaryText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("send_first_x_description"), mNameString))
                    .setBackgroundColour(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor())
                    .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                        @Override
                        public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                            getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("show_reservation", false).apply();
                        }

                        @Override
                        public void onHidePromptComplete() {
                        }
                    })
                    .show();
        }
    }

    private void reloadUI(){
        // Switches between the empty view, whose label invites the first creation, and the list
        // container.
        if(mReservationList.isEmpty()){
            mEmptyReservationView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);

            mEmptyReserationLabel.setText(String.format(Locale.US,
                    NailSpaApplication.getInstance().getStringTranslated("empty_x_description"),
                    mNameString));
        } else {
            mEmptyReservationView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    private void loadStaffList() {
        // Skipped while a staff task is running. The listener only clears the guard; the dialog it
        // shows on start is closed by the reservation-list callbacks or onActivityResult.
        if (mGetStaffAsyncTask == null) {
            mGetStaffAsyncTask = new GetStaffAsyncTask(this);
            mGetStaffAsyncTask.setListener(new GetStaffAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mGetStaffAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<Staff> staffs) {
                    mGetStaffAsyncTask = null;
                }
            });
            mGetStaffAsyncTask.execute();
        }
    }

    private void setupListView(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        ListReservationActivity.this);
                // set item background
                openItem.setBackground(R.color.Silver);
                // set item width
                openItem.setWidth((int) DeviceUtil.convertDpToPixel(90, ListReservationActivity.this));
                // set item title
                openItem.setTitle(NailSpaApplication.getInstance().getStringTranslated("view"));
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        ListReservationActivity.this);
                // set item background
                deleteItem.setBackground(R.color.OrangeRed);
                // set item width
                deleteItem.setWidth((int) DeviceUtil.convertDpToPixel(90, ListReservationActivity.this));
                deleteItem.setTitle(NailSpaApplication.getInstance().getStringTranslated("cancel"));
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
                menu.addMenuItem(openItem);
            }
        };
        mReservationsAdapter = new ReservationsAdapter();
        // set creator
        mReservationListView.setMenuCreator(creator);

        // listener item click event
        mReservationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                boolean close = false;
                // Index 0 asks for confirmation and then cancels; index 1 opens the reservation.
                switch (index) {
                    case 0:
                        // cancel

                        Utils.showDialogYesNo(ListReservationActivity.this,
                                String.format(Locale.US,
                                        NailSpaApplication.getInstance().getStringTranslated("cancel_x"),
                                        mNameString),
                                String.format(Locale.US,
                                        NailSpaApplication.getInstance().getStringTranslated("cancel_x_confirm"),
                                        mNameString),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position is captured when the menu is tapped and read
                                        // again when the dialog is confirmed.
                                        cancelReservation(mReservationList.get(position));
                                    }
                                });
                        close = false;
                        break;
                    case 1:
                        // Opening an existing item is allowed offline, unlike creating one.
                        moveToReservationActivity(true, mReservationList.get(position));
                        close = false;
                        break;
                    // open
                    default:
                        mReservationListView.smoothOpenMenu(position);
                        close = true;
                        break;
                }

                // false : close the menu; true : not close the menu
                return close;
            }
        });

        // set item click listener
        mReservationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap on a row opens its swipe menu instead of navigating.
                mReservationListView.smoothOpenMenu(position);
            }
        });

        // set swipe direction
        mReservationListView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);

        // The adapter set here is the one the rest of the class notifies.
        mReservationsAdapter = new ReservationsAdapter();
        mReservationListView.setAdapter(mReservationsAdapter);

        mReservationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Fires when the last row is visible. For example, 30 rows with first visible 22 and 8
            // visible gives 30 == 30 and loads 15 more from offset 30. The remaining checks block
            // requests for an empty list, during a request and after the end.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Check if we need to load more items
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && !(totalItemCount == 0) && !isLoading &&!isEndList) {
                    // Load the next page
                    isLoading = true;
                    // isLoading is set just before the call, so further scroll events in the
                    // meantime do not start a second request.
                    loadReservationList();
                }
            }
        });

    }

    private void cancelReservation(final Reservation reservation) {
        // Ignored while a cancel task is already running.
        if (mCancelReservationAsyncTask == null) {
            mCancelReservationAsyncTask = new CancelReservationAsyncTask(this,reservation.getId());
            mCancelReservationAsyncTask.setListener(new CancelReservationAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mCancelReservationAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(Boolean isSuccess) {
                    mCancelReservationAsyncTask = null;

                    if(!isSuccess) {
                        Utils.showDialog(ListReservationActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("error"),
                                String.format(Locale.US,
                                        NailSpaApplication.getInstance().getStringTranslated("cancel_your_x_error"),
                                        mNameString),
                                null);
                    } else {
                        // Removal relies on Reservation's equals; the locally stored copy is also
                        // deleted by reservation id and user id.
                        mReservationList.remove(reservation);
                        DBHelper dbHelper = new DBHelper(ListReservationActivity.this);
                        dbHelper.deleteReservation(reservation.getId(), mUser.getId());
                        mReservationsAdapter.notifyDataSetChanged();

                        // Only an emptied list needs the view swap; otherwise the notify above is
                        // enough.
                        if(mReservationList.isEmpty()) {
                            reloadUI();
                        }
                    }
                    // Dismissed after either outcome, closing the dialog shown in
                    // onPreExecuteConcluded.
                    dismissProgressDialog();
                }
            });
            mCancelReservationAsyncTask.execute();
        }
    }

    private void moveToReservationActivity(boolean isOpen, Reservation reservation){
        // Creating needs the network; opening an existing item (isOpen true) skips this check.
        if(!Utils.isNetworkAvailable(this) && !isOpen) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
            return;
        }

        // Re-read here so that a login made after onCreate is seen.
        mUser = NailSpaApplication.getInstance().getUser_2();

        if(mUser == null) {
            // No handler is passed for the negative choice, unlike the prompt in onCreate, which
            // finishes the screen.
            Utils.showDialogYesNo(this,
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("login_to_create_x"), mNameString),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // move to login screen
                            Intent intent = new Intent(ListReservationActivity.this, LogInActivity.class);
                            startActivityForResult(intent, REQUEST_LOGIN);
                        }
                    });
            return;
        }

        Intent intent = new Intent(ListReservationActivity.this, ReservationActivity.class);
        intent.putExtra("title", mNameString);
        intent.putExtra(EXTRA_IS_OPEN, isOpen);
        if(reservation!= null) {
            // The item travels as Gson JSON under EXTRA_OBJECT; for a new item this extra is left
            // unset.
            intent.putExtra(EXTRA_OBJECT, new Gson().toJson(reservation));
        }
        // Both create and open return under REQUEST_CREATE_OK, so either can trigger a full
        // reload.
        startActivityForResult(intent, REQUEST_CREATE_OK);

    }

    /**
     * Flags the first reservation with the given id as having a new message; with no match nothing
     * changes, but the list is still refreshed. The notify goes through runOnUiThread, so the
     * adapter refresh runs on the UI thread whichever thread calls this.
     */
    public void setNewMessageForReservationId(int reservationId){
        for (int i = 0; i < mReservationList.size(); i++) {
            if(mReservationList.get(i).getId() == reservationId) {
                mReservationList.get(i).setNewMessage(true);
                break;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReservationsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Bound to the empty-state label by the generated view binding; does the same as the fab.
     */
    @OnClick(R.id.empty_reservation_textView)
    public void addFirstReservation(View view) {
        moveToReservationActivity(false, null);
    }

    /**
     * Backs the swipe list with mReservationList directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    private class ReservationsAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            return mReservationList.size();
        }

        @Override
        public Reservation getItem(int position) {
            return mReservationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when items are removed.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // New rows get a holder; recycled rows reuse the one stored in their tag.
            if (view == null) {
                view = View.inflate(ListReservationActivity.this, R.layout.list_item_reservation, null);

                // the holder stores itself as the view's tag
                new ViewHolder(view);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // rebound on every call so a recycled row acts on its current item
            viewHolder.mNewMessageImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item, clears its new-message flag, then refreshes the list so the
                    // icon hides.
                    moveToReservationActivity(true, getItem(position));
                    mReservationList.get(position).setNewMessage(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReservationsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            Reservation reservation = getItem(position);
            if (reservation != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.nNameTextView.setText(reservation.getName());
                holder.nDescriptionTextView.setText(reservation.getDescription());
                // Visibility is set on every bind so a recycled row never shows a stale icon.
                holder.mNewMessageImg.setVisibility(reservation.isNewMessage() ? View.VISIBLE : View.GONE);
            }
            return view;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Swiping is enabled at every position.
            return true;
        }

        class ViewHolder {

            TextView nNameTextView;
            RelativeTimeTextView nDescriptionTextView;
            ImageView mNewMessageImg;

            public ViewHolder(View view) {
                nNameTextView = view.findViewById(R.id.name_textView);
                nDescriptionTextView = view.findViewById(R.id.description_textView);
                mNewMessageImg = view.findViewById(R.id.new_message_button);
                // The tint is applied once, when the row is created.
                mNewMessageImg.setColorFilter(ContextCompat.getColor(ListReservationActivity.this, R.color.colorPrimaryDarkTwo));
                view.setTag(this);
            }
        }
    }

    private void showProgressDialog() {
        // Builds the dialog once and reuses it. It cannot be cancelled by the user, so it stays
        // until a callback dismisses it. Any exception while building or showing it is swallowed,
        // leaving the screen without the dialog.
        try {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            // When the staff task and the first load both ask for it, only the first call shows
            // it.
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        } catch (Exception ex) {
        }
    }

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never built.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
