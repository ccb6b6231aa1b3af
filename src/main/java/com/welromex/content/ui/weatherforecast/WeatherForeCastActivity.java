/*
 * Shows the weather forecast screen. onCreate inflates the layout and binds the title views. It
 * colours the status bar (from Lollipop) and the title bar with the skin's dark primary colour.
 * The title comes from the intent's "title" extra, or from the translated default. It then places
 * WeatherForeCastFragment in root_view. Back, the home item and a tap on the title all close the
 * activity; back and the tap first pop the whole fragment back stack.
 */
package com.welromex.content.ui.weatherforecast;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;

public class WeatherForeCastActivity extends AppCompatActivity implements WeatherForeCastFragment.OnFragmentInteractionListener, View.OnClickListener {
    @BindView(R.id.title_textView)
    TextView titleTextView;
    @BindView(R.id.title_view)
    View titleView;
    /**
     * Lets showWeatherForecastFragment find an already added fragment by this tag and reuse it
     * instead of creating a second one.
     */
    private static final String TAG_WEATHER = "weather";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_weather_fore_cast);
        // Must follow setContentView, since the views are looked up in the inflated layout;
        // titleTextView is used just below.
        ButterKnife.bind(this);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
        }
        // A missing intent or a missing extra both fall back to the translated default title.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            titleTextView.setText(getIntent().getStringExtra("title"));
        } else {
            titleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("weather_forecast"));
        }
        // The activity is its own listener; onClick picks the action by view id.
        titleView.setOnClickListener(this);
        titleView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
        showWeatherForecastFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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
    public void onBackPressed() {
        // The fragment is on the back stack, so the default back handling would pop it and leave
        // root_view empty; popping everything and finishing closes the screen in one press.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Reuses the tagged fragment if present, so a replace on an existing screen does not duplicate
     * it.
     */
    private void showWeatherForecastFragment() {
        Fragment weatherForecastFragment = getSupportFragmentManager().findFragmentByTag(TAG_WEATHER);
        if (weatherForecastFragment == null) {
            weatherForecastFragment = WeatherForeCastFragment.newInstance();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates this transaction; the second pair runs when the entry is popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.root_view, weatherForecastFragment, TAG_WEATHER);
        // The entry has no name, so the callers clear it with popBackStack(null,
        // POP_BACK_STACK_INCLUSIVE), which removes all entries.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Only title_view is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.title_view:
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                finish();
                break;
        }
    }
}
