package com.welromex.content.shared.openweathermap;

import com.welromex.damode.R;

/**
 * Picks a drawable for a weather condition, preferring an id match over the icon code.
 */
public class WeatherIconMapper {

    /**
     * Get the weather resource for given properties
     *
     * @param description raw OpenWeatherMap icon code, e.g. "01d"
     * @param weatherId   is used to map the weather id to one of these drawables
     * @return the drawable resource id for the weather
     */
    public static int getWeatherResource(final String description, final int weatherId) {
        int resource;

        // Only ids 212, 500 and 501 have their own drawables. -1 marks that the id had no match.
        switch (weatherId) {
            case 212:
                resource=R.drawable.w212d;
                break;
            case 500:
                resource=R.drawable.w500d;
                break;
            case 501:
                resource=R.drawable.w501d;
                break;
            default:
                resource = -1;
                break;
        }

        // description must not be null, since equals is called on it. Night codes share the day
        // drawable, except 01n. The rain and thunderstorm codes reuse the drawables for ids 212,
        // 500 and 501.
        if (resource != -1)
            return resource;

        // 11d       ->  thunderstorm
        // 09d 09n   ->  shower rain
        // 10d 10n   ->  rain
        // 13d 13n   ->  snow
        // 50d 50n   ->  mist

        if (description.equals("01d"))
            resource = R.drawable.w01d;
        else if (description.equals("01n"))
            resource = R.drawable.w01n;
        else if (description.equals("02d") || description.equals("02n"))
            resource = R.drawable.w02d;
        else if (description.equals("03d") || description.equals("03n"))
            resource = R.drawable.w03d;
        else if (description.equals("03d") || description.equals("03n"))
            resource = R.drawable.w03d;
        else if (description.equals("04d") || description.equals("04n"))
            resource = R.drawable.w04d;
        else if (description.equals("09d") || description.equals("09n"))
            resource = R.drawable.w500d;
        else if (description.equals("10d") || description.equals("10n"))
            resource = R.drawable.w501d;
        else if (description.equals("11d") || description.equals("11n"))
            resource = R.drawable.w212d;
        else if (description.equals("13d") || description.equals("13n"))
            resource = R.drawable.w13d;
        else
            resource=R.drawable.w01d;

        // Unrecognised icon codes have already fallen back to w01d.
        return resource;
    }
}
