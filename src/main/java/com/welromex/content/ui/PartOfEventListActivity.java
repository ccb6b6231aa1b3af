/*
 * Lists the parts of one event, which arrives as a parcelable "event" extra. onCreate binds views
 * with ButterKnife and shows the event name and description. initWidgets then builds the shared
 * mPartOfEvents list and its adapter, and getPartOfEventList fetches the parts through Retrofit
 * and appends them. Creating and editing both go through CreatePartOfEventActivity for a result,
 * and on success the list is cleared and fetched again. Deleting asks for confirmation, posts the
 * part id and removes the row by index. One non-cancelable progress dialog covers each request.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PartOfEventAdapter;
import com.welromex.content.object.EventList;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartOfEventListActivity extends AppCompatActivity {

    /**
     * Extra keys put on intents sent to the create and members screens; IS_MANAGER is read from
     * this activity's own intent.
     */
    public static final String PART = "part";
    public static final String EVENT_ID = "event_id";
    public static final String IS_MANAGER = "manager";

    /**
     * One request code serves both create and edit, because moveToCreate opens the same screen for
     * each.
     */
    private static final int REQUEST_CREATE = 1;

    @BindView(R.id.members_label)
    TextView mPartsLabel;
    @BindView(R.id.members_listView)
    ListView mPartListView;
    @BindView(R.id.no_customer_label)
    TextView mNoPartLabel;
    @BindView(R.id.no_customer_view)
    View mNoPartView;
    @BindView(R.id.description_label)
    TextView mDescriptionLabel;
    @BindView(R.id.description_textView)
    TextView mDescriptionTextView;
    @BindView(R.id.description_view)
    View mDescriptionView;

    private List<PartOfEvent> mPartOfEvents;
    private PartOfEventAdapter mPartOfEventAdapter;
    /**
     * The event from the intent; its id scopes every fetch and is passed on to child screens.
     */
    private EventList.Event mEvent;
    private ACProgressFlower mACProgressFlower;
    /**
     * Read from the IS_MANAGER extra with a default of false; it is given to the adapter and
     * checked on item clicks.
     */
    private boolean isManager = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_of_event_list);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The "event" extra is required; without it the activity finishes, and no views or
        // requests are set up.
        mEvent = (EventList.Event) getIntent().getExtras().getParcelable("event");
        if (mEvent == null) {
            finish();
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(mEvent.name);
            }
            // The description is trimmed only for the emptiness check: whitespace-only text hides
            // the section, otherwise the untrimmed text is shown.
            if (!mEvent.description.trim().isEmpty()) {
                mDescriptionView.setVisibility(View.VISIBLE);
                mDescriptionTextView.setText(mEvent.description);
            } else {
                mDescriptionView.setVisibility(View.GONE);
            }
            isManager = getIntent().getBooleanExtra(IS_MANAGER, false);
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            // Only users with is_admin == 1 see the add button, which opens the create screen with
            // no part, meaning create mode.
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
            // initWidgets must run before the fetch because the callback appends to mPartOfEvents
            // and notifies the adapter created there.
            initWidgets();
            getPartOfEventList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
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
            case REQUEST_CREATE:
                // The list is cleared before refetching because getPartOfEventList appends rather
                // than replaces; without the clear every row would appear twice.
                if (resultCode == RESULT_OK) {
                    mPartOfEvents.clear();
                    mPartOfEventAdapter.notifyDataSetChanged();
                    getPartOfEventList();
                }
                break;
        }
    }

    public void initWidgets() {
        mDescriptionLabel.setText(NailSpaApplication.getInstance().getStringTranslated("description"));
        mDescriptionTextView.setText(mEvent.description);
        mPartsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("part_list"));
        mNoPartLabel.setText(NailSpaApplication.getInstance().getStringTranslated("no_part_of_event"));
        mPartOfEvents = new ArrayList<>();
        // The adapter is given mPartOfEvents itself, so later adds and removes on that list appear
        // after notifyDataSetChanged.
        mPartOfEventAdapter = new PartOfEventAdapter(this, mPartOfEvents, isManager, mEvent.id);
        mPartListView.setAdapter(mPartOfEventAdapter);
        mPartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions past the end of the data are ignored, and only admins or
                // managers open the members screen.
                if (position < mPartOfEvents.size() && (NailSpaApplication.getInstance().getUser_2().is_admin == 1 || isManager)) {
                    viewMembersEvent(mPartOfEvents.get(position), mEvent.id);
                }
            }
        });
    }

    /**
     * A null part means create; a non-null part goes under PART so the screen edits it. The event
     * id is always sent.
     */
    private void moveToCreate(PartOfEvent partOfEvent) {
        Intent intent = new Intent(PartOfEventListActivity.this, CreatePartOfEventActivity.class);
        if (partOfEvent != null) {
            intent.putExtra(PART, partOfEvent);
        }
        intent.putExtra(EVENT_ID, mEvent.id);
        startActivityForResult(intent, REQUEST_CREATE);
    }

    /**
     * Requests the parts of mEvent.id for this application id and appends each returned item's
     * PartOfEvent to the shared list.
     */
    private void getPartOfEventList() {
        showProgressDialog();
        Call<PartOfEvent.Response> call = RetrofitAPI.getInstance(this).getPartOfEventList(APIs.getApplicationId(this), mEvent.id);
        Callback<PartOfEvent.Response> callback = new Callback<PartOfEvent.Response>() {
            @Override
            public void onResponse(Call<PartOfEvent.Response> call, Response<PartOfEvent.Response> response) {
                // Both the HTTP status and the body's success flag must hold; anything else, and
                // any network failure, goes to errorGetPartOfEvent.
                if (response.isSuccessful() && response.body().success) {
                    if (!response.body().data.isEmpty()) {
                        for (PartOfEvent.Data data : response.body().data) {
                            mPartOfEvents.add(data.PartOfEvent);
                        }
                        mPartOfEventAdapter.notifyDataSetChanged();
                        mNoPartView.setVisibility(View.GONE);
                    } else {
                        // An empty result leaves the list untouched and shows the empty view
                        // instead.
                        mNoPartView.setVisibility(View.VISIBLE);
                    }
                    dismissProgressDialog();
                } else {
                    errorGetPartOfEvent();
                }
            }

            @Override
            public void onFailure(Call<PartOfEvent.Response> call, Throwable t) {
                errorGetPartOfEvent();
            }
        };
        call.enqueue(callback);
    }

    /**
     * Puts the event name into the translated message; the dialog's button retries the fetch, so
     * the user can retry until it succeeds.
     */
    private void errorGetPartOfEvent() {
        dismissProgressDialog();
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mEvent.name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPartOfEventList();
                    }
                });
    }

    public void viewMembersEvent(PartOfEvent part, int eventId) {
        Intent intent = new Intent(PartOfEventListActivity.this, MembersEventActivity.class);
        intent.putExtra(PART, part);
        intent.putExtra(EVENT_ID, eventId);
        startActivity(intent);
    }

    public void editPartOfEvent(PartOfEvent partOfEvent) {
        moveToCreate(partOfEvent);
    }

    public void deletePartOfEvent(final PartOfEvent part, final int index) {
        // A null part, or an index at or past the list size, does nothing; the index is later used
        // to remove the row locally.
        if (part != null && index < mPartOfEvents.size()) {
            Utils.showDialogYesNo(PartOfEventListActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), part.name),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog();
                            MultipartBody.Builder builder = new MultipartBody.Builder();
                            builder.setType(MultipartBody.FORM);
                            // The server receives the part id as form field "id" in a multipart
                            // form body.
                            builder.addFormDataPart("id", "" + part.id);
                            MultipartBody multipartBody = builder.build();
                            Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(PartOfEventListActivity.this).deletePartOfEvent(multipartBody);
                            Callback<RetrofitAPI.Response> callback = new Callback<RetrofitAPI.Response>() {
                                @Override
                                public void onResponse(Call<RetrofitAPI.Response> call, retrofit2.Response<RetrofitAPI.Response> response) {
                                    if (response.isSuccessful() && response.body().success) {
                                        // On success the row at the given index is removed locally
                                        // rather than refetching the whole list.
                                        deleteSuccess(index);
                                    } else {
                                        deleteFailure();
                                    }
                                    // The dialog is dismissed after either outcome, and likewise
                                    // in onFailure.
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                                    deleteFailure();
                                    dismissProgressDialog();
                                }
                            };
                            call.enqueue(callback);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    /**
     * Removes the row by position and updates the empty view; for example, deleting the only part
     * leaves size 0, so the empty view is shown.
     */
    private void deleteSuccess(int index) {
        mPartOfEvents.remove(index);
        mPartOfEventAdapter.notifyDataSetChanged();
        if (mPartOfEvents.isEmpty()) {
            mNoPartView.setVisibility(View.VISIBLE);
        } else {
            mNoPartView.setVisibility(View.GONE);
        }
    }

    private void deleteFailure() {
        Utils.showDialog(PartOfEventListActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("can_not_delete"), null);
    }

    /**
     * Same single lazily built dialog; being non-cancelable, it stays until each request ends.
     */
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

    /**
     * Also checks isShowing, so calling it when nothing is on screen does nothing.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
