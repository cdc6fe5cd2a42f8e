// Stand-in for the RongCloud IM kit (io.rong.imkit 2.x-4.x): only the members this app calls.
package io.rong.imkit.tools;

import java.nio.charset.Charset;

/**
 * Turns a name into its spelling for sorting and search. ASCII characters are kept as they are;
 * each of the 3755 common Chinese characters (GB2312 level 1, which that standard orders by
 * pinyin) becomes the lower-case first letter of its pinyin; any other character is kept as it
 * is, so it sorts under "#".
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First GB2312 code of each pinyin initial; the last entry ends level 1. */
    private static final int[] BOUNDS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            out.append(spell(chs.charAt(i)));
        }
        return out.toString();
    }

    public String getSpelling(String chs) {
        return getSelling(chs);
    }

    private static char spell(char c) {
        if (c < 128) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            for (int i = 0; i < INITIALS.length; i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return INITIALS[i];
                }
            }
        }
        return c;
    }
}
