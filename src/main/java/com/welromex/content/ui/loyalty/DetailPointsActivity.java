/*
 * Shows one customer's loyalty point transactions in a list. onCreate takes the customer id from
 * the launching intent, or from the signed-in user when none is given, and starts one background
 * load. That load's listener shows a blocking spinner, fills the list when the result is non-null,
 * or shows a dialog that closes the screen when it is null. The task field also guards against a
 * second load while one is running, and it is cleared when a load finishes or is cancelled.
 * onDestroy cancels any pending load and hides the spinner.
 */
package com.welromex.content.ui.loyalty;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailPointsAdapter;
import com.welromex.content.asynctask.GetListLoyaltyAsyncTask;
import com.welromex.content.object.Loyalty;
import com.welromex.damode.R;

import java.util.List;

public class DetailPointsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the customer whose points are listed; a missing or empty value makes
     * the screen fall back to the current user's id.
     */
    public static final String EXTRA_CUSTOMER_ID = "c_id";

    /**
     * Non-null only while a load is in flight; getDetailPointList checks it so that a second
     * request is not started.
     */
    private GetListLoyaltyAsyncTask mGetListLoyaltyAsyncTask = null;
    /**
     * Built lazily on the first show and reused for later loads.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_points);
        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run after setSupportActionBar, because getSupportActionBar returns null before that
        // and the title would be skipped.
        setLanguage();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Utils.applySkinFromServer(this, toolbar, null);
        // The extra is used only when it is present and non-empty, so an empty string also leads
        // to the fallback branch.
        if (getIntent() != null &&
                getIntent().getStringExtra(EXTRA_CUSTOMER_ID) != null &&
                !getIntent().getStringExtra(EXTRA_CUSTOMER_ID).isEmpty()) {
            getDetailPointList(getIntent().getStringExtra(EXTRA_CUSTOMER_ID));
        } else {
            // The user's id is turned into text by concatenating it with an empty string, so an id
            // of 42 becomes "42".
            getDetailPointList(NailSpaApplication.getInstance().getUser_2().getId() + "");
        }
        // Load Ad mod google
        AdsUtils.loadAdMobGoogle(this, (RelativeLayout) findViewById(R.id.ad_mob_view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load before the activity goes away. The spinner is then dismissed so
        // its window does not outlive the activity.
        if (mGetListLoyaltyAsyncTask != null) {
            mGetListLoyaltyAsyncTask.cancel(true);
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    private void setLanguage() {
        if (getSupportActionBar() != null) {
            // The translated title is a format string whose placeholder receives the app's term
            // for points.
            getSupportActionBar().setTitle(String.format(NailSpaApplication.getInstance().getStringTranslated("title_activity_detail_points"), NailSpaApplication.getInstance().getPointsString()));
        }
    }

    private void getDetailPointList(String customerId) {
        // Calls made while a load is running are ignored.
        if (mGetListLoyaltyAsyncTask == null) {
            mGetListLoyaltyAsyncTask = new GetListLoyaltyAsyncTask(this, customerId);
            mGetListLoyaltyAsyncTask.setListener(new GetListLoyaltyAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    // Clearing the field lets a later call start a fresh load.
                    mGetListLoyaltyAsyncTask = null;
                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(List<Loyalty> result) {
                    dismissProgressDialog();
                    // A null result is treated as having no transactions. A dialog titled with the
                    // company profile name is shown, and tapping its button finishes the activity.
                    if (result != null) {
                        ListView lvDetailPoint = (ListView) findViewById(R.id.details_listView);
                        DetailPointsAdapter detailPointsAdapter = new DetailPointsAdapter(DetailPointsActivity.this, result);
                        lvDetailPoint.setAdapter(detailPointsAdapter);
                    } else {
                        Utils.showDialog(DetailPointsActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                , NailSpaApplication.getInstance().getStringTranslated("no_available_transaction")
                                , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                    // Reset after either branch so that the in-flight guard is released.
                    mGetListLoyaltyAsyncTask = null;
                }
            });
            mGetListLoyaltyAsyncTask.execute();
        }
    }

    private void showProgressDialog () {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the back key cannot hide it during a load; only
            // dismissProgressDialog does.
            mACProgressFlower.setCancelable(false);
        }
        // Skips show when the spinner is already visible, for example when a second load starts
        // before the first one's dismissal.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog () {
        // Does nothing when the spinner was never created or is already hidden, so onDestroy can
        // call it unconditionally.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
