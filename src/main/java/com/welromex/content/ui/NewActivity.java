/*
 * Hosts a single NewsFragment under a toolbar whose title comes from the launching intent. An
 * existing fragment with the same tag is reused, otherwise a new one is made; it is placed in
 * root_view with a back-stack entry. The home button closes the activity, and back first pops the
 * whole fragment back stack and then closes it.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.NewsFragment;
import com.welromex.damode.R;

public class NewActivity extends AppCompatActivity implements NewsFragment.OnFragmentInteractionListener {

    /**
     * Tag used both for the fragment and for its back-stack entry, so an existing instance can be
     * looked up.
     */
    private static final String TAG_NEWS = "news";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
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
        showNewsFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Pops every entry, including the news entry added in showNewsFragment, so one press
        // closes the screen rather than first removing the fragment and leaving root_view empty.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        finish();
    }

    private void showNewsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_NEWS);
        if (fragment == null) {
            fragment = NewsFragment.newInstance(false, "");
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root_view, fragment, TAG_NEWS);
        fragmentTransaction.addToBackStack(TAG_NEWS);
        fragmentTransaction.commit();
    }

    /**
     * Required by NewsFragment's listener interface; this screen ignores the interaction.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
