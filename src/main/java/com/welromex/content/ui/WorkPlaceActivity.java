/*
 * The work place of a signed-in user (drawer item WORKPLACE): a toolbar titled from the "title"
 * extra above the WorkPlaceFragment, which shows the user's points and the loyalty, cashier, items
 * and cart tiles. While it is in front it is the application's current activity, so a "points
 * changed" push reaches reloadMyPoints.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.WorkPlaceFragment;
import com.welromex.damode.R;

public class WorkPlaceActivity extends AppCompatActivity implements WorkPlaceFragment.OnFragmentInteractionListener {

    private static final String TAG_WORK_PLACE = "work_place";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        // The tiles and the points need a user; the drawer only opens this screen with one.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }
        showWorkPlaceFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NailSpaApplication.getInstance().setCurrentActivity(null);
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
                break;
        }
        return result;
    }

    private void showWorkPlaceFragment() {
        // A fragment restored after recreation is kept rather than added a second time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WORK_PLACE);
        if (fragment == null) {
            fragment = WorkPlaceFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.root_view, fragment, TAG_WORK_PLACE);
            transaction.commit();
        }
    }

    /**
     * Called by the push service, off the main thread, when the user's points have changed: the
     * fragment reloads them from the server on the main thread.
     */
    public void reloadMyPoints() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WORK_PLACE);
                // Before the fragment's views exist there is nothing to refresh; onResume of the
                // fragment shows the current balance anyway.
                if (fragment instanceof WorkPlaceFragment && fragment.getView() != null) {
                    ((WorkPlaceFragment) fragment).reloadMyPoints(WorkPlaceActivity.this);
                }
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
