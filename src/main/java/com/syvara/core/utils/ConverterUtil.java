package com.syvara.core.utils;

/**
 * Lenient number parsing: null, empty or malformed text gives 0.
 */
public class ConverterUtil {

    public static double getDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whole numbers parse directly; decimal text ("12.0") is truncated toward zero.
     */
    public static int getInteger(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) getDouble(value);
        }
    }
}
