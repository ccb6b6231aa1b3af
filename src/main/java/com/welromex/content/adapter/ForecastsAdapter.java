/*
 * Binds a list of daily Weather forecasts into a RecyclerView, one card per entry.
 * onCreateViewHolder inflates the card and ForecastItemHolder looks up its views once;
 * onBindViewHolder then turns the forecast's timestamp into a day label and a day/month date,
 * shows the first condition entry's icon and translated description, and prints max/min
 * temperature and wind. Text labels go through the application singleton's translation lookup.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.survivingwithandroid.weather.lib.util.WindDirection;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.openweathermap.WeatherIconMapper;
import com.welromex.content.ui.weatherforecast.Weather;
import com.welromex.content.ui.weatherforecast.WeatherRain;
import com.welromex.content.ui.weatherforecast.WeatherTemp;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ForecastsAdapter extends RecyclerView.Adapter<ForecastsAdapter.ForecastItemHolder>{
    List<Weather> data = new ArrayList<>();
    Context context;

    public ForecastsAdapter(Context context, List<Weather> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public ForecastsAdapter.ForecastItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_forecasts, parent, false);
        ForecastItemHolder viewHolder = new ForecastItemHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ForecastsAdapter.ForecastItemHolder holder, int position) {

        Weather weather = data.get(position);

        // Today's day of year is read before the same Calendar is moved to the forecast time; that
        // moved instance is then reused for the weekday name and the date.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // The timestamp is in seconds; the L suffix makes the product a long, so the millisecond
        // value is computed in long arithmetic.
        calendar.setTimeInMillis(weather.getDateTime() * 1000L);
        int cal = calendar.get(Calendar.DAY_OF_YEAR);

        // Equal day of year gives "today" in the highlight color, the next day gives "tomorrow",
        // and anything else shows the localized full weekday name after translation. Example:
        // today is day 100 and the forecast is day 102, so the weekday name is shown. The text
        // color is set in every branch because holders are recycled.
        if (today == cal) {
            holder.nameTextView.setText(NailSpaApplication.getInstance().getStringTranslated("today"));
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.DeepSkyBlue));
        } else if (cal == today + 1) {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.textPrimary));
            holder.nameTextView.setText(NailSpaApplication.getInstance().getStringTranslated("tomorrow"));
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.textPrimary));
            holder.nameTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        }

        // Calendar.MONTH is zero-based, hence the +1; 5 March prints as 05/03. Locale.US keeps the
        // digits ASCII.
        holder.dateTextView.setText(String.format(Locale.US, "%02d/%02d", calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH)+1));

        // Only the first condition entry is shown; with none, the icon and description views are
        // left unchanged.
        if (!weather.getWeatherRains().isEmpty()) {
            WeatherRain weatherRain = weather.getWeatherRains().get(0);
            holder.iconImageView.setImageResource(WeatherIconMapper.getWeatherResource(weatherRain.getIcon(), weatherRain.getId()));
            holder.weatherTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(weatherRain.getDescription()));
        }

        WeatherTemp weatherTemp = weather.getWeatherTemp();
        // Temperature and both wind fields are set only when a temperature block exists.
        if (weatherTemp != null) {
            holder.tempTopTextView.setText(String.format(Locale.US, "%s°", Utils.formatNumber(weatherTemp.getMax())));
            holder.tempBottomTextView.setText(String.format(Locale.US, "%s°", Utils.formatNumber(weatherTemp.getMin())));
            // The speed line below multiplies by 3.6 to get km/h, so 5 becomes 18 before
            // formatting.
            holder.windDegTextView.setText(String.format(Locale.US, "%s", WindDirection.getDir(weather.getDeg())));
            // The service gives metres per second.
            holder.windSpeedTextView.setText(String.format(Locale.US, "%skm/h", Utils.formatNumber(weather.getSpeed() * 3.6)));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the card's child views, looked up once per inflated card; the weather text and the
     * icon come from the top-row view ids.
     */
    public static class ForecastItemHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView dateTextView;
        ImageView iconImageView;
        TextView weatherTextView;
        TextView tempTopTextView;
        TextView tempBottomTextView;
        TextView windDegTextView, windSpeedTextView;

        public ForecastItemHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            dateTextView = (TextView) itemView.findViewById(R.id.date_textView);
            weatherTextView = (TextView) itemView.findViewById(R.id.weather_top_textView);
            tempTopTextView = (TextView) itemView.findViewById(R.id.temp_top_textView);
            tempBottomTextView = (TextView) itemView.findViewById(R.id.temp_bottom_textView);
            windDegTextView = (TextView) itemView.findViewById(R.id.wind_deg_textView);
            windSpeedTextView = (TextView) itemView.findViewById(R.id.wind_speed_textView);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon_top_imageView);
        }
    }
}
