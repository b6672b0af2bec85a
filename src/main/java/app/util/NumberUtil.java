/*
 * Formats a long with the default locale's digit grouping, for example 1234567 as 1,234,567 in an
 * English locale.
 */
package app.util;

import java.text.NumberFormat;

public class NumberUtil {

    public static String formatNumber(long number) {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setGroupingUsed(true);
        return formatter.format(number).toString();
    }
}
