/*
 * Null-safe emptiness check for lists.
 */
package com.vellavik.dwzb.util;

import java.util.List;

public class ListUtils {

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
