/*
 * Null-safe emptiness checks for arrays, maps and collections, plus linear scans that pick the
 * largest or smallest element by its compareTo. Every method is static and synchronized, so
 * concurrent callers take turns on the class lock; that lock does not guard the collections passed
 * in.
 */
package com.example.kingnew.util;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class CollectionUtil {


    /**
     * 判断数组是否为空
     */
    @SafeVarargs
    public static synchronized <T> boolean isEmptyArray(T... array) {
        // A call with no arguments gets an empty varargs array, so isEmptyArray() returns true.
        return array == null || array.length <= 0;
    }

    /**
     * 判断一个Map是否为空
     *
     * @param map Map
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static synchronized boolean isEmptyMap(@Nullable Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * 判断Collection是否为空
     */
    public static synchronized boolean isEmptyCollection(@Nullable Collection collection) {
        return collection == null || collection.size() <= 0;
    }

    /**
     * 获取集合中的最大值
     */
    public static synchronized <T extends Comparable> T getMax(@Nullable Collection<T> list) {
        // Null and empty input both throw NoSuchElementException rather than returning null, so
        // callers check first, for example with isEmptyCollection.
        if (list == null || list.isEmpty())
            throw new NoSuchElementException();
        Iterator<T> candidates = list.iterator();
        T max = candidates.next();
        while (candidates.hasNext()) {
            T item = candidates.next();
            // Only a strictly greater item replaces max, so among equal maxima the first one in
            // iteration order is kept: for [7a, 3, 7b] the result is 7a.
            if (max.compareTo(item) < 0)
                max = item;
        }
        return max;
    }

    /**
     * 获取集合中的最小值
     */
    public static synchronized <T extends Comparable> T getMin(@Nullable Collection<T> list) {
        if (list == null || list.isEmpty())
            throw new NoSuchElementException();
        Iterator<T> candidates = list.iterator();
        T min = candidates.next();
        while (candidates.hasNext()) {
            T item = candidates.next();
            // Only a strictly smaller item replaces min, so ties keep the earliest element the
            // iterator returned.
            if (min.compareTo(item) > 0)
                min = item;
        }
        return min;
    }
}
