// Stand-in for the OpenWeatherMap API 2.5 (api.openweathermap.org, not reachable here): the daily
// forecast (data/2.5/forecast/daily) in the service's JSON format, computed from the request's
// place (lat/lon), number of days (cnt) and units. The app reaches it through the NS_PREFERENCES
// setting "weather_host" (OpenweathermapProvider), whose default is the real service.
package com.welromex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.TimeZone;

final class OpenWeatherMap {

    /** Condition codes, descriptions and day icons the service uses, from clear to rain. */
    private static final Object[][] CONDITIONS = {
            {800, "Clear", "clear sky", "01d"},
            {801, "Clouds", "few clouds", "02d"},
            {802, "Clouds", "scattered clouds", "03d"},
            {500, "Rain", "light rain", "10d"},
            {501, "Rain", "moderate rain", "10d"},
    };

    private OpenWeatherMap() {
    }

    /** Days from today (noon UTC): temperatures fall with latitude and follow the season; the sky turns with the day. */
    static Object dailyForecast(Req r) {
        if (!r.has("lat") || !r.has("lon")) {
            JsonObject error = new JsonObject();
            error.addProperty("cod", "400");
            error.addProperty("message", "Nothing to geocode");
            return error;
        }
        double lat = r.d("lat"), lon = r.d("lon");
        int days = r.has("cnt") ? Math.max(1, Math.min(16, r.i("cnt"))) : 7;
        boolean imperial = "imperial".equals(r.p("units"));

        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        JsonObject city = new JsonObject();
        city.addProperty("id", 0);
        city.addProperty("name", String.format(java.util.Locale.US, "%.2f,%.2f", lat, lon));
        city.add("coord", coord);
        city.addProperty("country", "");
        city.addProperty("population", 0);

        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < days; i++) {
            int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
            // warmest mid-July in the north, mid-January in the south
            double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * Math.min(1, Math.abs(lat) / 30) * (lat >= 0 ? 1 : -1);
            double mean = 30 - 0.45 * Math.abs(lat) + 8 * season;
            double spread = 4 + (i % 3);
            JsonObject temp = new JsonObject();
            temp.addProperty("day", units(mean + spread / 2, imperial));
            temp.addProperty("min", units(mean - spread, imperial));
            temp.addProperty("max", units(mean + spread, imperial));
            temp.addProperty("night", units(mean - spread * 0.8, imperial));
            temp.addProperty("eve", units(mean, imperial));
            temp.addProperty("morn", units(mean - spread / 2, imperial));

            Object[] condition = CONDITIONS[(int) Math.abs((dayOfYear + Math.round(lat + lon)) % CONDITIONS.length)];
            JsonObject weather = new JsonObject();
            weather.addProperty("id", (Integer) condition[0]);
            weather.addProperty("main", (String) condition[1]);
            weather.addProperty("description", (String) condition[2]);
            weather.addProperty("icon", (String) condition[3]);
            JsonArray weathers = new JsonArray();
            weathers.add(weather);

            JsonObject item = new JsonObject();
            item.addProperty("dt", day.getTimeInMillis() / 1000);
            item.add("temp", temp);
            item.addProperty("pressure", 1010 + (dayOfYear % 7));
            item.addProperty("humidity", (Integer) condition[0] < 800 ? 88 : 65);
            item.add("weather", weathers);
            double speed = 2 + Math.abs(lon) % 5 + i * 0.5;
            item.addProperty("speed", round(imperial ? speed * 2.23694 : speed));
            item.addProperty("deg", (int) ((Math.abs(lon) * 10 + i * 45) % 360));
            item.addProperty("clouds", (Integer) condition[0] == 800 ? 0 : (Integer) condition[0] < 800 ? 90 : 40);
            if ((Integer) condition[0] < 800) {
                item.addProperty("rain", (Integer) condition[0] == 500 ? 1.5 : 6.0);
            }
            list.add(item);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("cod", "200");
        answer.addProperty("message", 0);
        answer.add("city", city);
        answer.addProperty("cnt", days);
        answer.add("list", list);
        return answer;
    }

    private static double units(double celsius, boolean imperial) {
        return round(imperial ? celsius * 9 / 5 + 32 : celsius);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
