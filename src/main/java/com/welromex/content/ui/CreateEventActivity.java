/*
 * Shows a form that creates a new event or, when the launching intent carries an "event"
 * parcelable, edits that event, and sends it to the server as a multipart form. onCreate binds the
 * views, sets the translated labels and the date-field focus listeners, and pre-fills the fields
 * in edit mode. It then starts two asynchronous fetches that fill the area and object spinners; a
 * failed or empty fetch shows a dialog that closes the screen. Pressing the create button
 * validates the form, and createNewEvent locks the fields, posts the form and passes the reply to
 * createSuccess or createError. Each date field opens a picker, and onDateSet writes the chosen
 * date into whichever field mCurrentSelectFromDate records.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.AreaEvent;
import com.welromex.content.object.EventList;
import com.welromex.content.object.ObjectEvent;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own date-set listener, so every picker it shows reports back through
 * onDateSet.
 */
public class CreateEventActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Fragment tag under which the date picker dialog is shown.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    @BindView(R.id.name_label)
    TextInputLayout mNameLabel;
    @BindView(R.id.name_editText)
    AppCompatEditText mNameEditText;
    @BindView(R.id.description_label)
    TextInputLayout mDescriptionLabel;
    @BindView(R.id.description_editText)
    AppCompatEditText mDescriptionEditText;
    @BindView(R.id.create_button)
    ActionProcessButton mCreateButton;
    @BindView(R.id.place_label)
    TextInputLayout mPlaceLabel;
    @BindView(R.id.place_editText)
    AppCompatEditText mPlaceEditText;
    @BindView(R.id.from_date_label)
    TextInputLayout mFromDateLabel;
    @BindView(R.id.from_date_editText)
    AppCompatEditText mFromDateEditText;
    @BindView(R.id.to_date_label)
    TextInputLayout mToDateLabel;
    @BindView(R.id.to_date_editText)
    AppCompatEditText mToDateEditText;

    /**
     * Translated word inserted into the edit title and the success message through format strings.
     * It is only assigned inside the action-bar check, so it stays empty when there is no support
     * action bar.
     */
    private String mName = "";

    /**
     * Backing list of the object spinner, so a spinner position is also an index here. It stays
     * null until the fetch succeeds, and createEvent does not submit while it is null.
     */
    private List<ObjectEvent> mObjectEvent;
    /**
     * Backing list of the area spinner, indexed by spinner position. It stays null until the fetch
     * succeeds, and createEvent does not submit while it is null.
     */
    private List<AreaEvent> mAreaEvent;

    @BindView(R.id.area_spinner)
    Spinner mAreaSpinner;
    @BindView(R.id.object_spinner)
    Spinner mObjectSpinner;
    /**
     * Event being edited, or null in create mode. It decides the id sent, the button text, the
     * title, the spinner preselection and what happens after a successful save.
     */
    private EventList.Event mEvent;
    /**
     * Records which date field the next onDateSet writes into. It is set each time a picker is
     * shown.
     */
    private boolean mCurrentSelectFromDate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        // Must run before any bound field is touched. It fills the @BindView fields and wires the
        // create button to createEvent.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar so the skin is applied to the toolbar that now serves as
        // the action bar.
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(getIntent() != null && getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").isEmpty()) {
                mName = getIntent().getStringExtra("title");
                mName = NailSpaApplication.getInstance().getStringTranslatedParse("event");
            } else {
                mName = NailSpaApplication.getInstance().getStringTranslatedParse("event");
            }
        }

        // Progress values used later: 1 while sending, 100 on success, -1 on error, and 0 to reset
        // the button.
        mCreateButton.setMode(ActionProcessButton.Mode.ENDLESS);
        // Besides the hints, this installs the focus listeners that open the date pickers.
        translate();
        // A missing "event" parcelable leaves mEvent null, which puts the screen in create mode.
        mEvent = getIntent().getExtras().getParcelable("event");
        if(mEvent != null) {
            showEventDetail();
            mCreateButton.setText(NailSpaApplication.getInstance().getStringTranslated("update"));
            if (getSupportActionBar() != null) {
                // The edit_x format receives mName, so the title becomes the translated "edit"
                // pattern filled with the translated event word.
                getSupportActionBar().setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), mName));
            }
        }
        // Both requests run concurrently, and either one failing shows the closing dialog. Their
        // results only land in mAreaEvent and mObjectEvent when they succeed.
        getAreaList();
        getListObject();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The Up arrow finishes without calling setResult, so the caller gets the default
            // cancelled result.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void translate() {
        mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("name"));
        mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("description"));
        mToDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("to_date"));
        mFromDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("from_date"));
        mPlaceLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("place"));
        // The picker opens when the field gains focus, not on a click. A field that already has
        // focus will not reopen it until focus moves away and back.
        mFromDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(!mFromDateEditText.getText().toString().trim().isEmpty()) {
                        // Existing text is parsed with the same yyyy-MM-dd pattern that onDateSet
                        // writes, so the picker reopens on the current value.
                        showDatePicker(true, Utils.getDate(mFromDateEditText.getText().toString(), "yyyy-MM-dd"));
                    } else {
                        showDatePicker(true, null);
                    }
                }
            }
        });

        mToDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(!mToDateEditText.getText().toString().trim().isEmpty()) {
                        showDatePicker(false, Utils.getDate(mToDateEditText.getText().toString(), "yyyy-MM-dd"));
                    } else {
                        showDatePicker(false, null);
                    }
                }
            }
        });
    }

    private void getAreaList() {
        Call<AreaEvent.Response> getListArea = RetrofitAPI.getInstance(this).getListArea(NailSpaApplication.getInstance().getUser_2().getId());
        Callback<AreaEvent.Response> response = new Callback<AreaEvent.Response>() {
            @Override
            public void onResponse(Call<AreaEvent.Response> call, Response<AreaEvent.Response> response) {
                // An HTTP success with a false success flag, null data or an empty list is handled
                // like a failure, which shows the closing dialog.
                if(response.isSuccessful() && response.body().success && response.body().data != null && !response.body().data.isEmpty()) {
                    ArrayAdapter<AreaEvent> adapter = new ArrayAdapter<>(CreateEventActivity.this, R.layout.default_spinner_item, response.body().data);
                    // The stored list is the same one the adapter displays, so mAreaSpinner
                    // positions map directly to indexes in mAreaEvent.
                    mAreaEvent = response.body().data;
                    adapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
                    mAreaSpinner.setAdapter(adapter);
                    // Selection is posted to a later pass of the UI thread, after setAdapter has
                    // returned.
                    mAreaSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mEvent != null) {
                                for(int i = 0; i < mAreaEvent.size(); i++) {
                                    // Finds the area whose id matches the edited event. If none
                                    // matches, no selection is made and the spinner keeps whatever
                                    // item it already shows.
                                    if(mAreaEvent.get(i).id == mEvent.area_id) {
                                        mAreaSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            } else {
                                // In create mode the first area is preselected.
                                mAreaSpinner.setSelection(0);
                            }
                        }
                    });
                } else {
                    getAreaEmptyOrNull();
                }
            }

            @Override
            public void onFailure(Call<AreaEvent.Response> call, Throwable t) {
                getAreaEmptyOrNull();
            }
        };
        getListArea.enqueue(response);
    }

    /**
     * Follows the same steps as getAreaList, but for the object spinner and mObjectEvent. Its
     * failures also go to getAreaEmptyOrNull.
     */
    private void getListObject() {
        Call<ObjectEvent.Response> getListArea = RetrofitAPI.getInstance(this).getListObject(NailSpaApplication.getInstance().getUser_2().getId());
        Callback<ObjectEvent.Response> response = new Callback<ObjectEvent.Response>() {
            @Override
            public void onResponse(Call<ObjectEvent.Response> call, Response<ObjectEvent.Response> response) {
                if(response.isSuccessful() && response.body().success && response.body().data != null && !response.body().data.isEmpty()) {
                    ArrayAdapter<ObjectEvent> adapter = new ArrayAdapter<>(CreateEventActivity.this, R.layout.default_spinner_item, response.body().data);
                    mObjectEvent = response.body().data;
                    adapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
                    mObjectSpinner.setAdapter(adapter);
                    mObjectSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mEvent != null) {
                                for(int i = 0; i < mObjectEvent.size(); i++) {
                                    if(mObjectEvent.get(i).id == mEvent.object_id) {
                                        mObjectSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            } else {
                                mObjectSpinner.setSelection(0);
                            }
                        }
                    });
                } else {
                    getAreaEmptyOrNull();
                }
            }

            @Override
            public void onFailure(Call<ObjectEvent.Response> call, Throwable t) {
                getAreaEmptyOrNull();
            }
        };
        getListArea.enqueue(response);
    }

    /**
     * Shared failure path for both list fetches. Its dialog button finishes the activity, because
     * an event cannot be submitted without both lists.
     */
    private void getAreaEmptyOrNull() {
        Utils.showDialog(CreateEventActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), "Your object is empty.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    /**
     * Copies the edited event into the fields. The dates must be in yyyy-MM-dd form for the focus
     * listeners to parse them back.
     */
    private void showEventDetail() {
        mNameEditText.setText(mEvent.name);
        mDescriptionEditText.setText(mEvent.description);
        mPlaceEditText.setText(mEvent.place);
        mFromDateEditText.setText(mEvent.from_date);
        mToDateEditText.setText(mEvent.to_date);
    }

    @OnClick(R.id.create_button)
    public void createEvent() {
        // Both checks run before the decision, so missing name and missing description errors
        // appear together.
        boolean isGood = true;
        if(mNameEditText.getText().toString().trim().isEmpty()) {
            isGood = false;
            mNameEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_name"));
        }

        if(mDescriptionEditText.getText().toString().trim().isEmpty()) {
            isGood = false;
            mDescriptionEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_description"));
        }

        // If either spinner list has not arrived yet, the click does nothing and shows no message.
        // Place and both dates are optional.
        if(isGood && mAreaEvent != null && mObjectEvent != null) {
            // Passes -1 as the id in create mode. The selected spinner positions are turned into
            // area and object ids through the backing lists.
            createNewEvent(mEvent == null ? -1 : mEvent.id, mNameEditText.getText().toString(), mDescriptionEditText.getText().toString(), mPlaceEditText.getText().toString(),
                    mFromDateEditText.getText().toString(), mToDateEditText.getText().toString(), mAreaEvent.get(mAreaSpinner.getSelectedItemPosition()).id, mObjectEvent.get(mObjectSpinner.getSelectedItemPosition()).id);
        }
    }

    /**
     * Expects that both spinner lists are loaded, because createEvent derives areaId and objectId
     * from them.
     */
    public void createNewEvent(int id, String name, String description, String place, String fromDate, String toDate, int areaId, int objectId) {
        mCreateButton.setProgress(1);

        if(mEvent != null) {
            mCreateButton.setText(NailSpaApplication.getInstance().getStringTranslated("updating"));
        }

        // The text fields stay locked during the request. They are unlocked again by createError,
        // or by the stay-on-screen choice in createSuccess.
        mNameEditText.setEnabled(false);
        mDescriptionEditText.setEnabled(false);
        mPlaceEditText.setEnabled(false);
        mFromDateEditText.setEnabled(false);
        mToDateEditText.setEnabled(false);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The app id and current user id are sent with every request, along with name and
        // description.
        builder.addFormDataPart("app_id", APIs.getApplicationId(CreateEventActivity.this));
        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("description", description);
        // The id part is only added when editing; -1 from createEvent leaves it out.
        if(id != -1) {
            builder.addFormDataPart("id", "" + id);
        }

        // Empty optional fields are left out rather than sent blank. For example, a place of ""
        // adds no place part.
        if(!fromDate.isEmpty()) {
            builder.addFormDataPart("from_date", fromDate);
        }

        if(!toDate.isEmpty()) {
            builder.addFormDataPart("to_date", toDate);
        }

        if(!place.isEmpty()) {
            builder.addFormDataPart("place", place);
        }
        // Area and object ids are always sent, because createEvent only calls this method once
        // both lists exist.
        builder.addFormDataPart("area_id", String.valueOf(areaId));
        builder.addFormDataPart("object_id", String.valueOf(objectId));
        MultipartBody requestBody = builder.build();

        // Create and update share the addEvent endpoint and differ only in whether the id part is
        // present.
        Call<RetrofitAPI.Response> addEvent = RetrofitAPI.getInstance(CreateEventActivity.this).addEvent(requestBody);
        Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                // An HTTP success whose body has success false still counts as an error.
                if(response.isSuccessful() && response.body().success) {
                    createSuccess();
                } else {
                    createError();
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                createError();
            }
        };
        addEvent.enqueue(response);
    }

    /**
     * In create mode a two-choice dialog follows. The first listener clears and unlocks the form
     * so another event can be entered; the second finishes the screen. In edit mode the screen
     * finishes at once. Every path sets RESULT_OK.
     */
    private void createSuccess() {
        mCreateButton.setProgress(100);
        if(mEvent == null) {
            Utils.showDialogYesNo(CreateEventActivity.this, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("new_event_created"), mName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNameEditText.setText("");
                            mDescriptionEditText.setText("");
                            mPlaceEditText.setText("");
                            mFromDateEditText.setText("");
                            mToDateEditText.setText("");
                            // Returns the button from its success state to its normal state so it
                            // can be pressed again.
                            mCreateButton.setProgress(0);
                            mNameEditText.setEnabled(true);
                            mDescriptionEditText.setEnabled(true);
                            mPlaceEditText.setEnabled(true);
                            mFromDateEditText.setEnabled(true);
                            mToDateEditText.setEnabled(true);
                            setResult(RESULT_OK);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows the error state, then after 2000 ms resets the button and unlocks the fields. The
     * entered values are kept so the user can retry.
     */
    private void createError() {
        mCreateButton.setProgress(-1);
        // The Handler binds to the calling thread's looper, which is the main thread here because
        // Retrofit delivers its callbacks there on Android.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCreateButton.setProgress(0);
                mNameEditText.setEnabled(true);
                mDescriptionEditText.setEnabled(true);
                mPlaceEditText.setEnabled(true);
                mFromDateEditText.setEnabled(true);
                mToDateEditText.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * A null currentDate opens the picker on today. A non-null date opens it on that date and
     * wraps the title in the edit_x format.
     */
    private void showDatePicker(boolean isFrom, Date currentDate) {
        String title = "";
        if(isFrom) {
            title = NailSpaApplication.getInstance().getStringTranslated("from_date");
        } else {
            title = NailSpaApplication.getInstance().getStringTranslated("to_date");
        }
        Calendar now = Calendar.getInstance();
        if(currentDate != null) {
            now.setTime(currentDate);
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), title);
        }
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed to the picker unchanged; onDateSet adds 1
        // back.
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = DatePickerDialog.newInstance(CreateEventActivity.this, year, month, day);
        dpd.setCancelText(R.string.cancel);
        dpd.setTitle(title);
        dpd.setCancelable(true);
        // The minimum date is the filled from-date, or today when it is empty, and it applies to
        // both pickers. The to-date picker therefore cannot go earlier than the from-date.
        Calendar cal = Calendar.getInstance();
        if(!mFromDateEditText.getText().toString().trim().isEmpty()) {
            cal.setTime(Utils.getDate(mFromDateEditText.getText().toString().trim(), "yyyy-MM-dd"));
        }
        dpd.setMinDate(cal);
        // Recorded before showing, so the shared onDateSet callback knows which field to fill.
        mCurrentSelectFromDate = isFrom;
        dpd.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month is shifted back from zero-based and padded. For example, monthOfYear 2 and
        // dayOfMonth 5 give "-03-05", which matches the yyyy-MM-dd pattern parsed elsewhere.
        String selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
        if(mCurrentSelectFromDate) {
            mFromDateEditText.setText(selectedDate);
        } else {
            mToDateEditText.setText(selectedDate);
        }
    }
}
