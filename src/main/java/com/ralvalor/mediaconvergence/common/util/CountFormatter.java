/*
 * Shortens counts of 10000 or more to units of ten thousand followed by unit, keeping at most one
 * truncated decimal.
 */
package com.ralvalor.mediaconvergence.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CountFormatter {
    /*
     * 超过1万的数字 除以1万 保留小数点后1位 并加上传进来的单位
     */
    public static String abbreviateCount(int number, String unit) {
        String result;
        if (number < 10000) {
            result = String.valueOf(number);
        } else {
            float f = (float) (number / 10000.0);
            double temp = f;
            // At 100 ten-thousands or more, or on exact multiples, the value is rounded to a whole
            // number: 1234567 gives 123.4567 and then "123" plus unit, and 20000 gives "2" plus
            // unit.
            if ((temp >= 100) || number % 10000 == 0) { // 如果大于等于100 或数字为整除一万 则直接四舍五入略去小数
                result = Math.round(f) + unit;
            } else {
                // 保留一位小数，多余位数直接舍去
                temp = f;
                // RoundingMode.DOWN truncates, so 12345 gives 1.2345 and then "1.2".
                result = String.valueOf(new BigDecimal(String.valueOf(f)).setScale(1, RoundingMode.DOWN));
                // A truncated .0 is shown without the decimal: 10050 gives 1.005, then "1.0", and
                // finally "1" plus unit.
                if (result.endsWith(".0")) {
                    result = Math.round(f) + unit;
                } else {
                    result += unit;
                }
            }
        }
        return result;
    }
}
