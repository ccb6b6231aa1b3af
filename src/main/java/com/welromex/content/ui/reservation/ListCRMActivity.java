package com.welromex.content.ui.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.CRMBusinessActivity;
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

/**
 * The customer's side of the mobile CRM (drawer item CRM for non-admins, and the target of a push
 * that belongs to no reservation): the user's CRM conversations (type 4) and the messages sent to
 * all customers (type 6), loaded page by page. A row opens the conversation in CRMActivity; the
 * empty-state label and the add button start a new one.
 */
public class ListCRMActivity extends AppCompatActivity {

    private static final int REQUEST_LOGIN = 2;
    private static final int REQUEST_CREATE_OK = 1;
    private static final int REQUEST_OPEN = 3;

    private static final int LENGTH_LOAD_MORE = 15;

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

    private List<Reservation> mReservationList = new ArrayList<>();
    private CRMAdapter mCRMAdapter;

    /**
     * True while a page request is running, so the scroll listener does not ask twice.
     */
    private boolean isLoading = false;
    private boolean isEndList = false;
    private int mItemLoaded = 0;
    private int mTotalItem = -1;

    private String mNameString;
    private ACProgressFlower mACProgressFlower;
    private CancelReservationAsyncTask mCancelReservationAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_crm);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // A notification opens this screen without a title.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            mNameString = getIntent().getStringExtra("title");
        } else {
            mNameString = getString(R.string.mobile_crm);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mNameString);
        }

        setupListView();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToCRMActivity(-1);
                }
            });
        }

        if (NailSpaApplication.getInstance().getUser_2() == null) {
            // A guest has no conversations to list; CRMActivity still lets a guest write one, so
            // login is offered but not required.
            reloadUI();
            Utils.showDialogYesNo(this,
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("login_to_create_x"), mNameString),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ListCRMActivity.this, LogInActivity.class);
                            startActivityForResult(intent, REQUEST_LOGIN);
                        }
                    });
        } else {
            showProgressDialog();
            loadCRMList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push service tells the current activity about new messages.
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (NailSpaApplication.getInstance().getUser_2() != null) {
                    reloadList();
                }
                break;
            case REQUEST_CREATE_OK:
                if (data == null || data.getBooleanExtra("success", true)) {
                    reloadList();
                }
                break;
            case REQUEST_OPEN:
                // CRMActivity echoes the row index back after cancelling that conversation.
                if (data != null) {
                    int index = data.getIntExtra(CRMBusinessActivity.CANCEL_INDEX, -1);
                    if (index >= 0 && index < mReservationList.size()) {
                        mReservationList.remove(index);
                        mCRMAdapter.notifyDataSetChanged();
                        reloadUI();
                    }
                }
                break;
        }
    }

    /**
     * Starts again from the first page.
     */
    private void reloadList() {
        mItemLoaded = 0;
        mTotalItem = -1;
        isEndList = false;
        mReservationList.clear();
        mCRMAdapter.notifyDataSetChanged();
        showProgressDialog();
        loadCRMList();
    }

    /**
     * Appends the next page, starting at offset mItemLoaded.
     */
    private void loadCRMList() {
        isLoading = true;
        mLoadingView.setVisibility(View.VISIBLE);
        Call<ResponseBody> call = RetrofitAPI.getInstance(this).getListReservation(
                APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getUser_2().getId(),
                String.format(Locale.US, "%d,%d", Reservation.TYPE_CRM, Reservation.TYPE_NOTIFICATION),
                mItemLoaded,
                LENGTH_LOAD_MORE);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean loaded = false;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                                Type listType = new TypeToken<List<Reservation>>() {}.getType();
                                List<Reservation> reservations = gson.fromJson(jsonArray.toString(), listType);
                                mItemLoaded += reservations.size();
                                mReservationList.addAll(reservations);
                                if (mTotalItem == -1) {
                                    mTotalItem = jsonObject.optInt("total_data", mItemLoaded);
                                }
                                loaded = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty page, a failure or the last row ends the paging.
                if (!loaded || mItemLoaded >= mTotalItem) {
                    isEndList = true;
                }
                mCRMAdapter.notifyDataSetChanged();
                reloadUI();
                mLoadingView.setVisibility(View.GONE);
                isLoading = false;
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isEndList = true;
                reloadUI();
                mLoadingView.setVisibility(View.GONE);
                isLoading = false;
                dismissProgressDialog();
            }
        });
    }

    private void reloadUI() {
        if (mReservationList.isEmpty()) {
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

    private void setupListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ListCRMActivity.this);
                deleteItem.setBackground(R.color.OrangeRed);
                deleteItem.setWidth((int) DeviceUtil.convertDpToPixel(90, ListCRMActivity.this));
                deleteItem.setTitle(NailSpaApplication.getInstance().getStringTranslated("cancel"));
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);

                SwipeMenuItem openItem = new SwipeMenuItem(ListCRMActivity.this);
                openItem.setBackground(R.color.Silver);
                openItem.setWidth((int) DeviceUtil.convertDpToPixel(90, ListCRMActivity.this));
                openItem.setTitle(NailSpaApplication.getInstance().getStringTranslated("view"));
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
                menu.addMenuItem(openItem);
            }
        };
        mReservationListView.setMenuCreator(creator);
        mReservationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (position >= mReservationList.size()) {
                    return false;
                }
                switch (index) {
                    case 0:
                        Utils.showDialogYesNo(ListCRMActivity.this,
                                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("cancel_x"), mNameString),
                                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("cancel_x_confirm"), mNameString),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelCRM(mReservationList.get(position));
                                    }
                                });
                        break;
                    case 1:
                        moveToCRMActivity(position);
                        break;
                }
                // false closes the menu after the action
                return false;
            }
        });
        mReservationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mReservationList.size()) {
                    moveToCRMActivity(position);
                }
            }
        });
        mReservationListView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);

        mCRMAdapter = new CRMAdapter();
        mReservationListView.setAdapter(mCRMAdapter);
        mReservationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
                        && !isLoading && !isEndList && NailSpaApplication.getInstance().getUser_2() != null) {
                    loadCRMList();
                }
            }
        });
    }

    private void cancelCRM(final Reservation reservation) {
        if (mCancelReservationAsyncTask != null) {
            return;
        }
        mCancelReservationAsyncTask = new CancelReservationAsyncTask(this, reservation.getId());
        mCancelReservationAsyncTask.setListener(new CancelReservationAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                showProgressDialog();
            }

            @Override
            public void onCancelledConcluded() {
                mCancelReservationAsyncTask = null;
                dismissProgressDialog();
            }

            @Override
            public void onPostExecuteConcluded(Boolean isSuccess) {
                mCancelReservationAsyncTask = null;
                dismissProgressDialog();
                if (isSuccess == null || !isSuccess) {
                    Utils.showDialog(ListCRMActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("error"),
                            String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("cancel_your_x_error"), mNameString),
                            null);
                } else {
                    mReservationList.remove(reservation);
                    new DBHelper(ListCRMActivity.this).deleteReservation(reservation.getId(),
                            NailSpaApplication.getInstance().getUser_2().getId());
                    mCRMAdapter.notifyDataSetChanged();
                    reloadUI();
                }
            }
        });
        mCancelReservationAsyncTask.execute();
    }

    /**
     * position -1 creates a new conversation; otherwise the row at position is opened.
     */
    private void moveToCRMActivity(int position) {
        boolean isOpen = position >= 0;
        if (!isOpen && !Utils.isNetworkAvailable(this)) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
            return;
        }
        Intent intent = new Intent(ListCRMActivity.this, CRMActivity.class);
        intent.putExtra("title", mNameString);
        intent.putExtra(CRMBusinessActivity.EXTRA_IS_OPEN, isOpen);
        if (isOpen) {
            Reservation reservation = mReservationList.get(position);
            // Opening the conversation reads its new messages.
            reservation.setNewMessage(false);
            mCRMAdapter.notifyDataSetChanged();
            intent.putExtra(CRMBusinessActivity.EXTRA_OBJECT, new Gson().toJson(reservation));
            intent.putExtra(CRMBusinessActivity.CANCEL_INDEX, position);
            startActivityForResult(intent, REQUEST_OPEN);
        } else {
            startActivityForResult(intent, REQUEST_CREATE_OK);
        }
    }

    /**
     * Called by the push service, off the main thread, when a message arrives for a conversation
     * of this list: the row is marked as having a new message.
     */
    public void setNewMessageForReservationId(final int reservationId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Reservation reservation : mReservationList) {
                    if (reservation.getId() == reservationId) {
                        reservation.setNewMessage(true);
                        break;
                    }
                }
                mCRMAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.empty_reservation_textView)
    public void addFirstReservation(View view) {
        moveToCRMActivity(-1);
    }

    private class CRMAdapter extends BaseSwipListAdapter {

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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(ListCRMActivity.this, R.layout.list_item_reservation, null);
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.mNewMessageImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToCRMActivity(position);
                }
            });
            Reservation reservation = getItem(position);
            holder.mNameTextView.setText(reservation.getName());
            holder.mDescriptionTextView.setText(reservation.getDescription());
            holder.mNewMessageImg.setVisibility(reservation.isNewMessage() ? View.VISIBLE : View.GONE);
            return view;
        }

        class ViewHolder {
            TextView mNameTextView;
            RelativeTimeTextView mDescriptionTextView;
            ImageView mNewMessageImg;

            ViewHolder(View view) {
                mNameTextView = (TextView) view.findViewById(R.id.name_textView);
                mDescriptionTextView = (RelativeTimeTextView) view.findViewById(R.id.description_textView);
                mNewMessageImg = (ImageView) view.findViewById(R.id.new_message_button);
                mNewMessageImg.setColorFilter(ContextCompat.getColor(ListCRMActivity.this, R.color.colorPrimaryDarkTwo));
                view.setTag(this);
            }
        }
    }

    private void showProgressDialog() {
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
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        } catch (Exception e) {
            // the dialog cannot be shown, e.g. while the activity is finishing
        }
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
