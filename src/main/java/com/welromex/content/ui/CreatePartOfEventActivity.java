/*
 * Shows a form for creating a part of an event, or for editing one passed in the launching intent
 * under "part", and submits it to the server as a multipart request. onCreate binds the views and
 * translates the labels, then either fills the form from the passed part or sets both date fields
 * to the current time. Tapping the create button validates the form; createNewPartOfEvent then
 * disables it and enqueues the request, whose callback leads to createSuccess or createError.
 * Focusing a date field opens a date picker and then a time picker. mCurrentSelectFromDate,
 * currentHour and currentMinutes carry state from showDatePicker to the two picker callbacks, so
 * the date is written before the time is appended.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class CreatePartOfEventActivity extends AppCompatActivity implements
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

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

  @BindView(R.id.from_date_label)
  TextInputLayout mFromDateLabel;

  @BindView(R.id.from_date_editText)
  AppCompatEditText mFromDateEditText;

  @BindView(R.id.to_date_label)
  TextInputLayout mToDateLabel;

  @BindView(R.id.to_date_editText)
  AppCompatEditText mToDateEditText;

  private static final String TAG_DATE_PICKER = "DatePickerDialog";
  private static final String TAG_TIME_PICKER = "TimePickerDialog";

  /**
   * Name used in the edit title and in the success message; it is replaced by the submitted name
   * on each submit.
   */
  private String mName = "";
  private PartOfEvent mPartOfEvent;
  /**
   * Which date field the open pickers write to; set in showDatePicker and read by onDateSet and
   * onTimeSet.
   */
  private boolean mCurrentSelectFromDate = true;
  /**
   * Hour and minute the time picker opens at, taken in showDatePicker from the field's current
   * value or from the clock.
   */
  private int currentHour = 0;
  private int currentMinutes = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_part_of_event);
    ButterKnife.bind(this);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    Utils.applySkinFromServer(this, toolbar, null);
    // enable back action
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // Endless mode makes the button show an indeterminate animation while the request runs, rather
    // than a percentage.
    mCreateButton.setMode(ActionProcessButton.Mode.ENDLESS);
    // translate also installs the focus listeners that open the date pickers, so it has to run
    // after the views are bound.
    translate();

    // A non-null part puts the screen in edit mode: the form is prefilled, the button reads
    // "update", and the request later carries the part's id.
    mPartOfEvent = getIntent().getExtras().getParcelable("part");
    if (mPartOfEvent != null) {
      showPartOfEventDetail();
      mName = mNameEditText.getText().toString();
      mCreateButton.setText(
          NailSpaApplication.getInstance().getStringTranslated("update"));
      if (getSupportActionBar() != null) {
        // mName holds the part's name as filled into the form.
        getSupportActionBar().setTitle(String.format(Locale.US,
            NailSpaApplication.getInstance().getStringTranslated("edit_x"), mName));
      }
    } else {
      // A new part starts with both ends set to now, in the same yyyy-MM-dd HH:mm:ss form the
      // pickers produce, which showDatePicker parses back.
      String nowTime =
          Utils.formatDateString(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
      mFromDateEditText.setText(nowTime);
      mToDateEditText.setText(nowTime);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // The toolbar's up arrow only closes this screen; no result is set.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void translate() {
    mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("name"));
    mDescriptionLabel.setHint(
        NailSpaApplication.getInstance().getStringTranslated("description"));
    mToDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("to_date"));
    mFromDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("from_date"));
    // The picker opens when the field gains focus, not on a click, so tapping a field that already
    // has focus does not reopen it.
    mFromDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          showDatePicker(true, mFromDateEditText.getText().toString().trim());
        }
      }
    });
    mToDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          showDatePicker(false, mToDateEditText.getText().toString().trim());
        }
      }
    });
  }

  private void showPartOfEventDetail() {
    mNameEditText.setText(mPartOfEvent.name);
    mDescriptionEditText.setText(mPartOfEvent.description);
    mFromDateEditText.setText(mPartOfEvent.from_date);
    mToDateEditText.setText(mPartOfEvent.to_date);
  }

  @OnClick(R.id.create_button)
  public void createPartOfEvent() {
    boolean isGood = true;
    // Both checks run even when the first fails, so every missing field is flagged at once; the
    // dates are not checked here and may be empty.
    if (mNameEditText.getText().toString().trim().isEmpty()) {
      isGood = false;
      mNameEditText.setError(
          NailSpaApplication.getInstance().getStringTranslated("please_fill_name"));
    }
    if (mDescriptionEditText.getText().toString().trim().isEmpty()) {
      isGood = false;
      mDescriptionEditText.setError(
          NailSpaApplication.getInstance().getStringTranslated("please_fill_description"));
    }
    // The values are passed as typed; trimming was used only for the emptiness check.
    if (isGood) {
      createNewPartOfEvent(mNameEditText.getText().toString(),
          mDescriptionEditText.getText().toString(),
          mFromDateEditText.getText().toString(), mToDateEditText.getText().toString());
    }
  }

  public void createNewPartOfEvent(String name, String description, String fromDate,
      String toDate) {
    mName = name;
    // Progress 1 starts the endless animation; it later becomes 100 on success or -1 on error, and
    // 0 returns the button to its normal state.
    mCreateButton.setProgress(1);
    if (mPartOfEvent != null) {
      mCreateButton.setText(
          NailSpaApplication.getInstance().getStringTranslated("updating"));
    }
    // The fields stay disabled until createError's delayed reset or the success dialog's first
    // choice enables them again, so the values cannot change while the request runs.
    mNameEditText.setEnabled(false);
    mDescriptionEditText.setEnabled(false);
    mFromDateEditText.setEnabled(false);
    mToDateEditText.setEnabled(false);

    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    // app id
    builder.addFormDataPart("app_id", APIs.getApplicationId(this));
    // The current user's id is sent as text by joining it to an empty string.
    builder.addFormDataPart("current_user_id",
        "" + NailSpaApplication.getInstance().getUser_2().getId());
    builder.addFormDataPart("name", name);
    builder.addFormDataPart("description", description);

    // Only edits send an id; a new part leaves it out.
    if (mPartOfEvent != null) {
      builder.addFormDataPart("id", String.valueOf(mPartOfEvent.id));
    }
    // Empty dates are left out of the form rather than sent as empty values, for example after the
    // success dialog has cleared the fields.
    if (!fromDate.isEmpty()) {
      builder.addFormDataPart("from_date", fromDate);
    }
    if (!toDate.isEmpty()) {
      builder.addFormDataPart("to_date", toDate);
    }

    // -1 marks a missing extra, so event_id is sent only when the launching intent supplied one.
    int eventId = getIntent().getIntExtra("event_id", -1);
    if (eventId != -1) {
      builder.addFormDataPart("event_id", String.valueOf(eventId));
    }

    MultipartBody requestBody = builder.build();

    Call<RetrofitAPI.Response> savePartOfEvent =
        RetrofitAPI.getInstance(this).savePartOfEvent(requestBody);
    retrofit2.Callback<RetrofitAPI.Response> response = new retrofit2.Callback<RetrofitAPI.Response>() {
      @Override
      public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
        // The save counts as a success only with an HTTP success code and a body whose success
        // flag is true; any other response, and a network failure, both go to createError.
        if (response.isSuccessful() && response.body().success) {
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
    savePartOfEvent.enqueue(response);
  }

  private void createSuccess() {
    mCreateButton.setProgress(100);
    // A new part gets a two-choice dialog; an edit returns RESULT_OK and closes at once.
    if (mPartOfEvent == null) {
      Utils.showDialogYesNo(this,
          NailSpaApplication.getInstance().getStringTranslated("successfully"),
          String.format(Locale.US,
              NailSpaApplication.getInstance().getStringTranslated("new_event_created"), mName),
          new DialogInterface.OnClickListener() {
            // The first choice keeps the screen open for another entry: it empties and re-enables
            // the form and resets the button, and still sets RESULT_OK for when the screen later
            // closes.
            @Override
            public void onClick(DialogInterface dialog, int which) {
              mNameEditText.setText("");
              mDescriptionEditText.setText("");
              mFromDateEditText.setText("");
              mToDateEditText.setText("");
              mCreateButton.setProgress(0);
              mNameEditText.setEnabled(true);
              mDescriptionEditText.setEnabled(true);
              mFromDateEditText.setEnabled(true);
              mToDateEditText.setEnabled(true);
              setResult(RESULT_OK);
            }
          }, new DialogInterface.OnClickListener() {
            // The second choice closes the screen with RESULT_OK.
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

  private void createError() {
    mCreateButton.setProgress(-1);
    // The error state stays visible for 2000 ms, then the button and the fields are reset for
    // another try.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mCreateButton.setProgress(0);
        mNameEditText.setEnabled(true);
        mDescriptionEditText.setEnabled(true);
        mFromDateEditText.setEnabled(true);
        mToDateEditText.setEnabled(true);
      }
    }, 2000);
  }

  //MARK: ----- DATE TIME PICKER JOG ---------------
  private void showDatePicker(boolean isFrom, String currentDate) {
    String stringTranslated;
    if (isFrom) {
      stringTranslated =
          NailSpaApplication.getInstance().getStringTranslated("from_date");
    } else {
      stringTranslated = NailSpaApplication.getInstance().getStringTranslated("to_date");
    }

    // The picker starts at the current time; a non-empty field replaces that with its own value
    // and turns the title into the edit_x form of the label.
    Calendar now = Calendar.getInstance();

    if (!currentDate.isEmpty()) {
      // The field is parsed with the full yyyy-MM-dd HH:mm:ss pattern, the form that both the
      // defaults and the picker callbacks write.
      now.setTime(Utils.getDate(currentDate, "yyyy-MM-dd HH:mm:ss"));
      stringTranslated = String.format(Locale.US,
          NailSpaApplication.getInstance().getStringTranslated("edit_x"), stringTranslated);
    }
    currentHour = now.get(Calendar.HOUR_OF_DAY);
    currentMinutes = now.get(Calendar.MINUTE);
    int year = now.get(Calendar.YEAR);
    int month = now.get(Calendar.MONTH);
    int day = now.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog dpd =
        DatePickerDialog.newInstance(CreatePartOfEventActivity.this, year, month, day);
    dpd.setCancelText(R.string.cancel);
    dpd.setTitle(stringTranslated);
    dpd.setCancelable(true);
    // setMinDate
    Calendar cal = Calendar.getInstance();
    // The to picker cannot go below the from date, parsed with a yyyy-MM-dd pattern. The from
    // picker, and the to picker while the from field is empty, cannot go below today.
    if (!isFrom && !mFromDateEditText.getText().toString().trim().isEmpty()) {
      cal.setTime(Utils.getDate(mFromDateEditText.getText().toString().trim(), "yyyy-MM-dd"));
    }
    dpd.setMinDate(cal);
    // Stored before the picker is shown so that the later callbacks know which field to fill.
    mCurrentSelectFromDate = isFrom;
    dpd.show(getFragmentManager(), TAG_DATE_PICKER);
  }

  private void showTimePicker(boolean isFrom) {
    String s = "";
    if (isFrom) {
      s = NailSpaApplication.getInstance().getStringTranslated("from_time");
    } else {
      s = NailSpaApplication.getInstance().getStringTranslated("to_time");
    }
    TimePickerDialog timePickerDialog =
        TimePickerDialog.newInstance(CreatePartOfEventActivity.this, currentHour,
            currentMinutes, true);
    timePickerDialog.setTitle(s);
    // Back presses and outside taps cannot dismiss it, so after a date is picked the time normally
    // gets appended.
    timePickerDialog.setCancelable(false);
    timePickerDialog.show(getFragmentManager(), TAG_TIME_PICKER);
  }

  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    // monthOfYear is zero-based, so 0 becomes "01". The field's whole text is replaced by the date
    // alone, and onTimeSet then appends the time.
    String selectedDate =
        String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
    if (mCurrentSelectFromDate) {
      mFromDateEditText.setText(selectedDate);
    } else {
      mToDateEditText.setText(selectedDate);
    }
    showTimePicker(mCurrentSelectFromDate);
  }

  @Override
  public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
    // Seconds are fixed at "00": hour 9 and minute 5 append " 09:05:00", which gives the
    // yyyy-MM-dd HH:mm:ss form that showDatePicker parses.
    String selectedTime = String.format(Locale.US, " %02d:%02d:%s", hourOfDay, minute, "00");
    if (mCurrentSelectFromDate) {
      mFromDateEditText.append(selectedTime);
    } else {
      mToDateEditText.append(selectedTime);
    }
  }
}
