/*
 * Checks whether a string starts and ends with a hash sign.
 */
package co.alvinor.www.utils;

public class StringUtils {
    public static boolean isTopic(String str) {
        return str.startsWith("#") && str.endsWith("#");
    }
}
