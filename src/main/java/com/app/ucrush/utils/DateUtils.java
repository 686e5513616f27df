package com.app.ucrush.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class DateUtils {

	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	// 86,400,000 ms fits in an int; the differences compared against these constants are longs.
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
	public static final long MILLISECONDS_IN_SECONDS = 1000;

	private static DateUtils instance = null;

	protected DateUtils() {
		// Exists only to defeat instantiation.
	}

	public static DateUtils getInstance() {
		if (instance == null) {
			instance = new DateUtils();
		}
		return instance;
	}

	public String UTC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public String CHAT_DATE_FORMAT = "dd MMM yyyy";
	public String HH_MM_DATE_FORMAT = "hh:mm a";

	/**
	 * Not implemented; always returns null.
	 * 
	 * @param timestamp
	 * @return
	 */
	public Date dateFromUTCLong(long timestamp) {
		Date dt = null;
		return dt;
	}

	/**
	 * Create a date object from UTC String
	 * 
	 * @param timestamp
	 * @return
	 */
	public Date dateFromUTCString(String timestamp) {
		Date dt = null;
		SimpleDateFormat sdf;

		// Parses in the device's default time zone, and returns null on a parse failure.
		sdf = new SimpleDateFormat(UTC_DATE_FORMAT);

		try {
			dt = sdf.parse(timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
			Logger.debug("Parsing Faied : " + e);
		}

		return dt;
	}

	/**
	 * Create a date object from String
	 * 
	 * @param timestamp
	 * @return
	 */
	public Date dateFromString(String timestamp, SimpleDateFormat simpleDateFormat) {
		Date dt = null; 
		try {
			// Returns null when the text does not match the format.
			dt = simpleDateFormat.parse(timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
			Logger.debug("Parsing Faied : " + e);
		}

		return dt;
	}
	
	/**
	 * Create a date object from String
	 * 
	 * @param timestamp
	 * @return
	 */
	public Date dateFromString(String timestamp, String format, String timeZone) {
		SimpleDateFormat simpleDateFormat = getDateFormatFromString(format);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
		return dateFromString(timestamp, simpleDateFormat);
	}

	public String fromDate(Date date, String timeZone, SimpleDateFormat simpleDateFormat) {
		// Changes the time zone of the caller's formatter, and it keeps that zone afterwards.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
		String formatedDate = simpleDateFormat.format(date);
		return formatedDate;
	}

	/**
	 * Create a timestamp in clients' timezone from date object.
	 * 
	 * @param date
	 * @return
	 */
	public String dateWithClientTimezone(Date date, SimpleDateFormat simpleDateFormat) {
		// Also mutates the passed formatter, setting it to the device time zone.
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		String formatedDate = simpleDateFormat.format(date);
		return formatedDate;
	}

	/**
	 * return date format
	 * 
	 * @param dateFormatString
	 * @return
	 */
	public SimpleDateFormat getDateFormatFromString(String dateFormatString) {
		SimpleDateFormat simpleDate = null;
		simpleDate = new SimpleDateFormat(dateFormatString);
		return simpleDate;
	}

	/**
	 * checks whether the given time falls on a different day than today
	 * 
	 * @param milliSeconds
	 * @param strChatDateFormat
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean checkDailySettings(long milliSeconds, String strChatDateFormat) {
		boolean userSettingDate = false;
		SimpleDateFormat formatter = new SimpleDateFormat(strChatDateFormat);
		formatter.setTimeZone(TimeZone.getDefault());
		Calendar calendar = Calendar.getInstance();
		// The two times are compared as formatted strings, so the format sets the granularity;
		// with "dd MMM yyyy" any other calendar day returns true.
		String currrentDate = formatter.format(calendar.getTime());
		calendar.setTimeInMillis(milliSeconds);
		Date date = calendar.getTime();
		String chatDate = formatter.format(date);
		if (!currrentDate.equals(chatDate)) {
			userSettingDate = true;
		}
		return userSettingDate;
	}
	
	/**
	 * get the date and time from the seconds
	 * 
	 * @param seconds
	 * @param strChatDateFormat
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public String getDateFromFromLong(long seconds, String strChatDateFormat) {
		String fromChatdate = "";
		SimpleDateFormat formatter = new SimpleDateFormat(strChatDateFormat);
		formatter.setTimeZone(TimeZone.getDefault());
		Calendar calendar = Calendar.getInstance();
		String currrentDate = formatter.format(calendar.getTime());
		// The input is in seconds. A time on today's date shows as "hh:mm a", e.g. "03:15 PM"; any
		// other day uses the given format.
		long milliSeconds = seconds * MILLISECONDS_IN_SECONDS;
		calendar.setTimeInMillis(milliSeconds);
		Date date = calendar.getTime();
		String chatDate = formatter.format(date);
		if (currrentDate.equals(chatDate)) {
			SimpleDateFormat hmFormat = new SimpleDateFormat(
					HH_MM_DATE_FORMAT);
			hmFormat.setTimeZone(TimeZone.getDefault());
			fromChatdate = hmFormat.format(date);
		} else {
			fromChatdate = chatDate;
		}
		return fromChatdate;
	}

	/**
	 * Current time in milliseconds
	 * 
	 * @return
	 */
	public static long currentDate() {
		long start_time = System.currentTimeMillis();
		return start_time;
	}

	/**
	 * get a relative description of the given time
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeAgo(long time) {
		// Values below 10^12 are taken as seconds, so the same method accepts both seconds and
		// milliseconds.
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= 1000;
		}

		long now = currentDate();
		// Future or non-positive times return null, so callers must handle null.
		if (time > now || time <= 0) {
			return null;
		}

		final long diff = now - time;
		if (diff < MINUTE_MILLIS) {
			return "just now";
		} else if (diff < 2 * MINUTE_MILLIS) {
			return "a minute ago";
		} else if (diff < 50 * MINUTE_MILLIS) {
			// Integer division truncates, e.g. 49 minutes 59 seconds gives "49 minutes ago".
			return diff / MINUTE_MILLIS + " minutes ago";		
		} else if (diff < 90 * MINUTE_MILLIS) {
			// 50 to 89 minutes all read "an hour ago"; 130 minutes reads "2 hours ago".
			return "an hour ago";
		} else if (diff < 24 * HOUR_MILLIS) {
			return diff / HOUR_MILLIS + " hours ago";
		} else if (diff < 48 * HOUR_MILLIS) {
			return "yesterday";
		} else {
			// 50 hours reads "2 days ago", since division rounds down.
			return diff / DAY_MILLIS + " days ago";
		}

	}

}
