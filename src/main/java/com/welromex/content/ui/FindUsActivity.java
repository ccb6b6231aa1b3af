/*
 * Hosts the shop finder screen. It sets up the skinned toolbar with the title from the launching
 * intent, then places a ShopsListMapsFragment in the root view under a fixed tag. The fragment
 * listener interfaces it implements are met with empty methods. Both back and up close the
 * activity.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.damode.R;

public class FindUsActivity extends AppCompatActivity implements BaseExampleFragment.BaseExampleFragmentCallbacks,ShopsListMapsFragment.OnFragmentInteractionListener,
        NavigatorFragment.OnFragmentInteractionListener,ShopsPagingFragment.OnFragmentInteractionListener {
private static final String TAG_FIND_US = "find_us";


    public ShopsListMapsFragment mShopsListMapsFragment;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_us);
        Toolbar _toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(_toolbar);
        Utils.applySkinFromServer(this, _toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(getIntent() != null){
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }


        // Looking up the fragment by tag first reuses one the fragment manager already holds, for
        // example after recreation. A new fragment is made only when none exists.
        Fragment navigatorFragment = getSupportFragmentManager().findFragmentByTag(TAG_FIND_US);
        if (navigatorFragment  == null)
        {
            navigatorFragment = ShopsListMapsFragment.newInstance();

        }


        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.root_view, navigatorFragment, TAG_FIND_US);
        // The transaction goes onto the back stack under the same tag it was added with.
        transaction.addToBackStack(TAG_FIND_US);
        transaction.commit();

    }

    @Override
    public void onAttachSearchViewToDrawer(FloatingSearchView searchView) {

    }

    @Override
    public void onBackPressed() {
        // super pops the fragment back stack when it has an entry, but finish follows either way,
        // so a single back press leaves the screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean _isHandle;
        switch (item.getItemId()) {
            case android.R.id.home:
                _isHandle = true;
                finish();
                break;
            default:
                _isHandle = super.onOptionsItemSelected(item);
        }
        return _isHandle;
    }
}
