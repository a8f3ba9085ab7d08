/*
 * Works out the hour of day, as a two-digit string, for a timestamp in seconds and a named time
 * zone. getDateCurrentTimeZone does all the work from the values passed to the constructor.
 */
package com.vallemex.news.weather;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GettingTime {

    /**
     * Created when the object is built, so getAmpm and getHours read the device clock and default
     * zone, not currentTime.
     */
    private Calendar calendar = Calendar.getInstance();
    private long currentTime;
    private String timeZone;


    GettingTime(long currentTime, String timeZone) {
        this.currentTime = currentTime;
        this.timeZone = timeZone;
    }

    int getAmpm() {
        return calendar.get(Calendar.AM_PM);
    }

    public int getHours() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    String getDateCurrentTimeZone() {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone(timeZone);
            // Subtracts 19800 from the seconds value, then multiplies by 1000 to get milliseconds.
            calendar.setTimeInMillis((currentTime - 19800) * 1000);
            // Shifts the instant by the zone's offset at that moment; an unknown zone name falls
            // back to GMT, giving an offset of 0.
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
            sdf.getNumberFormat();
            Date currenTimeZone = calendar.getTime();
            // SimpleDateFormat applies the device's default zone when formatting, on top of the
            // shift above.
            return sdf.format(currenTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception is printed and yields "", which callers must handle before parsing.
        return "";

    }
}
