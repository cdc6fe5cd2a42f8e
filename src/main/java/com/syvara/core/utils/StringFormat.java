/*
 * Turns numbers, bank card numbers, phone numbers, emails and ID numbers into display strings.
 * Numeric methods take the input's toString(), convert it through ConverterUtil or the JDK
 * parsers, and format it with DecimalFormat patterns. The 万/W variants divide by 10000 first and
 * reuse oneDecimalFormat, doubleFormat, intFormat, sixFormat or subZeroAndDot. Many numeric
 * methods return a fixed zero string for null or empty input and fall back to the raw text if
 * conversion throws, while the masking methods rewrite text with regular expressions and return
 * empty input unchanged.
 */
package com.syvara.core.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * <pre>
 *   保留n位小数,千分位逗号...
 * </pre>
 */
public class StringFormat {

    /**
     * 保留1位小数
     *
     * @param value value
     * @return 12212211121.0
     */
    public static String oneDecimalFormat(Object value) {
        if (value == null) {
            return "0.0";
        }
        // This pattern has no grouping and keeps exactly one decimal, rounding half-even, which is
        // DecimalFormat's default: 12.34 gives "12.3".
        DecimalFormat showFormat = new DecimalFormat("######0.0");
        return showFormat.format(ConverterUtil.getDouble(value.toString()));
    }

    /**
     * 转万,格式化为1位小数
     *
     * @param o o
     * @return String
     */
    public static String oneDecimalFormatForW(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return "0.0";
        }
        String param = o.toString();
        String result;
        try {
            double value = ConverterUtil.getDouble(param);
            // At 10000 or above the value is shown in units of 万: 123456 becomes 12.3456, which
            // formats as "12.3万"; 9999 stays "9999.0".
            if (value >= 10000) {
                result = StringFormat.oneDecimalFormat(value / 10000) + "万";
            } else {
                result = StringFormat.oneDecimalFormat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the conversion throws, the caller gets the original text back unformatted.
            result = param;
        }
        return result;
    }

    /**
     * 保留2位小数
     *
     * @param value value
     * @return 12212211121.00
     */
    public static String twoDecimalFormat(Object value) {
        if (value == null) {
            return "0.00";
        }
        DecimalFormat showFormat = new DecimalFormat("######0.00");
        return showFormat.format(ConverterUtil.getDouble(value.toString()));
    }

    /**
     * 银行卡号格式化
     *
     * @param math math
     * @return string
     */
    public static String bankcardFormat(String math) {
        if (TextUtils.isEmpty(math)) {
            return math;
        }
        // The lookahead inserts a space after each run of four digits only when another digit
        // follows, so there is no trailing space: "1234567890123456" becomes "1234 5678 9012
        // 3456".
        return math.replaceAll("([\\d]{4})(?=\\d)", "$1 ");
    }

    /**
     * 银行卡号部分隐藏
     *
     * @param math math
     * @return String
     */
    public static String bankcardHideFormat(String math) {
        // At least 7 characters are needed so that the kept first 4 and last 3 do not overlap;
        // shorter input is returned as is.
        if (TextUtils.isEmpty(math) || math.length() < 7) {
            return math;
        }
        // Keeps the first 4 and last 3 characters and replaces the middle with a fixed mask:
        // "1234567890123456" becomes "1234 **** **** 456".
        return math.replaceAll("^(.{4})(.*)(.{3})$", "$1 **** **** $3");
    }

    /**
     * 手机号格式化
     *
     * @param match match
     * @return string
     */
    public static String phoneFormat(String match) {
        if (TextUtils.isEmpty(match)) {
            return match;
        }
        // The pattern is not anchored, so the first run of 11 digits is split 3-4-4: "13812345678"
        // becomes "138 1234 5678".
        return match.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1 $2 $3");
    }

    /**
     * 手机号部分隐藏
     *
     * @param match match
     * @return String
     */
    public static String phoneHideFormat(String match) {
        if (TextUtils.isEmpty(match)) {
            return match;
        }
        // Masks the middle four of an 11-digit run: "13812345678" becomes "138****5678".
        return match.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 邮箱部分隐藏
     *
     * @param match match
     * @return String
     */
    public static String emailHideFormat(String match) {
        // Returns the input unchanged when there is no "@" or it is the first character, since the
        // masking below needs at least one local character.
        if (TextUtils.isEmpty(match) || match.indexOf("@") < 1) {
            return match;
        }
        String[] s = match.split("@");
        String tmp = s[0];
        return tmp.substring(0, 1) +
                "***" +
                tmp.substring(tmp.length() - 1) +
                match.substring(match.indexOf("@"));
    }

    /**
     * 身份证号格式化
     *
     * @param match match
     * @return String
     */
    public static String IDCardFormat(String match) {
        if (TextUtils.isEmpty(match)) {
            return match;
        }
        int len = match.length();
        // A 15-character number is grouped 6-6-3; the 18-character form is grouped 6-4-4-4, with
        // its last group allowing any non-space character such as X. Any other length is returned
        // unchanged.
        if (len == 15) {
            return match.replaceAll("(\\d{6})(\\d{6})(\\d{3})", "$1 $2 $3");
        } else if (len == 18) {
            return match.replaceAll("(\\d{6})(\\d{4})(\\d{4})(\\S{4})", "$1 $2 $3 $4");
        }
        return match;
    }

    /**
     * 身份证号部分隐藏
     *
     * @param match match
     * @return String
     */
    public static String IDCardHideFormat(String match) {
        if (TextUtils.isEmpty(match)) {
            return match;
        }
        int len = match.length();
        if (len == 15) {
            // Keeps the first 4 and last 4 characters: "123456789012345" becomes "1234 *** ****
            // 2345".
            return match.replaceAll("(\\d{4})\\d{7}(\\d{4})", "$1 *** **** $2");
        } else if (len == 18) {
            return match.replaceAll("(\\d{4})\\d{10}(\\S{4})", "$1 *** *** **** $2");
        }
        // Unlike IDCardFormat, an unsupported length yields an empty string here.
        return "";
    }

    /**
     * 处理后小数部分为零,去掉
     *
     * @param s s
     * @return String
     */
    public static String subZeroAndDot(Object s) {
        if (s == null) {
            return "";
        }
        String math = s.toString();
        // Only strings with a dot after the first character are trimmed, so integers like "100"
        // keep their zeros.
        if (math.indexOf(".") > 0) {
            // "12.500" becomes "12.5", and "12.000" becomes "12."; the next line then drops the
            // bare dot to give "12".
            math = math.replaceAll("0+?$", "");//去掉多余的0
            math = math.replaceAll("[.]+?$", "");//如最后一位是.则去掉
        }
        return math;
    }


    /**
     * 百分比
     *
     * @param d d
     * @return String
     */
    public static String percentFormat(Object d) {
        if (d == null || TextUtils.isEmpty(d.toString())) {
            return "0.00%";
        }
        String param = d.toString();
        String result;
        try {
            // The % suffix makes DecimalFormat multiply by 100, keeping one or two decimals:
            // 0.1234 gives "12.34%" and 0.5 gives "50.0%".
            result = new DecimalFormat("0.0#%").format(ConverterUtil.getDouble(param));
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 保留两位小数
     *
     * @param mathValue mathValue
     * @return String
     */
    public static String doubleFormat(Object mathValue) {
        if (mathValue == null || TextUtils.isEmpty(mathValue.toString())) {
            return "0.00";
        }
        String param = mathValue.toString();
        String result;
        try {
            // The pattern groups integer digits in threes and always shows two decimals:
            // 1234567.891 gives "1,234,567.89".
            result = new DecimalFormat(",##0.00").format(ConverterUtil.getDouble(param));
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 保留四位小数
     *
     * @param mathValue mathValue
     * @return String
     */
    public static String fourFormat(Object mathValue) {
        if (mathValue == null || TextUtils.isEmpty(mathValue.toString())) {
            return "0.0000";
        }
        String param = mathValue.toString();
        String result;
        try {
            // Same grouping as doubleFormat but always four decimals: 1234.5 gives "1,234.5000".
            result = new DecimalFormat(",##0.0000").format(ConverterUtil.getDouble(param));
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 保留6位小数
     *
     * @param mathValue mathValue
     * @return String
     */
    public static String sixFormat(Object mathValue) {
        if (mathValue == null || TextUtils.isEmpty(mathValue.toString())) {
            return "0.000000";
        }
        String param = mathValue.toString();
        String result;
        try {
            // Six fixed decimals with grouping: 1.2345 gives "1.234500".
            result = new DecimalFormat(",##0.000000").format(ConverterUtil.getDouble(param));
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 处理后小数部分为零,去掉并转万元
     *
     * @param s s
     * @return String
     */
    public static String subZeroAndDotFormatForW(Object s) {
        if (s == null || TextUtils.isEmpty(s.toString())) {
            return "0.00";
        }
        String math = s.toString();
        String result;
        try {
            double value = ConverterUtil.getDouble(math);
            // The quotient passes through Double.toString before trimming: 25000 becomes "2.5万元",
            // and 800 becomes "800.0" and then "800元".
            if (value >= 10000) {
                result = subZeroAndDot(value / 10000) + "万元";
            } else {
                result = subZeroAndDot(value) + "元";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = math;
        }
        return result;
    }

    /**
     * double化为0.00的方式
     * 高精度金额字段转换为万元(75.32W)
     *
     * @param mathValue mathValue
     * @return String
     */
    public static String doubleFormatForW(Object mathValue) {
        if (mathValue == null || TextUtils.isEmpty(mathValue.toString())) {
            return "0.00";
        }
        String param = mathValue.toString();
        String result;
        try {
            double value = ConverterUtil.getDouble(param);
            if (value >= 10000) {
                // 753200 divided by 10000 is 75.32, which formats as "75.32W".
                result = doubleFormat(value / 10000) + "W";
            } else {
                result = doubleFormat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * double化为2位小数,并转万(不带单位)
     *
     * @param o o
     * @return String
     */
    public static String doubleFormatForWan(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return "0.00";
        }
        String param = o.toString();
        String result;
        try {
            double value = ConverterUtil.getDouble(param);
            if (value >= 10000) {
                // Same division as doubleFormatForW but with no unit, so 12345 and 1.2345 both
                // print "1.23".
                result = StringFormat.doubleFormat(value / 10000);
            } else {
                result = StringFormat.doubleFormat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 千分位化为整数
     *
     * @param mathValue mathValue
     * @return String
     */
    public static String intFormat(Object mathValue) {
        if (mathValue == null || TextUtils.isEmpty(mathValue.toString())) {
            return "0";
        }
        String param = mathValue.toString();
        String result;
        try {
            // No decimals, rounding half-even: 1234.6 gives "1,235" and 2.5 gives "2".
            result = new DecimalFormat(",##0").format(ConverterUtil.getDouble(param));
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 六位小数点结果保留并且元转万元
     *
     * @param o o
     * @return String
     */
    public static String sixFormatDividW(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return "0";
        }
        String param = o.toString();
        String result;
        try {
            double value = ConverterUtil.getDouble(param);
            // Always divides, with no threshold: 12345 gives 1.2345 and prints "1.234500".
            result = sixFormat(value / 10000);
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 除以一万后向下取整,以千分位整数显示
     *
     * @param o o
     * @return String
     */
    public static String intFormatDividW(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return "0";
        }
        String param = o.toString();
        String result;
        try {
            // Rounds toward negative infinity before formatting: 123456 gives 12, and -5000 gives
            // -0.5, which floors to -1.
            int value = (int) Math.floor(ConverterUtil.getDouble(param) / 10000);
            result = intFormat(value);
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 整数转千分位,并转万
     *
     * @param o o
     * @return String
     */
    public static String intFormatForW(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return "0";
        }
        String param = o.toString();
        String result;
        try {
            int value = ConverterUtil.getInteger(param);
            if (value >= 10000) {
                // Integer division truncates: 123456 / 10000 is 12, giving "12W".
                result = StringFormat.intFormat(value / 10000) + "W";
            } else {
                result = StringFormat.intFormat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * 整数转为0,000格式,并转万(不带单位)
     *
     * @param o o
     * @return String
     */
    public static String intFormatForWan(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return "0";
        }
        String param = o.toString();
        String result;
        try {
            double value = ConverterUtil.getDouble(param);
            if (value >= 10000) {
                // Here the division is floating point and intFormat rounds half-even, so 125000
                // gives "12" while 135000 gives "14".
                result = StringFormat.intFormat(value / 10000);
            } else {
                result = StringFormat.intFormat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = param;
        }
        return result;
    }

    /**
     * double表示实现金额,以元为单位
     * 默认不转万
     *
     * @param numObj numObj
     * @return String
     */
    public static String doubleMoney(Object numObj) {
        // Flag 1 keeps the amount in 元 with no 万 conversion.
        return doubleMoney(numObj, 1);
    }

    /**
     * flag为0时,大于1万元则转为万元单位
     */
    public static String doubleMoney(Object numObj, int flag) {
        if (numObj == null || TextUtils.isEmpty(numObj.toString())) {
            return "0.00元";
        }
        String param = numObj.toString();
        String result;
        try {
            if (flag == 0) {
                // Only this branch parses with Double.valueOf, so non-numeric text raises
                // NumberFormatException and yields "0.00元".
                double value = Double.valueOf(param);
                // The threshold is strictly greater than 10000, so 10000 prints "10,000.00元",
                // while 12345 prints "1.23万元".
                if (value > 10000) {
                    result = doubleFormat(value / 10000) + "万元";
                } else {
                    result = doubleFormat(value) + "元";
                }
            } else {
                result = doubleFormat(numObj) + "元";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = "0.00元";
        }
        return result;
    }

    /**
     * 对为double和int类型的字符串判断
     *
     * @param string string
     * @return boolean
     */
    public static boolean isNumber(String string) {
        // "12" passes through isInteger and "1.5" through isDouble; "1e5" fails both because it
        // has no dot.
        return (isInteger(string) || (isDouble(string)));
    }

    /**
     * 判断为int型
     *
     * @param string string
     * @return boolean
     */
    public static boolean isInteger(String string) {
        boolean flag = true;
        try {
            // Text outside int range, such as "2147483648", fails here.
            Integer.parseInt(string);
        } catch (NumberFormatException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 判断是否为Double
     *
     * @param string s
     * @return boolean
     */
    public static boolean isDouble(String string) {
        boolean flag = true;
        try {
            Double.parseDouble(string);
            // A value that parses as a double still counts only if it contains a dot, so "5" and
            // "1e5" return false.
            if (string.contains(".")) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (NumberFormatException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 以千分位格式显示
     *
     * @param s s
     * @return String
     */
    public static String fmtMicrometer(String s) {
        DecimalFormat df = null;
        // The number of digits after the dot chooses the pattern: "1234." gives "1,234.", "1234.5"
        // gives "1,234.5", and "1234.567" gives "1,234.57". Input without a dot is formatted as a
        // grouped integer.
        if (s.indexOf(".") > 0) {
            if (s.length() - s.indexOf(".") - 1 == 0) {
                df = new DecimalFormat("###,##0.");
            } else if (s.length() - s.indexOf(".") - 1 == 1) {
                df = new DecimalFormat("###,##0.0");
            } else {
                df = new DecimalFormat("###,##0.00");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        double number = 0.0;
        try {
            number = Double.parseDouble(s);
        } catch (Exception e) {
            // Text that cannot be parsed is formatted as zero, using the pattern already chosen
            // from its dot position.
            number = 0.0;
        }
        return df.format(number);
    }

    /**
     * 截取字符串后几位
     *
     * @param s s
     * @param i i
     * @return String
     */
    public static String captureEnd(String s, int i) {
        // i must be between 0 and s.length(), or substring throws; "abcdef" with 2 gives "ef".
        return s.substring(s.length() - i);
    }
}
