/*
 * Collects a product registration for one land (product, name, date, quantity and unit) and posts
 * it together with a registration code fetched from the server. onCreate binds the views, requests
 * the code, fills the unit spinner and requests the product list, then shows the land name from
 * the intent. The code and the product list arrive asynchronously and fail silently. save checks
 * the fields in order and, if the product list or the code is still missing, requests it again
 * instead of posting. A rejected save may carry a new code, which replaces mCode for the next
 * attempt; a successful save sets RESULT_OK and closes.
 */
package com.welromex.content.ui.bigdatatrace;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.ProductLand;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterAccessActivity extends AppCompatActivity implements com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    /**
     * Tag under which the date picker dialog is shown.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    /**
     * The bound views are not private because RegisterAccessActivity_ViewBinding assigns them
     * directly from the same package.
     */
    @BindView(R.id.land_name_textView)
    TextView mLandNameTextView;
    @BindView(R.id.verify_code_textView)
    TextView mCodeTextView;
    @BindView(R.id.product_label)
    TextView mProductLabel;
    @BindView(R.id.product_spinner)
    Spinner mProductSpinner;
    @BindView(R.id.name_label)
    TextInputLayout mNameLabel;
    @BindView(R.id.name_editText)
    EditText mNameEditText;
    @BindView(R.id.date_label)
    TextInputLayout mDateLabel;
    @BindView(R.id.date_editText)
    EditText mDateEditText;
    @BindView(R.id.quantity_label)
    TextInputLayout mQuantityLabel;
    @BindView(R.id.quantity_editText)
    EditText mQuantityEditText;
    @BindView(R.id.unit_spinner)
    Spinner mUnitSpinner;
    @BindView(R.id.save_button)
    Button mSaveButton;
    /**
     * Null until getCodeVerify succeeds or a rejected save returns a code; save posts only while
     * this is non-empty.
     */
    private String mCode;
    /**
     * Built on first use and reused for later saves.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_access);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getCodeVerify();
        initWidgets();
        loadBundle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processSuccess = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            default:
                processSuccess = super.onOptionsItemSelected(item);
                break;
        }
        return processSuccess;
    }

    private void initWidgets() {

        // The selected position, not the label, is sent as planing_unit: "---" sends 0, "kg" sends
        // 1, and so on.
        ArrayAdapter<String> units = new ArrayAdapter<>(this, R.layout.default_spinner_item, new String[]{"---", "kg", "tấn", "ml", "lít", "gr"});
        units.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
        mUnitSpinner.setAdapter(units);

        getMstProductList();

        // The picker opens when the date field gains focus. It starts at the date parsed from the
        // field's dd/MM/yyyy text, or at today when the field is blank.
        mDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mDateEditText.getText().toString().trim().isEmpty()) {
                        showDatePicker(Utils.getDate(mDateEditText.getText().toString(), "dd/MM/yyyy"));
                    } else {
                        showDatePicker(null);
                    }
                }
            }
        });
    }

    /**
     * Fills mCode only on a successful, non-empty reply; a failure stays silent and leaves save
     * blocked until save asks for the code again.
     */
    private void getCodeVerify() {
        Call<RetrofitAPI.ResponseCode> getCodeVerify = RetrofitAPI.getInstance(this).getCodeVerify();
        Callback<RetrofitAPI.ResponseCode> response = new Callback<RetrofitAPI.ResponseCode>() {
            @Override
            public void onResponse(Call<RetrofitAPI.ResponseCode> call, Response<RetrofitAPI.ResponseCode> response) {
                // A code is taken only from a successful reply whose success flag is set and whose
                // code is non-empty; it is shown after a fixed label.
                if (response.isSuccessful() && response.body().success && response.body().code != null && !response.body().code.isEmpty()) {
                    mCode = response.body().code;
                    mCodeTextView.setText(String.format(Locale.US, "%s: %s", "Mã đăng ký", mCode));
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.ResponseCode> call, Throwable t) {
            }
        };
        getCodeVerify.enqueue(response);
    }

    private void showDatePicker(Date currentDate) {
        // Calendar.getInstance starts at the current time and is moved to currentDate when one is
        // given.
        Calendar now = Calendar.getInstance();
        if (currentDate != null) {
            now.setTime(currentDate);
        }
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form newInstance takes, so March is passed as
        // 2.
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                this,
                year,
                month,
                day
        );
        dpd.setCancelText(R.string.cancel);
        dpd.setTitle(NailSpaApplication.getInstance().getStringTranslated("execution_date"));
        dpd.setCancelable(true);
        Calendar cal = Calendar.getInstance();
        if (!mDateEditText.getText().toString().trim().isEmpty()) {
            cal.setTime(Utils.getDate(mDateEditText.getText().toString().trim(), "dd/MM/yyyy"));
        }
        // Shown through the platform fragment manager under TAG_DATE_PICKER.
        dpd.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. Day and month are padded to two digits, so day
        // 5 with month index 2 gives "05/03/" followed by the year, matching the dd/MM/yyyy format
        // used to parse the field.
        mDateEditText.setText(String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
    }

    /**
     * A missing intent closes the screen; otherwise the land name comes from the "land_name"
     * extra. The land id is read from the intent later, in save.
     */
    private void loadBundle() {
        if (getIntent() == null) {
            finish();
        } else {
            mLandNameTextView.setText(getIntent().getStringExtra("land_name"));
        }
    }

    private void getMstProductList() {
        Call<ProductLand.Response> getMstProductList = RetrofitAPI.getInstance(this).getMstProductList();
        Callback<ProductLand.Response> response = new Callback<ProductLand.Response>() {
            @Override
            public void onResponse(Call<ProductLand.Response> call, Response<ProductLand.Response> response) {
                // The spinner keeps no adapter if this fails or the list is empty; save then refuses
                // and asks for the list again.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    // ArrayAdapter shows each ProductLand through its toString.
                    ArrayAdapter<ProductLand> adapter = new ArrayAdapter<>(RegisterAccessActivity.this, R.layout.default_spinner_item, response.body().data);
                    adapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
                    mProductSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<ProductLand.Response> call, Throwable t) {
            }
        };
        getMstProductList.enqueue(response);
    }

    /**
     * Checks run in order and stop at the first problem: name, date, quantity, product, then code.
     * Date and quantity are flagged with a one-space error, so only the error marker shows.
     */
    @OnClick(R.id.save_button)
    public void save() {
        if (mNameEditText.getText().toString().isEmpty()) {
            mNameEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_name"));
        } else if (mDateEditText.getText().toString().isEmpty()) {
            mDateEditText.setError(" ");
        } else if (mQuantityEditText.getText().toString().isEmpty()) {
            mQuantityEditText.setError(" ");
        } else if (mProductSpinner.getSelectedItem() == null) {
            getMstProductList();
            saveError();
        } else if (mCode != null && !mCode.isEmpty()) {

            // Shown before the request is sent and dismissed in both callbacks.
            showProgressDialog();

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
            builder.addFormDataPart("product_id", "" + ((ProductLand) mProductSpinner.getSelectedItem()).id);
            // land_id falls back to 0 when the intent has no "land_id" extra.
            builder.addFormDataPart("land_id", "" + getIntent().getIntExtra("land_id", 0));
            builder.addFormDataPart("registration_name", mNameEditText.getText().toString());
            builder.addFormDataPart("code", mCode);
            builder.addFormDataPart("planing_date", mDateEditText.getText().toString());
            builder.addFormDataPart("planing_quantity", mQuantityEditText.getText().toString());
            // Sends the unit spinner's position (see the unit list in initWidgets).
            builder.addFormDataPart("planing_unit", "" + mUnitSpinner.getSelectedItemPosition());

            Call<RetrofitAPI.ResponseCode> addEditProductRegistration = RetrofitAPI.getInstance(this).addEditProductRegistration(builder.build());

            Callback<RetrofitAPI.ResponseCode> response = new Callback<RetrofitAPI.ResponseCode>() {
                @Override
                public void onResponse(Call<RetrofitAPI.ResponseCode> call, Response<RetrofitAPI.ResponseCode> response) {
                    // The success dialog's listener sets RESULT_OK and then closes, so the caller
                    // sees the result only after the user confirms.
                    if (response.isSuccessful() && response.body().success) {
                        Utils.showDialog(RegisterAccessActivity.this, NailSpaApplication.getInstance().getStringTranslated("congratulations"), String.format(Locale.US, "%s %s", NailSpaApplication.getInstance().getStringTranslated("successfully"), "Đăng kí truy xuất."), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        // A rejected reply that carries a message and a non-empty code shows that
                        // message and stores the code, so the next save sends it. Retrofit leaves
                        // body null on non-2xx statuses, so those replies fall to the generic
                        // error.
                        if (response.body() != null && !response.body().success && response.body().code != null && !response.body().code.isEmpty() && response.body().message != null) {
                            Utils.showDialog(RegisterAccessActivity.this, "", response.body().message, null);
                            mCode = response.body().code;
                            mCodeTextView.setText(String.format(Locale.US, "%s: %s", "Mã đăng ký", response.body().code));
                        } else {
                            saveError();
                        }
                    }
                    // Runs after the result dialog has been requested, on every response path.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<RetrofitAPI.ResponseCode> call, Throwable t) {
                    saveError();
                    dismissProgressDialog();
                }
            };
            addEditProductRegistration.enqueue(response);

        } else {
            // Shown while no code has been received yet; the code is requested again.
            getCodeVerify();
            Utils.showDialog(this, "", "Chúng tôi đang lấy mã ruộng, vui lòng chờ trong giây lát và thử lại!", null);
        }
    }

    private void saveError() {
        // The error template is filled with a fixed registration label.
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), "Đăng kí truy xuất"), null);
    }

    public void showProgressDialog() {
        // Built once, and the user cannot cancel it.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Skips show when the dialog is already visible or the activity is finishing, so repeated
        // saves don't stack dialogs on a closing window.
        if (!mACProgressFlower.isShowing() && !isFinishing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Guarded so it is a no-op when the dialog was never built, is already hidden, or the
        // activity is finishing.
        if (!isFinishing() && mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
