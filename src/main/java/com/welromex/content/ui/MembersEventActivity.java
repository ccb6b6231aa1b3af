package com.welromex.content.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CustomerAutoCompleteAdapter;
import com.welromex.content.adapter.MembersEventAdapter;
import com.welromex.content.object.CustomerList;
import com.welromex.content.object.MembersEventList;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the members of one part of an event, opened from PartOfEventListActivity with the part and
 * its event id. Admins can add a member (a customer of the application, searched by name or email)
 * and delete members through MembersEventAdapter.
 */
public class MembersEventActivity extends AppCompatActivity {

    private ListView mMembersListView;
    private View mNoMemberView;
    private TextView mNoMemberLabel;
    private TextView mMembersLabel;
    private TextView mDateTextView;

    private PartOfEvent mPart;
    private int mEventId;

    /**
     * mUsers feeds the adapter; mMemberIds holds, at the same positions, the EventMembers id that
     * identifies each membership on the server.
     */
    private List<User> mUsers = new ArrayList<>();
    private List<String> mMemberIds = new ArrayList<>();
    private MembersEventAdapter mMembersEventAdapter;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_event);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (getIntent() != null) {
            mPart = getIntent().getParcelableExtra(PartOfEventListActivity.PART);
            mEventId = getIntent().getIntExtra(PartOfEventListActivity.EVENT_ID, 0);
        }
        // The rows read the user's admin flag, and the list needs a part.
        if (mPart == null || NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mPart.name);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddMemberDialog();
                }
            });
        } else {
            fab.setVisibility(View.GONE);
        }

        initWidgets();
        getMembers();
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

    private void initWidgets() {
        mMembersListView = (ListView) findViewById(R.id.members_listView);
        mNoMemberView = findViewById(R.id.no_member_view);
        mNoMemberLabel = (TextView) findViewById(R.id.no_member_label);
        mMembersLabel = (TextView) findViewById(R.id.members_label);
        mDateTextView = (TextView) findViewById(R.id.date_textView);

        mMembersLabel.setText(NailSpaApplication.getInstance().getStringTranslated("members"));
        mNoMemberLabel.setText(NailSpaApplication.getInstance().getStringTranslated("no_member"));
        String date = mPart.getDateString();
        if (date.isEmpty()) {
            mDateTextView.setVisibility(View.GONE);
        } else {
            mDateTextView.setVisibility(View.VISIBLE);
            mDateTextView.setText(date);
        }

        mMembersEventAdapter = new MembersEventAdapter(this, mUsers);
        mMembersListView.setAdapter(mMembersEventAdapter);
    }

    private void getMembers() {
        showProgressDialog();
        Call<MembersEventList> call = RetrofitAPI.getInstance(this).getMembersByEventIdPartId(
                APIs.getApplicationId(this), mEventId, mPart.id);
        call.enqueue(new Callback<MembersEventList>() {
            @Override
            public void onResponse(Call<MembersEventList> call, Response<MembersEventList> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showMembers(response.body().data);
                } else {
                    errorGetMembers();
                }
            }

            @Override
            public void onFailure(Call<MembersEventList> call, Throwable t) {
                dismissProgressDialog();
                errorGetMembers();
            }
        });
    }

    private void showMembers(List<MembersEventList.Data> members) {
        mUsers.clear();
        mMemberIds.clear();
        if (members != null) {
            for (MembersEventList.Data data : members) {
                if (data == null || data.user == null) {
                    continue;
                }
                // The row hides the phone group for an empty phone but cannot take a null one.
                if (data.user.getPhone() == null) {
                    data.user.setPhone("");
                }
                mUsers.add(data.user);
                mMemberIds.add(data.EventMembers != null ? data.EventMembers.id : null);
            }
        }
        mMembersEventAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    private void showEmptyView() {
        mNoMemberView.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void errorGetMembers() {
        showEmptyView();
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mPart.name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMembers();
                    }
                });
    }

    /**
     * A dialog with a customer search field; the customer picked from the suggestions becomes a
     * member of this part.
     */
    private void showAddMemberDialog() {
        final CustomerList.Data[] selected = new CustomerList.Data[1];
        final AutoCompleteTextView customerTextView = new AutoCompleteTextView(this);
        int padding = (int) DeviceUtil.convertDpToPixel(16, this);
        customerTextView.setSingleLine(true);
        customerTextView.setThreshold(1);
        customerTextView.setHint(NailSpaApplication.getInstance().getStringTranslated("customer"));
        customerTextView.setAdapter(new CustomerAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line));
        customerTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected[0] = (CustomerList.Data) parent.getItemAtPosition(position);
            }
        });

        FrameLayout container = new FrameLayout(this);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(customerTextView);

        new AlertDialog.Builder(this)
                .setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("add_x"),
                        NailSpaApplication.getInstance().getStringTranslated("member")))
                .setView(container)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.hideKeyboard(MembersEventActivity.this);
                        // Only a picked suggestion names a customer; typed text alone does not.
                        if (selected[0] != null) {
                            addMember(selected[0]);
                        } else {
                            Utils.showDialog(MembersEventActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("please_enter_search_info"), null);
                        }
                    }
                })
                .setNegativeButton(NailSpaApplication.getInstance().getStringTranslated("cancel"), null)
                .show();
    }

    private void addMember(CustomerList.Data customer) {
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("event_id", "" + mEventId);
        builder.addFormDataPart("part_id", "" + mPart.id);
        builder.addFormDataPart("user_id", "" + customer.user_id);
        Call<ResponseBody> call = RetrofitAPI.getInstance(this).addMemberToEvent(builder.build());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                boolean success = false;
                String message = "";
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        success = jsonObject.optBoolean("success", false);
                        message = jsonObject.optString("message", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    // The new member's details come with the list, so it is loaded again.
                    getMembers();
                } else {
                    addFailure(message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                addFailure("");
            }
        });
    }

    private void addFailure(String message) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                message != null && !message.isEmpty() ? message
                        : NailSpaApplication.getInstance().getStringTranslated("can_not_save"), null);
    }

    /**
     * Delete button of a row (admins only): after confirmation the membership is deleted on the
     * server and the row removed.
     */
    public void deleteMember(final int position) {
        if (position < 0 || position >= mUsers.size()) {
            return;
        }
        final User user = mUsers.get(position);
        final String memberId = mMemberIds.get(position);
        if (memberId == null) {
            return;
        }
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), user.getFullName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        builder.addFormDataPart("app_id", APIs.getApplicationId(MembersEventActivity.this));
                        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
                        builder.addFormDataPart("id", memberId);
                        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(MembersEventActivity.this).deleteMemberEvent(builder.build());
                        call.enqueue(new Callback<RetrofitAPI.Response>() {
                            @Override
                            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                                dismissProgressDialog();
                                if (response.isSuccessful() && response.body() != null && response.body().success) {
                                    deleteSuccess(user);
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

    private void deleteSuccess(User user) {
        // Looked up again by identity, as a reload may have moved the row in the meantime.
        int index = mUsers.indexOf(user);
        if (index >= 0) {
            mUsers.remove(index);
            mMemberIds.remove(index);
        }
        mMembersEventAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    private void deleteFailure() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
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
