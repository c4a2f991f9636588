/*
 * Parses loosely formatted numeric strings, treating anything unparseable as zero, and prints
 * prices without trailing zeros.
 */
package com.dtk.lib_base.utinity;

import java.math.BigDecimal;

public class NumberUtil {

    /**
     * 字符串转数字，为空或不是数字时返回 0
     */
    public static double toDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            // The trim lets " 9.9 " parse as 9.9; an empty string throws, so it yields 0.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * 价格去掉末尾的 0："20.00" → "20"，"9.90" → "9.9"
     */
    public static String formatPrice(String price) {
        // "20.00" becomes 20.0; BigDecimal.valueOf gives 20.0, stripTrailingZeros gives 2E+1, and
        // toPlainString turns that back into "20".
        return BigDecimal.valueOf(toDouble(price)).stripTrailingZeros().toPlainString();
    }
}
