/*
 * Turns a numeric OpenWeatherMap condition id, given as text, into the weather library's
 * WeatherCode enum. The string is parsed to an int and looked up in one switch. Several ids share
 * one enum value, and ids that are not listed are rejected with an exception rather than given a
 * fallback value.
 */
package com.welromex.content.shared.openweathermap;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

/**
 * Weather codes mapper implementation for openweathermap API.
 * Add weather code to type into this class.
 *
 * To find the openweathermap weather codes list refers to:
 * http://openweathermap.org/weather-conditions
 */
public class OpenweathermapCodeProvider implements IWeatherCodeProvider {

    /**
     * weatherCode must be a decimal integer string. A non-numeric or null value makes
     * Integer.parseInt throw NumberFormatException before the lookup runs.
     */
    @Override
    public WeatherCode getWeatherCode(String weatherCode) {
        WeatherCode wCode;
        int code = Integer.parseInt(weatherCode);
        switch (code) {
            // This group and the next both yield THUNDERSTORMS. Among the 2xx ids, only 212 and
            // 221 get their own values.
            case 200:
            case 232:
            case 211:
            case 210:
                wCode = WeatherCode.THUNDERSTORMS;
                break;
            case 201:
            case 230:
            case 231:
            case 202:
                wCode = WeatherCode.THUNDERSTORMS;
                break;
            case 212:
                wCode = WeatherCode.SEVERE_THUNDERSTORMS;
                break;
            case 221:
                wCode = WeatherCode.SCATTERED_THUNDERSTORMS;
                break;
            // All listed 3xx ids map to DRIZZLE except 314, which maps to FREEZING_DRIZZLE.
            case 300:
            case 301:
            case 302:
            case 310:
            case 311:
            case 312:
            case 313:
            case 315:
                wCode = WeatherCode.DRIZZLE;
                break;
            case 314:
                wCode = WeatherCode.FREEZING_DRIZZLE;
                break;
            // 5xx ids split by intensity. 500, 501 and 520 give SHOWERS, and 502 to 504, 521 and
            // 522 give HEAVY_SHOWERS. 511 and 531 get their own codes.
            case 500:
            case 520:
            case 501:
                wCode = WeatherCode.SHOWERS;
                break;
            case 502:
            case 522:
            case 503:
            case 504:
            case 521:
                wCode = WeatherCode.HEAVY_SHOWERS;
                break;
            case 511:
                wCode = WeatherCode.FREEZING_RAIN;
                break;
            case 531:
                wCode = WeatherCode.SCATTERED_SHOWERS;
                break;
            // 600, 601 and 620 give SNOW, and 602 and 622 give HEAVY_SNOW. 611, 615, 616 and 621
            // map to the sleet, mixed and snow-shower values below.
            case 600:
            case 620:
            case 601:
                wCode = WeatherCode.SNOW;
                break;
            case 622:
            case 602:
                wCode = WeatherCode.HEAVY_SNOW;
                break;
            case 611:
                wCode = WeatherCode.SLEET;
                break;
            case 615:
            case 616:
                wCode = WeatherCode.MIXED_RAIN_SNOW;
                break;
            case 621:
                wCode = WeatherCode.SNOW_SHOWERS;
                break;
            // Only 701, 711, 721, 741 and 761 of the 7xx range are listed. Any other 7xx id
            // reaches the default case and throws.
            case 701:
            case 741:
                wCode = WeatherCode.FOGGY;
                break;
            case 711:
                wCode = WeatherCode.HAZE;
                break;
            case 721:
                wCode = WeatherCode.SMOKY;
                break;
            case 761:
                wCode = WeatherCode.DUST;
                break;
            // 800 gives SUNNY whatever the time of day. Of the 80x cloud ids, only 801 keeps a
            // separate value.
            case 800:
                wCode = WeatherCode.SUNNY;
                break;
            case 801:
                wCode = WeatherCode.MOSTLY_CLOUDY_DAY;
                break;

            case 802:
            case 803:
            case 804:
                wCode = WeatherCode.CLOUDY;
                break;

            // 900 to 906 map to extreme-event codes, but 904 is not listed and throws.
            case 900:
                wCode = WeatherCode.TORNADO;
                break;
            case 901:
                wCode = WeatherCode.TROPICAL_STORM;
                break;
            case 902:
                wCode = WeatherCode.HURRICANE;
                break;
            case 903:
                wCode = WeatherCode.COLD;
                break;
            case 905:
                wCode = WeatherCode.WINDY;
                break;
            case 906:
                wCode = WeatherCode.HAIL;
                break;

            // Unknown ids throw UnsupportedOperationException. For example, "804" returns CLOUDY
            // but "999" throws, so callers must handle the exception.
            default:
                throw new UnsupportedOperationException();
        }
        return wCode;
    }
}
