package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.openweathermap.OpenweathermapProvider;
import com.welromex.content.ui.weatherforecast.Weather;
import com.welromex.content.ui.weatherforecast.WeatherForeCastActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Weather forecast through weatherlib and OpenweathermapProvider, against the service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    @After
    public void releaseApp() {
        // The app keeps its instance (profile, user, number format) in a static field that outlives a test.
        NailSpaApplication.getInstance().releaseInstance();
    }

    @Test
    public void theForecastShowsADayPerRowForTheCompanysPlace() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        String host = main.getSharedPreferences("NS_PREFERENCES", 0).getString("host_name", "");
        main.getSharedPreferences(OpenweathermapProvider.PREFERENCES, 0).edit()
                .putString(OpenweathermapProvider.KEY_WEATHER_HOST, host).commit();
        // As the drawer's "WEATHERFORECAST" entry starts it.
        Activity weather = run.open(main, new Intent(main, WeatherForeCastActivity.class).putExtra("title", "Weather"));
        assertEquals(WeatherForeCastActivity.class, weather.getClass());
        final RecyclerView rows = (RecyclerView) weather.findViewById(R.id.forecasts_recyclerView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));

        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View today = rows.getChildAt(0);
        Weather first = NailSpaApplication.getInstance().getWearthers().get(0);
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("today"), text(today, R.id.name_textView));
        assertFalse(text(today, R.id.weather_top_textView).isEmpty());
        assertTrue(first.getWeatherTemp().getMax() > first.getWeatherTemp().getMin());
        assertEquals(Utils.formatNumber(first.getWeatherTemp().getMax()) + "°", text(today, R.id.temp_top_textView));
        assertEquals(String.format(Locale.US, "%skm/h", Utils.formatNumber(first.getSpeed() * 3.6)), text(today, R.id.wind_speed_textView));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
