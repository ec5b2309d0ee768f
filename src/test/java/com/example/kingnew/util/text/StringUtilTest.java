/*
 * Pins the amount helpers: parsing ignores a trailing " 元", formatAmount rounds to two decimals,
 * formatNumber drops trailing zeros, and formatBalance labels a positive value as debt and a
 * negative one as balance without its sign.
 */
package com.example.kingnew.util.text;

import com.example.kingnew.util.CommonUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringUtilTest {

    @Test
    public void amountsAreReadFromAndWrittenToYuanTexts() {
        assertEquals(86.5, StringUtil.parseAmount("86.50 元"), 0);
        // Text with no digits parses to 0.
        assertEquals(0, StringUtil.parseDouble(" 元"), 0);
        assertEquals("13.50", StringUtil.formatAmount("13.5"));
        assertEquals("-12.35", StringUtil.formatAmount("-12.345 元"));
        assertEquals("10", StringUtil.formatNumber(2.5 * 4));
        assertEquals("2.5", StringUtil.formatNumber("2.50"));
        assertEquals("欠款: 12.5 元", CommonUtil.formatBalance("12.50"));
        assertEquals("余额: 3 元", CommonUtil.formatBalance("-3"));
    }
}
