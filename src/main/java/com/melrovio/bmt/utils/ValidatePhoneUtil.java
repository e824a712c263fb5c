package com.melrovio.bmt.utils;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public class ValidatePhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland-China mobile number: 11 digits, starting with 1 and then 3 to 9.
     */
    public static boolean validateMobileNumber(String phone) {
        return MOBILE.matcher(phone).matches();
    }
}
