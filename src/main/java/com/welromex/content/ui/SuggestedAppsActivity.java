/*
 * Shows suggested apps in a single fragment under a toolbar with an up arrow. onCreate sets the
 * toolbar title from the launching intent's "title" extra, then places a SuggestedFragment into
 * root_view. Both the up arrow and the back key close the activity.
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
import com.welromex.content.ui.fragment.menu.SuggestedFragment;
import com.welromex.damode.R;

public class SuggestedAppsActivity extends AppCompatActivity implements SuggestedFragment.OnFragmentInteractionListener {

  /**
   * Used both to find an existing fragment and to name its back-stack entry.
   */
  private static final String TAG_SUGGESTED = "suggested";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_suggested_apps);

    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    Utils.applySkinFromServer(SuggestedAppsActivity.this, toolbar, null);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      if (getIntent() != null) {
        // getStringExtra returns null when the extra is absent, and that null is then set as the
        // title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
      }
    }
    showNewsFragment();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean retVal = true;
    switch (item.getItemId()) {
      // The up arrow finishes the activity instead of navigating to a parent. The method returns
      // true for it and leaves other ids to the superclass.
      case android.R.id.home:
        finish();
        break;
      default:
        retVal = super.onOptionsItemSelected(item);
        break;
    }
    return retVal;
  }

  @Override
  public void onBackPressed() {
    // Pops every back-stack entry, including the fragment's own, before finishing. Back therefore
    // never shows an empty container.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    finish();
  }

  private void showNewsFragment() {
    // Reuses a fragment the manager already holds under the tag, such as one restored after
    // recreation. Otherwise it creates one with false.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SUGGESTED);
    if (fragment == null) {
      fragment = SuggestedFragment.newInstance(false);
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.root_view, fragment, TAG_SUGGESTED);
    transaction.addToBackStack(TAG_SUGGESTED);
    transaction.commit();
  }

  @Override public void onFragmentInteraction(Uri uri) {

  }
}
