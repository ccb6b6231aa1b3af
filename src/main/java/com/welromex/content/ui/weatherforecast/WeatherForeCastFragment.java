package com.welromex.content.ui.weatherforecast;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.ApiKeyRequiredException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.adapter.ForecastsAdapter;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily weather forecast for where the user is (or, without a position, where the company
 * is), one row per day (ForecastsAdapter). The forecast comes through the application's weather
 * client and is kept in NailSpaApplication, so reopening the screen shows it again at once.
 */
public class WeatherForeCastFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private RecyclerView mForecastsRecyclerView;
    private ProgressBar mLoadingProgressBar;
    private TextView mMessageTextView;

    /**
     * The adapter holds this list, so a new forecast is copied into it.
     */
    private final List<Weather> mWeathers = new ArrayList<>();
    private ForecastsAdapter mForecastsAdapter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static WeatherForeCastFragment newInstance() {
        return new WeatherForeCastFragment();
    }

    public WeatherForeCastFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_fore_cast, container, false);
        mForecastsRecyclerView = (RecyclerView) view.findViewById(R.id.forecasts_recyclerView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        mMessageTextView = (TextView) view.findViewById(R.id.message_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mForecastsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mForecastsAdapter = new ForecastsAdapter(getActivity(), mWeathers);
        mForecastsRecyclerView.setAdapter(mForecastsAdapter);

        List<Weather> cached = NailSpaApplication.getInstance().getWearthers();
        if (cached != null && !cached.isEmpty()) {
            showForecast(cached);
        } else {
            loadForecast();
        }
    }

    @Override
    public void onDestroyView() {
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void loadForecast() {
        WeatherClient weatherClient = NailSpaApplication.getInstance().getClient(getActivity());
        LatLng position = getForecastPosition();
        if (weatherClient == null || position == null) {
            showError();
            return;
        }

        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mMessageTextView.setVisibility(View.GONE);
        try {
            weatherClient.getForecastWeather(new WeatherRequest(position.longitude, position.latitude),
                    new WeatherClient.ForecastWeatherEventListener() {
                        @Override
                        public void onWeatherRetrieved(final WeatherForecast forecast) {
                            final List<Weather> weathers = toWeathers(forecast);
                            // The client may answer on its own thread; views change on the main one.
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (weathers.isEmpty()) {
                                        showError();
                                    } else {
                                        NailSpaApplication.getInstance().setWearthers(weathers);
                                        showForecast(weathers);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onWeatherError(WeatherLibException wle) {
                            postError();
                        }

                        @Override
                        public void onConnectionError(Throwable t) {
                            postError();
                        }
                    });
        } catch (ApiKeyRequiredException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * The device's position when known, else the company's; null when neither is known.
     */
    private LatLng getForecastPosition() {
        LatLng position = new GPSTracker(getActivity()).getPosition();
        if (position == null || (position.latitude == 0 && position.longitude == 0)) {
            position = NailSpaApplication.getInstance().getCompanyProfile() != null
                    ? NailSpaApplication.getInstance().getCompanyProfile().getLatLng() : null;
        }
        return position;
    }

    /**
     * Turns the client's days into this app's daily forecast model, which has the OpenWeatherMap
     * daily-forecast shape: dt (seconds), temp {min, max}, weather [{id, description, icon}],
     * speed and deg.
     */
    private static List<Weather> toWeathers(WeatherForecast forecast) {
        List<Weather> weathers = new ArrayList<>();
        if (forecast == null || forecast.getForecast() == null) {
            return weathers;
        }
        Gson gson = new Gson();
        for (DayForecast day : forecast.getForecast()) {
            JsonObject json = new JsonObject();
            json.addProperty("dt", day.timestamp);

            if (day.forecastTemp != null) {
                JsonObject temp = new JsonObject();
                temp.addProperty("min", day.forecastTemp.min);
                temp.addProperty("max", day.forecastTemp.max);
                json.add("temp", temp);
            }

            if (day.weather != null) {
                if (day.weather.currentCondition != null) {
                    JsonObject condition = new JsonObject();
                    condition.addProperty("id", day.weather.currentCondition.getWeatherId());
                    condition.addProperty("description", day.weather.currentCondition.getDescr());
                    condition.addProperty("icon", day.weather.currentCondition.getIcon());
                    JsonArray conditions = new JsonArray();
                    conditions.add(condition);
                    json.add("weather", conditions);
                }
                if (day.weather.wind != null) {
                    json.addProperty("speed", day.weather.wind.getSpeed());
                    json.addProperty("deg", Math.round(day.weather.wind.getDeg()));
                }
            }
            weathers.add(gson.fromJson(json, Weather.class));
        }
        return weathers;
    }

    private void showForecast(List<Weather> weathers) {
        mLoadingProgressBar.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.GONE);
        mForecastsRecyclerView.setVisibility(View.VISIBLE);
        mWeathers.clear();
        mWeathers.addAll(weathers);
        mForecastsAdapter.notifyDataSetChanged();
    }

    private void postError() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    showError();
                }
            }
        });
    }

    private void showError() {
        mLoadingProgressBar.setVisibility(View.GONE);
        mForecastsRecyclerView.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.VISIBLE);
        mMessageTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
