/*
 * Static helpers that turn raw values into display strings: byte counts into sized units, objects
 * joined with dashes, article markup into indented plain text, characters between half and full
 * width, and timestamps into absolute or relative dates, plus resource lookups through the
 * application instance. No state is shared between calls, and each date method builds its own
 * formatter.
 */
package com.telrato.lty.utils;

import android.support.annotation.StringRes;

import com.telrato.lty.base.BaseApplication;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtils {
    //文件大小显示单位
    private static final long ONE_KB = 1024;
    /**
     * Units are powers of 1024, so ONE_TB is 1024^4 = 1099511627776, which still fits in a long.
     */
    private static final long ONE_MB = ONE_KB * ONE_KB;
    private static final long ONE_GB = ONE_KB * ONE_MB;
    private static final long ONE_TB = ONE_KB * ONE_GB;
    //hour per day
    private static final int HOURS_PER_DAY = 24;
    //2day -> 昨天
    private static final int DAYS_LIMIT = 2;
    //60s -> 1minute
    private static final int MINUTES_PER_HOUR = 60;

    /**
     * 获取格式化后的文件大小
     *
     * @param size 原始大小
     * @return 格式化后的文件大小
     */
    public static String formatFileSize(long size) {
        //TB GB MB KB B
        long[] byteNums = new long[]{ONE_TB, ONE_GB, ONE_MB, ONE_KB, 1};
        // Parallel to byteNums and ordered largest first, so the loop picks the biggest unit the
        // size reaches.
        String[] unitStr = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and negative sizes return "0 B" here; any size of 1 or more meets at least the
        // final divisor 1, so the loop always sets s.
        if (size < 1) {
            return "0 " + unitStr[unitStr.length - 1];
        }

        String s = null;
        for (int i = 0; i < byteNums.length; i++) {
            long divideNum = byteNums[i];
            if (size >= divideNum) {
                // For example, 1536 is below TB, GB and MB but reaches 1024, so it becomes 1536 /
                // 1024 = "1.5 KB".
                s = formatSize(size, divideNum, unitStr[i]);
                break;
            }
        }
        return s;
    }

    private static String formatSize(long size, long divideNum, String unit) {
        // A divisor of 1 skips the division, so bytes print as a whole number; "#.##" keeps at
        // most two decimals and drops trailing zeros.
        double result = divideNum > 1 ? (double) size / (double) divideNum : size;

        return new DecimalFormat("#.##").format(result) + " " + unit;
    }

    /**
     * 用"-"拼接多个对象
     */
    public static String join(Object... objects) {
        // Each element is prefixed with "-", giving "-a-b", then the first dash is stripped to
        // give "a-b"; no arguments give "", and a null element prints as "null".
        String result = "";
        for (Object object : objects) {
            result += "-" + object;
        }
        result = result.replaceFirst("-", "");
        return result;
    }

    public static String formatArticle(String s) {
        // Order matters: paragraph ends and real newlines become <br/> before \s* strips every
        // whitespace character, spaces between words included, so breaks survive as markers and
        // are turned back into newlines followed by an indent.
        s = s.replaceAll("&nbsp;", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br/>") //段落结尾转为<br/>
                .replaceAll("\n", "<br/>")
                .replaceAll("\\s*", "") // 把所有空白字符去掉
                .replaceAll("\\\\n", "") // 把多余\n去掉
                .replaceAll("<br/>", "\n") // 把<br/>还原为\n
                .replaceAll("\n", "\n" + getIndent()); //首行缩进
        // The replace chain only indents after a newline, so the first paragraph gets its indent
        // here.
        s = getIndent() + s;
        return s;
    }

    public static boolean isEmptyOrZero(String str) {
        // True for null, blank or exactly "0"; " 0 " is not blank and is not equal to "0", so it
        // counts as non-empty.
        if (str == null || str.trim().length() <= 0 || str.equals("0")) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmptyOrZero(str);
    }

    public static String getStringById(@StringRes int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    public static String getFormattedString(@StringRes int resId, Object... objects) {
        return BaseApplication.getInstance().getResources().getString(resId, objects);
    }

    public static String getIndent() {
        // Two-character indent that formatArticle puts at the start of every paragraph.
        return "　　";
    }


    /**
     * 半角转换为全角
     */
    public static String toFullWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the Unicode ideographic space; printable ASCII 33..126 shifts by 65248 into
            // the full-width block, so 'A' (65) becomes 65313.
            if (c[i] == 32) { //半角空格
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] > 32 && c[i] < 127)    //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 全角转换为半角
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) { //全角空格
                c[i] = (char) 32;
                continue;
            }
            // The reverse of toFullWidth: 65281..65374 shift back to 33..126, and every other
            // character is left unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * @param pattern 如 yyyy-MM-dd
     */
    public static String formatDate(long mills, String pattern) {
        Date date = new Date(mills);
        // SimpleDateFormat uses the default locale and time zone and is not thread-safe, which is
        // why one is created per call.
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * 格式化成相对时间
     */
    public static String formatRelativeTime(String time, String pattern) {
        // Returns "" when the text does not match the pattern.
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Calendar alphaCalendar = Calendar.getInstance();
        Calendar betaCalendar = null;
        try {
            Date date = dateFormat.parse(time);
            long currentMills = alphaCalendar.getTimeInMillis();
            long oldMills = date.getTime();

            // betaCalendar is the same object as alphaCalendar, so after setTime both hold the
            // parsed time; currentMills has to be read before that line.
            betaCalendar = alphaCalendar;
            alphaCalendar.setTime(date);

            // The gap is absolute, so future times get the same labels; for example, a 90 s gap
            // gives secondNum 90 and minuteNum 1, which prints "1分钟前".
            long secondNum = Math.abs(currentMills - oldMills) / 1000;
            long minuteNum = secondNum / MINUTES_PER_HOUR;
            long hourNum = minuteNum / MINUTES_PER_HOUR;
            long dayNum = hourNum / HOURS_PER_DAY;

            // An hour of 0 (00:00 to 00:59, as for patterns without a time, which parse to
            // midnight) gives only day-level labels: under 24 h apart is today, 24 to 47 h is
            // yesterday, and anything older prints the date.
            if (betaCalendar.get(Calendar.HOUR_OF_DAY) == 0) { // 00:00
                if (dayNum == 0) {
                    return "今天";
                } else if (dayNum < DAYS_LIMIT) {
                    return "昨天";
                } else {

                    return new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
            } else {
                if (secondNum < MINUTES_PER_HOUR) {
                    return secondNum + "秒前";
                } else if (minuteNum < MINUTES_PER_HOUR) {
                    return minuteNum + "分钟前";
                } else if (hourNum < HOURS_PER_DAY) {
                    return hourNum + "小时前";
                } else if (dayNum < DAYS_LIMIT) {
                    return "昨天";
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
