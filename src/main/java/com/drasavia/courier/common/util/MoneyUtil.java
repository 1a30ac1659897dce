/*
 * Turns integer cent amounts into yuan strings. BigDecimal moves the decimal point two places
 * left, and DecimalFormat formats the result with its default half-even rounding and no grouping
 * separators.
 */
package com.drasavia.courier.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil {

    public static String formatCentsAsYuan(long cents) {
        // 12345 cents gives "123.45", and 5 gives "0.05"; the "0.00" pattern always keeps two
        // decimals and a leading zero.
        BigDecimal priceBigDecimal = new BigDecimal(cents).movePointLeft(2);
        DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
        return priceDecimalFormat.format(priceBigDecimal);
    }

    public static String formatCentsStringAsYuan(String cents) {
        // The string must parse as a BigDecimal, otherwise the constructor throws
        // NumberFormatException; "1999" gives "19.99".
        BigDecimal priceBigDecimal = new BigDecimal(cents).movePointLeft(2);
        DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
        return priceDecimalFormat.format(priceBigDecimal);
    }

    public static String formatCentsAsWholeYuan(long cents) {
        BigDecimal priceBigDecimal = new BigDecimal(cents).movePointLeft(2);
        // Rounds half-even to whole yuan: 250 cents is 2.50 and gives "2", while 350 is 3.50 and
        // gives "4".
        DecimalFormat priceDecimalFormat = new DecimalFormat("0");
        return priceDecimalFormat.format(priceBigDecimal);
    }

    public static String formatWholeNumber(long wholeNumber) {
        // No point shift here: the value is printed as a plain integer, so 1234567 gives
        // "1234567".
        BigDecimal priceBigDecimal = new BigDecimal(wholeNumber);
        DecimalFormat priceDecimalFormat = new DecimalFormat("0");
        return priceDecimalFormat.format(priceBigDecimal);
    }

}
