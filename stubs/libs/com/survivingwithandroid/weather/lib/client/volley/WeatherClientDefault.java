// Stand-in for weatherlib's Volley client (com.survivingwithandroid:weatherlib_volleyclient, not
// served). The HTTP work is handed on to weatherlib_okhttpclient's WeatherDefaultClient, which
// does the same job over OkHttp; WeatherClient.ClientBuilder.httpClient(WeatherClientDefault.class)
// creates it through this public no-argument constructor.
package com.survivingwithandroid.weather.lib.client.volley;

import com.survivingwithandroid.weather.lib.client.okhttp.WeatherDefaultClient;

public class WeatherClientDefault extends WeatherDefaultClient {
    public WeatherClientDefault() {
        super();
    }
}
