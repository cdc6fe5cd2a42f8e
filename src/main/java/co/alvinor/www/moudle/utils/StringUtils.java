package co.alvinor.www.moudle.utils;

import android.widget.EditText;

/**
 * Text helpers for the letter-indexed member lists, topic input and amount input.
 */
public class StringUtils {

    /**
     * true when the text is one upper-case letter A-Z (an index letter of the side bar).
     */
    public static boolean matches(String str) {
        return str.matches("[A-Z]");
    }

    /**
     * Character code of the first character, the section number of a letter-indexed list.
     */
    public static int chatA(String str) {
        return str.charAt(0);
    }

    /**
     * How many times {@code target} occurs in {@code str}, counting non-overlapping matches.
     */
    public static int containsNumber(String str, String target) {
        int count = 0;
        int index = str.indexOf(target);
        while (index != -1) {
            count++;
            index = str.indexOf(target, index + target.length());
        }
        return count;
    }

    /**
     * Keeps an amount being typed in money form: at most two decimals, "0." before a leading
     * point and no leading zero before another digit. The field is rewritten (cursor at the end)
     * only when the text changes, so calling this from the field's own text watcher settles. The
     * rewrite is posted, so the watcher that called this finishes with the typed text first and
     * then runs once more with the corrected one, which is what it keeps.
     */
    public static void amountFormat(final EditText editText, String str) {
        String text = str;
        int point = text.indexOf('.');
        if (point >= 0 && text.length() - point - 1 > 2) {
            text = text.substring(0, point + 3);
        }
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
            text = text.substring(1);
        }
        if (!text.equals(str)) {
            final String formatted = text;
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                }
            });
        }
    }
}
