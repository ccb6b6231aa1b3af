/*
 * Hosts a single QuickDealFragment below a toolbar whose title comes from the "title" intent
 * extra. It also offers a progress dialog that is built on first use and then reused. onCreate
 * binds views, applies the server skin to the toolbar, and then places the fragment in the root
 * layout. Both the Up button and the back key close the whole activity rather than stepping back
 * through fragments.
 */
package com.welromex.content.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.QuickDealFragment;
import com.welromex.damode.R;

public class QuickDealActivity extends AppCompatActivity implements QuickDealFragment.OnFragmentInteractionListener {
    private static final String TAG_FRAGMENT_QUICK_DEAL = "quick_deal";

    /**
     * Null until the first showProgressDialog call, which builds it. The same instance is reused
     * after that.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_deal);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // getStringExtra returns null when no "title" extra was set, which leaves the title
            // empty.
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        setLanguage();

        showQuickDealFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the whole back stack, including the quick_deal entry, before finishing, so one back
        // press closes the activity instead of leaving an empty container.
        this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        finish();
    }

    private void setLanguage() {
    }

    private void showQuickDealFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Reuses a fragment already registered under the tag, such as one restored after
        // recreation, instead of stacking a second instance.
        Fragment quickDealFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_QUICK_DEAL);
        if (quickDealFragment == null) {
            quickDealFragment = QuickDealFragment.newInstance();
        }
        fragmentTransaction.replace(R.id.root_layout, quickDealFragment, TAG_FRAGMENT_QUICK_DEAL);
        fragmentTransaction.addToBackStack(TAG_FRAGMENT_QUICK_DEAL);
        fragmentTransaction.commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public void showProgressDialog() {
        // The dialog is built only once, with its text taken from the translated "please_wait"
        // string followed by "...".
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the user cannot dismiss it with back; only dismissProgressDialog
            // closes it.
            mACProgressFlower.setCancelable(false);
        }
        // The isShowing check means repeated calls while the dialog is visible do nothing.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

}
