/*
 * Static helpers that convert, format and shift java.util.Date values with Calendar and
 * SimpleDateFormat, and that build start/end ranges returned as android Pair objects. Each call
 * makes its own formatter or calendar, so no state is shared between calls. Most formatting goes
 * through getDateByFormat, which returns an empty string for null. Calendars use the device
 * default time zone.
 */
package com.talrovik.app.utils;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Expects milliseconds and a numeric offset such as +0300; on a parse failure it logs the
     * stack trace and returns the current time, not null.
     */
    public static Date getDateShape(String currentDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The Calendar round trip yields the same epoch milliseconds as date.getTime().
     */
    public static long getTimestamp(Date date){
        //converting the date to a timestamp, 0 when missing
        long timeStamp=0;
        if (date!=null){

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            timeStamp = cal.getTimeInMillis();

        }
        return timeStamp;
    }

	/**
	 * Uses the device default locale, so month and weekday names follow the current language.
	 */
	public static String getDateByFormat(Date date, String format){
		if( date == null ){
			return "";
		}

		SimpleDateFormat df = new SimpleDateFormat(format,
				Locale.getDefault());
		String strDate = df.format(date);
		return strDate;

	}

    /**
     * Same as above but with an explicit locale, so the output does not depend on the device
     * language.
     */
    public static String getDateByFormat(Date date, String format, Locale locale){
        if( date == null ){
            return "";
        }

        SimpleDateFormat df = new SimpleDateFormat(format,
                locale);
        String strDate = df.format(date);
        return strDate;

    }

    /**
     * Full month name in the default locale; like the wrappers below, a null date gives an empty
     * string.
     */
    public static String getMonthName(Date date){
		return getDateByFormat(date, "MMMM");
	}

	public static String getDayOfWeekName(Date date){
		return getDateByFormat(date, "EEEE");
	}

    public static String getCompleteFormat(Date date){
		return getDateByFormat(date, "d MMMM yyyy");
	}

	public static String getShortDateFormat(Date date){
		return getDateByFormat(date, "dd/MM/yyyy");
	}

	public static String getShortDateTimeFormat(Date date){
		return getDateByFormat(date, "dd/MM/yyyy HH:mm");
	}

	public static String getShortTimeFormat(Date date){
		return getDateByFormat(date, "HH:mm");
	}

	/**
	 * Calendar.add carries into larger fields, so adding 5 to 22:00 gives 03:00 of the next day; a
	 * negative count moves backward.
	 */
	public static Date addHoursToDate(Date date, int hour){
		if( date == null ){
			return null;
		}

		GregorianCalendar greCal = new GregorianCalendar();
		greCal.setTime(date);
		greCal.add(GregorianCalendar.HOUR, hour);

		return greCal.getTime();
	}

	public static Date addMinutesToDate(Date date, int minutes){
		if( date == null ){
			return null;
		}

		GregorianCalendar greCal = new GregorianCalendar();
		greCal.setTime(date);
		greCal.add(GregorianCalendar.MINUTE, minutes);

		return greCal.getTime();
	}

	public static Date addDayToDate(Date date){
		return addDaysToDate(date, 1);
	}

	/**
	 * Adding to DAY_OF_MONTH carries into month and year, so one day after a month's last day is
	 * the first of the next month.
	 */
	public static Date addDaysToDate(Date date, int days){
		if( date == null ){
			return null;
		}

		GregorianCalendar greCal = new GregorianCalendar();
		greCal.setTime(date);
		greCal.add(GregorianCalendar.DAY_OF_MONTH, days);

		return greCal.getTime();
	}
	
	/**
	 * Equivalent to addDaysToDate(date, -1).
	 */
	public static Date removeDayToDate(Date date){
		if( date == null ){
			return null;
		}

		GregorianCalendar greCal = new GregorianCalendar();
		greCal.setTime(date);
		greCal.add(GregorianCalendar.DAY_OF_MONTH, -1);

		return greCal.getTime();
	}

	
	public static int getHour(Date date){
		return getFieldByDate( date, Calendar.HOUR_OF_DAY);

	}

    public static int getMinute(Date date){
        return getFieldByDate( date, Calendar.MINUTE);

    }

	/**
	 * Reads any Calendar field in the default time zone; a null date returns 0, the same value as
	 * midnight or minute zero.
	 */
	public static int getFieldByDate(Date date, int field){
		if( date == null ){
			return 0;
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.get(field);
	}

	/**
	 * Parses only a yyyy-MM-dd day, giving local midnight; parsing starts at the beginning, so
	 * trailing text after the day is ignored, and a failure logs and returns null.
	 */
	public static Date getDateByString(String date){
		if( date == null ){
			return null;
		}

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			return dateFormatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}




  /**
   * The fixed ENGLISH locale keeps this output independent of the device language, unlike
   * getStatsServerDateFormat, which uses the default locale.
   */
  public static String getServerDateFormat(Date date){
    return getDateByFormat(date, "yyyy-MM-dd", Locale.ENGLISH);
  }
  /**
   * zzz writes a zone name or abbreviation, not a numeric offset.
   */
  public static String getStatsServerDateFormat(Date date){
    return getDateByFormat(date, "yyyy-MM-dd'T'HH:mm:sszzz");
  }

	/**
	 * Abbreviated month name with any periods from the locale's abbreviation removed.
	 */
	public static String getEventMonthDate(Date date){
    return getDateByFormat(date, "MMM").replace(".", "");
  }

  /**
   * Two-digit year in the default locale.
   */
  public static String getEventYearDate(Date date){
    return getDateByFormat(date, "yy").replace(".", "");
  }
  
  /**
   * Both dates must be non-null; the result is negative when endDate precedes startDate, and
   * toMinutes truncates toward zero, so 119 seconds gives 1.
   */
  public static long getMinuteDiff(Date startDate, Date endDate){
	  long diff = endDate.getTime() - startDate.getTime();
	  return TimeUnit.MILLISECONDS.toMinutes(diff);
  }

	/**
	 * Same subtraction at second precision, so 1999 ms gives 1.
	 */
	public static long getSecondsDiff(Date startDate, Date endDate){
		long diff = endDate.getTime() - startDate.getTime();
		return TimeUnit.MILLISECONDS.toSeconds(diff);
	}

	/**
	 * Works on clock times within one day: 9:30 to 11:15 gives 675 - 570 = 105, and an end earlier
	 * than the start gives a negative result.
	 */
	public static long getMinuteDiff(int startHour, int startMinute, int endHour, int endMinute){
        long startTime = (startHour * 60) + startMinute;
        long endTime = (endHour * 60) + endMinute;

        return endTime - startTime;
	}


	/**
	 * Both bounds are exclusive: a date equal to start or end returns false, as does any null
	 * argument.
	 */
	public static boolean between(Date date, Date start, Date end) {
		if( date == null || start == null || end == null ){
			return false;
		}
		if (date.after(start) && date.before(end)){
			return true;
		} else {
			return false;
		}
	} 
	
	/**
	 * Compares only day-of-year numbers and ignores the year, subtracting end from start, so day
	 * 40 to day 45 gives -5.
	 */
	public static int getDayDiff(Date startDate, Date endDate){
	    if( startDate == null || endDate == null ){
	      return 0;
	    }

        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTime(startDate);

        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTime(endDate);

        return calendar1.get(Calendar.DAY_OF_YEAR) - calendar2.get(Calendar.DAY_OF_YEAR);
    }
	
	  /**
	   * Subtracts endDate from startDate and divides down to whole hours, truncating toward zero:
	   * 150 minutes is 9,000,000 ms, then 9000 s, then 150 min, then 2; a later endDate gives a
	   * negative value.
	   */
	  public static int getHourDiff(Date startDate, Date endDate){
		    if( startDate == null || endDate == null ){
		      return 0;
		    }

	        Calendar calendar1 = new GregorianCalendar();
	        calendar1.setTime(startDate);

	        Calendar calendar2 = new GregorianCalendar();
	        calendar2.setTime(endDate);

	        long milliseconds1 = calendar1.getTimeInMillis();
	        long milliseconds2 = calendar2.getTimeInMillis();
	        Long diff = milliseconds1 - milliseconds2;
	        Long diffSeconds = diff / 1000;
	        Long diffMinutes = diffSeconds / 60;
	        Long diffHours = diffMinutes / 60;
	        
	        return  diffHours.intValue();
	    }

  /**
   * Moves the current moment to day 1 of this month, keeping the current time of day.
   */
  public static Date getFirstDayOfCurrentMonth(){
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.set(Calendar.DAY_OF_MONTH, 1);

    return  calendar.getTime();
  }

  public static Date getLastDayOfCurrentMonth(){

    GregorianCalendar calendar = new GregorianCalendar();

    Calendar cal = Calendar.getInstance();
    // Month length comes from a second calendar that is also set to now; the time of day is kept.
    int nbDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    calendar.set(Calendar.DAY_OF_MONTH, nbDaysInMonth);

    return  calendar.getTime();
  }

  /**
   * Monday-first week: start is Monday 00:00:00 and end is Sunday 23:59:59 of the week containing
   * date, with the input's milliseconds kept in both.
   */
  public static Pair<Date,Date> getStartEndWeek(Date date){

      Calendar cStartWeek = new GregorianCalendar();
      cStartWeek.setTime(date);
      // The first day of the week is set before DAY_OF_WEEK, so the week is resolved Monday-first.
      cStartWeek.setFirstDayOfWeek(Calendar.MONDAY);
      cStartWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
      cStartWeek.set(Calendar.HOUR_OF_DAY,0);
      cStartWeek.set(Calendar.MINUTE,0);
      cStartWeek.set(Calendar.SECOND,0);
      Date start = cStartWeek.getTime();

      Calendar cEndWeek = new GregorianCalendar();
      cEndWeek.setTime(date);
      cEndWeek.setFirstDayOfWeek(Calendar.MONDAY);
      cEndWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
      cEndWeek.set(Calendar.HOUR_OF_DAY,23);
      cEndWeek.set(Calendar.MINUTE,59);
      cEndWeek.set(Calendar.SECOND,59);
      Date end = cEndWeek.getTime();

    Pair<Date,Date> startEndDates = new Pair<>(start,end);
    return startEndDates;
  }

  /**
   * Same day from 00:00:00 to 23:59:59; the input's milliseconds stay in both ends.
   */
  public static Pair<Date,Date> getStartEndDay(Date date){

	      Calendar c = new GregorianCalendar();
	      c.setTime(date);
	      c.set(Calendar.HOUR_OF_DAY,0);
	      c.set(Calendar.MINUTE,0);
	      c.set(Calendar.SECOND,0);
	      Date start = c.getTime();

	      Calendar c2 = new GregorianCalendar();
	      c2.setTime(date);
	      c2.set(Calendar.HOUR_OF_DAY,23);
	      c2.set(Calendar.MINUTE,59);
	      c2.set(Calendar.SECOND,59);
	      Date end = c2.getTime();

	    Pair<Date,Date> startEndDates = new Pair<>(start,end);
	    return startEndDates;
	  }

    /**
     * Start is midnight seven days before today, and the end is today itself with its time, so the
     * range touches eight calendar days.
     */
    public static Pair<Date,Date> getDatesOneWeekToToday(Date today){
        Calendar cStartWeek = new GregorianCalendar();
        cStartWeek.setTime(today);

        int daysToRemove = 7;
        cStartWeek.add(Calendar.DAY_OF_MONTH, -daysToRemove);

        cStartWeek.set(Calendar.HOUR_OF_DAY,0);
        cStartWeek.set(Calendar.MINUTE,0);
        cStartWeek.set(Calendar.SECOND,0);
        Date start = cStartWeek.getTime();


        Pair<Date,Date> startEndDates = new Pair<>(start,today);
        return startEndDates;
    }

    /**
     * End is 23:59 of the day before today; start is midnight after shifting today by months, so
     * months = -3 gives three months ago at 00:00 up to yesterday 23:59.
     */
    public static Pair<Date,Date> getDatesAddMonthsFromToday(Date today, int months){
        Calendar minusToday = new GregorianCalendar();
        minusToday.setTime(today);
        minusToday.set(Calendar.HOUR_OF_DAY,0);
        minusToday.set(Calendar.MINUTE,0);
        minusToday.set(Calendar.SECOND,0);
        // The minus-one-minute step must follow the zeroing, or it would only take a minute off
        // today's time.
        minusToday.add(Calendar.MINUTE, -1);

        Date end = minusToday.getTime();

        Calendar cStartWeek = new GregorianCalendar();
        cStartWeek.setTime(today);


        cStartWeek.add(Calendar.MONTH, months);
        cStartWeek.set(Calendar.HOUR_OF_DAY,0);
        cStartWeek.set(Calendar.MINUTE,0);
        cStartWeek.set(Calendar.SECOND,0);
        Date start = cStartWeek.getTime();


        Pair<Date,Date> startEndDates = new Pair<>(start,end);
        return startEndDates;
    }

    /**
     * The hour containing date: start comes from truncateMinuteSeconds, and end is minute 59 and
     * second 59 of that hour, keeping the input's milliseconds.
     */
    public static Pair<Date, Date> getStartEndCurrentHour(Date date) {

        Date start = truncateMinuteSeconds(date);

        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.set(Calendar.MINUTE,59);
        c.set(Calendar.SECOND,59);
        Date end = c.getTime();

        Pair<Date,Date> startEndDates = new Pair<>(start,end);
        return startEndDates;
    }

    /**
     * Zeroes minutes and seconds only; milliseconds are unchanged.
     */
    public static Date truncateMinuteSeconds(Date date) {

        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date start = c.getTime();

        return start;
    }

    /**
     * Local midnight of the date's day, with the input's milliseconds kept.
     */
    public static Date truncateToDay(Date date) {

        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date start = c.getTime();

        return start;
    }

    /**
     * Formats a minute count and truncates fractions: 135 gives "2h 15m" (135/60 = 2, 135%60 =
     * 15), 120 gives "2h " with a trailing space, 45 gives "45m", and null gives an empty string.
     */
    public static String getHours(Double minutes) {

        if (minutes == null)
            return "";

        String hours = "";
        int hoursInt = (int) (minutes/60);
        int minutesInt = (int) (minutes%60);
        if (hoursInt > 0) {
            hours = hoursInt + "h ";
            if (minutesInt > 0) hours += minutesInt+"m";
        } else hours = minutesInt+"m";

        return hours;

    }

    /**
     * A Date carries no zone, so the returned Date holds the same instant as the input; the UTC
     * zone only affects this Calendar's field values.
     */
    public static Date parseToUTC(Date date){
        if( date == null ){
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        Date UTCDate = cal.getTime();
        return UTCDate;
    }

	/**
	 * A date on the current local day is returned as is; a date on any other day becomes 23:59:59
	 * of that day.
	 */
	public static Date getLastHourOfDayLessToday(Date date){
    	if( date == null ){
    		return null;
		}

		Date today = truncateToDay(date);
    	Date truncatedDate = truncateToDay(new Date());
		// Comparing toString output works because both values are truncated to midnight and
		// toString omits milliseconds.
		if( today.toString().equals(truncatedDate.toString())){
			return date;
		}

		Calendar calendar = new GregorianCalendar();
    	calendar.setTime(date);
    	calendar.set(Calendar.HOUR_OF_DAY, 23);
    	calendar.set(Calendar.MINUTE, 59);
    	calendar.set(Calendar.SECOND, 59);
    	
    	return calendar.getTime();
	}

	/**
	 * As in parseToUTC, the instant is unchanged; the Baghdad zone applies only inside this
	 * Calendar.
	 */
	public static Date parseToBaghdad(Date date){
		if( date == null ){
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("Asia/Baghdad"));
		cal.setTime(date);
		Date baghdadDate = cal.getTime();
		return baghdadDate;
	}

	/**
	 * Uses an Arabic (Iraq) locale when the stored language is "ar" and English otherwise, with a
	 * weekday, month and day pattern in both cases.
	 */
	public static String getDeliveryDate(Date date){
        if( PreferencesManager.Companion.getInstance().getLanguage().equals("ar")) {
            return DateUtils.getDateByFormat(DateUtils.parseToBaghdad(date), "E, MMMM d", new Locale("ar", "IQ"));
        }else {
            return DateUtils.getDateByFormat(DateUtils.parseToBaghdad(date), "E, MMMM d", Locale.ENGLISH);
        }
	}
}
