/*
 * Reformats the server's date strings for display; a null date is shown as empty text.
 */
package com.renmerel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatDateAndTime {

	/**
	 * "2013-10-18 16:18:00" as shown in the lists: "10/18 16:18". A date that can't be read is
	 * shown as it is.
	 */
	public static String formatPubDateShow(String pubDate) {
		if (pubDate == null) {
			return "";
		}
		try {
			// M and d are not padded, so "2013-01-05 08:03:00" becomes "1/5 08:03".
			return new SimpleDateFormat("M/d HH:mm", Locale.US).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(pubDate));
		} catch (ParseException e) {
			return pubDate;
		}
	}
}
