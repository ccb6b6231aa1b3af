/*
 * Shows the experiences web page in a WebView, loaded from a path built from the configured host
 * and application id. The floating button opens CreateExperienceActivity for a result. When that
 * screen returns OK with a true "created" extra, the page reloads. The WebView client keeps link
 * navigation inside the view and shows a progress dialog for each navigation, dismissing it when a
 * page finishes or fails. Back and the toolbar's up button both step through the web history
 * before leaving the screen.
 */
package com.welromex.content.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import java.util.Locale;

public class ExperienceActivity extends AppCompatActivity{
    private static final String TAG = "ExperienceActivity";

    @BindView(R.id.experience_webView) WebView mExperienceWebView;

    private ACProgressFlower mACProgressFlower;
    private String mTitle;

    /**
     * Request code that lets onActivityResult recognise results coming back from
     * CreateExperienceActivity.
     */
    private static final int REQUEST_CREATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title extra is used whenever an intent exists; the translated default applies
            // only when there is no intent at all.
            if(getIntent() != null){
                mTitle = getIntent().getStringExtra("title");

            }else{
                mTitle= NailSpaApplication.getInstance().getStringTranslated("experience");
            }
            getSupportActionBar().setTitle(mTitle);
        }

        // Runs after ButterKnife.bind, because it needs the WebView field that binding sets.
        loadExperienceWebContent();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   moveToCreateExperienceActivity();
                }
            });
        }
    }

    private void moveToCreateExperienceActivity(){

        // The title goes along as an extra. Starting for a result lets a successful creation
        // trigger a reload here.
        Intent _activityIntent = new Intent(this, CreateExperienceActivity.class);
        _activityIntent.putExtra("title",mTitle);
        startActivityForResult(_activityIntent,REQUEST_CREATE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case REQUEST_CREATE:
                    // getBoolean falls back to false, so a result without the "created" extra
                    // leaves the page as it is.
                    if(data != null && data.getExtras().getBoolean("created",false)) {
                        if(mExperienceWebView != null) {
                            mExperienceWebView.reload();
                        }

                    }
                    break;



                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean _isHandle;
        switch (item.getItemId()) {
            case android.R.id.home:
                _isHandle = true;
                // Up goes back one page while web history exists and closes the activity only from
                // the first page. In both cases the item counts as handled.
                if (mExperienceWebView.canGoBack())
                    mExperienceWebView.goBack();
                else
                    finish();
                break;
            default:
                _isHandle = super.onOptionsItemSelected(item);
        }
        return _isHandle;
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the up button: the default back behaviour runs only when the
        // WebView has no history.
        if(mExperienceWebView.canGoBack()){
            mExperienceWebView.goBack();
        }else {
            super.onBackPressed();
        }

    }

    //------------------------------------------------------------------------------------------------------------------
    //region load WebContent From Web API
    //------------------------------------------------------------------------------------------------------------------

    @SuppressLint("SetJavaScriptEnabled")
    private void loadExperienceWebContent(){

        // The WebView is configured before the first load, so JavaScript and the custom client
        // also apply to the initial page.
        mExperienceWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mExperienceWebView.getSettings().setJavaScriptEnabled(true);
        mExperienceWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps every link inside this
            // WebView and shows the progress dialog for it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showProgressDialog();
                view.loadUrl(url);
                return true;
            }

            // Applies the same handling to the request-based callback used from Android N onward.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                showProgressDialog();
                view.loadUrl(request.getUrl().toString());
                return true;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }

            // A failed load also closes the dialog, so it does not stay up after an error.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissProgressDialog();
            }

            // Converts the request and error objects to the older signature and delegates to that
            // callback, then dismisses once more.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated onReceivedError
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                dismissProgressDialog();
            }
        });

        // The host name is joined to the path with no separator, so it has to end with a slash.
        // For application id 7 the path part becomes mobileapp/experiences/7. Locale.US keeps the
        // formatting independent of the device locale. This first load shows no dialog; only later
        // navigations do.
        mExperienceWebView.loadUrl(String.format(Locale.US, "%smobileapp/experiences/%s", APIs.getHostName(this)
                , APIs.getApplicationId(this)));

    }
    //------------------------------------------------------------------------------------------------------------------
    //endregion
    //------------------------------------------------------------------------------------------------------------------

    public void showProgressDialog(){
        // The dialog is built on first use and then reused. The isShowing check keeps redirects or
        // quick taps from showing it twice.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(true);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog(){
        // The null check covers a page finishing before any navigation has created the dialog, as
        // on the first load.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

}
