package nl.valsalin.strandapp.denhaag.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class for working with time related utility functions.
 * 
 */
public class TimeUtil {

    // The format is double digit month day, e.g. 2014-01-01 20:56:35 GMT
    private static final String DEFAULT_STRING_FORMAT = "yyyy-MM-dd HH:mm:ss z";
    /**
     * US keeps the zone names parsed in English whatever the device locale.
     */
    private static final Locale DEFAULT_LOCALE = Locale.US;
    /**
     * The zone parsed from the z field decides the instant; this zone is only the formatter's
     * default.
     */
    private static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("UTC");
    
    /**
     * Get the current calendar time, in the current time zone.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }
    
    /**
     * Converts a string to a calendar.
     * @param timeString the time in a date format like yyyy-MM-dd HH:mm:ss z, e.g. 2014-06-01 16:29:59 GMT
     * @return a representative calendar, or null if the time string can not be converted to a calendar
     */
    public static Calendar getCalendarFromString(String timeString) {
        
        // The calendar uses the device zone: same instant, local fields.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat calendarFormatter = new SimpleDateFormat(DEFAULT_STRING_FORMAT, DEFAULT_LOCALE);
        calendarFormatter.setTimeZone(DEFAULT_TIME_ZONE);
        
        try {
            // A non-matching string throws ParseException and null throws NullPointerException;
            // both end in the catch and return null.
            Date date = calendarFormatter.parse(timeString);
            calendar.setTime(date);
        }
        catch (Exception e) {
            Log.e(TimeUtil.class.getName(), "Failed to parse a calendar from '" + timeString + "'");
            calendar = null;
        }
        
        return calendar;
    }
    
}
