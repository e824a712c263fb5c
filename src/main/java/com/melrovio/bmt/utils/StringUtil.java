package com.melrovio.bmt.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.melrovio.bmt.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text helpers: number formats, masked phone numbers, clipboard, HTML content and price colours.
 */
public class StringUtil {

    /**
     * Two decimals, rounded half up: 19515 gives "19515.00", 2.005 gives "2.01".
     */
    public static String format2Decimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * One decimal, rounded half up: 12.345 gives "12.3".
     */
    public static String format1Decimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Hides the middle four digits of an 11-digit number: "13812345678" gives "138****5678".
     * Other text is returned unchanged.
     */
    public static String settingphone(String phone) {
        if (phone == null) {
            return null;
        }
        return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }

    /**
     * Puts the text on the clipboard under the given label and says so in a toast.
     */
    public static void copyString(String content, Context context, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label, content));
        ToastUtil.show("复制成功");
    }

    /**
     * Turns HTML the server sent escaped back into markup. "&amp;" is done last so that an escaped
     * entity such as "&amp;lt;" becomes "&lt;", not "<". Null gives "".
     */
    public static String translation(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    /**
     * Wraps an HTML fragment in a page sized to the WebView's width, with images scaled down to
     * fit it.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto !important;}"
                + "body{word-wrap:break-word;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Colour resource for a price change: a rise (above 0) is theme_red, a fall (below 0) is theme,
     * and no change, empty or non-numeric text is theme_black. A trailing "%" is ignored.
     */
    public static int getColorByString(String change) {
        if (TextUtils.isEmpty(change)) {
            return R.color.theme_black;
        }
        String value = change.trim();
        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return R.color.theme_black;
        }
        if (number > 0) {
            return R.color.theme_red;
        } else if (number < 0) {
            return R.color.theme;
        }
        return R.color.theme_black;
    }
}
