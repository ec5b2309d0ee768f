package com.example.kingnew.util.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;

import com.example.kingnew.DaggerApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text helpers: empty checks, amounts read from and written to "x 元" texts, number checks.
 */
public class StringUtil {

    /** Lets an amount field take digits with at most one point and two decimals. */
    public static final InputFilter AMOUNT_FILTER = (source, start, end, dest, dstart, dend) -> {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    };

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return isEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** A form value as sent: never null, without surrounding blanks. */
    public static String normalize(String text) {
        return nullToEmpty(text).trim();
    }

    /** "12.50 元" gives "12.50". */
    public static String removeUnit(String text) {
        return nullToEmpty(text).replace("元", "").trim();
    }

    /** The number in a text such as "12.5" or "12.5 元"; 0 when there is none. */
    public static double parseDouble(String text) {
        try {
            return new BigDecimal(removeUnit(text)).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseAmount(String text) {
        return parseDouble(text);
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    public static double parseNumber(String text) {
        return parseDouble(text);
    }

    public static double parseDecimal(String text) {
        return parseDouble(text);
    }

    public static int toInt(String text) {
        return (int) toLong(text);
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(removeUnit(text));
        } catch (NumberFormatException e) {
            return (long) parseDouble(text);
        }
    }

    /** Only digits, as in an id. */
    public static boolean isNumeric(CharSequence text) {
        return text != null && text.toString().matches("\\d+");
    }

    /** A decimal number such as "12" or "12.5". */
    public static boolean isNumber(CharSequence text) {
        return text != null && text.toString().trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** A code typed in or read from a bar code: digits only. */
    public static boolean isInputCode(String code) {
        return isNumeric(code);
    }

    /** A scanned QR code: anything that is not a plain input code. */
    public static boolean isQrCode(String code) {
        return !isEmpty(code) && !isInputCode(code);
    }

    /** An amount with two decimals: 13.5 gives "13.50"; the text may end in " 元". */
    public static String formatAmount(String amount) {
        return formatAmount(parseDouble(amount));
    }

    public static String formatAmount(double amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(String amount) {
        return formatAmount(amount);
    }

    public static String formatMoney(double amount) {
        return formatAmount(amount);
    }

    public static String formatDouble(double amount) {
        return formatAmount(amount);
    }

    /** A number with at most two decimals and no trailing zeros: 10.0 gives "10", 2.50 "2.5". */
    public static String formatNumber(double number) {
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatNumber(String number) {
        return formatNumber(parseDouble(number));
    }

    public static String formatQuantity(double quantity) {
        return formatNumber(quantity);
    }

    public static String format(double number) {
        return formatNumber(number);
    }

    public static String format(String number) {
        return formatNumber(number);
    }

    public static String formatPrice(double price) {
        return formatNumber(price);
    }

    public static String formatPrice(String price) {
        return formatNumber(price);
    }

    /** "6222020200112233" gives "6222 0202 0011 2233". */
    public static String formatBankCardNumber(String digits) {
        return nullToEmpty(digits).replaceAll("(.{4})(?=.)", "$1 ");
    }

    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The text in a colour, on a background colour, underlined if asked. */
    public static SpannableString buildSpannable(String text, boolean underline, int colorRes, int backgroundColorRes, int flags) {
        Context context = DaggerApplication.getContext();
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, text.length(), flags);
        spannable.setSpan(new BackgroundColorSpan(context.getResources().getColor(backgroundColorRes)), 0, text.length(), flags);
        if (underline) {
            spannable.setSpan(new UnderlineSpan(), 0, text.length(), flags);
        }
        return spannable;
    }

    /** The bitmap with round corners of radiusDp, inset by insetDp on each side. */
    public static Bitmap toRoundBitmap(Bitmap source, Context context, int insetDp, int radiusDp) {
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float inset = insetDp * density;
        RectF rect = new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset);
        canvas.drawRoundRect(rect, radiusDp * density, radiusDp * density, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }
}
