package co.alvinor.www.utils;

/**
 * Strips byte order marks that some servers put in front of a JSON body, so the JSON parses.
 */
public class BOMUtils {

    public static String formatString(String text) {
        // A UTF-8 BOM decoded as UTF-8 is U+FEFF; it can also appear more than once.
        int start = 0;
        while (start < text.length() && text.charAt(start) == '\uFEFF') {
            start++;
        }
        return text.substring(start);
    }
}
