package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.EventsAdapter;
import com.welromex.content.object.EventList;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the events of the application (drawer item EVENTS). A row opens the parts of that event;
 * admins get a button to create an event and, through EventsAdapter, edit and delete buttons on
 * each row. The "description" extra carries the menu item's picture, shown above the list.
 */
public class EventsActivity extends AppCompatActivity {

    public static final String EVENT = "event";

    private static final int REQUEST_CREATE_EDIT = 1;

    @BindView(R.id.events_listView)
    ListView mEventsListView;
    @BindView(R.id.event_imageView)
    ImageView mEventImageView;
    @BindView(R.id.no_event_view)
    View mNoEventView;
    @BindView(R.id.no_event_label)
    TextView mNoEventLabel;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled, never
     * replaced.
     */
    private List<EventList.Event> mEvents = new ArrayList<>();
    /**
     * Ids of the events the current user manages, from the "manager" part of the event list.
     */
    private List<Integer> mManagedEventIds = new ArrayList<>();
    private EventsAdapter mEventsAdapter;
    private String mNameString;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            mNameString = getIntent().getStringExtra("title");
        } else {
            mNameString = NailSpaApplication.getInstance().getStringTranslatedParse("events");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mNameString);
        }

        // The list is per user, and the rows read the user's admin flag, so there is nothing to
        // show without one; the drawer opens this screen only after login.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }

        String picture = getIntent() != null ? getIntent().getStringExtra("description") : null;
        if (picture != null && !picture.trim().isEmpty()) {
            mEventImageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(picture.trim()).fit().centerCrop().into(mEventImageView);
        } else {
            mEventImageView.setVisibility(View.GONE);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToCreate(null);
                }
            });
        } else {
            fab.setVisibility(View.GONE);
        }

        initWidgets();
        getEventList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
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
            case REQUEST_CREATE_EDIT:
                // CreateEventActivity answers RESULT_OK once an event has been saved.
                if (resultCode == RESULT_OK) {
                    getEventList();
                }
                break;
        }
    }

    private void initWidgets() {
        mNoEventLabel.setText(String.format(Locale.US,
                NailSpaApplication.getInstance().getStringTranslated("no_x_found"), mNameString));
        mEventsAdapter = new EventsAdapter(this, mEvents);
        mEventsListView.setAdapter(mEventsAdapter);
        mEventsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mEvents.size()) {
                    viewPartsOfEvent(mEvents.get(position));
                }
            }
        });
    }

    private void viewPartsOfEvent(EventList.Event event) {
        Intent intent = new Intent(EventsActivity.this, PartOfEventListActivity.class);
        intent.putExtra(EVENT, event);
        intent.putExtra(PartOfEventListActivity.IS_MANAGER, mManagedEventIds.contains(event.id));
        startActivity(intent);
    }

    /**
     * CreateEventActivity needs extras in its intent; the "event" extra is present only when
     * editing, so the title alone means create.
     */
    private void moveToCreate(EventList.Event event) {
        Intent intent = new Intent(EventsActivity.this, CreateEventActivity.class);
        intent.putExtra("title", mNameString);
        if (event != null) {
            intent.putExtra(EVENT, event);
        }
        startActivityForResult(intent, REQUEST_CREATE_EDIT);
    }

    /**
     * Replaces the rows with the server's list; a failure offers to try again.
     */
    private void getEventList() {
        showProgressDialog();
        Call<EventList> call = RetrofitAPI.getInstance(this).getEventList(APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getUser_2().getId());
        call.enqueue(new Callback<EventList>() {
            @Override
            public void onResponse(Call<EventList> call, Response<EventList> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showEvents(response.body());
                } else {
                    errorGetEvents();
                }
            }

            @Override
            public void onFailure(Call<EventList> call, Throwable t) {
                dismissProgressDialog();
                errorGetEvents();
            }
        });
    }

    private void showEvents(EventList eventList) {
        mEvents.clear();
        if (eventList.data != null) {
            for (EventList.Data data : eventList.data) {
                if (data != null && data.Event != null) {
                    mEvents.add(data.Event);
                }
            }
        }
        mManagedEventIds.clear();
        if (eventList.manager != null) {
            for (EventList.Manager manager : eventList.manager) {
                if (manager != null && manager.EventMembers != null) {
                    mManagedEventIds.add(manager.EventMembers.event_id);
                }
            }
        }
        mEventsAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    private void showEmptyView() {
        mNoEventView.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void errorGetEvents() {
        showEmptyView();
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mNameString),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getEventList();
                    }
                });
    }

    /**
     * Edit button of a row (admins only).
     */
    public void editEvent(EventList.Event event) {
        moveToCreate(event);
    }

    /**
     * Delete button of a row (admins only): after confirmation the event is deleted on the server
     * and its row removed. index is the row's position when the button was pressed.
     */
    public void deleteEvent(final EventList.Event event, final int index) {
        if (event == null || index < 0 || index >= mEvents.size()) {
            return;
        }
        Utils.showDialogYesNo(EventsActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), event.name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        builder.addFormDataPart("app_id", APIs.getApplicationId(EventsActivity.this));
                        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
                        builder.addFormDataPart("id", "" + event.id);
                        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(EventsActivity.this).deleteEvent(builder.build());
                        call.enqueue(new Callback<RetrofitAPI.Response>() {
                            @Override
                            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                                dismissProgressDialog();
                                if (response.isSuccessful() && response.body() != null && response.body().success) {
                                    deleteSuccess(event);
                                } else {
                                    deleteFailure();
                                }
                            }

                            @Override
                            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                                dismissProgressDialog();
                                deleteFailure();
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * The row is removed by identity, so a reload between the request and the answer cannot
     * remove another event.
     */
    private void deleteSuccess(EventList.Event event) {
        mEvents.remove(event);
        mEventsAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    private void deleteFailure() {
        Utils.showDialog(EventsActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("can_not_delete"), null);
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
