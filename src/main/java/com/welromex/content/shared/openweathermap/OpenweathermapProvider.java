package com.welromex.content.shared.openweathermap;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.ApiKeyRequiredException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.HistoricalHourWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;
import com.survivingwithandroid.weather.lib.provider.IWeatherProvider;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;
import com.welromex.content.NailSpaApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * WeatherLib provider for the OpenWeatherMap API (version 2.5): builds the request addresses for
 * current weather, daily and 3-hourly forecasts, hourly history and city search, and reads the
 * service's JSON answers into WeatherLib's model. WeatherLib creates it by name (see
 * OpenweathermapProviderType) and hands it the WeatherConfig (units, language, number of days and
 * results, API key sent as "appid" when set) and the weather code mapper.
 * <p>
 * The service's address is a setting: SharedPreferences "NS_PREFERENCES", key "weather_host"
 * (default DEFAULT_WEATHER_HOST); the condition icons come from key "weather_image_host" (default
 * DEFAULT_WEATHER_IMAGE_HOST).
 */
public class OpenweathermapProvider implements IWeatherProvider {

    public static final String PREFERENCES = "NS_PREFERENCES";
    public static final String KEY_WEATHER_HOST = "weather_host";
    public static final String KEY_WEATHER_IMAGE_HOST = "weather_image_host";
    public static final String DEFAULT_WEATHER_HOST = "http://api.openweathermap.org/";
    public static final String DEFAULT_WEATHER_IMAGE_HOST = "http://openweathermap.org/";

    private static final String API_PATH = "data/2.5/";

    private WeatherConfig mConfig = new WeatherConfig();
    private IWeatherCodeProvider mCodeProvider;

    public OpenweathermapProvider() {
    }

    @Override
    public void setConfig(WeatherConfig config) {
        mConfig = config == null ? new WeatherConfig() : config;
    }

    @Override
    public void setWeatherCodeProvider(IWeatherCodeProvider codeProvider) {
        mCodeProvider = codeProvider;
    }

    // ---------------------------------------------------------------- addresses

    @Override
    public String getQueryCityURL(String cityNamePattern) throws ApiKeyRequiredException {
        return getHost() + API_PATH + "find?q=" + encode(cityNamePattern) + "&type=like&cnt=" + mConfig.maxResult + commonParams();
    }

    @Override
    public String getQueryCityURLByLocation(Location location) throws ApiKeyRequiredException {
        return getQueryCityURLByCoord(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getQueryCityURLByCoord(double lat, double lon) throws ApiKeyRequiredException {
        return getHost() + API_PATH + "find?" + coordParams(lat, lon) + "&cnt=" + mConfig.maxResult + commonParams();
    }

    @Override
    public String getQueryCurrentWeatherURL(WeatherRequest request) throws ApiKeyRequiredException {
        return getHost() + API_PATH + "weather?" + locationParams(request) + commonParams();
    }

    @Override
    public String getQueryForecastWeatherURL(WeatherRequest request) throws ApiKeyRequiredException {
        return getHost() + API_PATH + "forecast/daily?" + locationParams(request) + "&cnt=" + mConfig.numDays + commonParams();
    }

    @Override
    public String getQueryHourForecastWeatherURL(WeatherRequest request) throws ApiKeyRequiredException {
        return getHost() + API_PATH + "forecast?" + locationParams(request) + commonParams();
    }

    @Override
    public String getQueryHistoricalWeatherURL(WeatherRequest request, Date start, Date end) throws ApiKeyRequiredException {
        String url = getHost() + API_PATH + "history/city?" + locationParams(request) + "&type=hour";
        if (start != null) {
            url += "&start=" + start.getTime() / 1000;
        }
        if (end != null) {
            url += "&end=" + end.getTime() / 1000;
        }
        return url + commonParams();
    }

    /**
     * The picture of a condition icon code such as "10d".
     */
    @Override
    public String getQueryImageURL(String icon) throws ApiKeyRequiredException {
        return getSetting(KEY_WEATHER_IMAGE_HOST, DEFAULT_WEATHER_IMAGE_HOST) + "img/w/" + icon + ".png";
    }

    /**
     * OpenWeatherMap has map tiles, not one layer picture per city, so there is no such address.
     */
    @Override
    public String getQueryLayerURL(String cityId, Params params) throws ApiKeyRequiredException {
        throw new UnsupportedOperationException("OpenWeatherMap has no layer picture per city");
    }

    private String locationParams(WeatherRequest request) {
        if (request.getCityId() != null && !request.getCityId().isEmpty()) {
            return "id=" + encode(request.getCityId());
        }
        return coordParams(request.getLat(), request.getLon());
    }

    private String coordParams(double lat, double lon) {
        return String.format(Locale.US, "lat=%f&lon=%f", lat, lon);
    }

    private String commonParams() {
        StringBuilder params = new StringBuilder();
        params.append("&units=").append(WeatherUtility.isMetric(mConfig.unitSystem) ? "metric" : "imperial");
        if (mConfig.lang != null && !mConfig.lang.isEmpty()) {
            params.append("&lang=").append(encode(mConfig.lang));
        }
        if (mConfig.ApiKey != null && !mConfig.ApiKey.isEmpty()) {
            params.append("&appid=").append(encode(mConfig.ApiKey));
        }
        return params.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String getHost() {
        return getSetting(KEY_WEATHER_HOST, DEFAULT_WEATHER_HOST);
    }

    /**
     * An address setting, ending in "/"; the default when unset or when no context can be had.
     */
    private String getSetting(String key, String defaultValue) {
        String value = null;
        Context context = getContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            value = preferences.getString(key, null);
        }
        if (value == null || value.trim().isEmpty()) {
            value = defaultValue;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }

    /**
     * WeatherLib gives its providers no context, so the application is taken from the running
     * process: the app's instance when it is attached, otherwise the one the framework created.
     */
    private static Context getContext() {
        NailSpaApplication application = NailSpaApplication.getInstance();
        if (application != null && application.getBaseContext() != null) {
            return application;
        }
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return current instanceof Context ? (Context) current : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- answers

    @Override
    public CurrentWeather getCurrentCondition(String data) throws WeatherLibException {
        try {
            JSONObject json = parseAnswer(data);
            CurrentWeather currentWeather = new CurrentWeather();
            currentWeather.setUnit(WeatherUtility.createWeatherUnit(mConfig.unitSystem));
            Weather weather = currentWeather.weather;
            readLocation(json, weather);
            readConditions(json, weather);
            return currentWeather;
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
    }

    @Override
    public WeatherForecast getForecastWeather(String data) throws WeatherLibException {
        try {
            JSONObject json = parseAnswer(data);
            WeatherForecast forecast = new WeatherForecast();
            forecast.setUnit(WeatherUtility.createWeatherUnit(mConfig.unitSystem));
            JSONObject city = json.optJSONObject("city");
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                DayForecast day = new DayForecast();
                day.timestamp = item.optLong("dt");
                if (city != null) {
                    readCity(city, day.weather);
                }
                // A daily item holds its temperatures in "temp" and the rest at its top level.
                JSONObject temp = item.optJSONObject("temp");
                if (temp != null) {
                    day.forecastTemp.day = (float) temp.optDouble("day", 0);
                    day.forecastTemp.min = (float) temp.optDouble("min", 0);
                    day.forecastTemp.max = (float) temp.optDouble("max", 0);
                    day.forecastTemp.night = (float) temp.optDouble("night", 0);
                    day.forecastTemp.eve = (float) temp.optDouble("eve", 0);
                    day.forecastTemp.morning = (float) temp.optDouble("morn", 0);
                    day.weather.temperature.setTemp(day.forecastTemp.day);
                    day.weather.temperature.setMinTemp(day.forecastTemp.min);
                    day.weather.temperature.setMaxTemp(day.forecastTemp.max);
                }
                readCondition(item.optJSONArray("weather"), day.weather);
                day.weather.currentCondition.setPressure((float) item.optDouble("pressure", 0));
                day.weather.currentCondition.setHumidity((float) item.optDouble("humidity", 0));
                day.weather.wind.setSpeed((float) item.optDouble("speed", 0));
                day.weather.wind.setDeg((float) item.optDouble("deg", 0));
                day.weather.wind.setGust((float) item.optDouble("gust", 0));
                day.weather.clouds.setPerc(item.optInt("clouds", 0));
                if (item.has("rain") && !item.isNull("rain")) {
                    setRain(day.weather, 0, "24h", (float) item.optDouble("rain", 0));
                }
                if (item.has("snow") && !item.isNull("snow")) {
                    day.weather.snow.setTime("24h");
                    day.weather.snow.setAmmount((float) item.optDouble("snow", 0));
                }
                forecast.addForecast(day);
            }
            return forecast;
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
    }

    @Override
    public WeatherHourForecast getHourForecastWeather(String data) throws WeatherLibException {
        try {
            JSONObject json = parseAnswer(data);
            WeatherHourForecast forecast = new WeatherHourForecast();
            forecast.setUnit(WeatherUtility.createWeatherUnit(mConfig.unitSystem));
            JSONObject city = json.optJSONObject("city");
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                HourForecast hour = new HourForecast();
                hour.timestamp = item.optLong("dt");
                if (city != null) {
                    readCity(city, hour.weather);
                }
                readConditions(item, hour.weather);
                forecast.addForecast(hour);
            }
            return forecast;
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
    }

    @Override
    public HistoricalWeather getHistoricalWeather(String data) throws WeatherLibException {
        try {
            JSONObject json = parseAnswer(data);
            HistoricalWeather history = new HistoricalWeather();
            history.setUnit(WeatherUtility.createWeatherUnit(mConfig.unitSystem));
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                HistoricalHourWeather hour = new HistoricalHourWeather();
                hour.timestamp = item.optLong("dt");
                readConditions(item, hour.weather);
                history.addHistoricalHourWeather(hour);
            }
            return history;
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
    }

    @Override
    public List<City> getCityResultList(String data) throws WeatherLibException {
        try {
            JSONObject json = parseAnswer(data);
            List<City> cities = new ArrayList<>();
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                City.CityBuilder builder = new City.CityBuilder()
                        .id(String.valueOf(item.optLong("id")))
                        .name(item.optString("name"));
                JSONObject sys = item.optJSONObject("sys");
                if (sys != null) {
                    builder.country(sys.optString("country"));
                }
                JSONObject coord = item.optJSONObject("coord");
                if (coord != null) {
                    builder.geoCoord(coord.optDouble("lat", 0), coord.optDouble("lon", 0));
                }
                cities.add(builder.build());
            }
            return cities;
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
    }

    /**
     * The answer as JSON; an answer whose "cod" is not 200 is the service's error and is thrown
     * with its message.
     */
    private JSONObject parseAnswer(String data) throws JSONException, WeatherLibException {
        if (data == null || data.trim().isEmpty()) {
            throw new WeatherLibException("Empty answer from the weather service");
        }
        JSONObject json = new JSONObject(data);
        String code = json.optString("cod", "200");
        if (!code.isEmpty() && !"200".equals(code)) {
            throw new WeatherLibException(String.format(Locale.US, "Weather service error %s: %s", code, json.optString("message")));
        }
        return json;
    }

    /**
     * Place of a current-weather answer: coordinates, name, country, sunrise and sunset.
     */
    private void readLocation(JSONObject json, Weather weather) {
        JSONObject coord = json.optJSONObject("coord");
        if (coord != null) {
            weather.location.setLatitude((float) coord.optDouble("lat", 0));
            weather.location.setLongitude((float) coord.optDouble("lon", 0));
        }
        weather.location.setCity(json.optString("name"));
        JSONObject sys = json.optJSONObject("sys");
        if (sys != null) {
            weather.location.setCountry(sys.optString("country"));
            weather.location.setSunrise(sys.optLong("sunrise"));
            weather.location.setSunset(sys.optLong("sunset"));
        }
    }

    /**
     * Place of a forecast answer's "city" object.
     */
    private void readCity(JSONObject city, Weather weather) {
        weather.location.setCity(city.optString("name"));
        weather.location.setCountry(city.optString("country"));
        weather.location.setPopulation(city.optLong("population"));
        if (city.has("sunrise")) {
            weather.location.setSunrise(city.optLong("sunrise"));
            weather.location.setSunset(city.optLong("sunset"));
        }
        JSONObject coord = city.optJSONObject("coord");
        if (coord != null) {
            weather.location.setLatitude((float) coord.optDouble("lat", 0));
            weather.location.setLongitude((float) coord.optDouble("lon", 0));
        }
    }

    /**
     * The weather of one moment as OpenWeatherMap writes it: "weather" (conditions), "main"
     * (temperatures, pressure, humidity), "wind", "clouds", "rain", "snow" and "visibility".
     */
    private void readConditions(JSONObject item, Weather weather) {
        readCondition(item.optJSONArray("weather"), weather);
        JSONObject main = item.optJSONObject("main");
        if (main != null) {
            weather.temperature.setTemp((float) main.optDouble("temp", 0));
            weather.temperature.setMinTemp((float) main.optDouble("temp_min", 0));
            weather.temperature.setMaxTemp((float) main.optDouble("temp_max", 0));
            weather.currentCondition.setPressure((float) main.optDouble("pressure", 0));
            weather.currentCondition.setHumidity((float) main.optDouble("humidity", 0));
            weather.currentCondition.setFeelsLike((float) main.optDouble("feels_like", 0));
            weather.currentCondition.setPressureSeaLevel((float) main.optDouble("sea_level", 0));
            weather.currentCondition.setPressureGroundLevel((float) main.optDouble("grnd_level", 0));
        }
        JSONObject wind = item.optJSONObject("wind");
        if (wind != null) {
            weather.wind.setSpeed((float) wind.optDouble("speed", 0));
            weather.wind.setDeg((float) wind.optDouble("deg", 0));
            weather.wind.setGust((float) wind.optDouble("gust", 0));
        }
        JSONObject clouds = item.optJSONObject("clouds");
        if (clouds != null) {
            weather.clouds.setPerc(clouds.optInt("all", 0));
        }
        weather.currentCondition.setVisibility((float) item.optDouble("visibility", 0));
        JSONObject rain = item.optJSONObject("rain");
        if (rain != null) {
            int index = 0;
            for (String period : new String[]{"1h", "3h"}) {
                if (rain.has(period)) {
                    setRain(weather, index++, period, (float) rain.optDouble(period, 0));
                }
            }
        }
        JSONObject snow = item.optJSONObject("snow");
        if (snow != null) {
            String period = snow.has("1h") ? "1h" : "3h";
            weather.snow.setTime(period);
            weather.snow.setAmmount((float) snow.optDouble(period, 0));
        }
    }

    /**
     * The first entry of a "weather" array: condition id, group, description and icon, and the
     * WeatherLib code the id maps to.
     */
    private void readCondition(JSONArray conditions, Weather weather) {
        if (conditions == null || conditions.length() == 0) {
            return;
        }
        JSONObject condition = conditions.optJSONObject(0);
        if (condition == null) {
            return;
        }
        int id = condition.optInt("id");
        weather.currentCondition.setWeatherId(id);
        weather.currentCondition.setCondition(condition.optString("main"));
        weather.currentCondition.setDescr(condition.optString("description"));
        weather.currentCondition.setIcon(condition.optString("icon"));
        if (mCodeProvider != null) {
            try {
                weather.currentCondition.setWeatherCode(mCodeProvider.getWeatherCode(String.valueOf(id)));
            } catch (RuntimeException e) {
                // An id the mapper doesn't know leaves the code unset.
            }
        }
    }

    private void setRain(Weather weather, int index, String period, float amount) {
        if (weather.rain == null || index >= weather.rain.length || weather.rain[index] == null) {
            return;
        }
        weather.rain[index].setTime(period);
        weather.rain[index].setAmmount(amount);
    }
}
