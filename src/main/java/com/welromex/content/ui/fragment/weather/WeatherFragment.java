/*
 * Base for weather screens: once the host activity exists, it takes a WeatherClient from the
 * application for subclasses to use, and each subclass supplies refreshData.
 */
package com.welromex.content.ui.fragment.weather;

import android.app.Fragment;
import android.os.Bundle;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.welromex.content.NailSpaApplication;

public abstract class WeatherFragment extends Fragment {

    protected WeatherClient weatherClient;

    public interface WeatherEventListener{
        public void requestCompleted();
    }

    /**
     * The host activity must implement WeatherEventListener, or this cast throws
     * ClassCastException.
     */
    protected WeatherEventListener getListener() {
        return (WeatherEventListener) getActivity();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        weatherClient = NailSpaApplication.getInstance().getClient(getActivity());
    }

    public abstract void refreshData();
}
