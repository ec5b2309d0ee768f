package com.example.kingnew.util;

/**
 * Checks of typed text.
 */
public class TextValidator {

    /** True for a non-empty text made only of Chinese characters. */
    public static boolean isAllChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
