/*
 * Shows a paged list of reservations fetched from the server, with a search panel that can be
 * opened to filter by customer and date range. onCreate binds the views, wires the listeners and
 * loads the first page. Every load goes through getCRMList, which reads the current filter fields,
 * picks a request variant, and hands the returned rows to showReservations and the total count to
 * showPaging. mReservations is the one list shared with the list adapter, so it is refilled in
 * place and the adapter is only notified. Tapping a row opens a detail screen for a result, and a
 * returned index removes that row locally.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CRMBusinessAdapter;
import com.welromex.content.adapter.CustomerAutoCompleteAdapter;
import com.welromex.content.adapter.PagingsAdapter;
import com.welromex.content.object.CustomerList;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.damode.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CRMBusinessActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener
{
    private static final String TAG_DATE_PICKER = "DatePickerDialog";

    @BindView(R.id.crm_listView)
    ListView mCRMListView;
    @BindView(R.id.paging_recyclerView)
    RecyclerView mPagingRecyclerView;
    @BindView(R.id.no_crm_textView)
    TextView mNoCRMTextView;
    @BindView(R.id.customer_editText)
    AutoCompleteTextView mCustomerAutoCompleteTextView;
    @BindView(R.id.customer_label)
    TextView mCustomerLabel;
    @BindView(R.id.from_date_label)
    TextView mFromDateLabel;
    @BindView(R.id.to_date_label)
    TextView mToDateLabel;
    @BindView(R.id.from_date_textView)
    EditText mFromDateEditText;
    @BindView(R.id.to_date_textView)
    EditText mToDateEditText;
    @BindView(com.carousel.R.id.search_button)
    Button mSearchButton;
    @BindView(R.id.search_view)
    View mSearchView;
    @BindView(R.id.header_view)
    View mHeaderView;

    /**
     * Tracks whether the search panel is open; showSearchView flips it and swaps the menu icon to
     * match.
     */
    private boolean isSearchShowing = false;
    /**
     * Records which field the open date picker edits, so onDateSet knows whether to fill the from
     * or the to field.
     */
    private boolean mCurrentSelectFromDate = true;

    /**
     * The same instance is handed to CRMBusinessAdapter, so it must be cleared and refilled, never
     * replaced, or the adapter would keep showing the old list.
     */
    private List<Reservation> mReservations = new ArrayList<>();
    private CRMBusinessAdapter mCRMBusinessAdapter;
    public static final String EXTRA_IS_OPEN = "is_open";
    public static final String EXTRA_OBJECT = "reservation_json";
    /**
     * Carries the row position to the detail screen and back; a returned value of -1 or no extra
     * means nothing is removed.
     */
    public static final String CANCEL_INDEX = "cancel_index";
    public static final int REQUEST_CANCEL = 1;

    private CustomerAutoCompleteAdapter mAdapter;

    /**
     * User id of the customer picked from the autocomplete list; 0 means no customer filter. It
     * changes only when a suggestion is tapped or the search panel is closed, not when the text is
     * edited.
     */
    private int mCustomerSelected = 0;

    private PagingsAdapter mPagingsAdapter;
    /**
     * Page size used both as the request length and to turn a page number into a start offset.
     */
    public static final int LENGTH_LOAD_MORE = 15;
    /**
     * Original height of the pager strip, saved the first time it is collapsed; 0 means not saved
     * yet.
     */
    private int mCurrentPagerHeight = 0;
    private Menu mMenu;

    /**
     * True once searchAction has run a filtered load, so closing the panel knows it must reload
     * the unfiltered first page.
     */
    private boolean isSearching = false;
    private String mNameString;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmbusiness);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                mNameString = getIntent().getStringExtra("title");
                getSupportActionBar().setTitle(mNameString);
            } else {
                mNameString = getString(R.string.mobile_crm);
            }
        }

        // Listeners and the autocomplete adapter are set up before the first load so the filter
        // fields are ready when getCRMList reads them.
        intWidgets();
        translateAndInitWidgets();

        // Loads the first page with no filters, since all search fields are still empty here.
        getCRMList(0);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crm_business, menu);
        // Kept so showSearchView can swap the search item's icon later; it stays null until the
        // menu is created.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                showSearchView();
                break;
            case R.id.action_reload:
                // Clearing and notifying first removes the old rows at once; the reload then uses
                // whatever filters are still in the search fields.
                mReservations.clear();
                if (mCRMBusinessAdapter != null) {
                    mCRMBusinessAdapter.notifyDataSetChanged();
                }
                setCurrentPager(0);
                getCRMList(0);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CANCEL:
                    if (data != null) {
                        // Only a real index removes a row; the second read's default of 0 is never
                        // used because -1 was ruled out first.
                        if (data.getIntExtra(CANCEL_INDEX, -1) != -1) {
                            // remove(int) deletes by position, which is the position sent in
                            // showDetailCRM, so it matches only while the list has not been
                            // reloaded in between.
                            mReservations.remove(data.getIntExtra(CANCEL_INDEX, 0));
                            mCRMBusinessAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    private void translateAndInitWidgets() {
        mSearchButton.setText(NailSpaApplication.getInstance().getStringTranslated("search"));
        mToDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("to_date"));
        mFromDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("from_date"));
        mCustomerLabel.setText(NailSpaApplication.getInstance().getStringTranslated("customer"));

        // The no-results text is built from the screen title; Locale.US keeps the formatting the
        // same on every device.
        mNoCRMTextView.setText(String.format(Locale.US,
                NailSpaApplication.getInstance().getStringTranslated("no_x_found"),
                mNameString));
        // Opening the picker on focus, not on click, means a field that already has focus will not
        // reopen it until focus leaves and comes back.
        mFromDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mFromDateEditText.getText().toString().trim().isEmpty()) {
                        // An existing value is parsed back with the same yyyy-MM-dd format
                        // onDateSet writes, so the picker opens on that date.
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
                if (hasFocus) {
                    if (!mToDateEditText.getText().toString().trim().isEmpty()) {
                        showDatePicker(false, Utils.getDate(mToDateEditText.getText().toString(), "yyyy-MM-dd"));
                    } else {
                        showDatePicker(false, null);
                    }
                }
            }
        });
        mCRMListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips taps on positions outside the loaded rows, such as any extra
                // rows the adapter may add.
                if (position < mReservations.size()) {
                    showDetailCRM(position);
                }
            }
        });
    }

    private void showDetailCRM(int position) {
        Intent intent = new Intent(CRMBusinessActivity.this, CRMActivity.class);
        // The detail screen gets the row both as fields and as a full JSON copy, and CANCEL_INDEX
        // lets it report which row to drop.
        intent.putExtra("title", mReservations.get(position).mName);
        intent.putExtra(EXTRA_IS_OPEN, true);
        intent.putExtra(EXTRA_OBJECT, new Gson().toJson(mReservations.get(position)));
        intent.putExtra("email", mReservations.get(position).mEmail);
        intent.putExtra(CANCEL_INDEX, position);
        startActivityForResult(intent, REQUEST_CANCEL);
    }


    private void showDatePicker(boolean fromDate, Date currentDate) {
        String title;
        if (fromDate) {
            title = NailSpaApplication.getInstance().getStringTranslated("from_date");
        } else {
            title = NailSpaApplication.getInstance().getStringTranslated("to_date");
        }
        Calendar now = Calendar.getInstance();
        if (currentDate != null) {
            now.setTime(currentDate);
            // When a date already exists the title is wrapped in the edit_x text, so the dialog
            // reads as editing rather than choosing.
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"),
                    title);
        }
        int year = now.get(Calendar.YEAR);
        int monthOfYear = now.get(Calendar.MONTH);
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                CRMBusinessActivity.this, year, monthOfYear, dayOfMonth
        );
        dpd.setCancelText(R.string.cancel);
        dpd.setTitle(title);
        dpd.setCancelable(true);
        // The lower bound for the to date is the from date if one is set, otherwise today, so with
        // no from date the to date cannot be earlier than today.
        Calendar cal = Calendar.getInstance();
        if (!mFromDateEditText.getText().toString().trim().isEmpty()) {
            cal.setTime(Utils.getDate(mFromDateEditText.getText().toString().trim(), "yyyy-MM-dd"));
        }
        if (!fromDate) {
            dpd.setMinDate(cal);
        }
        // Set before show, because onDateSet reads it to choose the target field.
        mCurrentSelectFromDate = fromDate;
        dpd.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showSearchView() {
        if (!isSearchShowing) {
            isSearchShowing = true;
            if (mMenu != null) {
                // Index 1 assumes the search action is the second item in menu_crm_business;
                // changing the menu order would change the wrong icon.
                mMenu.getItem(1).setIcon(R.drawable.ic_cancel_white_none_border);
            }
            mSearchView.setVisibility(View.VISIBLE);
            mCustomerAutoCompleteTextView.requestFocus();
        } else {
            isSearchShowing = false;
            if (mMenu != null) {
                mMenu.getItem(1).setIcon(R.drawable.ic_search_white);
            }
            mSearchView.setVisibility(View.GONE);
            // Closing the panel resets every filter, so the next load is unfiltered.
            mCustomerSelected = 0;
            mCustomerAutoCompleteTextView.setText("");
            mFromDateEditText.setText("");
            mToDateEditText.setText("");

            // Reload only when a filtered search actually ran; just opening and closing the panel
            // leaves the current list alone.
            if (isSearching) {
                setCurrentPager(0);
                getCRMList(0);
                isSearching = false;
            }
        }
    }

    @OnClick(com.carousel.R.id.search_button)
    public void searchAction()
    {
        // At least one of customer, from date or to date is required; otherwise a dialog asks for
        // search input and nothing is loaded.
        if (mCustomerSelected == 0
                && mFromDateEditText.getText().toString().trim().isEmpty()
                && mToDateEditText.getText().toString().trim().isEmpty()) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_enter_search_info"), null);
        } else {
            // Clearing focus lets a later tap on a date field fire its focus listener again and
            // reopen the picker.
            mCustomerAutoCompleteTextView.clearFocus();
            mFromDateEditText.clearFocus();
            mToDateEditText.clearFocus();
            isSearching = true;
            // A new search always restarts at page 0 and offset 0.
            setCurrentPager(0);
            getCRMList(0);
        }
    }

    private void intWidgets()
    {
        mCustomerAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // 6 is the IME "done" action
                if (actionId == 6) {
                    Utils.hideKeyboard(CRMBusinessActivity.this);
                    handled = true;
                }
                return handled;
            }
        });

        try {
            // Creation and wiring are wrapped so a failure here is only logged and the screen
            // still opens, just without customer suggestions.
            mAdapter = new CustomerAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
            mCustomerAutoCompleteTextView.setAdapter(mAdapter);
            mCustomerAutoCompleteTextView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CustomerList.Data data = (CustomerList.Data) parent.getItemAtPosition(position);
                    // Only a tapped suggestion sets the customer filter; typed text alone never
                    // does.
                    mCustomerSelected = data.user_id;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void setCurrentPager(int number) {
        // The pager adapter exists only after a result with more than one page, so before that
        // there is nothing to update.
        if (mPagingsAdapter == null) {
            return;
        }
        mPagingsAdapter.mCurrentPagerNumber = number;
        mPagingsAdapter.notifyDataSetChanged();
    }
    /**
     * Page numbers start at 0 and the start offset is page times LENGTH_LOAD_MORE, so page 2 asks
     * for rows from 30. Asking for the page already shown does nothing.
     */
    public void showPagerNumber(int number) {
        if (number != mPagingsAdapter.mCurrentPagerNumber) {
            setCurrentPager(number);
            getCRMList(number * LENGTH_LOAD_MORE);
        }
    }

    public void getCRMList(int start) {

        // The progress dialog is shown before the request and dismissed in both callbacks,
        // whatever the outcome.
        showProgressDialog();

        Call<ResponseBody> getListReservation;
        String from = mFromDateEditText.getText().toString().trim();
        String to = mToDateEditText.getText().toString().trim();
        // reservation types 4 (CRM) and 6 (notification)
        if (mCustomerSelected != 0 && (!from.isEmpty() || !to.isEmpty())) {
            // Customer plus at least one date: both date strings are sent as they are, so one of
            // them may be empty.
            getListReservation = RetrofitAPI.getInstance(CRMBusinessActivity.this).getListReservation(
                    APIs.getApplicationId(this),
                    NailSpaApplication.getInstance().getUser_2().getId(),
                    String.format(Locale.US, "%d,%d", Reservation.TYPE_CRM, Reservation.TYPE_NOTIFICATION),
                    start, LENGTH_LOAD_MORE, mCustomerSelected,
                    from,
                    to);
        } else if (mCustomerSelected != 0 && from.isEmpty() && to.isEmpty()) {
            // Customer only, no dates.
            getListReservation = RetrofitAPI.getInstance(CRMBusinessActivity.this).getListReservation(
                    APIs.getApplicationId(this),
                    NailSpaApplication.getInstance().getUser_2().getId(),
                    String.format(Locale.US, "%d,%d", Reservation.TYPE_CRM, Reservation.TYPE_NOTIFICATION),
                    start, LENGTH_LOAD_MORE, mCustomerSelected);
        } else if ((from.isEmpty() && to.isEmpty()) || mCustomerSelected != 0) {
            // Because both customer cases are handled above, this branch is reached only when no
            // filter is set at all.
            getListReservation = RetrofitAPI.getInstance(CRMBusinessActivity.this).getListReservation(
                    APIs.getApplicationId(this),
                    NailSpaApplication.getInstance().getUser_2().getId(),
                    String.format(Locale.US, "%d,%d", Reservation.TYPE_CRM, Reservation.TYPE_NOTIFICATION),
                    start, LENGTH_LOAD_MORE);
        } else {
            // No customer and only one date set: the missing end is filled in. An empty to becomes
            // today, and an empty from becomes one year before today.
            Calendar calendar = Calendar.getInstance();
            if (to.isEmpty()) {
                to = Utils.getDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
            } else if (from.isEmpty()) {
                calendar.add(Calendar.YEAR, -1);
                from = Utils.getDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
            }
            getListReservation = RetrofitAPI.getInstance(CRMBusinessActivity.this).getListReservation(
                    APIs.getApplicationId(this),
                    NailSpaApplication.getInstance().getUser_2().getId(),
                    String.format(Locale.US, "%d,%d", Reservation.TYPE_CRM, Reservation.TYPE_NOTIFICATION),
                    start, LENGTH_LOAD_MORE, from, to);
        }

        Callback<ResponseBody> response = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-success HTTP reply or a false success flag leaves the current rows and
                // pager unchanged.
                if (response.isSuccessful()) {
                    JSONArray jsonarray ;
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("success")) {
                            jsonarray = jsonObject.getJSONArray("data");

                            List<Reservation> reservations ;
                            if (jsonarray.length() > 0) {
                                // The date format must match how the server writes Reservation
                                // dates, or Gson parsing throws and the catch below drops the
                                // whole page.
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                                Type listType = new TypeToken<List<Reservation>>() {}.getType();
                                reservations = gson.fromJson(jsonarray.toString(), listType);
                                showReservations(reservations);
                            } else {
                                // An empty data array is passed as null so showReservations
                                // switches to the empty state.
                                showReservations(null);
                            }

                            // total_data is the full match count across all pages, not the size of
                            // this page, and it sets the number of pager buttons.
                            showPaging(jsonObject.getInt("total_data"));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after success, parse errors and non-success replies alike, so the dialog
                // never stays up.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
            }
        };

        getListReservation.enqueue(response);
    }

    private void showPaging(int totalData) {
        // With one page or less the strip is collapsed to height 0 rather than hidden, and its
        // original height is saved once so it can be restored.
        if (totalData <= LENGTH_LOAD_MORE) {
            ViewGroup.LayoutParams params = mPagingRecyclerView.getLayoutParams();
            if (mCurrentPagerHeight == 0) {
                mCurrentPagerHeight = params.height;
            }
            params.height = 0;
            mPagingRecyclerView.setLayoutParams(params);
        } else {
            if (mCurrentPagerHeight != 0) {
                ViewGroup.LayoutParams params = mPagingRecyclerView.getLayoutParams();
                params.height = mCurrentPagerHeight;
                mPagingRecyclerView.setLayoutParams(params);
            }
            // Ceiling division: for example 31 rows give 31 / 15 = 2 with a remainder of 1, so 3
            // pages.
            int pager = totalData / LENGTH_LOAD_MORE;
            if (totalData % LENGTH_LOAD_MORE != 0) {
                pager ++;
            }
            if (mPagingsAdapter == null) {
                // The adapter and horizontal one-row layout are set up only on the first
                // multi-page result; later results just update the page count.
                mPagingsAdapter = new PagingsAdapter(this, pager);
                mPagingRecyclerView.setHasFixedSize(true);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                        1,StaggeredGridLayoutManager.HORIZONTAL);
                mPagingRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                mPagingRecyclerView.setAdapter(mPagingsAdapter);
            } else {
                mPagingsAdapter.mPagerNumber = pager;
                mPagingsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showReservations(List<Reservation> reservations) {
        // Cleared even for an empty result, so a search with no matches removes the previous rows.
        mReservations.clear();
        if (reservations != null) {
            showEmptyCRM(false);
            for (Reservation o : reservations) {
                mReservations.add(o);
            }
        } else {
            showEmptyCRM(true);
        }

        if (mCRMBusinessAdapter == null) {
            // Created on first use with the shared list; after that the list is refilled in place
            // and only a notify is needed.
            mCRMBusinessAdapter = new CRMBusinessAdapter(this, mReservations);
            mCRMListView.setAdapter(mCRMBusinessAdapter);
        } else {
            mCRMBusinessAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyCRM(boolean show)
    {
        // The empty state hides the pager and header and shows the no-results text.
        if (show)
        {
            mPagingRecyclerView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
            mNoCRMTextView.setVisibility(View.VISIBLE);
        } else if (mPagingRecyclerView.getVisibility() == View.GONE) {
            mPagingRecyclerView.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
            mNoCRMTextView.setVisibility(View.GONE);
        }
    }

    private void showProgressDialog() {
        try {
            // Built once and reused for every load; it cannot be cancelled, so the user waits for
            // the request to end.
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            // Back-to-back loads reuse the open dialog instead of stacking a second one.
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        } catch (Exception e) {
            // Cannot show dialog
        }
    }

    /**
     * Any exception from dismissing, such as the dialog no longer being attached, is swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (mACProgressFlower != null)
                mACProgressFlower.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * A date has been selected.
     *
     * @param view
     *         The view associated with this listener.
     * @param year
     *         The year that was set.
     * @param monthOfYear
     *         The month that was set (0-11) for compatibility
     *         with {@link java.util.Calendar}.
     * @param dayOfMonth
     *         The day of the month that was set.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, so 1 is added and the numbers are zero-padded: monthOfYear 8 and
        // dayOfMonth 5 become "-09-05". This matches the yyyy-MM-dd format read back elsewhere.
        String date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear +1, dayOfMonth);
        if (mCurrentSelectFromDate) {
            mFromDateEditText.setText(date);
        } else {
            mToDateEditText.setText(date);
        }
    }

}
