/*
 * Builds trade numbers from the local time to the millisecond followed by six random digits.
 */
package com.brineria.gameworks_payment_java.payment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TradeGenerator {
    private static final Random random = new Random();

    // 订单号：时间戳 + 6位随机数
    public static String generateTradeNumber() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // %06d pads, e.g. 42 becomes 000042, so each number has 23 characters: 17 for the time and
        // 6 random.
        return time + String.format(Locale.US, "%06d", random.nextInt(1000000));
    }
}
