/*
 * String helpers for empty checks, phone numbers, thousands separators, day lists, durations and
 * weekday names from dates.
 */
package com.alvatix.juxiangyou.util;

import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 输入框去掉首尾空格后是否为空
     */
    public static boolean isEmpty(EditText editText) {
        return isEmpty(editText.getText().toString().trim());
    }

    /**
     * 是否为11位手机号码
     */
    public static boolean isPhone(String phone) {
        // A 1, a digit from 3 to 9, then nine more digits; the whole string must match.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * nums 中是否有 num
     */
    public static boolean ContainNum(String[] nums, String num) {
        // Compares with equals, so a null num matches null entries.
        return Arrays.asList(nums).contains(num);
    }

    /**
     * 千位分隔, 如 1234567 -> 1,234,567
     */
    public static String toAmericanNumber(long number) {
        return toAmericanNumberString(String.valueOf(number));
    }

    /**
     * 给字符串中的第一段数字(整数部分)加千位分隔, 如 "1234.5元" -> "1,234.5元"
     */
    public static String toAmericanNumberString(String number) {
        Matcher matcher = Pattern.compile("\\d+").matcher(number);
        if (!matcher.find()) {
            return number;
        }
        // Puts a comma after each digit that is followed by a multiple of three digits up to the
        // end of the run: 1234567 becomes 1,234,567. Only the first run changes, so -1234 becomes
        // -1,234.
        String digits = matcher.group().replaceAll("(\\d)(?=(\\d{3})+$)", "$1,");
        return number.substring(0, matcher.start()) + digits + number.substring(matcher.end());
    }

    /**
     * 从 today(秒)往前 n 天到当天的日期列表, 每项的 "date" 为 yyyy/MM/dd, 最后一项为当天
     */
    public static ArrayList<HashMap<String, String>> getDate(String today, int n) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // today is in seconds; n=2 yields three entries, from two days ago through today.
        calendar.setTimeInMillis(Long.parseLong(today) * 1000L);
        calendar.add(Calendar.DAY_OF_MONTH, -n);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        for (int i = 0; i <= n; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("date", format.format(calendar.getTime()));
            list.add(map);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static String getDateTime(String format, long millis) {
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * 秒数转为时长, 如 90000 -> 1天1小时0分
     */
    public static String getTimeFromInt(long seconds) {
        // 90000 is 1 day with 3600 seconds left, making 1 hour and 0 minutes; a value under a day
        // leaves out the day part.
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        return (day > 0 ? day + "天" : "") + hour + "小时" + minute + "分";
    }

    /**
     * yyyy/MM/dd 对应的星期, 如 "周一"
     */
    public static String getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(date));
        } catch (java.text.ParseException e) {
            return "";
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, indexing 日 through 六; an unparsable date returns
        // an empty string.
        return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
