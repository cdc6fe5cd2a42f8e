package co.alvinor.www.utils;

import java.nio.charset.Charset;

/**
 * Spells names for letter-grouped lists. Each of the 3755 common Chinese characters (GB2312
 * level 1, which that standard orders by pinyin) becomes the lower-case first letter of its
 * pinyin, e.g. "张三" gives "zs"; ASCII and any other character are kept as they are, so a name
 * starting with one of them sorts by that character (or under "#").
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First GB2312 code of each pinyin initial below; the last entry is the end of level 1. */
    private static final int[] INITIAL_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    /** No pinyin starts with i, u or v. */
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The spelling of the text, one character for each character of it; null for null.
     */
    public String getSpelling(String chs) {
        if (chs == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private char convert(char c) {
        if (c < 128) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= INITIAL_STARTS[i] && code < INITIAL_STARTS[i + 1]) {
                    return INITIALS.charAt(i);
                }
            }
        }
        return c;
    }
}
