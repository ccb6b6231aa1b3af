package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.damode.R;

/**
 * Shows one of the company's HTML pages stored in the database (help, about, terms) in a
 * WebContentFragment under a toolbar. The launching Bundle carries the HTML under "content_menu",
 * the toolbar title under "title_menu", and "title_about" true for the about page, which adds the
 * version and store QR codes.
 */
public class WebContentActivity extends AppCompatActivity implements WebContentFragment.OnFragmentInteractionListener {

    public static final String EXTRA_CONTENT = "content_menu";
    public static final String EXTRA_TITLE = "title_menu";
    public static final String EXTRA_ABOUT = "title_about";
    private static final String TAG_FRAGMENT_CONTENT = "web_content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        String title = null;
        String content = null;
        boolean isAbout = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString(EXTRA_TITLE);
            content = extras.getString(EXTRA_CONTENT);
            isAbout = extras.getBoolean(EXTRA_ABOUT, false);
        }
        // A page missing from the database comes as null; the fragment needs a string.
        if (content == null) {
            content = "";
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(title);
        }

        // After a recreation the restored fragment already holds the page.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_CONTENT);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_view, WebContentFragment.newInstance(title, content, isAbout, false), TAG_FRAGMENT_CONTENT)
                    .commit();
        }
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
    public void onFragmentInteraction(Uri uri) {

    }
}
