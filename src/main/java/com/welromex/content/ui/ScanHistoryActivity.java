/*
 * Lists the current user's scan history, fetched from the server, above a summary line; tapping a
 * row opens TraceVerifiedActivity for that row's url. onCreate sets up the toolbar, then
 * initWidgets builds the list and adapter, and then getScanHistoryList starts the request. This
 * order matters because the callback writes into that list and adapter. The request runs
 * asynchronously behind a progress dialog. Success and failure both end in showResult, which
 * dismisses the dialog and writes the summary.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ScanHistoryAdapter;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanHistoryActivity extends AppCompatActivity {

    private ListView mHistoryListView;
    private TextView mScannedTextView;

    /**
     * The adapter holds this same list instance, so appending here and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<ScanHistory> mScanHistory;
    private ScanHistoryAdapter mScanHistoryAdapter;

    private ACProgressFlower mACProgressFlower;

    private Call<ScanHistory.Response> mListScanHistoryCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("history"));
        }
        initWidgets();
        getScanHistoryList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up hands RESULT_CANCELED and the launching intent back to the caller.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initWidgets() {
        mHistoryListView = (ListView) findViewById(R.id.history_listView);
        mScannedTextView = (TextView) findViewById(R.id.you_scanned_textView);

        mScanHistory = new ArrayList<>();
        mScanHistoryAdapter = new ScanHistoryAdapter(this, mScanHistory);
        mHistoryListView.setAdapter(mScanHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are opened only for positions inside the list.
                if (position < mScanHistory.size()) {
                    showDetailFromQrCode(mScanHistory.get(position).url);
                }
            }
        });
    }

    private void getScanHistoryList() {
        showProgressDialog();

        // The request is keyed by the application id and the stored user's id.
        Call<ScanHistory.Response> listScanHistory = RetrofitAPI.getInstance(this).getListScanHistory(
                APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getUser_2().getId()
        );
        Callback<ScanHistory.Response> callback = new Callback<ScanHistory.Response>() {
            @Override
            public void onResponse(Call<ScanHistory.Response> call, Response<ScanHistory.Response> response) {
                // Entries are appended only when the HTTP call succeeded, the body's success flag
                // is set and the data is non-empty; otherwise the list stays as it was.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    for (ScanHistory sh : response.body().data) {
                        mScanHistory.add(sh);
                    }

                    mScanHistoryAdapter.notifyDataSetChanged();
                }

                // Runs whatever the outcome, so the dialog is always dismissed and the summary
                // always set.
                showResult();
            }

            @Override
            public void onFailure(Call<ScanHistory.Response> call, Throwable t) {
                // After a network failure the list stays empty, so the summary shows the
                // translated "not_have_scan_history" text.
                showResult();
            }
        };
        mListScanHistoryCall = listScanHistory;
        listScanHistory.enqueue(callback);
    }

    private void showResult() {
        dismissProgressDialog();
        if (mScanHistory.isEmpty()) {
            mScannedTextView.setText(NailSpaApplication.getInstance().getStringTranslated("not_have_scan_history"));
        } else {
            // With three entries, "<b>3</b>" is substituted into the translated "your_scanned_x"
            // format and Html.fromHtml renders the count in bold. Locale.US keeps the formatting
            // independent of the device locale.
            mScannedTextView.setText(Html.fromHtml(String.format(
                    Locale.US,
                    NailSpaApplication.getInstance().getStringTranslated("your_scanned_x"),
                    "<b>" + mScanHistory.size() + "</b>")));
        }
    }

    private void showDetailFromQrCode(String url) {
        Intent intent = new Intent(this, TraceVerifiedActivity.class);
        // The row's url is passed under the "product_code" key.
        intent.putExtra("product_code", url);
        startActivity(intent);
    }

    public void showProgressDialog() {
        // Skipped while the activity is finishing, so no dialog is shown for a closing window.
        if (!isFinishing()) {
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
    }

    public void dismissProgressDialog() {
        // Does nothing once the activity is finishing or if the dialog was never built.
        if (!isFinishing() && mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (mListScanHistoryCall != null) {
            mListScanHistoryCall.cancel();
        }
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
        super.onDestroy();
    }
}
