/*
 * Validates Chinese resident ID numbers by length. An 18-character number needs 17 digits, a
 * listed province prefix, a real birth date and a matching check character; a 15-character number
 * needs 15 digits, the prefix and a yyMMdd birth date read as 19xx.
 */
package com.alroto.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验（18位新号码含校验位，15位旧号码）
 */
public class IdcardUtils {
    /** 省级行政区代码 */
    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91");
    /** 18位号码前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和模11对应的校验位 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号码
     */
    public static boolean validateCard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Surrounding whitespace is ignored before the length test.
        String card = idcard.trim();
        if (card.length() == 18) {
            return validateIdCard18(card);
        } else if (card.length() == 15) {
            return validateIdCard15(card);
        }
        return false;
    }

    private static boolean validateIdCard18(String card) {
        String code17 = card.substring(0, 17);
        // The birth date sits at characters 6 to 13 as yyyyMMdd.
        if (!code17.matches("\\d{17}") || !PROVINCE_CODES.contains(card.substring(0, 2))
                || !isValidBirth(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted digit sum whose remainder mod 11 indexes CHECK_CODES, e.g. remainder 2
            // requires 'X' and remainder 0 requires '1'.
            sum += (code17.charAt(i) - '0') * WEIGHTS[i];
        }
        // toUpperCase lets a lower-case 'x' pass as well.
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean validateIdCard15(String card) {
        // Old numbers hold a six-digit yyMMdd, so 19 is prefixed to form a full year.
        return card.matches("\\d{15}") && PROVINCE_CODES.contains(card.substring(0, 2))
                && isValidBirth("19" + card.substring(6, 12));
    }

    /** yyyyMMdd 是否为1900年以后、不晚于今天的真实日期 */
    private static boolean isValidBirth(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient, so impossible dates such as month 13 or day 32 throw instead of rolling
        // over.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            // The date must not be after now and its year must be at least 1900.
            return date != null && !date.after(new Date()) && Integer.parseInt(birth.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
